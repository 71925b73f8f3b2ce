/*
 * Runnable that passes the JSON held in OneWayFragment.sharedJson to the activity's
 * response_parsing, reading that static field when it runs rather than when it is created.
 */
package com.velvero.bookmybus.activities;

import com.velvero.bookmybus.tasks.OneWayFragment;

class SearchBuses_Activity$1$1$1$1 implements Runnable {
    final SearchBuses_Activity$1$1$1 parent;

    SearchBuses_Activity$1$1$1$1(SearchBuses_Activity$1$1$1 searchBuses_Activity_1_1_1) {
        this.parent = searchBuses_Activity_1_1_1;
    }

    @Override
    public void run() {
        this.parent.parent.parent.activity.response_parsing(OneWayFragment.sharedJson);
    }
}
