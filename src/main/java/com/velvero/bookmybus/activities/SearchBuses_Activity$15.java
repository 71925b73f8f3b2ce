/*
 * Item-click listener for the boarding-point list that passes the tapped position to the toggle
 * Runnable; clicks come on the UI thread, so runOnUiThread runs it immediately.
 */
package com.velvero.bookmybus.activities;

import android.view.View;
import android.widget.AdapterView;

class SearchBuses_Activity$15 implements AdapterView.OnItemClickListener {
    final SearchBuses_Activity activity;

    SearchBuses_Activity$15(SearchBuses_Activity searchBuses_Activity) {
        this.activity = searchBuses_Activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.activity.runOnUiThread(new SearchBuses_Activity$15$1(this, i));
    }
}
