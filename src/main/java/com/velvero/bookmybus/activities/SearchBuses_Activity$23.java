/*
 * Touch listener that always returns false, so the event is never consumed and passes on to the
 * view's normal handling.
 */
package com.velvero.bookmybus.activities;

import android.view.MotionEvent;
import android.view.View;

class SearchBuses_Activity$23 implements View.OnTouchListener {
    final SearchBuses_Activity activity;

    SearchBuses_Activity$23(SearchBuses_Activity searchbuses_activity) {
        activity = searchbuses_activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
