/*
 * Orders Booking entries by getCustomerEmailOrZ with case ignored, so "abc" sorts before "ABD".
 * The raw compare casts both arguments to Booking and hands them to compareByName, so the list
 * being sorted must hold only Booking objects.
 */
package com.velvero.bookmybus.activities;

import com.velvero.bookmybus.model.Booking;

import java.util.Comparator;

class SearchBuses_Activity$5 implements Comparator
{
    final SearchBuses_Activity searchActivity;
    
    SearchBuses_Activity$5(final SearchBuses_Activity activity) {
        this.searchActivity = activity;
    }
    
    public int compareByName(final Booking s1, final Booking s2) {
        return s1.getCustomerEmailOrZ().compareToIgnoreCase(s2.getCustomerEmailOrZ());
    }
    
    @Override
    public int compare(Object o, Object o2) {
        return this.compareByName((Booking)o, (Booking)o2);
    }
}
