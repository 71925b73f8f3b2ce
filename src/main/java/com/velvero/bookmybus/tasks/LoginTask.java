/*
 * Checks the sign-in screen's email and password against the API with an authenticated HTTP GET on
 * a background thread and acts on the JSON reply on the UI thread. onPreExecute shows a loading
 * dialog, doInBackground stores the body, status code and timeout flag in fields, and
 * onPostExecute hands off to handleResult. A login counts as successful only when the success flag
 * is "true" and the message mentions success; in that case the inputs are cleared and the screen's
 * post-login step starts. Every other reply saves a logged-out state in preferences and shows the
 * server's message.
 */
package com.velvero.bookmybus.tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class LoginTask extends
		AsyncTask<String, String, String> {

	final SignInFragment screen;
	/**
	 * Stays null if the request throws, and becomes "" for a non-200 status; handleResult treats
	 * both as failure.
	 */
	private String response = null;
	LoadingDialog progressDialog;
	private int statusCode;

	/**
	 * Set only on a connection timeout so that handleResult does not alert a second time.
	 */
	private boolean timedOut = false;

	public LoginTask(SignInFragment screen) {
		super();
		this.screen = screen;
	}

	// Encodes a value for use as a URL query parameter.
	private static String encodeParam(String value) {
		try {
			// A null field is sent as the text "null" because String.valueOf converts it before
			// encoding.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	// login check
	@Override
	protected String doInBackground(String... params) {

		// Both values are query-encoded, so a password containing '&' cannot cut off or add
		// parameters.
		String url = "https://api.ticketing.example/etsAPI/api/validateLogin?&userName="
				+ encodeParam(screen.email) + "&password=" + encodeParam(screen.password);

		// The password part of the URL is kept out of the log.
		System.out.println("login url1  is " + url.substring(0, url.indexOf("&password=")));

		try {
			HttpGet httpGet = new HttpGet(url);

			BasicHttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			int timeoutConnection = 120000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			// Set the socket timeout (SO_TIMEOUT) in milliseconds,
			// which is the timeout for waiting for data.
			int timeoutSocket = 120000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

			UsernamePasswordCredentials creds = new UsernamePasswordCredentials(
					"android", "YOUR_API_PASSWORD");
			httpClient.getCredentialsProvider().setCredentials(new AuthScope("api.ticketing.example", AuthScope.ANY_PORT),
					creds);

			HttpResponse httpResponse = httpClient.execute(httpGet);
			statusCode = httpResponse.getStatusLine().getStatusCode();

			StringBuilder builder = new StringBuilder();

			// The body is read only for status 200; otherwise the response stays empty and the
			// status code drives the alert.
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = httpResponse.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			}
			response = builder.toString();
		} catch (ConnectTimeoutException e) {
			timedOut = true;
			// UI work from the background thread has to be posted; the timedOut flag then
			// suppresses the status alert in handleResult.
			screen.getActivity().runOnUiThread(
					new Runnable() {
						@Override
						public void run() {
							if (progressDialog != null)
								progressDialog.dismiss();
							CommonUtils.showAlertDialog(screen.context,
									"Connection Timeout!");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Logs the raw body, or null if the request failed.
		System.out.println("login responce  is " + response);
		return null;
	}

	protected void handleResult(String result) {

		if (progressDialog != null)
			progressDialog.dismiss();

		if (response != null && !response.equals("")
				&& !response.equals("null") && response.length() != 0) {

			try {
				JSONObject jObj = new JSONObject(response);
				// A missing key throws JSONException, which is logged below without an alert.
				String success = jObj.getString("success");
				String message = jObj.getString("message");
				if (success.equals("true")) {
					// The flag alone is not enough: "Login Success" passes, while a "true" reply
					// whose message is "Invalid user" falls to the else branch.
					if (message.contains("SUCCESS") || message.contains("success") || message.contains("Success")) {
						screen.usernameField.setText("");
						screen.passwordField.setText("");
						// The inputs are cleared first, so the screen's post-login step runs with
						// the credentials already copied into its fields.
						screen.startPostLogin();
					}else {
						// Stores a logged-out state and keeps the email, then shows the server's
						// message.
						screen.loggedIn = false;
						SharedPreferences pref = screen.context
								.getSharedPreferences("", 0); // 0 - for private mode
						SharedPreferences.Editor editor = pref.edit();
						editor.putString("screentype", "");
						editor.putBoolean("loginflag", screen.loggedIn);
						editor.putString("emailid", screen.email);
						editor.commit(); // commit changes
						CommonUtils.showAlertDialog(screen.context,
								message);
					}
				} else {
					// A false or other non-"true" flag is handled like the failed-message case
					// above.
					screen.loggedIn = false;
					SharedPreferences pref = screen.context.getSharedPreferences("", 0); // 0 - for private mode
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("screentype", "");
					editor.putBoolean("loginflag", screen.loggedIn);
					editor.putString("emailid", screen.email);
					editor.commit(); // commit changes
					
					CommonUtils.showAlertDialog(screen.context,
														message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// With no usable body and no timeout, the alert text comes from the status code, which
			// is 0 if no response arrived.
			if (!timedOut)
				CommonUtils.showAlertDialog(screen.context,
						CommonUtils.getHttpStatusMessage(statusCode));
		}

		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {

		// The dialog is created on the UI thread before the request starts.
		progressDialog = new LoadingDialog(screen.context,
				R.drawable.spinner_loading_imag);
		progressDialog.show();
	}

	@Override
	protected void onPostExecute(String result) {

		handleResult(result);
	}

}
