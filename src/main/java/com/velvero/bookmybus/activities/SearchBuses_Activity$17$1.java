/*
 * Click listener that closes the Dialog given to its constructor and does nothing else, so any
 * other open dialog stays on screen.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.view.View;

class SearchBuses_Activity$17$1 implements View.OnClickListener {
    private final Dialog dialog;
    final SearchBuses_Activity$17 parent;

    SearchBuses_Activity$17$1(SearchBuses_Activity$17 searchBuses_Activity_17, Dialog dialog) {
        this.parent = searchBuses_Activity_17;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
