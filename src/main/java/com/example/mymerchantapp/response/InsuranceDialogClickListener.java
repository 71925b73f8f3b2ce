/*
 * Handles the button in the insurance result dialog by closing the dialog, saving screen type
 * "bookings" with the activity's login flag and email to private preferences, and opening
 * MainActivity with a slide animation.
 */
package com.example.mymerchantapp.response;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.activities.MainActivity;

final  class InsuranceDialogClickListener implements View.OnClickListener{
	
	private final Dialog dialog;
	final InsuranceTicketTask task;
    
	InsuranceDialogClickListener(InsuranceTicketTask task, Dialog dialog) {
        this.task=task;
        this.dialog = dialog;
    }
    
	@Override
	public void onClick(View v) {
		// Closed first so it is not left showing over the activity during navigation.
		dialog.dismiss();

		SharedPreferences pref2 = task.activity.getSharedPreferences("", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor2 = pref2.edit();
		editor2.putString("screentype", "bookings");
		editor2.putBoolean("loginflag", task.activity.loginflag);
		editor2.putString("emailid", task.activity.email_str);
		// commit() writes synchronously, so all three values are stored before MainActivity
		// starts.
		editor2.commit();

		Intent mainactivity = new Intent(task.activity, MainActivity.class);
		task.activity.startActivity(mainactivity);
		// Called after startActivity so the right_in/left_out animation applies to that launch.
		task.activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
}
