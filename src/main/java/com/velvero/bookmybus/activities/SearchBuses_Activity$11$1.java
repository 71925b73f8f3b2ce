/*
 * Handles one tap in the bus-type list. It works out the opposite of the tapped entry's
 * "true"/"false" flag, sets it in memory with setVehicleNoAlt and saves it through mdb between
 * openDatabase and close. Then it refreshes the adapter. A tap on any entry but the first also
 * clears the first entry when it reads "true", both in memory and in the database.
 */
package com.velvero.bookmybus.activities;

import java.util.Iterator;

import com.velvero.bookmybus.model.Booking;

class SearchBuses_Activity$11$1 implements Runnable {
    private final int position;
    final SearchBuses_Activity$11 parent;

    SearchBuses_Activity$11$1(SearchBuses_Activity$11 searchBuses_Activity_11, int i) {
        this.parent = searchBuses_Activity_11;
        this.position = i;
    }

    @Override
    public void run() {
        // This stays null when the first entry's flag is neither "true" nor "false", and that null
        // is then given to every entry and to the database.
        String str = null;
        this.parent.activity.mdb.openDatabase();
        if (this.parent.activity.mBustypes_arraylist != null && this.parent.activity.mBustypes_arraylist.size() > 0) {
            if (this.position == 0) {
                // The first entry toggles every entry at once
                if (((Booking) this.parent.activity.mBustypes_arraylist.get(this.position)).getVehicleNo().equals("false")) {
                    str = "true";
                } else if (((Booking) this.parent.activity.mBustypes_arraylist.get(this.position)).getVehicleNo().equals("true")) {
                    str = "false";
                }
                for (Iterator iterator = this.parent.activity.mBustypes_arraylist.iterator(); iterator.hasNext();) {
                    Booking booking = (Booking) iterator.next();
                    booking.setVehicleNoAlt(str);
                }
                // One updateFilterFlag call, keyed by the first entry's getCreatedOn, records the
                // group change, while single taps below use the per-name call.
                this.parent.activity.mdb.updateFilterFlag(((Booking) this.parent.activity.mBustypes_arraylist.get(this.position)).getCreatedOn(), str);
            } else {
                for (int i2 = 0; i2 < this.parent.activity.mBustypes_arraylist.size(); i2++) {
                    // Example: flags [first "true", A "true", B "true"] and a tap on B at position
                    // 2 set the first entry to "false" and B to "false"; A is left as it was.
                    if (i2 == 0 && ((Booking) this.parent.activity.mBustypes_arraylist.get(i2)).getVehicleNo().equals("true")) {
                        ((Booking) this.parent.activity.mBustypes_arraylist.get(i2)).setVehicleNoAlt("false");
                        this.parent.activity.mdb.updateFilterFlagByName(((Booking) this.parent.activity.mBustypes_arraylist.get(i2)).getCreatedOn(), ((Booking) this.parent.activity.mBustypes_arraylist.get(i2)).getCustomerEmailOrZ(), "false");
                    }
                    if (i2 == this.position) {
                        String str2;
                        if (((Booking) this.parent.activity.mBustypes_arraylist.get(this.position)).getVehicleNo().equals("false")) {
                            str2 = "true";
                        } else if (((Booking) this.parent.activity.mBustypes_arraylist.get(this.position)).getVehicleNo().equals("true")) {
                            str2 = "false";
                        } else {
                            // A flag that is neither value turns into null for both the entry and
                            // the database.
                            str2 = null;
                        }
                        ((Booking) this.parent.activity.mBustypes_arraylist.get(i2)).setVehicleNoAlt(str2);
                        this.parent.activity.mdb.updateFilterFlagByName(((Booking) this.parent.activity.mBustypes_arraylist.get(i2)).getCreatedOn(), ((Booking) this.parent.activity.mBustypes_arraylist.get(i2)).getCustomerEmailOrZ(), str2);
                    }
                }
            }
        }
        this.parent.activity.mdb.close();
        // The adapter redraws the list with the new flags; this runs on the UI thread, which the
        // adapter needs.
        this.parent.activity.adapter.notifyDataSetChanged();
    }
}
