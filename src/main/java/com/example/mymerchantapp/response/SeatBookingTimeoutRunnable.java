/*
 * Runs when the seat booking request times out: it dismisses the activity's dialog if one exists,
 * then shows a "Connection Timeout!" alert.
 */
package com.example.mymerchantapp.response;

import com.velvero.bookmybus.util.CommonUtils;

final class SeatBookingTimeoutRunnable implements Runnable {
	final SeatBookingTask task;

	SeatBookingTimeoutRunnable(SeatBookingTask task) {
		this.task = task;
	}

	public void run() {
		if (this.task.activity.dialog != null)
			this.task.activity.dialog.dismiss();
		CommonUtils.showAlertDialog(this.task.activity, "Connection Timeout!");
	}
}
