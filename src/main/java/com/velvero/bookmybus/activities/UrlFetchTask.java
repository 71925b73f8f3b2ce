/*
 * Fetches the body of the URL given as the first execute argument, with credentials scoped to that
 * URL's host, while the activity's loading dialog is shown. The body and status are kept in
 * fields, and the completion step only dismisses the dialog.
 */
package com.velvero.bookmybus.activities;

import android.os.AsyncTask;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;

public class UrlFetchTask extends AsyncTask<String, Void, String>{

	int statusCode;
	String responseBody = null;
	String fallbackText = "";

	final BusLayout_Activity activity;

	public UrlFetchTask(final BusLayout_Activity activity) {
		super();
		this.activity = activity;
	}

	protected String fetchUrl(String... params) {

		URL url = null;
		try {
			// params[0] must hold the address, so the task has to be started as execute(url).
			url = new URL(params[0]);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}

		try {
			HttpGet h = new HttpGet(url.toString());

			// No timeouts are set here, so the client's defaults apply.
			DefaultHttpClient hc = new DefaultHttpClient();
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials(
					"android", "YOUR_API_PASSWORD");
			hc.getCredentialsProvider().setCredentials(
					new AuthScope(url.getHost(), -1), creds);
			HttpResponse res = hc.execute(h);
			statusCode = res.getStatusLine().getStatusCode();

			StringBuilder sb = new StringBuilder();

			// Only a 200 reply is read into responseBody; other statuses leave it empty.
			if (statusCode == HttpURLConnection.HTTP_OK) {
				InputStream content = res.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
			}
			responseBody = sb.toString();

		} catch (ConnectTimeoutException e) {
			// Notify the user on the UI thread that a timeout has occurred
			activity.runOnUiThread(new UrlTimeoutNotifier(this));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Called on completion of the asynchronous operation
	 * of fetching of the Url content
	 */
	protected void handleResult(String result) {
		if(activity.dialog != null) {
			activity.dialog.dismiss();
		}
		super.onPostExecute(result);
	}

	@Override
	protected String doInBackground(String... params) {
		return this.fetchUrl(params);
	}

	@Override
	protected void onPostExecute(String result) {
		this.handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		activity.dialog = new LoadingDialog(activity,
				R.drawable.spinner_loading_imag);
		activity.dialog.show();
	}
}
