/*
 * Toggles a selection flag in the operator filter list after an item click, keeps the database
 * copy in step, then redraws the list. The first entry acts as a master switch: flipping it writes
 * its new value onto every entry. Flipping any other entry clears the first entry's flag. The
 * database is opened before the updates and closed after them, and the adapter is notified last so
 * the rows show the changed flags.
 */
package com.velvero.bookmybus.activities;

import com.velvero.bookmybus.model.Booking;

import java.util.Iterator;

class SearchBuses_Activity$8$1 implements Runnable
{
    final SearchBuses_Activity$8 parent;
    private final int position;
    
    SearchBuses_Activity$8$1(final SearchBuses_Activity$8 outer, final int position) {
        this.parent = outer;
        this.position = position;
    }
    
    @Override
    public void run() {
        // If the first entry's flag is neither "true" nor "false", s stays null and that null is
        // what gets written to every entry.
        String s = null;
        this.parent.searchActivity.mdb.openDatabase();
        if (this.parent.searchActivity.mOperators_arraylist != null && this.parent.searchActivity.mOperators_arraylist.size() > 0) {
            if (this.position == 0) {
                // Toggling the first entry applies its new state to every entry
                if (this.parent.searchActivity.mOperators_arraylist.get(this.position).getVehicleNo().equals("false")) {
                    s = "true";
                }
                else if (this.parent.searchActivity.mOperators_arraylist.get(this.position).getVehicleNo().equals("true")) {
                    s = "false";
                }
                // For example, a first entry at "false" becomes "true" and every entry, itself
                // included, is set to "true". The confirm handler then takes the first name alone.
                final Iterator<Booking> iterator = this.parent.searchActivity.mOperators_arraylist.iterator();
                while (iterator.hasNext()) {
                    iterator.next().setVehicleNoAlt(s);
                }
                // A single database call records the new value, keyed by the first entry's
                // getCreatedOn.
                this.parent.searchActivity.mdb.updateFilterFlag(this.parent.searchActivity.mOperators_arraylist.get(this.position).getCreatedOn(), s);
            }
            else {
                for (int i = 0; i < this.parent.searchActivity.mOperators_arraylist.size(); ++i) {
                    // Picking a specific entry turns off a set first entry, both in memory and in
                    // the database by getCreatedOn plus name.
                    if (i == 0 && this.parent.searchActivity.mOperators_arraylist.get(i).getVehicleNo().equals("true")) {
                        this.parent.searchActivity.mOperators_arraylist.get(i).setVehicleNoAlt("false");
                        this.parent.searchActivity.mdb.updateFilterFlagByName(this.parent.searchActivity.mOperators_arraylist.get(i).getCreatedOn(), this.parent.searchActivity.mOperators_arraylist.get(i).getCustomerEmailOrZ(), "false");
                    }
                    // Only the clicked entry flips and the others keep their flags, so several
                    // entries can be selected at once.
                    if (i == this.position) {
                        String s2 = null;
                        if (this.parent.searchActivity.mOperators_arraylist.get(this.position).getVehicleNo().equals("false")) {
                            s2 = "true";
                        }
                        else if (this.parent.searchActivity.mOperators_arraylist.get(this.position).getVehicleNo().equals("true")) {
                            s2 = "false";
                        }
                        this.parent.searchActivity.mOperators_arraylist.get(i).setVehicleNoAlt(s2);
                        this.parent.searchActivity.mdb.updateFilterFlagByName(this.parent.searchActivity.mOperators_arraylist.get(i).getCreatedOn(), this.parent.searchActivity.mOperators_arraylist.get(i).getCustomerEmailOrZ(), s2);
                    }
                }
            }
        }
        this.parent.searchActivity.mdb.close();
        // Must come after the list changes so the adapter redraws rows with the new flags.
        this.parent.searchActivity.adapter.notifyDataSetChanged();
    }
}
