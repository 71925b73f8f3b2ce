/*
 * Handles one tap in the boarding-point list. It works out the opposite of the tapped entry's
 * "true"/"false" flag, sets it with setVehicleNoAlt and saves it through mdb between openDatabase
 * and close. Then it refreshes the adapter. A tap on any entry but the first also sets the first
 * entry to "false" when it reads "true", in memory and in the database.
 */
package com.velvero.bookmybus.activities;

import java.util.Iterator;

import com.velvero.bookmybus.model.Booking;

class SearchBuses_Activity$15$1 implements Runnable {
    private final int position;
    final SearchBuses_Activity$15 parent;

    SearchBuses_Activity$15$1(SearchBuses_Activity$15 searchBuses_Activity_15, int i) {
        this.parent = searchBuses_Activity_15;
        this.position = i;
    }

    @Override
    public void run() {
        // This stays null when the first entry's flag is neither "true" nor "false", and that null
        // is then passed to every entry and to the database.
        String str = null;
        this.parent.activity.mdb.openDatabase();
        if (this.parent.activity.boardingPoints_arraylist != null && this.parent.activity.boardingPoints_arraylist.size() > 0) {
            if (this.position == 0) {
                // The first entry toggles every entry at once
                if (((Booking) this.parent.activity.boardingPoints_arraylist.get(this.position)).getVehicleNo().equals("false")) {
                    str = "true";
                } else if (((Booking) this.parent.activity.boardingPoints_arraylist.get(this.position)).getVehicleNo().equals("true")) {
                    str = "false";
                }
                for (Iterator iterator = this.parent.activity.boardingPoints_arraylist.iterator(); iterator.hasNext();) {
                    Booking booking = (Booking) iterator.next();
                    booking.setVehicleNoAlt(str);
                }
                // One updateFilterFlag call, keyed by the first entry's getCreatedOn, records the
                // group change, while single taps below go through updateFilterFlagByName.
                this.parent.activity.mdb.updateFilterFlag(((Booking) this.parent.activity.boardingPoints_arraylist.get(this.position)).getCreatedOn(), str);
            } else {
                for (int i2 = 0; i2 < this.parent.activity.boardingPoints_arraylist.size(); i2++) {
                    // Example: flags [first "true", X "false", Y "true"] and a tap on X at
                    // position 1 set the first entry to "false" and X to "true"; Y stays "true".
                    if (i2 == 0 && ((Booking) this.parent.activity.boardingPoints_arraylist.get(i2)).getVehicleNo().equals("true")) {
                        ((Booking) this.parent.activity.boardingPoints_arraylist.get(i2)).setVehicleNoAlt("false");
                        this.parent.activity.mdb.updateFilterFlagByName(((Booking) this.parent.activity.boardingPoints_arraylist.get(i2)).getCreatedOn(), ((Booking) this.parent.activity.boardingPoints_arraylist.get(i2)).getCustomerEmailOrZ(), "false");
                    }
                    if (i2 == this.position) {
                        String str2;
                        if (((Booking) this.parent.activity.boardingPoints_arraylist.get(this.position)).getVehicleNo().equals("false")) {
                            str2 = "true";
                        } else if (((Booking) this.parent.activity.boardingPoints_arraylist.get(this.position)).getVehicleNo().equals("true")) {
                            str2 = "false";
                        } else {
                            // A flag that is neither value becomes null for both the entry and the
                            // database.
                            str2 = null;
                        }
                        ((Booking) this.parent.activity.boardingPoints_arraylist.get(i2)).setVehicleNoAlt(str2);
                        this.parent.activity.mdb.updateFilterFlagByName(((Booking) this.parent.activity.boardingPoints_arraylist.get(i2)).getCreatedOn(), ((Booking) this.parent.activity.boardingPoints_arraylist.get(i2)).getCustomerEmailOrZ(), str2);
                    }
                }
            }
        }
        this.parent.activity.mdb.close();
        // The adapter redraws the list with the new flags; this runs on the UI thread, as adapter
        // updates need.
        this.parent.activity.adapter.notifyDataSetChanged();
    }
}
