/*
 * Orders Booking objects by getDepartureTime, read as a 12-hour clock time in the hh:mm aa
 * pattern, so a sort that passes Bookings puts earlier departures first.
 */
package com.velvero.bookmybus.activities;

import com.velvero.bookmybus.model.Booking;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

class DepartureTimeComparator implements Comparator {
    final SearchBuses_Activity activity;

    DepartureTimeComparator(SearchBuses_Activity searchbuses_activity) {
    	activity = searchbuses_activity;
	}

    /**
     * Builds a new formatter on each call and parses both times. For example, 09:15 PM parses
     * later than 10:30 AM, so the first booking compares greater. A failed parse prints its trace
     * and leaves that date null.
     */
    public int compareTimes(Booking booking1, Booking booking2) {
    	java.util.Date date = null;
    	Date date1 = null;
    	DateFormat dateFormat = new SimpleDateFormat("hh:mm aa");
    	try {
    		date = (dateFormat.parse(booking1.getDepartureTime()));
    	} catch (ParseException e1) {
    		e1.printStackTrace();
    	}
    	try {
    		date1 = (dateFormat.parse(booking2.getDepartureTime()));
    	} catch (ParseException e1) {
    		e1.printStackTrace();
    	}
    	// If a time fails to parse, its date stays null and that bus sorts after the parsed ones.
    	if (date == null || date1 == null) {
    		return date == null ? (date1 == null ? 0 : 1) : -1;
    	}
    	return date.compareTo(date1);
    }

    public int compare(Object obj,Object obj1) {
    	return compareTimes((Booking)obj, (Booking)obj1);
    }
}
