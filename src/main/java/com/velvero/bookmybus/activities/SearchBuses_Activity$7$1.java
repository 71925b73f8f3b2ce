/*
 * Closes the alert that the operator-filter confirm handler opens when nothing is selected. The
 * filter dialog underneath stays open, so the user can choose again.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.view.View;

class SearchBuses_Activity$7$1 implements View.OnClickListener
{
    final SearchBuses_Activity$7 parent;
    private final Dialog dialog;
    
    SearchBuses_Activity$7$1(final SearchBuses_Activity$7 outer, final Dialog dialog) {
        this.parent = outer;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        this.dialog.dismiss();
    }
}
