/*
 * Timeout handler for a fetch task that closes its progress dialog, if one exists, and alerts the
 * user.
 */
package com.velvero.bookmybus.tasks;

import com.velvero.bookmybus.util.CommonUtils;

class FetchTimeoutRunnable implements Runnable {
	
	final FetchUserTask owner;
	
	FetchTimeoutRunnable(FetchUserTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		
		if(owner.progressDialog!=null)
			owner.progressDialog.dismiss();
		CommonUtils.showAlertDialog(owner.fragment.getActivity(), "Connection Timeout!");
		
	}
	
}
