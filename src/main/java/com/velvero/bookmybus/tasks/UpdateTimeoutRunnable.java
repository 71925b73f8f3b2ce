/*
 * Timeout handler for an update task. The task's progressDialog must be set before this runs,
 * since there is no null check.
 */
package com.velvero.bookmybus.tasks;

import com.velvero.bookmybus.util.CommonUtils;

class UpdateTimeoutRunnable implements Runnable {
	
	final UpdateUserTask owner;
	
	UpdateTimeoutRunnable(UpdateUserTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.progressDialog.dismiss();
		CommonUtils.showAlertDialog(owner.fragment.getActivity(), "Connection Timeout!");
	}
	
}
