/*
 * Toggles the checked state of one dropping-point entry and stores the change through the
 * activity's mdb helper. It then closes the database and refreshes the list adapter. Tapping row 0
 * flips every entry to the same flag. Tapping any other row resets row 0 to false if it was
 * checked, then flips only the tapped row. The state is kept as the strings true and false.
 */
package com.velvero.bookmybus.activities;

import com.velvero.bookmybus.model.Booking;

import java.util.Iterator;

class SearchBuses_Activity$18$1 implements Runnable {
    final SearchBuses_Activity$18 Activity$18;

    private final int position;

    SearchBuses_Activity$18$1(SearchBuses_Activity$18 searchbuses_activity_18, int i) {
            Activity$18 = searchbuses_activity_18;
            position = i;
    }

	public void run() {
    	// The database is opened before any update and closed after the branches, even when the
    	// list is empty. Every update call in between therefore runs on an open database.
    	Activity$18.activity.mdb.openDatabase();
            String flag = null;
            if ((Activity$18.activity.droppingPoints_arraylist != null) && (Activity$18.activity.droppingPoints_arraylist.size() > 0)) {
                    // The new flag is the opposite of row 0's getVehicleNo value. If that value is
                    // neither true nor false, flag stays null and null is passed to every entry.
                    if (position == 0) {
                            if ((Activity$18.activity.droppingPoints_arraylist.get(position)).
                            		getVehicleNo().equals("false")) {
                                    flag = "true";
                            } else if ((Activity$18.activity.droppingPoints_arraylist.get(position)).
                            		getVehicleNo().equals("true")) {
                                    flag = "false";
                            }
                            // Sets the flag on each entry with setVehicleNoAlt. It then stores the
                            // flag with a single updateFilterFlag call keyed by row 0's
                            // getCreatedOn value, not one call per row.
                            Iterator<Booking> iterator1 = Activity$18.activity.droppingPoints_arraylist.iterator();
                            do {
                                    if (iterator1.hasNext()) {
                                            Booking booking = (Booking) iterator1.next();
                                            booking.setVehicleNoAlt(flag);
                                    } else {
                                            Activity$18.activity.mdb.updateFilterFlag((Activity$18.activity.droppingPoints_arraylist.get(position)).
                                            		getCreatedOn(), flag);
                                            break;
                                    }
                            } while (true);
                    } else {
                            for (int j = 0; j < Activity$18.activity.droppingPoints_arraylist.size(); j++) {
                                    // If row 0 is checked while another row is tapped, row 0 gets
                                    // false through setVehicleNoAlt and in the database. The
                                    // database row is matched by getCreatedOn and
                                    // getCustomerEmailOrZ.
                                    if (j == 0 && (Activity$18.activity.droppingPoints_arraylist.get(j)).
                                    		getVehicleNo().equals("true")) {
                                            (Activity$18.activity.droppingPoints_arraylist.get(j)).setVehicleNoAlt("false");
                                            Activity$18.activity.mdb.updateFilterFlagByName((Activity$18.activity.droppingPoints_arraylist.get(j)).
                                            		getCreatedOn(), (Activity$18.activity.droppingPoints_arraylist.get(j)).
                                            		getCustomerEmailOrZ(), "false");
                                    }
                                    // The tapped row's flag is flipped the same way and saved
                                    // under the same two keys. Other rows are left as they are.
                                    if (j == position) {
                                            if ((Activity$18.activity.droppingPoints_arraylist.get(position)).
                                            		getVehicleNo().equals("false")) {
                                                    flag = "true";
                                            } else if ((Activity$18.activity.droppingPoints_arraylist.get(position)).
                                            		getVehicleNo().equals("true")) {
                                                    flag = "false";
                                            }
                                            (Activity$18.activity.droppingPoints_arraylist.get(j)).setVehicleNoAlt(flag);
                                            Activity$18.activity.mdb.updateFilterFlagByName((Activity$18.activity.droppingPoints_arraylist.get(j)).
                                            		getCreatedOn(), (Activity$18.activity.droppingPoints_arraylist.get(j)).
                                            		getCustomerEmailOrZ(), flag);
                                    }
                            }
                    }
            }
            Activity$18.activity.mdb.close();
            // Redraws the list from the changed entries. This runs on the UI thread because the
            // Runnable is posted through runOnUiThread.
            Activity$18.activity.adapter.notifyDataSetChanged();
    }
}
