/*
 * Sends a change-password request for the settings screen's email, old password and new password
 * as an authenticated HTTP GET on a background thread, then reports the JSON reply on the UI
 * thread. onPreExecute shows a loading dialog. doInBackground leaves the body, status code and
 * timeout flag in fields instead of returning them, and onPostExecute passes control to
 * handleResult, which reads those fields. On success the three password inputs are cleared and an
 * OK dialog appears; its button clears the stored user profile and then either requests a profile
 * through the login manager or saves a logged-out state and restarts MainActivity.
 */
package com.velvero.bookmybus.tasks;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.activities.MainActivity;
import com.velvero.bookmybus.database.BookMyBusDatabase;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;
import com.velvero.login.LoginManager;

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

public class ChangePasswordTask extends
		AsyncTask<String, String, String> {

	final SettingsFragment screen;
	/**
	 * Stays null if the request throws, and becomes "" when the status is not 200, so handleResult
	 * treats both as failure.
	 */
	private String response = null;
	LoadingDialog progressDialog;
	/**
	 * Keeps the int default of 0 when no response arrives; handleResult turns it into an alert
	 * text through CommonUtils.getHttpStatusMessage.
	 */
	private int statusCode;

	/**
	 * Set only on a connection timeout, which has already shown its own alert, so handleResult
	 * does not show a second one.
	 */
	private boolean timedOut = false;

	public ChangePasswordTask(SettingsFragment screen) {
		super();
		this.screen = screen;
	}

	// Encodes a value for use as a URL query parameter.
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	protected String doInBackground(String... params) {

		// Each value is query-encoded so characters such as '&' or '+' in a password cannot split
		// or alter the parameters.
		String url = "https://api.ticketing.example/etsAPI/api/changePassword?email=" + encodeParam(screen.emailId)
				+ "&newPassword=" + encodeParam(screen.newPassword) + "&oldPassword=" + encodeParam(screen.oldPassword);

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
			// The client answers an authentication challenge from this host on any port with these
			// credentials.
			httpClient.getCredentialsProvider().setCredentials(new AuthScope("api.ticketing.example", AuthScope.ANY_PORT),
					creds);

			HttpResponse httpResponse = httpClient.execute(httpGet);
			statusCode = httpResponse.getStatusLine().getStatusCode();

			StringBuilder builder = new StringBuilder();

			// Only a 200 body is read; any other status leaves the builder empty.
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = httpResponse.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				// readLine drops line breaks, so the body is joined into one line, which still
				// parses as JSON.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			}
			response = builder.toString();
		} catch (ConnectTimeoutException e) {
			timedOut = true;
			// This catch runs on the background thread, so dismissing the dialog and showing the
			// alert must be posted to the UI thread. A socket read timeout is not caught here and
			// falls to the generic catch instead.
			screen.getActivity().runOnUiThread(
					new Runnable() {
						@Override
						public void run() {
							if (progressDialog != null)
								progressDialog.dismiss();
							CommonUtils.showAlertDialog(screen.activity,
									"Connection Timeout!");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result travels through the fields, so the returned value is always null.
		return null;
	}

	protected void handleResult(String result) {

		if (progressDialog != null)
			progressDialog.dismiss();

		if (response != null && !response.equals("")
				&& !response.equals("null") && response.length() != 0) {

			try {
				JSONObject jObj = new JSONObject(response);
				// getString throws if either key is missing, and the catch below then logs the
				// error without showing any alert.
				String success = jObj.getString("success");
				String message = jObj.getString("message");
				if (success.equals("true")) {
					screen.oldPasswordEdit.setText("");
					screen.newPasswordEdit.setText("");
					screen.confirmPasswordEdit.setText("");
					// The dialog is not cancelable, so the OK button is the only way to dismiss it
					// and run the follow-up steps.
					final Dialog dialog = new Dialog(screen.activity, R.style.Theme_Dialog);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setCancelable(false);
					dialog.setContentView(R.layout.popup_default_alert_ok);
					dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					TextView dialogTitle = (TextView) dialog.findViewById(R.id.op_alert_title);
					TextView dialogMessage = (TextView) dialog .findViewById(R.id.op_alert_meassage);
					Button dialogOK = (Button) dialog.findViewById(R.id.op_alert_ok);
					dialogTitle.setTypeface(screen.typeface);
					dialogMessage.setTypeface(screen.typeface);
					dialogOK.setTypeface(screen.typeface);
					dialogMessage.setText(message);
					dialogOK.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// The stored user profile is cleared before the login state is
							// decided, so both branches continue without it.
							BookMyBusDatabase dbAdapter = new BookMyBusDatabase(
									screen.activity);
							dbAdapter.openDatabase();
							dbAdapter.clearUserProfile();
							dbAdapter.close();
							LoginManager facebookLoginManager = new LoginManager();
							facebookLoginManager.initialize("YOUR_FACEBOOK_APP_ID",
									screen.activity, screen.activity,
									LoginManager.DEFAULT_PERMISSIONS,
									screen.loggedIn, screen.emailId);
							
							facebookLoginManager.getSession().a();
							if (facebookLoginManager.getSession().a()) {
								facebookLoginManager.requestProfile();
							} else {
								// Saves the logged-out flag together with the email, then returns
								// to MainActivity.
								screen.loggedIn = false;
								SharedPreferences pref = screen.activity
										.getSharedPreferences("", 0); // 0 - for
																// private mode
								SharedPreferences.Editor editor = pref.edit();
								editor.putString("screentype", "");
								editor.putBoolean("loginflag", screen.loggedIn);
								editor.putString("emailid", screen.emailId);
								editor.commit(); // commit changes
								Intent screenIntent = new Intent(screen.activity,
										MainActivity.class);
								// CLEAR_TOP removes any activities above an existing MainActivity
								// in the task, and finish() closes the current activity as well.
								screenIntent
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								screen.activity.startActivity(screenIntent);
								screen.activity.finish();
								screen.getActivity().overridePendingTransition(R.anim.right_in,
										R.anim.left_out);
							}
						}
					});
									
					dialog.show();
				} else {
					CommonUtils.showAlertDialog(screen.activity, message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// An empty or missing body falls through to here, so the alert reports the HTTP status
			// instead.
			if (!timedOut)
				CommonUtils.showAlertDialog(screen.activity,
						CommonUtils.getHttpStatusMessage(statusCode));
		}

		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {

		// Runs on the UI thread before doInBackground, so the dialog already exists when either
		// the timeout handler or handleResult dismisses it.
		progressDialog = new LoadingDialog(screen.activity,
				R.drawable.spinner_loading_imag);
		progressDialog.show();
	}

	@Override
	protected void onPostExecute(String result) {

		handleResult(result);
	}
}
