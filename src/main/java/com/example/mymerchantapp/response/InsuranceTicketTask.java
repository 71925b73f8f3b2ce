/*
 * Posts an insurance request for a booked ticket and shows the issued policy, as an AsyncTask
 * bound to a WalletResponseActivity. onPreExecute shows a loading dialog on the UI thread,
 * doInBackground runs requestInsurance on a worker thread, and onPostExecute hands over to
 * showInsuranceResult back on the UI thread. The request reads the email, ticket number and JSON
 * body from the activity's fields. Its outcome goes into the responseBody, statusCode and timedOut
 * fields rather than a return value, and showInsuranceResult reads those same fields. A connect
 * timeout is reported through InsuranceTimeoutRunnable instead of the status alert.
 */
package com.example.mymerchantapp.response;

import java.util.Arrays;
import android.app.Dialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

public class InsuranceTicketTask extends AsyncTask<Object, Object, Object> {

	/**
	 * Raw reply text. It stays null if the request throws, and is the empty string for any status
	 * other than 200.
	 */
	private String responseBody=null;

	/**
	 * HTTP status of the reply. It remains 0 when no response arrived because an exception came
	 * before execute returned.
	 */
	private int statusCode;

	

	/**
	 * Set on the worker thread when the connection times out. It is read later on the UI thread to
	 * suppress the status alert, since the timeout runnable has already reported it.
	 */
	private boolean timedOut = false;

	final WalletResponseActivity activity;

	public InsuranceTicketTask(WalletResponseActivity activity) {
		this.activity = activity;
	}

	/**
	 * The varargs are never read; every input comes from the activity. It returns null in every
	 * case, so onPostExecute receives null and the real result travels through the fields.
	 */
	protected String requestInsurance(String... params) {

		// Email and ticket number are percent-encoded with Uri.encode so that characters such as @
		// or & cannot break the query string.
		String url = "https://api.ticketservice.example/etsAPI/api/"
				+ "insuranceFromTicketPage?email=" + Uri.encode(activity.email_str)											
				+ "&ticketNo="+ Uri.encode(activity.intent_etstnumber_str);

		try {

			HttpParams httpParams = new BasicHttpParams();
			// The connect timeout and the socket read timeout are each 120000 ms, two minutes.
			HttpConnectionParams.setConnectionTimeout(httpParams,
					120000);
			HttpConnectionParams.setSoTimeout(httpParams,
					120000);
			HttpClient httpClient = new DefaultHttpClient(httpParams);

			// Credentials are registered for the API host on any port, so the client can answer an
			// authentication challenge from that host.
			Credentials creds = new UsernamePasswordCredentials("android",
					"API_PASSWORD_PLACEHOLDER");
			((AbstractHttpClient) httpClient).getCredentialsProvider()
					.setCredentials(new AuthScope("api.ticketservice.example", AuthScope.ANY_PORT), creds);

			HttpPost hPost = new HttpPost(url);
			StringEntity entity;

			// A body is attached only when the activity's JSON object has at least one key;
			// otherwise the POST goes out with no entity. A null object throws here and ends in
			// the generic catch.
			if (activity.insurance_booking_jsonobejct.toString() != null && activity.insurance_booking_jsonobejct.length() > 0) {
				entity = new StringEntity(
						activity.insurance_booking_jsonobejct.toString(),
						HTTP.UTF_8);
				entity.setContentType("application/json");
				hPost.setEntity(entity);
			}

			hPost.setHeader("Accept", "application/json");
			hPost.setHeader("Content-type", "application/json");

			HttpResponse response = httpClient.execute(hPost);
			statusCode = response.getStatusLine().getStatusCode();
			StringBuilder builder = new StringBuilder();
			// Only a 200 body is read. For a 500, say, the builder stays empty, responseBody
			// becomes "" and showInsuranceResult shows the status message for 500.
			if (statusCode == 200) {
				HttpEntity entity1 = response.getEntity();
				InputStream content = entity1.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				// readLine drops line breaks, so a reply spread over several lines is joined into
				// one string, which JSON parsing tolerates.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			}
			responseBody = builder.toString();

		} catch (ConnectTimeoutException e) {
			// Only a connect timeout takes this path. The runnable is posted to the UI thread
			// because this code runs on the worker thread. A read timeout falls into the generic
			// catch and leaves timedOut false.
			timedOut = true;
			activity.runOnUiThread(new InsuranceTimeoutRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	

	
	/**
	 * Runs on the UI thread. It ignores its argument, which is always null, and works from
	 * responseBody, statusCode and timedOut.
	 */
	protected void showInsuranceResult(String results)
	{
		// Closes the loading dialog opened in onPreExecute before any alert appears.
		if (activity.dialog != null)
			activity.dialog.dismiss();

		if (responseBody != null && !responseBody.equals("")
				&& !responseBody.equals("null")
				&& responseBody.length() != 0) {
			try {
				JSONObject json = new JSONObject(responseBody);
				JSONObject res = json.getJSONObject("apiStatus");

				String success = res.getString("success");

				String policyDetails=null;
				// getString yields "true" for both a JSON boolean true and the string "true", so
				// either form counts as success.
				if (success.equals("true")) {

					// Policies sit at booking.policies.policy. If any level is missing, the getter
					// throws, the catch prints the trace and no dialog appears.
					JSONObject ob = json.getJSONObject("booking").getJSONObject("policies");
					JSONArray policyObs = ob.getJSONArray("policy");
					if (policyObs != null && policyObs.length() > 0) {
						for (int i = 0; i < policyObs.length(); i++) {
							JSONObject policyOb = policyObs.getJSONObject(i);
							
							policyDetails="BasicPremium : "+policyOb.getString("basicPremium")
									+" \n ServiceTax : "+policyOb.getString("serviceTax")
									+" \n NetPremium : "+policyOb.getString("netPremium")
									+" \n PolicyNumber : "+policyOb.getString("policyNumber")
									+" \n PolicyStartDate : "+policyOb.getString("policyStartDate")
									+" \n PolicyEndDate : "+policyOb.getString("policyEndDate");
						}
					} else {
						policyDetails=null;
					}

					// The dialog appears only when policy text was built, so an empty policy array
					// shows nothing.
					if(policyDetails!=null && policyDetails.length()>0 && !policyDetails.equals("") && !policyDetails.equals("null")){
					final Dialog dialog = new Dialog(activity,
							R.style.Theme_Dialog);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// Not cancelable, so the back key and outside taps leave it open. The OK
					// listener receives this task and the dialog.
					dialog.setCancelable(false);
					dialog.setContentView(R.layout.popup_default_alert_ok);
					dialog.getWindow().setLayout(
							android.view.ViewGroup.LayoutParams.FILL_PARENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

					TextView op_alert_title, op_alert_meassage;
					Button op_alert_ok;

					op_alert_title = (TextView) dialog
							.findViewById(R.id.op_alert_title);
					op_alert_meassage = (TextView) dialog
							.findViewById(R.id.op_alert_meassage);
					op_alert_ok = (Button) dialog.findViewById(R.id.op_alert_ok);

					op_alert_title.setTypeface(activity.fontEuphemia);
					op_alert_meassage.setTypeface(activity.fontEuphemia);
					op_alert_ok.setTypeface(activity.fontEuphemia);

					op_alert_meassage.setText(policyDetails);

					op_alert_ok.setOnClickListener(new InsuranceDialogClickListener(this, dialog));

					dialog.show();
					}
				}else{
					// Any success value other than "true" lands here.
					CommonUtils.showAlertDialog(activity, "Insurance Failed ");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (!timedOut) {
			// Reached for an empty or "null" body without a connect timeout, such as a non-200
			// status, or statusCode 0 when the request threw.
			CommonUtils.showAlertDialog(activity,
					CommonUtils.getHttpStatusMessage(statusCode));
		}
		super.onPostExecute(results);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// Copies the Object varargs into a String[]. A non-String argument would throw
		// ArrayStoreException here.
		return requestInsurance(Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object results) {
		showInsuranceResult((String) results);
	}

	@Override
	protected void onPreExecute() {
		// Stored on the activity so the result step can dismiss it later.
		activity.dialog = new LoadingDialog(activity, R.drawable.spinner_loading_imag);
		activity.dialog.show();
	}
}
