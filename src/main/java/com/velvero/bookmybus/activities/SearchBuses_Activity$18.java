/*
 * Handles taps on the dropping-point list by posting the toggle work, along with the tapped
 * position, to the activity's UI thread through runOnUiThread.
 */
package com.velvero.bookmybus.activities;

import android.view.View;
import android.widget.AdapterView;

class SearchBuses_Activity$18 implements AdapterView.OnItemClickListener {
    final SearchBuses_Activity activity;

    SearchBuses_Activity$18(SearchBuses_Activity searchbuses_activity) {
            activity = searchbuses_activity;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int position, long l) {
            activity.runOnUiThread(new SearchBuses_Activity$18$1(this, position));
    }
}
