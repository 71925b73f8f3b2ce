package com.velvero.bookmybus.activities;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * Object whose annotated methods can be called from page script; keeps a reference to the payment
 * activity.
 */
class ActivityHolder {

	final SeatPaymentWebview_Activity activity;
	ActivityHolder(SeatPaymentWebview_Activity activity)
	{
		this.activity=activity;
	}

	/** Called by the payment page's script with the page's HTML, which is only logged. */
	@JavascriptInterface
	public void processHTML(String html) {
		Log.d("HTMLOUT", html);
	}
}
