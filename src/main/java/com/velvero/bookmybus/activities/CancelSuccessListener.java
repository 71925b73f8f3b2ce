/*
 * Handles OK on the cancellation success alert. It closes the alert and saves the screen type
 * "bookings", the activity's login flag and its email id to shared preferences. It then starts
 * MainActivity with a right-in, left-out slide.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

import com.velvero.bookmybus.R;

class CancelSuccessListener implements OnClickListener
{
	final CancelTicketTask task;

	private final Dialog dialog;

	CancelSuccessListener(CancelTicketTask task, Dialog dialog) 
	{
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) 
	{
		dialog.dismiss();
		// Uses the preferences file named by the empty string, in mode 0 (private).
		SharedPreferences pref = task.activity.getSharedPreferences("",0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("screentype", "bookings");
		editor.putBoolean("loginflag", task.activity.loginflag);
		editor.putString("emailid", task.activity.email_str);
		// commit writes synchronously, so the values are stored before startActivity runs.
		editor.commit();
		Intent intent2 = new Intent(task.activity, MainActivity.class);
		task.activity.startActivity(intent2);
		task.activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
}
