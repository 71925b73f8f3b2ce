/*
 * Orders Booking objects by the whole-number value parsed from getCustomerPhone, in ascending
 * order when passed to a sort. Each booking is parsed inside its own try block.
 */
package com.velvero.bookmybus.activities;

import com.velvero.bookmybus.model.Booking;

import java.util.Comparator;

class SearchBuses_Activity$26 implements Comparator {
        final SearchBuses_Activity activity;

        SearchBuses_Activity$26(SearchBuses_Activity searchbuses_activity) {
        	activity = searchbuses_activity;
		}

        /**
         * Strings with a dot drop any text after a comma, then are read as a double and truncated,
         * so 350.75 becomes 350. Strings with only a comma keep the part before it, so 2,000
         * becomes 2. Other strings are parsed whole. Equal values return 0.
         */
        public int comparePrice(Booking booking1, Booking booking2) {
        	int i = 0;
        	int price1 = 0;
        	int price2 = 0;
        	try {
        		String temp1 = booking1.getCustomerPhone();
        		if (temp1.contains(".")) {
        			String temp2_t1[];
        			if (temp1.contains(",")) {
        				String temp2_t[] = temp1.split(",");
        				temp1 = temp2_t[0];
        			}
        			int float1 = (int) (Double.valueOf(temp1)).doubleValue();
        			temp1 = String.valueOf(float1);
        			if (temp1.contains(","))
        				temp2_t1 = temp1.split(",");
        			else
        				temp2_t1 = temp1.split("\\.");
        			price1 = Integer.parseInt(temp2_t1[0]);
        		} else if (temp1.contains(",")) {
        			String temp2_p1[] = temp1.split(",");
        			price1 = Integer.parseInt(temp2_p1[0]);
        		} else {
        			price1 = Integer.parseInt(temp1);
        		}
        	} catch (Exception e1) {
        		e1.printStackTrace();
        	}
        	try {
        		String temp1_a = booking2.getCustomerPhone();
        		if (temp1_a.contains(".")) {
        			String temp2_t[];
        			if (temp1_a.contains(",")) {
        				String temp2_t2[] = temp1_a.split(",");
        				temp1_a = temp2_t2[0];
        			}
        			int float2 = (int) (Double.valueOf(temp1_a)).doubleValue();
        			temp1_a = String.valueOf(float2);
        			if (temp1_a.contains(","))
        				temp2_t = temp1_a.split(",");
        			else
        				temp2_t = temp1_a.split("\\.");
        			price2 = Integer.parseInt(temp2_t[0]);
        		} else if (temp1_a.contains(",")) {
        			String temp2_p1[] = temp1_a.split(",");
        			price2 = Integer.parseInt(temp2_p1[0]);
        		} else {
        			price2 = Integer.parseInt(temp1_a);
        		}
        	} catch (Exception e1) {
        		e1.printStackTrace();
        	}
        	// Comparing the ints directly yields only 1, -1 or 0, whatever the size of the gap
        	// between the prices.
        	if (price1 > price2)
        		i = 1;
        	else if (price1 < price2)
        		i = -1;
        	else
        		i = 0;
        	return i;
        }

        public int compare(Object obj,Object obj1) {
        	return comparePrice((Booking)obj, (Booking)obj1);
        }
    }
