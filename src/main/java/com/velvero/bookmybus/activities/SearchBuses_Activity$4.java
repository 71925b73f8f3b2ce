/*
 * Sorts Booking objects alphabetically by getCustomerEmailOrZ without regard to case, so names
 * differing only in case compare equal.
 */
package com.velvero.bookmybus.activities;

import com.velvero.bookmybus.model.Booking;

import java.util.Comparator;

class SearchBuses_Activity$4 implements Comparator {
    final SearchBuses_Activity activity;

    SearchBuses_Activity$4(SearchBuses_Activity searchbuses_activity) {
    	activity = searchbuses_activity;
    }

    /**
     * Returns the sign from compareToIgnoreCase. A null on either side throws
     * NullPointerException, since the strings are not checked first.
     */
    public int compareNames(Booking booking1, Booking booking2) {
    	String s_bpoint_str1 = booking1.getCustomerEmailOrZ();
    	String s_bpoint_str2 = booking2.getCustomerEmailOrZ();
    	return s_bpoint_str1.compareToIgnoreCase(s_bpoint_str2);
    }

    public int compare(Object obj, Object obj1) {
    	return compareNames((Booking)obj, (Booking)obj1);
    }
}
