/*
 * Shows RechargeWallet_Activity's dialog whenever a WebView navigation starts and dismisses it
 * once a page finishes; returning false lets the WebView load each URL itself.
 */
package com.velvero.bookmybus.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class RechargeWebViewClient extends WebViewClient {
	final RechargeWallet_Activity activity;


	RechargeWebViewClient(RechargeWallet_Activity activity2) {
		activity = activity2;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
	
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (activity.dialog != null) {
			activity.dialog.show();
		}
		return false;
	}

}
