/*
 * Click listener that only dismisses the dialog given to its constructor. The activity's lists and
 * fields are left unchanged.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.view.View;

class SearchBuses_Activity$21 implements View.OnClickListener {
    final SearchBuses_Activity activity;

    private final Dialog dialog;

    SearchBuses_Activity$21(SearchBuses_Activity searchbuses_activity, Dialog dialog) {
    	activity = searchbuses_activity;
    	this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
