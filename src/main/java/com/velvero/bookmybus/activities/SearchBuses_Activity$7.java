/*
 * Confirm handler for the operator-filter dialog. It joins the getCustomerEmailOrZ names of
 * entries flagged "true" into the shared operator_str and renders that string into the operator
 * filter field. A non-empty result closes the dialog. An empty one resets the field to "Select
 * Operators" and opens a modal alert whose OK button closes only that alert, so the filter dialog
 * stays up. The flags it reads are the ones toggled by the list's item-click runnable.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.bookmybus.R;

class SearchBuses_Activity$7 implements View.OnClickListener
{
    final SearchBuses_Activity searchActivity;
    private final Dialog dialog;
    
    SearchBuses_Activity$7(final SearchBuses_Activity activity, final Dialog dialog) {
        this.searchActivity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        // With a null or empty list, operator_str keeps its earlier value and goes straight to
        // rendering.
        if (this.searchActivity.mOperators_arraylist != null && this.searchActivity.mOperators_arraylist.size() > 0) {
            // Joins the names of the selected operators with "<<>>"
            int selected = 0;
            for (int i = 0; i < this.searchActivity.mOperators_arraylist.size(); ++i) {
                // The first entry is handled apart: if it is flagged, its name alone becomes
                // operator_str and the loop breaks, so no other names are appended. For example,
                // flags true, true, false give just the first name.
                if (i == 0) {
                    if (this.searchActivity.mOperators_arraylist.get(i).getVehicleNo().equals("true")) {
                        SearchBuses_Activity.operator_str = this.searchActivity.mOperators_arraylist.get(i).getCustomerEmailOrZ();
                        selected = 1;
                        break;
                    }
                }
                else if (this.searchActivity.mOperators_arraylist.get(i).getVehicleNo().equals("true")) {
                    // selected records whether this pass has already stored a name, so the first
                    // hit replaces the old value instead of appending to it. For example, entries
                    // 2 and 3 flagged with names B and C give "B<<>>C".
                    if (selected == 0) {
                        SearchBuses_Activity.operator_str = this.searchActivity.mOperators_arraylist.get(i).getCustomerEmailOrZ();
                        selected = 1;
                    }
                    else {
                        SearchBuses_Activity.operator_str = String.valueOf(SearchBuses_Activity.operator_str) + "<<>>" + this.searchActivity.mOperators_arraylist.get(i).getCustomerEmailOrZ();
                    }
                }
            }
            // No flagged entry leaves selected at 0, so any earlier join is cleared here.
            if (selected == 0) {
                SearchBuses_Activity.operator_str = "";
            }
        }
        if (SearchBuses_Activity.operator_str != null && SearchBuses_Activity.operator_str.length() > 0 && !SearchBuses_Activity.operator_str.equals("null") && !SearchBuses_Activity.operator_str.equals("")) {
            if (SearchBuses_Activity.operator_str.contains("<<>>")) {
                // Any joined value containing "All<<>>" is shown simply as "All".
                if (SearchBuses_Activity.operator_str.contains("All<<>>")) {
                    this.searchActivity.search_filter_bo_spinner.setText("All");
                }
                else {
                    // "<<>>" holds no regex metacharacters, so replaceAll swaps it literally.
                    // "B<<>>C" is shown as "B,C", while operator_str keeps the "<<>>" form.
                    final String replaceAll = SearchBuses_Activity.operator_str.replaceAll("<<>>", ",");
                    this.searchActivity.search_filter_bo_spinner.setText(replaceAll);
                }
            }
            else {
                this.searchActivity.search_filter_bo_spinner.setText(SearchBuses_Activity.operator_str);
            }
            this.dialog.dismiss();
        }
        else {
            this.searchActivity.search_filter_bo_spinner.setText("Select Operators");
            // Feature 1 is Window.FEATURE_NO_TITLE, and setCancelable(false) blocks back and
            // outside touches. The layout -1, -2 means match-parent width and wrap-content height.
            final Dialog dialog = new Dialog(this.searchActivity, R.style.Theme_Dialog);
            dialog.requestWindowFeature(1);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.popup_default_alert_ok);
            dialog.getWindow().setLayout(-1, -2);
            final TextView textView = (TextView)dialog.findViewById(R.id.op_alert_title);
            final TextView textView2 = (TextView)dialog.findViewById(R.id.op_alert_meassage);
            final Button button = (Button)dialog.findViewById(R.id.op_alert_ok);
            textView.setTypeface(this.searchActivity.fontEuphemia);
            textView2.setTypeface(this.searchActivity.fontEuphemia);
            button.setTypeface(this.searchActivity.fontEuphemia);
            textView2.setText("Select Operators");
            // The OK listener is given this alert, not the filter dialog, so only the alert
            // closes.
            button.setOnClickListener(new SearchBuses_Activity$7$1(this, dialog));
            dialog.show();
        }
    }
}
