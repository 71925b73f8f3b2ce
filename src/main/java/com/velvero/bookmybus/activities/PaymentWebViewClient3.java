/*
 * Tracks page loads in the recharge payment WebView. The activity's dialog is shown when a
 * navigation starts and dismissed when a page finishes. When a finished URL looks like a payment
 * response page, the client asks the page's script to send its HTML to the HTMLOUT bridge. It also
 * refetches the same URL with Jsoup on a background thread and copies the hidden status, mihpayid,
 * txnid and amount inputs into activity fields. Back on the main thread it writes these into the
 * activity's recharge JSON object, and only a "success" status leads to activity.loadData().
 */
package com.velvero.bookmybus.activities;

import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

class PaymentWebViewClient3 extends WebViewClient {
	final RechargePaymentWebview_Activity activity;


	PaymentWebViewClient3(RechargePaymentWebview_Activity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onPageFinished(WebView view, final String url) {
		// Closes the dialog opened in shouldOverrideUrlLoading; the null check covers an activity
		// with no dialog.
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		// Any finished URL containing paymentId hides the activity's button, whether or not it is
		// a response page.
		if (url.contains("paymentId")) {
			activity.mButton.setVisibility(View.GONE);

		}
		// Only URLs containing "response.php" or "newResponse" start the status read; the literal
		// text "null" is rejected like an empty URL.
		if (url != null && url.length() > 0 && !url.equals("null")
				&& !url.equals("")
				&& (url.contains("response.php") || url.contains("newResponse"))) {
			// Runs script in the page so the rendered HTML, wrapped in head tags, goes to
			// window.HTMLOUT.processHTML; this is separate from the Jsoup fetch below, which
			// downloads its own copy of the page.
			activity.view
					.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");

			try {
				// The network fetch runs off the main thread; onPostExecute runs on the main
				// thread after doInBackground, so it sees the fields written there.
				new AsyncTask<Void, Void, Void>() {
					boolean fetchFailed;

					protected void onPreExecute() {
						super.onPreExecute();
					}

					@Override
					protected Void doInBackground(Void... params) {
						try {
							// Fetch the response page and read its hidden payment fields
							Document doc = Jsoup.connect(url.toString()).get();
							Element body = doc.select("body").first();
							Elements inputElements = body
									.select("input[type=hidden]");
							if (inputElements != null) {
								for (Element inputElement : inputElements) {
									// Names match case-insensitively, and a later input with the
									// same name overwrites an earlier one.
									if (inputElement.attr("name")
											.equalsIgnoreCase("status")) {
										activity.status = inputElement
												.attr("value");
									}
									if (inputElement.attr("name")
											.equalsIgnoreCase("mihpayid")) {
										activity.mihpayid = inputElement
												.attr("value");
									}
									if (inputElement.attr("name")
											.equalsIgnoreCase("txnid")) {
										activity.txnid = inputElement
												.attr("value");
									}

									if (inputElement.attr("name")
											.equalsIgnoreCase("amount")) {
										activity.amount = inputElement
												.attr("value");
									}
								}
							}
						} catch (IOException e) {
							e.printStackTrace();
							fetchFailed = true;
						}
						return null;
					}

					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						// On a failed fetch the user sees a toast and the JSON object is not
						// updated.
						if (fetchFailed) {
							Toast.makeText(activity, "Unable to confirm payment status. Please check your connection.", Toast.LENGTH_LONG).show();
							return;
						}
						try {
							if (activity.status != null
									&& activity.status.length() > 0
									&& !activity.status.equals("")
									&& !activity.status.equals("null")) {
								// The match is exact and case-sensitive, so "Success" or "failure"
								// both map to responseCode "1".
								if (activity.status.equals("success")) {
									activity.recharge_wallet_jsonobejct.put(
											"responseCode", "0");
									activity.recharge_wallet_jsonobejct.put(
											"responseMessage",
											"Transaction Successful");
								} else {
									activity.recharge_wallet_jsonobejct.put(
											"responseCode", "1");
									activity.recharge_wallet_jsonobejct.put(
											"responseMessage",
											"Transaction Failed");
								}
							}

							// Each key is written only when its field is non-empty and not the
							// text "null"; otherwise any existing value for that key stays.
							if (activity.txnid != null
									&& activity.txnid.length() > 0
									&& !activity.txnid.equals("")
									&& !activity.txnid.equals("null")) {
								activity.recharge_wallet_jsonobejct.put(
										"paymentID", activity.txnid);
								activity.recharge_wallet_jsonobejct.put(
										"paymentGateWayType", "PAYU");
							}

							if (activity.mihpayid != null
									&& activity.mihpayid.length() > 0
									&& !activity.mihpayid.equals("")
									&& !activity.mihpayid.equals("null")) {
								activity.recharge_wallet_jsonobejct.put(
										"merchantRefNo", activity.mihpayid);
							}

							if (activity.amount != null
									&& activity.amount.length() > 0
									&& !activity.amount.equals("")
									&& !activity.amount.equals("null")) {
								activity.recharge_wallet_jsonobejct.put(
										"amount", activity.amount);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						// A failed status still fills the JSON, but only "success" calls loadData.
						if (activity.recharge_wallet_jsonobejct.toString() != null
								&& activity.recharge_wallet_jsonobejct.length() > 0
								&& activity.status != null
								&& activity.status.length() > 0
								&& !activity.status.equals("")
								&& !activity.status.equals("null")
								&& activity.status.equals("success")) {

							activity.loadData();
						}
					}
				}.execute();
			} catch (Exception e) {

			}
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (activity.dialog != null) {
			activity.dialog.show();
		}
		// Returning false lets the WebView load the URL itself.
		return false;
	}

}
