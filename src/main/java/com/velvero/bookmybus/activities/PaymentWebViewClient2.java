/*
 * Tracks the insurance payment pages in the activity's WebView: the activity's dialog is shown
 * when a navigation starts and dismissed when a page finishes. When a response page finishes, the
 * client fetches the same URL again with Jsoup on a background thread and copies hidden form
 * values into fields on the activity. Back on the main thread, those fields are written into the
 * activity's booking JSON, and loadData is called only when the status is "success".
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

class PaymentWebViewClient2 extends WebViewClient{

	final InsurancePaymentWebview_Activity activity ;

	PaymentWebViewClient2(InsurancePaymentWebview_Activity activity)
	{
		this.activity = activity ;
	}

	@Override
	public void onPageFinished(WebView view, final String url) {



		// The dialog may be null. It is paired with the show call in shouldOverrideUrlLoading.
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		// Once the URL carries paymentId, mButton stays hidden on every later page.
		if (url.contains("paymentId")) {
			activity.mButton.setVisibility(View.GONE);
		}
		// Only gateway response URLs trigger the status handling below.
		if (url.contains("response.php") || url.contains("newResponse")) {

			// Runs script in the page that passes its HTML to the JavaScript interface registered
			// under the name HTMLOUT.
			activity.view.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");

			try
			{
				new AsyncTask<Void, Void, Void>() {

					// Set on the background thread and read in onPostExecute on the main thread.
					boolean fetchFailed;

					@Override
					protected Void doInBackground(Void... params) {
						return fetchPaymentStatus(params);
					}

					protected Void fetchPaymentStatus(Void... params) {
						try {
							Document doc = null;
							// A second GET of the same URL; the values come from this response,
							// not from the WebView's DOM.
							doc = Jsoup.connect(url).get();
							Elements content = doc.select("body");
							Element area = content.first();
							// Names match case-insensitively, and a later input with the same name
							// overwrites an earlier one.
							Elements name = area.select("input[type=hidden]");
							if (name != null) {
								for (Element e : name) {
									if (e.attr("name").equalsIgnoreCase("status")) {
										activity.status = e.attr("value");
									}
									if (e.attr("name").equalsIgnoreCase("mihpayid")) {
										activity.mihpayid = e.attr("value");
									}
									if (e.attr("name").equalsIgnoreCase("txnid")) {
										activity.txnid = e.attr("value");
									}
									if (e.attr("name").equalsIgnoreCase("amount")) {
										activity.amount = e.attr("value");
									} 
								}
							}
						} catch (IOException e) {
							e.printStackTrace();
							fetchFailed = true;
						}
						return null;
					}

					protected void onPreExecute() {
						super.onPreExecute();

					}

					@Override
					protected void onPostExecute(Void result) {
						applyPaymentStatus(result);
					}

					protected void applyPaymentStatus(Void extra) {
						super.onPostExecute(extra);
						// On a network failure the JSON is left untouched and loadData is not
						// called.
						if (fetchFailed) {
							Toast.makeText(activity, "Unable to confirm payment status. Please check your connection.", Toast.LENGTH_LONG).show();
							return;
						}
						try {
							// A status of "success" gives responseCode "0". Any other non-empty
							// value, such as "failure", gives "1".
							if (activity.status != null && activity.status.length() > 0 &&  ! activity.status.equals("") && ! activity.status.equals("null")) {
								if (activity.status.equals("success")) {
									activity.insurance_booking_jsonobejct.put("responseCode", "0");
									activity.insurance_booking_jsonobejct.put("responseMessage", "Transaction Successful");
								}else{
									activity.insurance_booking_jsonobejct.put("responseCode", "1");
									activity.insurance_booking_jsonobejct.put("responseMessage", "Transaction Failed");
								}
							} 

							if (activity.txnid != null && activity.txnid.length() > 0 &&  ! activity.txnid.equals("") && ! activity.txnid.equals("null")) {
								activity.insurance_booking_jsonobejct.put("paymentID",  activity.txnid);
								activity.insurance_booking_jsonobejct.put("paymentGateWayType", "PAYU");
							}

							if (activity.mihpayid != null && activity.mihpayid.length() > 0 &&  ! activity.mihpayid.equals("") && ! activity.mihpayid.equals("null")) {
								activity.insurance_booking_jsonobejct.put("merchantRefNo", activity.mihpayid);
							}
							if (activity.amount != null && activity.amount.length() > 0 &&  ! activity.amount.equals("") && ! activity.amount.equals("null")) {
								activity.insurance_booking_jsonobejct.put("amount", activity.amount);
							}
						}catch(Exception e){

							e.printStackTrace();
						}
						// The match is case-sensitive, so "Success" would fill the JSON but would
						// not continue the booking.
						if(activity.insurance_booking_jsonobejct.toString() != null && activity.insurance_booking_jsonobejct.length() > 0 &&
								activity.status != null && activity.status.length() > 0 &&  ! activity.status.equals("") && ! activity.status.equals("null") && activity.status.equals("success")){

							// Payment succeeded: continue with the insurance booking
							activity.loadData();

						}

					}

				}.execute();
			} 
			catch (Exception e) {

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
