/*
 * Reloads the search results from the local database into the activity's two Booking lists, then
 * sorts and filters them. It opens mdb, reads each cursor row into a new Booking, and closes the
 * cursor and the database before sorting. With at least one result, it keeps an unsorted copy and
 * sorts the main list with the price comparator. It then calls checkzeroseatsmethod with price,
 * and either clears every filter flag or applies the stored filters. With no rows, it hides the
 * list and shows a no-buses message.
 */
package com.velvero.bookmybus.activities;

import android.database.Cursor;
import android.view.View;

import com.velvero.bookmybus.model.Booking;

import java.util.ArrayList;
import java.util.Collections;

class SearchBuses_Activity$2 implements Runnable {
    final SearchBuses_Activity activity;

    SearchBuses_Activity$2(SearchBuses_Activity searchbuses_activity) {
    	activity = searchbuses_activity;
    }

    public void run() {
    	// Both lists are replaced with new empty ones before the query, so earlier results are
    	// gone even if the cursor is null.
    	activity.searchBuses_arraylist1 = null;
    	activity.searchBuses_arraylist1 = new ArrayList<Booking>();
    	activity.searchBuses_arraylist = null;
    	activity.searchBuses_arraylist = new ArrayList<Booking>();
    	activity.mdb.openDatabase();
    	Cursor c = activity.mdb.getSearchBuses();
    	if (c != null) {
    		// moveToFirst is checked along with the count, so a cursor with no rows skips the
    		// loop.
    		if (c.getCount() != 0 && c.moveToFirst()) {
    			do {
    				String refund_charges = c.getString(0);
    				String cancel_buses_grid_name = c.getString(1);
    				String cancel_buses_grid_operator = c.getString(2);
    				String cancel_buses_grid_nature = c.getString(3);
    				String buses_grid_source = c.getString(4);
    				String buses_grid_destination = c.getString(5);
    				String cancel_buses_grid_duration = c.getString(6);
    				String buses_grid_departuretime = c.getString(7);
    				String buses_grid_ratings = c.getString(8);
    				String buses_grid_cancelpolicy = c.getString(9);
    				String tmproute = c.getString(10);
    				String boardingpointAlt = c.getString(11);
    				String droppingpointAlt = c.getString(12);
    				String arrivalLocationAlt = c.getString(13);
    				String couponcodeAlt = c.getString(14);
    				String busid = c.getString(15);
    				String routeid = c.getString(16);
    				// Columns 18 and 20 are not read. The indexes here must stay in step with the
    				// column order returned by getSearchBuses.
    				String grid3 = c.getString(17);
    				String grid2 = c.getString(19);
    				String grid = c.getString(21);
    				String allroutes = c.getString(22);
    				Booking cbuses = new Booking();
    				cbuses.setTotalFareAlt(refund_charges);
    				cbuses.setBookingStatus(cancel_buses_grid_name);
    				cbuses.setBookingRef(cancel_buses_grid_operator);
    				cbuses.setSeatNumbersAlt(cancel_buses_grid_nature);
    				cbuses.setCustomerNameAlt(buses_grid_source);
    				cbuses.setCreatedOn2(buses_grid_destination);
    				cbuses.setNetFare(cancel_buses_grid_duration);
    				cbuses.setDiscountAmount(buses_grid_ratings);
    				cbuses.setDestCity(buses_grid_cancelpolicy);
    				cbuses.setAgentName(tmproute);
    				cbuses.setCustomerEmail(boardingpointAlt);
    				// Column 12 is passed to setCustomerPhone, and the sort below compares
    				// bookings by getCustomerPhone.
    				cbuses.setCustomerPhone(droppingpointAlt);
    				cbuses.setCancelDate(arrivalLocationAlt);
    				cbuses.setCustomerName(couponcodeAlt);
    				cbuses.setRefundAmount(busid);
    				cbuses.setPaymentStatus(routeid);
    				cbuses.setRefundCharges(grid);
    				cbuses.setSourceCity(buses_grid_departuretime);
    				cbuses.setPaymentMode(grid3);
    				cbuses.setTaxAmount(grid2);
    				cbuses.setBoardingPoint(allroutes);
    				activity.searchBuses_arraylist.add(cbuses);
    			} while(c.moveToNext());
    		}
    		c.close();
    	}
    	activity.mdb.close();
    	if (activity.searchBuses_arraylist != null && activity.searchBuses_arraylist.size() > 0) {
    		activity.searchBuses_arraylist1 = null;
    		activity.searchBuses_arraylist1 = new ArrayList<Booking>();
    		// searchBuses_arraylist1 gets a copy in database order before the sort reorders
    		// searchBuses_arraylist.
    		activity.searchBuses_arraylist1.addAll(activity.searchBuses_arraylist);
    		SearchBuses_Activity$2$1 custom = new SearchBuses_Activity$2$1(this);
    		Collections.sort(activity.searchBuses_arraylist, custom);
    		activity.checkzeroseatsmethod("price");
    		// resetlflag is a one-shot request. It is cleared here, and every stored filter flag
    		// is set to false instead of reapplying the filters.
    		if (activity.resetlflag) {
    			activity.resetlflag = false;
    			activity.mdb.openDatabase();
    			activity.mdb.updateAllFilterFlags("false");
    			activity.mdb.close();
    		} else {
    			activity.filterdbmethod();
    		}
    	} else {
    		activity.searchbuses_listview.setVisibility(View.GONE);
    		activity.searchbues_nocontent.setVisibility(View.VISIBLE);
    		activity.searchbues_nocontent.setText("No Buses found to match Request");
    	}
    }
}
