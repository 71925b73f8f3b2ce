/*
 * Sends a wallet top-up request to the ticketing API for the user identified by email and reports
 * the outcome in a popup. onPreExecute shows a loading dialog, and doInBackground delegates to
 * sendRequest. sendRequest POSTs the activity's recharge JSON and keeps the reply body and status
 * code in fields. onPostExecute passes control to handleResponse, which reads those fields on the
 * UI thread. On success, an OK popup saves login details to shared preferences and opens
 * MainActivity; on failure, the server's message or an HTTP status message is shown instead.
 */
package com.velvero.bookmybus.activities;

import java.util.Arrays;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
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
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class TravelRechargeTask extends AsyncTask {
	/**
	 * Supplies the email, the recharge JSON, the font and the login flag, and holds the loading
	 * dialog shared with the timeout handler.
	 */
	final PaytmResponse_Activity activity;
	/**
	 * Null if the request throws, empty text for a status other than 200, and otherwise the reply
	 * joined onto one line.
	 */
	private String responseBody = null;
	private int statusCode;
	/**
	 * Written on the worker thread on a connect timeout and read on the UI thread to skip the
	 * status-code alert that would otherwise follow.
	 */
	private boolean timedOut = false;

	public TravelRechargeTask(PaytmResponse_Activity activity2) {
		this.activity = activity2;
	}

	/**
	 * Always returns null and does not read params; results pass to handleResponse through the
	 * fields.
	 */
	protected String sendRequest(String... params) {
		try {
			String URL;
			URL = "https://api.ticketing.example/etsAPI/api/travelRecharge?email="
					+ URLEncoder.encode(String.valueOf(activity.email_str), "UTF-8");

			// The connect timeout and the read timeout are both 120000 ms, two minutes each.
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 120000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) // in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 120000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			HttpClient client = new DefaultHttpClient(httpParameters);
			String username = "android";
			String password = "YOUR_API_PASSWORD";

			// Credentials apply to the API host on any port (-1) and are given when that host
			// requests authentication.
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials(username, password);
			((AbstractHttpClient) client).getCredentialsProvider().setCredentials(new AuthScope("api.ticketing.example", -1), creds);

			HttpPost request = new HttpPost(URL);

			// If the recharge object is empty, the POST is sent with no body.
			if (activity.recharge_wallet_jsonobejct.toString() != null && activity.recharge_wallet_jsonobejct.length() > 0) {
				StringEntity se = new StringEntity(activity.recharge_wallet_jsonobejct.toString(), "UTF-8");
				se.setContentType("application/json");
				request.setEntity(se);
			}
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");
			HttpResponse response = client.execute(request);

			statusCode = response.getStatusLine().getStatusCode();

			HttpEntity httpEntity = null;
			StringBuilder builder = new StringBuilder();
			// Replies other than 200 are not read; the resulting empty body makes handleResponse
			// show the status message.
			if (statusCode == HttpStatus.SC_OK) {
				httpEntity = response.getEntity();
				InputStream content = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			}
			responseBody = builder.toString();

		} catch (ConnectTimeoutException e) {
			// The UI work is posted through runOnUiThread because this runs on the worker thread;
			// responseBody stays null, and timedOut stops handleResponse from alerting a second
			// time.
			timedOut = true;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// Dismiss the Dialog
					if (activity.dialog != null) {
						activity.dialog.dismiss();
					}
					// Show Alert Dialog
					CommonUtils.showAlertDialog(activity,
							"Connection Timeout!");
				}
			});
		} catch (Exception e) {
			// Other failures are only logged; handleResponse then reports statusCode, which is 0
			// if no response arrived.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Its argument is always null; the outcome comes from responseBody, statusCode and timedOut.
	 */
	protected void handleResponse(String response) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}

		if (responseBody != null && !(responseBody.equals(""))
				&& !(responseBody.equals("null")) && responseBody.length() != 0) {
			try {
				JsonFactory f = new JsonFactory();
				JsonParser jp = f.createJsonParser(responseBody);

				ObjectMapper mapper = new ObjectMapper();
				JsonNode rootNode = mapper.readTree(jp);

				// Here success and message sit at the root of the reply; a missing or non-boolean
				// success reads as false and leads to the error branch.
				boolean success = rootNode.path("success").getBooleanValue();
				// Message
				String message = rootNode.path("message").getTextValue();
				if (success == true) {

					final Dialog dialog = new Dialog(activity,
							R.style.Theme_Dialog);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// The popup cannot be cancelled, so OK is the only way out, and that path
					// always saves the preferences before leaving.
					dialog.setCancelable(false);
					dialog.setContentView(R.layout.popup_default_alert_ok);
					dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
					TextView op_alert_title = (TextView) dialog.findViewById(R.id.op_alert_title);
					TextView op_alert_meassage = (TextView) dialog.findViewById(R.id.op_alert_meassage);
					Button op_alert_ok = (Button) dialog.findViewById(R.id.op_alert_ok);

					op_alert_title.setTypeface(activity.fontEuphemia);
					op_alert_meassage.setTypeface(activity.fontEuphemia);
					op_alert_ok.setTypeface(activity.fontEuphemia);

					op_alert_meassage.setText(message);

					op_alert_ok.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();

							// Store the values to the preferences
							SharedPreferences.Editor editor = activity.getSharedPreferences("", Context.MODE_PRIVATE).edit();
							// commit writes synchronously, so these values are stored before
							// MainActivity is launched.
							editor.putString("screentype", "profile");
							editor.putBoolean("loginflag", activity.loginflag);
							editor.putString("emailid", activity.email_str);
							editor.commit();

							Intent i = new Intent(activity, MainActivity.class);
							activity.startActivity(i);
							activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
						}
					});
					dialog.show();
					// Else an error dialog is displayed
				} else {
					// message is null when the reply has no text message field.
					CommonUtils.showAlertDialog(activity, message);
				}

			} catch (Exception e) {
				// JSON that cannot be parsed is only logged, and no alert is shown.
				e.printStackTrace();
			}
		} else {
			if (!timedOut) {
				String errorMessage = CommonUtils
						.getHttpStatusMessage(statusCode);
				CommonUtils.showAlertDialog(activity, errorMessage);
			}
		}
		super.onPostExecute(response);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Any argument that is not a String makes this copy throw ArrayStoreException.
		return sendRequest(Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object response) {
		handleResponse((String) response);
	}

	@Override
	protected void onPreExecute() {
		// Stored on the activity so that the timeout handler and handleResponse can both dismiss
		// it.
		activity.dialog = new LoadingDialog(activity, R.drawable.spinner_loading_imag);
		activity.dialog.show();
	}
}
