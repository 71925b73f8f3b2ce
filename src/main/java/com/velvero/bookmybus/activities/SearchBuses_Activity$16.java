/*
 * Closes the dropping-point filter dialog after matching search_filter_dp_spinner to the stored
 * dpoint_str. If no entry of droppingPoints_arraylist has getVehicleNo "true", dpoint_str is
 * cleared and the placeholder text appears. The string is shown as stored and not rebuilt from the
 * list. The dialog is dismissed in every case.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.view.View;

import com.velvero.bookmybus.model.Booking;

class SearchBuses_Activity$16 implements View.OnClickListener {
    private final Dialog dialog;
    final SearchBuses_Activity activity;

    SearchBuses_Activity$16(SearchBuses_Activity searchBuses_Activity, Dialog dialog) {
        this.activity = searchBuses_Activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Works as a found flag that becomes 1 at the first selected entry.
        int i = 0;
        // With a null or empty list the block is skipped and the spinner text stays unchanged.
        if (!(this.activity.droppingPoints_arraylist == null || this.activity.droppingPoints_arraylist.size() <= 0)) {
            int i2 = 0;
            while (i2 < this.activity.droppingPoints_arraylist.size()) {
                if (((Booking) this.activity.droppingPoints_arraylist.get(i2)).getVehicleNo().equals("true")) {
                    i = 1;
                    break;
                }
                i2++;
            }
            if (i == 0) {
                SearchBuses_Activity.dpoint_str = "";
            }
            if (SearchBuses_Activity.dpoint_str == null || SearchBuses_Activity.dpoint_str.length() <= 0 || SearchBuses_Activity.dpoint_str.equals("null") || SearchBuses_Activity.dpoint_str.equals("")) {
                this.activity.search_filter_dp_spinner.setText("Select Dropping Points");
            } else {
                this.activity.search_filter_dp_spinner.setText(SearchBuses_Activity.dpoint_str);
            }
        }
        this.dialog.dismiss();
    }
}
