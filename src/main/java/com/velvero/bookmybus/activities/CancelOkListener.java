/*
 * Handles OK on the cancellation-charges dialog. It closes the dialog, then calls the activity's
 * loadData2 through the task that built it.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class CancelOkListener implements OnClickListener
{
	final CancelConfirmationTask task;
	
	private final Dialog dialog;
	
	CancelOkListener(CancelConfirmationTask task, Dialog dialog) 
	{
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		task.activity.loadData2();
	}
}
