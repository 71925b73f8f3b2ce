/*
 * Sends the e-mail and the SMS code from TravellerDetails_Activity to the server on a background
 * thread and records the verdict on the activity. onPreExecute shows the shared loading dialog.
 * doInBackground calls verifyCode, which leaves the HTTP status, body and a timeout flag in
 * fields. onPostExecute passes to showResult on the UI thread, which parses the body and sets
 * otpverify_flag. email_str and verficationcode_str must be set before execute, because verifyCode
 * reads them instead of its parameters.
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
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class VerifyOtpTask extends AsyncTask<Object, Object, Object> {

	final TravellerDetails_Activity  activity;

	public VerifyOtpTask(TravellerDetails_Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Filled in by verifyCode and read by showResult, in the same way as in the profile task.
	 */
	int statusCode;
	String responseBody = null;
	String emptyText = "";
	boolean timedOut = false;

	/**
	 * The params are ignored, and every path returns null.
	 */
	protected String verifyCode(String... params) {

		try {
			// Query values are percent-encoded so characters such as '+' or '&' reach the server intact
			String url = "https://api.travel-service.example/etsAPI/api/verifySMSVerificationCode?email="
					+ URLEncoder.encode(String.valueOf(activity.email_str), "UTF-8")
					+ "&code=" + URLEncoder.encode(String.valueOf(activity.verficationcode_str), "UTF-8");

			HttpGet request = new HttpGet(url);

			BasicHttpParams httpParameters = new BasicHttpParams();

			// Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 120000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

			// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 120000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials ( "android", "YOUR_API_PASSWORD" );
			httpClient.getCredentialsProvider().setCredentials( new AuthScope("api.travel-service.example", -1), creds );
			HttpResponse response = httpClient.execute(request);
			String line = "";
			statusCode = response.getStatusLine().getStatusCode();
			StringBuilder total = new StringBuilder();
			// A non-200 status leaves the body "", which showResult reports through the status
			// message.
			if(statusCode == 200){
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));

				while ((line = reader.readLine()) != null) {
					total.append(line);
				}

			}
			responseBody = total.toString();

		}
		catch (ConnectTimeoutException e) {
			// Marks the timeout so showResult skips its own alert. The dialog and alert are posted
			// to the UI thread from here.
			timedOut = true;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if(activity.dialog!=null){
						activity.dialog.dismiss();
					}
					CommonUtils.showAlertDialog(activity, "Connection Timeout!");
				}
			});
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}


	protected void showResult(String res) {
		if(activity.dialog!=null){
			activity.dialog.dismiss();
		}

		// No data, or the text "null", shows the HTTP status message unless the timeout alert was
		// already shown.
		if((responseBody == null) || (responseBody.equals("")) || (responseBody.equals("null")) || (responseBody.length() == 0)) {
			if(!timedOut)
				CommonUtils.showAlertDialog(activity, CommonUtils.getHttpStatusMessage(statusCode));

		}else {
			try {
				JSONObject jobj = new JSONObject(responseBody);

				// This is a substring test on the whole serialized object, so "error" anywhere,
				// even inside a message value, takes this branch. If there is then no "error"
				// object, getJSONObject throws into the catch and nothing is shown.
				if(jobj.toString().contains("error")){
					JSONObject jobjerror = jobj.getJSONObject("error");
					String message = jobjerror.getString("message");

					CommonUtils.showAlertDialog(activity,message);
				}
				else{
					String success = jobj.getString("success");

					String message= jobj.getString("message");
					// Only the text "true" sets the flag and hides td_mypayment_rl. Any other
					// value clears the flag.
					if (success.equals("true")){
						activity.otpverify_flag = true;
						activity.td_mypayment_rl.setVisibility(View.GONE);
					}
					else
					{
						activity.otpverify_flag = false;

					}
				}

			}

			catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onPostExecute(res);
	}



	@Override
	protected Object doInBackground(Object... params) {

		// Copies the arguments into a String[]. A non-String element throws ArrayStoreException.
		return verifyCode(Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		// Stored on the activity so the timeout handler and showResult can dismiss the same
		// dialog.
		activity.dialog = new LoadingDialog(activity, R.drawable.spinner_loading_imag);
		activity.dialog.show();
	}


}
