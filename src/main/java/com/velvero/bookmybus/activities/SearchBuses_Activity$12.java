/*
 * Touch listener that consumes move events (action 2, MotionEvent.ACTION_MOVE) by returning true,
 * while down, up and all other actions return false and reach the view as usual.
 */
package com.velvero.bookmybus.activities;

import android.view.MotionEvent;
import android.view.View;

class SearchBuses_Activity$12 implements View.OnTouchListener {
    final SearchBuses_Activity activity;

    SearchBuses_Activity$12(SearchBuses_Activity searchBuses_Activity) {
        this.activity = searchBuses_Activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 2) {
            return true;
        }
        return false;
    }
}
