/*
 * Runs on the UI thread after CancelTicketTask catches a connect timeout. It dismisses the
 * activity's loading dialog, if one exists, and shows "Connection Timeout!".
 */
package com.velvero.bookmybus.activities;

import com.velvero.bookmybus.util.CommonUtils;

class CancelTicketTimeoutRunnable implements Runnable 
{
	final CancelTicketTask task;

	CancelTicketTimeoutRunnable(CancelTicketTask task) 
	{
		this.task = task;
	}

	@Override
	public void run() 
	{
		if (task.activity.dialog != null) 
		{
			task.activity.dialog.dismiss();
		}
		CommonUtils.showAlertDialog(task.activity,"Connection Timeout!");
	}
}
