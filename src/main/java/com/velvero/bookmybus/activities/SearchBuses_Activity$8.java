/*
 * Item-click listener for the operator filter list that passes the clicked position to a runnable
 * doing the toggle. onItemClick is delivered on the UI thread, and Activity.runOnUiThread runs the
 * runnable at once when already on that thread, so the toggle finishes before this method returns.
 */
package com.velvero.bookmybus.activities;

import android.view.View;
import android.widget.AdapterView;

class SearchBuses_Activity$8 implements AdapterView.OnItemClickListener
{
    final SearchBuses_Activity searchActivity;
    
    SearchBuses_Activity$8(final SearchBuses_Activity activity) {
        this.searchActivity = activity;
    }
    
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        this.searchActivity.runOnUiThread(new SearchBuses_Activity$8$1(this, position));
    }
}
