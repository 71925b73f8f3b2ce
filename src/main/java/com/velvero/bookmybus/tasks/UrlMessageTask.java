/*
 * Requests the URL given as the first execute argument with an authenticated GET and shows the
 * server's message from the JSON reply in an alert. As in the other tasks, doInBackground records
 * body, status code and a timeout flag in fields that onPostExecute reads, while a loading dialog
 * on the fragment covers the wait. Here success and message sit at the top level of the reply.
 */
package com.velvero.bookmybus.tasks;

import android.os.AsyncTask;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class UrlMessageTask extends AsyncTask<String, Void, String> {
	private String response = null;
	private int statusCode;
	private boolean timedOut = false;
	final OneWayFragment activity;
	
	public UrlMessageTask(OneWayFragment activity) {
		this.activity = activity;
	}
	
	protected String fetchUrl(String... params) {
		URL url = null;
		try {
			// A malformed URL leaves url null; the next block then fails on url.toString(),
			// response stays null, and the user sees the alert for status code 0.
			url = new URL(params[0]);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} 
		
		try {
			HttpGet request = new HttpGet(url.toString());
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 120000);
			HttpConnectionParams.setSoTimeout(httpParameters, 120000);
			DefaultHttpClient httpclient=new DefaultHttpClient(httpParameters);
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials("android", "API_PASSWORD");
			// Credentials are scoped to whatever host the given URL names, on any port.
			httpclient.getCredentialsProvider().setCredentials(new AuthScope(url.getHost(), AuthScope.ANY_PORT), creds);

			HttpResponse httpResponse = httpclient.execute(request);
			statusCode = httpResponse.getStatusLine().getStatusCode();
			StringBuilder builder = new StringBuilder();
			if(statusCode == 200) {
				InputStream source = httpResponse.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(source));
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			} 
			// A non-200 status leaves an empty body, which showMessage reports by status code.
			response = builder.toString();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			// A timeout only dismisses the dialog; timedOut then suppresses the status alert, so
			// no message is shown.
			timedOut = true;
			activity.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(activity.helper != null) 
						activity.helper.dismiss();
				}
			});
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	protected void showMessage(String result) {
		if(response == null || response.equals("") || response.equals("null") || response.length() == 0) {
			if(!timedOut) {
				CommonUtils.showAlertDialog(activity.context, CommonUtils.getHttpStatusMessage(statusCode));
			}
		} else {
			try {
				JsonParser jsonParser = (new JsonFactory()).createJsonParser(response);
				JsonNode parentNode = (new ObjectMapper()).readTree(jsonParser);
				boolean success = parentNode.path("success").getBooleanValue();
				String message = parentNode.path("message").getTextValue();
				// Both outcomes show the server's message the same way.
				if(success) {
					CommonUtils.showAlertDialog(activity.context, message);
				} else {
					CommonUtils.showAlertDialog(activity.context, message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Dismissed after any alert is raised and on every path, including after a parse failure.
		if(activity.helper != null) 
			activity.helper.dismiss();
		super.onPostExecute(result);
	}

	// Executed in background thread...time taking tasks
	@Override
	protected String doInBackground(String... params) {
		return fetchUrl(params);
	}

	// Update main thread...no heavy stuff
	@Override
	protected void onPostExecute(String result) {
		showMessage(result);
	}

	@Override
	protected void onPreExecute() {
		// The dialog is kept on the fragment so the timeout handler and showMessage can close it.
		activity.helper = new LoadingDialog(activity.context, R.drawable.spinner_loading_imag);
		activity.helper.show();
	}
}
