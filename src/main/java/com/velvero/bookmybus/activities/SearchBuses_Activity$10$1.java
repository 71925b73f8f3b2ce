/*
 * OK-button listener for the "Select Bus Types" alert; it dismisses only that alert, so the
 * bus-type filter dialog stays open and a type can still be picked.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.view.View;

class SearchBuses_Activity$10$1 implements View.OnClickListener {
    private final Dialog dialog;
    final SearchBuses_Activity$10 parent;

    SearchBuses_Activity$10$1(SearchBuses_Activity$10 searchBuses_Activity_10, Dialog dialog) {
        this.parent = searchBuses_Activity_10;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
