/*
 * Asks the API, with a GET on a background thread, to send a verification code for the
 * traveller-details screen's email address. onPreExecute shows a loading dialog on the activity.
 * doInBackground runs fetchVerificationCode, which leaves the body, status code and timeout flag
 * in fields. handleVerificationResult, called from onPostExecute, dismisses the dialog and shows
 * an alert for an error object, a false apiStatus.success or a failed request. A successful reply
 * changes nothing on screen.
 */
package com.velvero.bookmybus.activities;

import java.util.Arrays;
import android.net.Uri;
import android.os.AsyncTask;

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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class VerificationCodeTask extends AsyncTask{

	final TravellerDetails_Activity	activity;
	/**
	 * Stays null after a timeout or exception; becomes an empty string for any status other than
	 * 200.
	 */
	String							responseBody	= null;
	String							coupontext		= "";
	/**
	 * Set only by a connect timeout, so the status alert is not shown after the timeout alert.
	 */
	boolean							timedOut		= false;
	int								statusCode;

	public VerificationCodeTask(TravellerDetails_Activity context) {
		super();
		this.activity = context;
	}

	protected String fetchVerificationCode(String... arg0) {
		// Uri.encode percent-encodes the email, so characters such as + and @ reach the server
		// intact inside the query string.
		String verificationurl = "https://api.travel-service.example/etsAPI/api/sendVerificationCodeToMobile?" + "email" + "=" + Uri.encode(activity.email_str);

		try {

			HttpGet httpGet = new HttpGet(verificationurl);
			HttpParams params = new BasicHttpParams();
			// Both the connect and the read timeouts are 120000 ms.
			int timeout = 120000;
			HttpConnectionParams.setConnectionTimeout(params, timeout);
			HttpConnectionParams.setSoTimeout(params, timeout);
			HttpClient httpclient = new DefaultHttpClient(params);
			org.apache.http.auth.Credentials basicCredentials = new UsernamePasswordCredentials("android", "YOUR_API_PASSWORD");
			((DefaultHttpClient) httpclient).getCredentialsProvider().setCredentials(new AuthScope("api.travel-service.example", -1), basicCredentials);
			HttpResponse response = httpclient.execute(httpGet);
			statusCode = response.getStatusLine().getStatusCode();
			StringBuilder builder = new StringBuilder();
			// Only a 200 body is read; other statuses leave builder empty.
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
			timedOut = true;
			// The catch runs on the worker thread, so the UI work is posted with runOnUiThread.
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
	 * Runs on the UI thread; the result argument is always null, so it works from the fields
	 * instead.
	 */
	protected void handleVerificationResult(String result) {
		if (activity.dialog != null)
			activity.dialog.dismiss();
		if (responseBody != null && !responseBody.equals("") && !responseBody.equals("null") && responseBody.length() != 0) {
			try {
				JSONObject jsonObject = new JSONObject(responseBody);
				String errorstatus = jsonObject.toString();
				// The whole serialized reply is searched for the text "error", so that word
				// anywhere in the reply, not only as a key, selects this branch.
				if (errorstatus.contains("error")) {
					errorstatus = jsonObject.getJSONObject("error").getString("message");
					CommonUtils.showAlertDialog(activity, errorstatus);
				} else {
					JSONObject jsonObjectInfo = jsonObject.getJSONObject("apiStatus");
					// success is read as a string, so a JSON true arrives as "true". Any other
					// value shows the server message as an alert.
					String success = jsonObjectInfo.getString("success");
					String message = jsonObjectInfo.getString("message");
					if (!success.equals("true")) {
						CommonUtils.showAlertDialog(activity, message);
					}
				}
			} catch (Exception exception) {
				// A parse failure is only logged, and no alert is shown.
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
		// Arrays.copyOf copies the Object arguments into a String[], and a non-String argument
		// throws ArrayStoreException.
		return fetchVerificationCode(Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		handleVerificationResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		// The dialog is stored on the activity so the timeout handler and handleVerificationResult
		// can both dismiss it.
		activity.dialog = new LoadingDialog(activity, R.drawable.spinner_loading_imag);
		activity.dialog.show();
	}

}
