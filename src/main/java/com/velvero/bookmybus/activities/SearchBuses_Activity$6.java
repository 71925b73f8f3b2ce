/*
 * Click handler for a button in the operator-filter dialog. It scans the operator list for any
 * entry whose getVehicleNo flag is "true" and clears the shared operator_str when none is. It then
 * writes either that string or the placeholder "Select Operators" into the operator filter field
 * and closes the dialog. It reads operator_str but never builds it, so the text shown is whatever
 * the last join left there.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.view.View;

class SearchBuses_Activity$6 implements View.OnClickListener
{
    final SearchBuses_Activity searchActivity;
    private final Dialog dialog;
    
    SearchBuses_Activity$6(final SearchBuses_Activity activity, final Dialog dialog) {
        this.searchActivity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        boolean anySelected = false;
        // With a null or empty operator list, operator_str and the field text stay as they were
        // and only the dismiss below runs.
        if (this.searchActivity.mOperators_arraylist != null && this.searchActivity.mOperators_arraylist.size() > 0) {
            int i = 0;
            while (true) {
                // The scan stops at the first flagged entry, since one match is enough to keep
                // operator_str.
                final int j = i;
                if (j >= this.searchActivity.mOperators_arraylist.size()) {
                    break;
                }
                if (this.searchActivity.mOperators_arraylist.get(j).getVehicleNo().equals("true")) {
                    anySelected = true;
                    break;
                }
                ++i;
            }
            if (!anySelected) {
                SearchBuses_Activity.operator_str = "";
            }
            // The text "null" counts as empty here, so it shows the placeholder.
            if (SearchBuses_Activity.operator_str != null && SearchBuses_Activity.operator_str.length() > 0 && !SearchBuses_Activity.operator_str.equals("null") && !SearchBuses_Activity.operator_str.equals("")) {
                this.searchActivity.search_filter_bo_spinner.setText(SearchBuses_Activity.operator_str);
            }
            else {
                this.searchActivity.search_filter_bo_spinner.setText("Select Operators");
            }
        }
        // Reached on every path, so the dialog closes even when nothing is selected.
        this.dialog.dismiss();
    }
}
