/*
 * On click, dismisses the dialog, sets result code 565 with an empty Intent, finishes the activity
 * and plays the left-in, right-out transition.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.velvero.bookmybus.R;

class SearchBuses_Activity$29 implements View.OnClickListener {
    final SearchBuses_Activity activity;

    private final Dialog dialog;

    SearchBuses_Activity$29(SearchBuses_Activity searchbuses_activity, Dialog dialog) {
    	activity = searchbuses_activity;
    	this.dialog = dialog;
    }

    /**
     * setResult is called before finish so the caller receives the code. The transition override
     * follows finish, as Android expects.
     */
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent();
        activity.setResult(565, intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
