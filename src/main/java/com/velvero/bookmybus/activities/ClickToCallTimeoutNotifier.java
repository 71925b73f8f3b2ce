/*
 * When run, dismisses the owning task's activity dialog if one is set, then shows a "Connection
 * Timeout!" alert on that activity.
 */
package com.velvero.bookmybus.activities;

import com.velvero.bookmybus.util.CommonUtils;

class ClickToCallTimeoutNotifier implements Runnable {

	final ClickToCallTask owner;

	ClickToCallTimeoutNotifier(final ClickToCallTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		
		if(owner.activity.dialog != null) {
			owner.activity.dialog.dismiss();
		}
			CommonUtils.showAlertDialog(owner.activity, "Connection Timeout!");
	}
	
}
