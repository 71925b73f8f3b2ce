/*
 * AsyncTask that wraps result parsing in a loading state. onPreExecute swaps the list for the
 * progress layout. doInBackground only posts the parsing Runnable to the UI thread. onPostExecute
 * then hides the progress and shows the list.
 */
package com.velvero.bookmybus.activities;

import android.os.AsyncTask;
import android.view.View;

class SearchBuses_Activity$1$1$1 extends AsyncTask<Void, Void, Void> {
    final SearchBuses_Activity$1$1 parent;

    SearchBuses_Activity$1$1$1(SearchBuses_Activity$1$1 searchBuses_Activity_1_1) {
        this.parent = searchBuses_Activity_1_1;
    }

    @Override
    protected Void doInBackground(Void... voidArr) {
        // This is posted before doInBackground returns, so on the main thread's queue it comes
        // ahead of onPostExecute; the parsing runs on the UI thread, not on the worker thread.
        this.parent.parent.activity.runOnUiThread(new SearchBuses_Activity$1$1$1$1(this));
        return null;
    }

    @Override
    protected void onPreExecute() {
        // The list and the empty view are hidden while the progress spinner shows.
        this.parent.parent.activity.searchbuses_listview.setVisibility(View.GONE);
        this.parent.parent.activity.searchbues_nocontent.setVisibility(View.GONE);
        this.parent.parent.activity.searchbues_progressbar_rl.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(Void voidR) {
        // The list is shown again whatever response_parsing produced, so the empty view stays
        // hidden after every run.
        this.parent.parent.activity.searchbues_progressbar_rl.setVisibility(View.GONE);
        this.parent.parent.activity.searchbues_nocontent.setVisibility(View.GONE);
        this.parent.parent.activity.searchbuses_listview.setVisibility(View.VISIBLE);
        super.onPostExecute(voidR);
    }
}
