/*
 * Orders Booking objects by getCouponCode2 read as an int, so a sort puts smaller values first.
 */
package com.velvero.bookmybus.activities;

import com.velvero.bookmybus.model.Booking;

import java.util.Comparator;

class SeatsComparator implements Comparator {
    final SearchBuses_Activity activity;

    SeatsComparator(SearchBuses_Activity searchbuses_activity) {
    	activity = searchbuses_activity;
	}

    /**
     * Each value is parsed with Integer.parseInt, again in the second test when the first is
     * false. A null or non-numeric value throws NumberFormatException, which is not caught here.
     */
    public int compareSeats(Booking booking1, Booking booking2) {
        int i = 0;
        if (Integer.parseInt(booking1.getCouponCode2()) > Integer.parseInt(booking2.getCouponCode2()))
            i = 1;
        else if (Integer.parseInt(booking1.getCouponCode2()) < Integer.parseInt(booking2.getCouponCode2()))
        	i = -1;
        else
            i = 0;
        return i;
    }

    public int compare(Object obj,Object obj1) {
    	return compareSeats((Booking)obj, (Booking)obj1);
    }
}
