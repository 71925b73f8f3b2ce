/*
 * Asks a click-to-call web service to ring the mobile number typed into the activity, and shows
 * the service's error or success message in an alert. A loading dialog is shown first, the GET
 * runs on the background thread, and the UI-thread step parses the JSON reply. Status, body and a
 * timeout flag pass between the two threads through fields, and a successful call clears the
 * number field.
 */
package com.velvero.bookmybus.activities;

import android.os.AsyncTask;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class ClickToCallTask extends AsyncTask<String, Void, String>{
	
	private int statusCode;
	private String responseBody = null;
	private boolean timedOut = false;

	final CallFree_Activity activity;

	public ClickToCallTask(final CallFree_Activity activity) {
		super();
		this.activity = activity;
	}

	protected String placeCall(String... params) {
		
		// The number follows an encoded +91 prefix and is not itself encoded, so it is expected to
		// hold digits only.
		String cTcUrl = "http://www.knowlarity.com/vr/api/click2call/?api_key=YOUR_API_KEY&agent_number=%2B91"
				+ activity.mno_str
				+ "&phone_number=%2B910000000000&sr_number=%2B910000000000&response_format=json";

				
		try {
			
			HttpGet httpGet = new HttpGet(cTcUrl);
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 120000);
            HttpConnectionParams.setSoTimeout(httpParameters, 120000);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters); 
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials(
					"android", "YOUR_API_PASSWORD");
			httpClient.getCredentialsProvider().setCredentials(
					new AuthScope("www.knowlarity.com", -1), creds);
			HttpResponse response = httpClient.execute(httpGet);
			statusCode = response.getStatusLine().getStatusCode();
			StringBuilder sb = new StringBuilder();
			// Only a 200 reply is read; otherwise the body stays empty and the status message is
			// shown later.
			if (statusCode == HttpURLConnection.HTTP_OK) {
				InputStream content = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
			}
			responseBody = sb.toString();
		} catch (ConnectTimeoutException e) {
			
			// Marks the timeout so handleCallResponse does not show a second alert after the
			// notifier.
			timedOut = true;
			// Notify the user on the UI thread that a timeout has occurred
			activity.runOnUiThread(new ClickToCallTimeoutNotifier(this));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Runs on the UI thread; it dismisses the dialog before reading responseBody.
	 */
	protected void handleCallResponse(String result) {
		
		if(activity.dialog != null) {
			activity.dialog.dismiss();
		}
			
			if (responseBody != null && !responseBody.equals("")
					&& !responseBody.equals("null")
					&& responseBody.length() != 0) {
				
				try {
					JSONObject jsonObjRecv = new JSONObject(responseBody);
					// Any occurrence of the text error anywhere in the reply selects this branch,
					// which expects a top-level error object with a message.
					if(jsonObjRecv.toString().contains("error")) {
						JSONObject errorObj = jsonObjRecv.getJSONObject("error");
						String errorMessage = errorObj.getString("message");
						CommonUtils.showAlertDialog(
								activity,
								errorMessage);
						
					}else {
						// getJSONObject throws if there is no success object, and the catch below
						// then ends the method with no alert.
						JSONObject successObj = jsonObjRecv.getJSONObject("success");
						String status = successObj.getString("status");
						String message = successObj.getString("message");
						
						// Only the status success clears the field and shows the message; any
						// other status shows nothing.
						if(status.equals("success")) {
							activity.freecalls_mobileno_edittext.setText("");
							CommonUtils.showAlertDialog(
									activity,
									message);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// An empty reply shows the HTTP status text, unless the timeout notifier already
				// reported.
				if(!timedOut) {
					CommonUtils.showAlertDialog(
							activity,
							CommonUtils.getHttpStatusMessage(statusCode));
				}
			}
		
		super.onPostExecute(result);
	}
	
	
	@Override
	protected String doInBackground(String... arg0) {
		
		return placeCall(arg0);
	}
	
	@Override
	protected void onPostExecute(String result) {
		this.handleCallResponse(result);
	}
	
	@Override
	protected void onPreExecute() {
		activity.dialog = new LoadingDialog(activity,
				R.drawable.spinner_loading_imag);
		activity.dialog.show();	
	}

}
