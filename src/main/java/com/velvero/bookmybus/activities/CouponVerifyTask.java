/*
 * Sends the coupon request held in the traveller-details screen's coupon_jsonobejct to the
 * getCoupon endpoint on a background thread, then updates that screen's coupon views and flags
 * from the reply. onPreExecute shows a loading dialog stored on the activity. doInBackground runs
 * fetchCoupon, which returns null and leaves the body, status code and timeout flag in fields.
 * onPostExecute passes control to applyCoupon, which dismisses the dialog and reads those fields.
 * For coupon types containing PAY, the amount shown is rebuilt from the coupon value and the payu
 * contribution and written back into the activity.
 */
package com.velvero.bookmybus.activities;

import java.util.Arrays;
import android.os.AsyncTask;
import android.view.View;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class CouponVerifyTask extends AsyncTask{

	final TravellerDetails_Activity	activity;
	/**
	 * Stays null after a timeout or other exception; becomes an empty string when the status was
	 * not 200.
	 */
	String							responseBody	= null;
	String							coupontext		= "";
	/**
	 * Set only by a connect timeout, so applyCoupon does not show a status alert on top of the
	 * timeout alert.
	 */
	boolean							timedOut		= false;
	/**
	 * Keeps its default 0 if execute throws, and 0 is then passed to getHttpStatusMessage.
	 */
	int								statusCode;

	public CouponVerifyTask(TravellerDetails_Activity context) {
		super();
		this.activity = context;
	}

	/**
	 * Runs on the worker thread and ignores its arguments; the request body comes from the
	 * activity.
	 */
	protected String fetchCoupon(String... arg0) {
		try {
			HttpParams params = new BasicHttpParams();
			// Both the connect and the socket-read timeouts are 120000 ms, which is two minutes.
			int timeout = 120000;
			HttpConnectionParams.setConnectionTimeout(params, timeout);
			HttpConnectionParams.setSoTimeout(params, timeout);
			HttpClient httpclient = new DefaultHttpClient(params);
			// The basic credentials apply to the API host on any port, because AuthScope is given
			// port -1.
			org.apache.http.auth.Credentials basicCredentials = new UsernamePasswordCredentials("android", "YOUR_API_PASSWORD");
			((DefaultHttpClient) httpclient).getCredentialsProvider().setCredentials(new AuthScope("api.travel-service.example", -1), basicCredentials);
			HttpPost httpPost = new HttpPost("https://api.travel-service.example/etsAPI/api/getCoupon");
			StringEntity se = new StringEntity(activity.coupon_jsonobejct.toString(), "UTF-8");
			se.setContentType("application/json");
			httpPost.setEntity(se);

			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type", "application/json");

			HttpResponse response = httpclient.execute(httpPost);
			statusCode = response.getStatusLine().getStatusCode();
			StringBuilder builder = new StringBuilder();
			// Only a 200 response body is read; any other status leaves builder empty.
			if (statusCode == 200) {
				InputStream content = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));

				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			}
			responseBody = builder.toString();
		} catch (ConnectTimeoutException e) {
			// This catch runs on the worker thread, so the dialog and alert are handled through
			// runOnUiThread.
			timedOut = true;
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (activity.dialog != null)
						activity.dialog.dismiss();
					CommonUtils.showAlertDialog(activity, "Connection Timeout!");
				}
			});
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	/**
	 * Runs on the UI thread and works only from the fields that fetchCoupon set. The result
	 * argument is always null.
	 */
	protected void applyCoupon(String result) {
		if (activity.dialog != null)
			activity.dialog.dismiss();
		// The checks cover the timeout, failure and non-200 paths; the literal text "null" also
		// counts as no reply.
		if (responseBody != null && !responseBody.equals("") && !responseBody.equals("null") && responseBody.length() != 0) {
			try {
				JsonParser jp = new JsonFactory().createJsonParser(responseBody);
				ObjectMapper mapper = new ObjectMapper();
				JsonNode rootNode = mapper.readTree(jp);
				JsonNode apiStatusNode = rootNode.path("apiStatus");
				// path returns a missing node rather than null, so absent fields read as false,
				// null text or 0.
				boolean success = apiStatusNode.path("success").getBooleanValue();
				String message = apiStatusNode.path("message").getTextValue();
				if (success) {
					JsonNode couponsNode = rootNode.path("coupons");
					activity.couponresponsevalue_str = String.valueOf(couponsNode.path("value").getLongValue());
					String payucouponvalue = String.valueOf(couponsNode.path("payuContribution").getLongValue());
					JsonNode couponstatusNode = couponsNode.path("status");
					String couponstatusmsgele = couponstatusNode.path("message").getTextValue();
					activity.coupontype = couponsNode.path("couponType").getTextValue();
					if (activity.coupontype.contains("PAY")) {
						int total_price = 0;
						if (BusLayout_Activity.mBlockTicketslist.size() == 1) {
							String seatprice = BusLayout_Activity.mBlockTicketslist.get(0).getSex();
							if (seatprice != null && seatprice.length() > 0 && !seatprice.equals("null") && !seatprice.equals("")) {
								// A price with a decimal point is cut at the first comma and then
								// truncated: "450.75" gives 450.
								if (seatprice.contains(".")) {
									if (seatprice.contains(",")) {
										seatprice = seatprice.split(",")[0];
									}
									double price_double = Double.valueOf(seatprice);
									seatprice = String.valueOf((int) price_double);
								}

								// Only the text before the first comma is parsed. A non-integer
								// string makes parseInt throw, and the catch below abandons the
								// rest of the update.
								if (seatprice.contains(",")) {
									total_price = Integer.parseInt(seatprice.split(",")[0]);
								} else {
									total_price = Integer.parseInt(seatprice);
								}

							}

						} else {
							for (int j = 0; j < BusLayout_Activity.mBlockTicketslist.size(); j++) {
								int seatpricerate = 0;
								String seatprice = BusLayout_Activity.mBlockTicketslist.get(j).getSex();
								if (seatprice != null && seatprice.length() > 0 && !seatprice.equals("null") && !seatprice.equals("")) {
									if (seatprice.contains(".")) {
										if (seatprice.contains(",")) {
											seatprice = seatprice.split(",")[0];
										}
										double price_double = Double.valueOf(seatprice);
										seatprice = String.valueOf((int) price_double);
									}
									if (seatprice.contains(",")) {
										seatpricerate = Integer.parseInt(seatprice.split(",")[0]);
									} else {
										seatpricerate = Integer.parseInt(seatprice);
									}
								}
								// A ticket with no usable price adds 0.
								total_price += seatpricerate;
							}
						}

						// The value came from a long, so a value outside the int range throws
						// here.
						int coupon_inter = Integer.parseInt(activity.couponresponsevalue_str);
						double payu_couponvalue = Double.parseDouble(payucouponvalue);
						int finalcouponvalueinter = (int) payu_couponvalue;
						activity.payucouponvalue = String.valueOf(finalcouponvalueinter);

						int wallet_coupon = 0;
						// A negative coupon value is subtracted and a positive one is added. With
						// a value of -50 and a contribution of 20, the result is 20 - (-50) = 70;
						// with 50 and 20, it is also 70.
						if (activity.couponresponsevalue_str.contains("-")) {
							wallet_coupon = finalcouponvalueinter - coupon_inter;
						} else {
							wallet_coupon = coupon_inter + finalcouponvalueinter;
						}
						activity.couponresponsevalue_str = String.valueOf(wallet_coupon);
						activity.td_coupon_clicktext.setVisibility(View.VISIBLE);
						couponstatusmsgele = "Your coupon has been applied successfully,Coupon Value is " + wallet_coupon + ". However it will be used only after successful booking.";

					}

					// Both branches show the same sections and hide the entry layout; only the
					// call order differs.
					activity.coupon_verify_flag = true;
					if (activity.regular_flag) {
						activity.td_regular_payment_rl.setVisibility(View.VISIBLE);
						activity.td_coupon_main_ll.setVisibility(View.VISIBLE);
						activity.td_coupon_layout.setVisibility(View.GONE);
					} else {
						activity.td_coupon_layout.setVisibility(View.GONE);
						activity.td_coupon_main_ll.setVisibility(View.VISIBLE);
						activity.td_regular_payment_rl.setVisibility(View.VISIBLE);
					}
					activity.coupon_total_flag = true;
					activity.td_coupon_checkbox.setChecked(false);
					activity.td_coupon_message.setVisibility(View.VISIBLE);
					// PAY coupons show the locally built message; other coupon types show the
					// apiStatus message.
					if (activity.coupontype.contains("PAY")) {
						activity.td_coupon_message.setText(couponstatusmsgele);
					} else {
						activity.td_coupon_message.setText(message);
					}
					activity.td_coupon_message.setTextColor(activity.getResources().getColor(R.color.green3));

				} else {
					activity.coupon_total_flag = false;
					activity.td_coupon_checkbox.setChecked(false);
					activity.td_coupon_layout.setVisibility(View.GONE);
					activity.td_coupon_message.setVisibility(View.VISIBLE);
					activity.td_coupon_clicktext.setVisibility(View.GONE);
					activity.coupon_verify_flag = false;
					activity.td_coupon_message.setText(message);
					activity.td_coupon_message.setTextColor(activity.getResources().getColor(R.color.red));
				}

			} catch (Exception exception) {
				// A parse error stops the update at that point and shows no alert.
				exception.printStackTrace();
			}

		} else {
			if (!timedOut) {
				CommonUtils.showAlertDialog(activity, CommonUtils.getHttpStatusMessage(statusCode));
			}
		}

		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchCoupon(Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		applyCoupon((String) result);
	}

	@Override
	protected void onPreExecute() {
		// The dialog is kept on the activity so the timeout handler and applyCoupon can dismiss
		// it.
		activity.dialog = new LoadingDialog(activity, R.drawable.spinner_loading_imag);
		activity.dialog.show();
	}

}
