/*
 * Bus-type counterpart of the operator dismiss handler. It checks mBustypes_arraylist for any
 * entry whose getVehicleNo flag is "true" and clears the shared bustype_str when none is. It then
 * shows that string, or the placeholder "Select Bus Types", in the bus-type filter field and
 * closes the dialog.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.view.View;

class SearchBuses_Activity$9 implements View.OnClickListener
{
    final SearchBuses_Activity searchActivity;
    private final Dialog dialog;
    
    SearchBuses_Activity$9(final SearchBuses_Activity activity, final Dialog dialog) {
        this.searchActivity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        boolean anySelected = false;
        // With a null or empty list, bustype_str and the field text are left alone and only the
        // dismiss runs.
        if (this.searchActivity.mBustypes_arraylist != null && this.searchActivity.mBustypes_arraylist.size() > 0) {
            int index = 0;
            while (true) {
                // The scan stops at the first flagged entry.
                final int i = index;
                if (i >= this.searchActivity.mBustypes_arraylist.size()) {
                    break;
                }
                if (this.searchActivity.mBustypes_arraylist.get(i).getVehicleNo().equals("true")) {
                    anySelected = true;
                    break;
                }
                ++index;
            }
            if (!anySelected) {
                SearchBuses_Activity.bustype_str = "";
            }
            // The text "null" counts as empty, so it shows the placeholder.
            if (SearchBuses_Activity.bustype_str != null && SearchBuses_Activity.bustype_str.length() > 0 && !SearchBuses_Activity.bustype_str.equals("null") && !SearchBuses_Activity.bustype_str.equals("")) {
                this.searchActivity.search_filter_btype_spinner.setText(SearchBuses_Activity.bustype_str);
            }
            else {
                this.searchActivity.search_filter_btype_spinner.setText("Select Bus Types");
            }
        }
        // Reached on every path, so the dialog always closes.
        this.dialog.dismiss();
    }
}
