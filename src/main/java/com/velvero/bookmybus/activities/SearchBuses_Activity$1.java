/*
 * Starts the search chain by posting the task-starting Runnable 10 ms later, through a Handler
 * bound to the Looper of the thread that calls run.
 */
package com.velvero.bookmybus.activities;

import android.os.Handler;

class SearchBuses_Activity$1 implements Runnable {
    final SearchBuses_Activity activity;

    SearchBuses_Activity$1(SearchBuses_Activity searchBuses_Activity) {
        this.activity = searchBuses_Activity;
    }

    @Override
    public void run() {
        new Handler().postDelayed(new SearchBuses_Activity$1$1(this), 10);
    }
}
