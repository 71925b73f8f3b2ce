/*
 * Fetches the insurance policy details for a booked ticket on a background thread and shows them
 * in a modal popup. onPreExecute puts a loading dialog on the activity. doInBackground posts the
 * activity's insurance booking JSON, with the email and ticket number in the query string.
 * onPostExecute then parses the reply on the UI thread. doInBackground always returns null, so the
 * body, status code and timeout flag reach onPostExecute through fields. Confirming the popup
 * saves session values to preferences and opens MainActivity.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

public class InsurancePaymentPolicyTask extends AsyncTask<String, Void, String> {

	/**
	 * Stays null if the request throws before a response arrives, becomes an empty string for any
	 * non-200 status, and holds the joined body otherwise.
	 */
	private String responseBody = null;
	/**
	 * Set on a connect timeout so onPostExecute does not show a second alert after the timeout
	 * alert.
	 */
	private boolean timedOut = false;
	/**
	 * Left at 0 when no response is received, so the status message lookup then gets 0.
	 */
	private int statusCode ;
	final  InsurancePaymentWebview_Activity activity ;
	
	public InsurancePaymentPolicyTask(InsurancePaymentWebview_Activity activity) {
		this.activity = activity ;
	}

	

	
	@Override
	protected String doInBackground(String... params) {

		// Uri.encode percent-escapes the email and ticket number so characters such as & cannot
		// split the query string.
		String url = "https://api.travelportal.example/etsAPI/api/insuranceFromTicketPage?email="+Uri.encode(activity.email_str)+"&ticketNo="+Uri.encode(activity.intent_etstnumber_str);

		try {

			HttpParams httpParameters = new BasicHttpParams();

			// Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 1000 * 120;
			// Both limits are 120 000 ms, so a stalled connect or a stalled read can each keep the
			// loading dialog up for two minutes.
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 1000 * 120;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

			UsernamePasswordCredentials credentials = new UsernamePasswordCredentials("android","YOUR_API_PASSWORD");

			// The credentials apply to this host on any port and are offered when the server
			// answers with an authentication challenge.
			httpClient.getCredentialsProvider().setCredentials(new AuthScope("api.travelportal.example", AuthScope.ANY_PORT),credentials);

			HttpPost httpPost = new HttpPost(url);

			// JSONObject.length() counts keys, so the body is attached only when the booking
			// object has at least one key; otherwise the POST has no entity.
			if(activity.insurance_booking_jsonobejct.toString() != null && activity.insurance_booking_jsonobejct.length() > 0 ){

				StringEntity se = new StringEntity(activity.insurance_booking_jsonobejct.toString(),HTTP.UTF_8);

				se.setContentType("application/json");

				httpPost.setEntity(se);

			}
			
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type", "application/json");

			HttpResponse httpResponse = httpClient.execute(httpPost);

			this.statusCode = httpResponse.getStatusLine().getStatusCode();
			// Any status other than 200 leaves this builder empty, which onPostExecute treats as a
			// failure.
			StringBuilder responseBuilder = new StringBuilder();
			// Read the response body only if the request was successful
			
			if (statusCode == 200) {

				InputStream inputStream = httpResponse.getEntity().getContent();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

				String line;
				// readLine drops line terminators, so a multi-line JSON reply is joined into one
				// line, which still parses.
				while ((line = bufferedReader.readLine()) != null) {
					responseBuilder.append(line);
				}
			}
			
			this.responseBody = responseBuilder.toString();

		} catch (ConnectTimeoutException ex) {
			// doInBackground runs off the UI thread, so the dismissal and alert are posted to it.
			timedOut = true;
			activity.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					if (activity.dialog != null) {
						activity.dialog.dismiss();
					}
					CommonUtils.showAlertDialog(activity, "Connection Timeout!");
				}

			});

		} catch (Exception e) {
			// Other failures are only logged; responseBody stays null and onPostExecute shows the
			// status message.
			e.printStackTrace();
		}
		return null;
	}



	@Override
	protected void onPostExecute(String result) {

		// Dismissed first so every outcome below, including a parse failure, clears the spinner.
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		// For example, a 500 reply leaves responseBody as "" and the user sees
		// getHttpStatusMessage(500); after a timeout nothing more is shown.
		if ((responseBody == null) || responseBody.equals("") || responseBody.equals("null") || responseBody.length() == 0) {
			if (!timedOut) {
				CommonUtils.showAlertDialog(activity, CommonUtils.getHttpStatusMessage(statusCode));
			}
		} else {
			try {
				JSONObject res = new JSONObject(responseBody);
				JSONObject apiStatus = res.getJSONObject("apiStatus");

				// getString also turns a JSON boolean true into "true", so either form passes.
				if (apiStatus.getString("success").equals("true")) {
					
					String policy_str=null;
					
					JSONObject BookingObject = res.getJSONObject("booking");
					JSONObject policies_obj = BookingObject.getJSONObject("policies");
					
					JSONArray policy_arr = policies_obj.getJSONArray("policy");
					
					
					if(policy_arr != null && policy_arr.length() > 0){
						
						// Each pass overwrites policy_str, so with several policies only the last
						// one is displayed.
						for (int i = 0; i < policy_arr.length(); i++) {
							
							JSONObject policy_obj = policy_arr.getJSONObject(i);
							
							policy_str = "BasicPremium : "+policy_obj.getString("basicPremium") + " \n ServiceTax : " + policy_obj.getString("serviceTax") +" \n NetPremium : " + policy_obj.getString("netPremium") + " \n PolicyNumber : " + policy_obj.getString("policyNumber") + " \n PolicyStartDate : " + policy_obj.getString("policyStartDate") +" \n PolicyEndDate : " + policy_obj.getString("policyEndDate");
							
						}
					}
					// An empty policy array leaves policy_str null and no popup appears.
					if(policy_str != null && policy_str.length() > 0 && !policy_str.equals("") && !policy_str.equals("null"))
					{
						final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						// Not cancelable, so the OK button, which leads to MainActivity, is the
						// only way to close it.
						dialog.setCancelable(false);
						dialog.setContentView(R.layout.popup_default_alert_ok);
						dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);


						TextView tv_alert_title = (TextView) dialog.findViewById(R.id.op_alert_title);
						final TextView tv_alert_message = (TextView) dialog.findViewById(R.id.op_alert_meassage);
						Button btn_alert_ok = (Button) dialog.findViewById(R.id.op_alert_ok);
						
						tv_alert_title.setTypeface(activity.fontEuphemia);
						tv_alert_message.setTypeface(activity.fontEuphemia);
						btn_alert_ok.setTypeface(activity.fontEuphemia);
						
						tv_alert_message.setText(policy_str);
						btn_alert_ok.setOnClickListener(new OnClickListener(){

							@Override
							public void onClick(View v) {

								dialog.dismiss();

								SharedPreferences pref = activity.getSharedPreferences("", 0);
								SharedPreferences.Editor editor = pref.edit();
								editor.putString("screentype", "bookings");
								editor.putBoolean("loginflag", activity.loginflag);
								editor.putString("emailid", activity.email_str);
								// commit writes synchronously, so the values are stored before
								// MainActivity starts.
								editor.commit();

								Intent intent = new Intent(activity, MainActivity.class);
								activity.startActivity(intent);
								activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
							}

						});
						dialog.show();
					}

				} else {

					CommonUtils.showAlertDialog(activity, "Insurance Failed ");
				}

			} catch (Exception e) {
				// A missing key anywhere in the expected structure lands here; it is only logged
				// and the user sees no message.
				e.printStackTrace();
			}
		}

		super.onPostExecute(result);
	}



	@Override
	protected void onPreExecute() {

		// Kept on the activity so the timeout runnable and onPostExecute can both dismiss it.
		activity.dialog = new LoadingDialog(activity,R.drawable.spinner_loading_imag);
		activity.dialog.show();
	}

}
