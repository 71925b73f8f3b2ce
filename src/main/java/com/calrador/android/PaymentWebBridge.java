/*
 * Provides methods that JavaScript in a PGWebView page calls to report a payment result. Each
 * records a status in the web view's txnStatus field, copies the intent that started the web view,
 * aims the copy at PGResponseHandler with the status and a message, and passes it to showMessage.
 * Android runs these methods on a WebView background thread.
 */
package com.calrador.android;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

class PaymentWebBridge {

	final PGWebView webView;
	private Context context;

	PaymentWebBridge(PGWebView view, Context con) {
		this.webView = view;
		this.context = con;
	}
	
	@SuppressWarnings("unused")
	@JavascriptInterface
	public void checkStatusForMK(String response) {
		// showResponse tests the value stored here, so the page must call this first.
		webView.txnStatus = response;
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void checkStatusForMerchant(String paymentStatus, String amount, String orderId, String paymentStatusMsg) {

		/*
		 * paymentStatus "0" means success; amount and orderId must match the
		 * values of the original payment request
		 */
		Double aF;
		// '100' and '100.00' both parse to 100.0 and match; an unparseable page amount leaves aF
		// null, which never equals aS and forces FAILURE.
		try {
			aF = Double.parseDouble(amount);
		} catch (NumberFormatException e) {
			aF = null;
		}

		// The request amount is parsed with no guard, so a malformed value throws out of this
		// call.
		Double aS = Double.parseDouble(CalraDorRequestHandler.amount);

		if (!("0".equals(paymentStatus)) || !(CalraDorRequestHandler.orderid.equals(orderId)) || !(aS.equals(aF))) {
			webView.txnStatus = "FAILURE";

		} else {
			webView.txnStatus = "SUCCESS";
		}
		// The copy keeps the original extras and is then retargeted.
		Intent intent = new Intent(webView.getIntent());
		intent.setClass(webView.getBaseContext(), PGResponseHandler.class);
		intent.putExtra("paymentStatusMsg", paymentStatusMsg);

		// handle here response and show success or failure on PGResponseHandler.class

		if (webView.txnStatus.trim().equalsIgnoreCase("SUCCESS")) {
			intent.putExtra("txnStatus", "SUCCESS");

			webView.showMessage("Payment Successful!", "Payment Done of Rs. " + amount, intent);
		} else {
			intent.putExtra("txnStatus", "FAILURE");

			webView.showMessage("Payment Failed", "Error is: " + paymentStatusMsg, intent);
		}
	}
	
	@SuppressWarnings("unused")
	@JavascriptInterface
	public void showResponse(String response) {
		Intent intent = new Intent(webView.getIntent());
		intent.setClass(webView.getBaseContext(), PGResponseHandler.class);

		if (webView.txnStatus.trim().equalsIgnoreCase("SUCCESS")) {
			// The request code is forwarded only on success and defaults to 0.
			int requestCode = webView.getIntent().getIntExtra(IntentKeys.requestCode, 0);
			intent.putExtra(IntentKeys.requestCode, requestCode);
			intent.putExtra("txnStatus", "SUCCESS");
			intent.putExtra("paymentStatusMsg", "Payment Successful");
			// The same string is the balance on success and the error text on failure.
			intent.putExtra("walletBalance", response);
			webView.showMessage("Payment Successful!", "New Wallet Balance Rs. " + response, intent);
		} else {

			intent.putExtra("txnStatus", "FAILURE");
			intent.putExtra("paymentStatusMsg", response);
			webView.showMessage("Payment Failed", "Error is: " + response, intent);
		}
	}

}
