/*
 * Runnable, reached through a delayed Handler post, that creates the search AsyncTask, keeps it in
 * mRegisterTask and starts it; AsyncTask.execute must be called on the UI thread.
 */
package com.velvero.bookmybus.activities;

class SearchBuses_Activity$1$1 implements Runnable {
    final SearchBuses_Activity$1 parent;

    SearchBuses_Activity$1$1(SearchBuses_Activity$1 searchBuses_Activity_1) {
        this.parent = searchBuses_Activity_1;
    }

    @Override
    public void run() {
        this.parent.activity.mRegisterTask = new SearchBuses_Activity$1$1$1(this);
        // doInBackground ignores the three null arguments.
        this.parent.activity.mRegisterTask.execute(new Void[]{null, null, null});
    }
}
