/*
 * Touch listener that always returns false, so it never consumes the event and the view's own
 * touch handling still runs.
 */
package com.velvero.bookmybus.activities;

import android.view.MotionEvent;
import android.view.View;

class SearchBuses_Activity$19 implements View.OnTouchListener {
    final SearchBuses_Activity activity;

    SearchBuses_Activity$19(SearchBuses_Activity searchbuses_activity) {
            activity = searchbuses_activity;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
            return false;
    }
}
