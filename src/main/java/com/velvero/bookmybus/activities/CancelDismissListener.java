/*
 * Closes the cancellation-charges dialog when the user presses Cancel, without taking any further
 * action or calling the activity.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class CancelDismissListener implements OnClickListener
{
	final CancelConfirmationTask task;
	
	private final Dialog dialog;

	CancelDismissListener(CancelConfirmationTask task, Dialog dialog) 
	{
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();		
	}
}
