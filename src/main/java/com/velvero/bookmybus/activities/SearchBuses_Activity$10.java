/*
 * Confirms the bus-type filter dialog. It rebuilds the static bustype_str from the
 * mBustypes_arraylist entries whose getVehicleNo is "true", joining their getCustomerEmailOrZ
 * values with "<<>>". If the first entry is selected, its value alone replaces the whole result.
 * When nothing is chosen, an alert asks for a choice and the dialog stays open. Otherwise a
 * readable form goes into search_filter_btype_spinner and the dialog closes. For a null or empty
 * list, bustype_str keeps its earlier value.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.model.Booking;

class SearchBuses_Activity$10 implements View.OnClickListener {
    private final Dialog dialog;
    final SearchBuses_Activity activity;

    SearchBuses_Activity$10(SearchBuses_Activity searchBuses_Activity, Dialog dialog) {
        this.activity = searchBuses_Activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.mBustypes_arraylist != null && this.activity.mBustypes_arraylist.size() > 0) {
            boolean found = false;
            for (int i = 0; i < this.activity.mBustypes_arraylist.size(); i++) {
                if (i == 0) {
                    // A selected first entry stands for all entries
                    if (((Booking) this.activity.mBustypes_arraylist.get(i)).getVehicleNo().equals("true")) {
                        SearchBuses_Activity.bustype_str = ((Booking) this.activity.mBustypes_arraylist.get(i)).getCustomerEmailOrZ();
                        found = true;
                        break;
                    }
                } else if (((Booking) this.activity.mBustypes_arraylist.get(i)).getVehicleNo().equals("true")) {
                    if (!found) {
                        SearchBuses_Activity.bustype_str = ((Booking) this.activity.mBustypes_arraylist.get(i)).getCustomerEmailOrZ();
                        found = true;
                    } else {
                        SearchBuses_Activity.bustype_str = SearchBuses_Activity.bustype_str + "<<>>" + ((Booking) this.activity.mBustypes_arraylist.get(i)).getCustomerEmailOrZ();
                    }
                }
            }
            // With no selected entry the empty string leads to the alert branch below.
            if (!found) {
                SearchBuses_Activity.bustype_str = "";
            }
        }
        // Covers null, empty and the literal text "null"; the filter dialog is not dismissed in
        // this branch, because only the new alert's button gets a listener.
        if (SearchBuses_Activity.bustype_str == null || SearchBuses_Activity.bustype_str.length() <= 0 || SearchBuses_Activity.bustype_str.equals("null") || SearchBuses_Activity.bustype_str.equals("")) {
            this.activity.search_filter_btype_spinner.setText("Select Bus Types");
            Dialog dialog = new Dialog(this.activity, R.style.Theme_Dialog);
            // Feature 1 is Window.FEATURE_NO_TITLE; the layout call makes the alert full width
            // (-1, MATCH_PARENT) and as tall as its content (-2, WRAP_CONTENT).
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
            textView2.setText("Select Bus Types");
            button.setOnClickListener(new SearchBuses_Activity$10$1(this, dialog));
            dialog.show();
            return;
        }
        // For several values, a string containing "All<<>>" shows just "All"; otherwise "A<<>>C"
        // is shown as "A,C". A single value is shown as it is.
        if (SearchBuses_Activity.bustype_str.contains("<<>>")) {
            if (SearchBuses_Activity.bustype_str.contains("All<<>>")) {
                this.activity.search_filter_btype_spinner.setText("All");
            } else {
                this.activity.search_filter_btype_spinner.setText(SearchBuses_Activity.bustype_str.replaceAll("<<>>", ","));
            }
        } else {
            this.activity.search_filter_btype_spinner.setText(SearchBuses_Activity.bustype_str);
        }
        this.dialog.dismiss();
    }
}
