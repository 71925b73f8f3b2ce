/*
 * OK-button listener for the "Select Boarding Points" alert; it dismisses only that alert, so the
 * boarding-point filter dialog stays open and a point can still be picked.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.view.View;

class SearchBuses_Activity$14$1 implements View.OnClickListener {
    private final Dialog dialog;
    final SearchBuses_Activity$14 parent;

    SearchBuses_Activity$14$1(SearchBuses_Activity$14 searchBuses_Activity_14, Dialog dialog) {
        this.parent = searchBuses_Activity_14;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
