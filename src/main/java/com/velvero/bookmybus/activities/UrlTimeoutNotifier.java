package com.velvero.bookmybus.activities;

import com.velvero.bookmybus.util.CommonUtils;

/**
 * Used to notify the user of a connection timeout on the UI thread
 *
 */
class UrlTimeoutNotifier implements Runnable {

	final UrlFetchTask owner;

	UrlTimeoutNotifier(final UrlFetchTask owner) {
		this.owner = owner;
	}

	/**
	 * Runs before onPostExecute, so it closes the loading dialog before alerting.
	 */
	@Override
	public void run() {
		if(owner.activity.dialog != null) {
			owner.activity.dialog.dismiss();
		}
		CommonUtils.showAlertDialog(owner.activity, "Connection Timeout!");

	}
}
