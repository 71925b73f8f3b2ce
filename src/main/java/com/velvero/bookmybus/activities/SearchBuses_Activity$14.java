/*
 * Confirms the boarding-point filter dialog. It rebuilds the static bpoint_str from the
 * boardingPoints_arraylist entries whose getVehicleNo is "true", joining their getCustomerEmailOrZ
 * values with "<<>>". If the first entry is selected, its value alone replaces the result. With no
 * choice an alert appears and the dialog stays open. Otherwise search_filter_bp_spinner gets a
 * readable form and the dialog closes. For a null or empty list, bpoint_str keeps its earlier
 * value.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.model.Booking;

class SearchBuses_Activity$14 implements View.OnClickListener {
    private final Dialog dialog;
    final SearchBuses_Activity activity;

    SearchBuses_Activity$14(SearchBuses_Activity searchBuses_Activity, Dialog dialog) {
        this.activity = searchBuses_Activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.boardingPoints_arraylist != null && this.activity.boardingPoints_arraylist.size() > 0) {
            boolean found = false;
            for (int i = 0; i < this.activity.boardingPoints_arraylist.size(); i++) {
                if (i == 0) {
                    // A selected first entry stands for all entries
                    if (((Booking) this.activity.boardingPoints_arraylist.get(i)).getVehicleNo().equals("true")) {
                        SearchBuses_Activity.bpoint_str = ((Booking) this.activity.boardingPoints_arraylist.get(i)).getCustomerEmailOrZ();
                        found = true;
                        break;
                    }
                } else if (((Booking) this.activity.boardingPoints_arraylist.get(i)).getVehicleNo().equals("true")) {
                    if (!found) {
                        SearchBuses_Activity.bpoint_str = ((Booking) this.activity.boardingPoints_arraylist.get(i)).getCustomerEmailOrZ();
                        found = true;
                    } else {
                        SearchBuses_Activity.bpoint_str = SearchBuses_Activity.bpoint_str + "<<>>" + ((Booking) this.activity.boardingPoints_arraylist.get(i)).getCustomerEmailOrZ();
                    }
                }
            }
            // With no selected entry the empty string leads to the alert branch below.
            if (!found) {
                SearchBuses_Activity.bpoint_str = "";
            }
        }
        // Covers null, empty and the literal text "null"; the filter dialog is not dismissed here,
        // because only the new alert's OK button gets a listener.
        if (SearchBuses_Activity.bpoint_str == null || SearchBuses_Activity.bpoint_str.length() <= 0 || SearchBuses_Activity.bpoint_str.equals("null") || SearchBuses_Activity.bpoint_str.equals("")) {
            this.activity.search_filter_bp_spinner.setText("Select Boarding Points");
            Dialog dialog = new Dialog(this.activity, R.style.Theme_Dialog);
            // Feature 1 is Window.FEATURE_NO_TITLE; the layout call sets full width (-1,
            // MATCH_PARENT) and content height (-2, WRAP_CONTENT).
            dialog.requestWindowFeature(1);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.popup_default_alert_ok);
            dialog.getWindow().setLayout(-1, -2);
            TextView textView = (TextView) dialog.findViewById(R.id.op_alert_title);
            TextView textView2 = (TextView) dialog.findViewById(R.id.op_alert_meassage);
            Button button = (Button) dialog.findViewById(R.id.op_alert_ok);
            textView.setTypeface(this.activity.fontEuphemia);
            textView2.setTypeface(this.activity.fontEuphemia);
            button.setTypeface(this.activity.fontEuphemia);
            textView2.setText("Select Boarding Points");
            button.setOnClickListener(new SearchBuses_Activity$14$1(this, dialog));
            dialog.show();
            return;
        }
        // For several values, a string containing "All<<>>" shows just "All"; otherwise "X<<>>Y"
        // is shown as "X,Y". A single value is shown unchanged.
        if (SearchBuses_Activity.bpoint_str.contains("<<>>")) {
            if (SearchBuses_Activity.bpoint_str.contains("All<<>>")) {
                this.activity.search_filter_bp_spinner.setText("All");
            } else {
                this.activity.search_filter_bp_spinner.setText(SearchBuses_Activity.bpoint_str.replaceAll("<<>>", ","));
            }
        } else {
            this.activity.search_filter_bp_spinner.setText(SearchBuses_Activity.bpoint_str);
        }
        this.dialog.dismiss();
    }
}
