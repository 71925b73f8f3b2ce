package com.velvero.bookmybus.activities;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * Receives the page HTML from the window.HTMLOUT.processHTML call that PaymentWebViewClient3
 * injects after a response page loads.
 */
class ActivityHolder2 {
	final RechargePaymentWebview_Activity activity;

	ActivityHolder2(RechargePaymentWebview_Activity activity2) {
		this.activity = activity2;
	}

	/** Called by the payment page's script with the page's HTML, which is only logged. */
	@JavascriptInterface
	public void processHTML(String html) {
		Log.d("HTMLOUT", html);
	}
}
