/*
 * Touch listener whose handler always returns false, leaving every touch event to the view's own
 * handling.
 */
package com.velvero.bookmybus.activities;

import android.view.MotionEvent;
import android.view.View;

class SearchBuses_Activity$24 implements View.OnTouchListener {
    final SearchBuses_Activity activity;

    SearchBuses_Activity$24(SearchBuses_Activity searchbuses_activity) {
        activity = searchbuses_activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
