/*
 * Fetches an encryption key from a remote script and hands it to a listener. onPreExecute runs on
 * the UI thread, capturing the WebView user agent and showing a progress dialog. fetchEncKey then
 * downloads the script with that agent in the background and extracts the key. deliverEncKey
 * dismisses the dialog and passes the key, or null, to the listener.
 */
package com.calrador.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

/**
 * Executes fetch enc key task from server
 */
public class EncKeyFetchTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private EncKeyListener listener;
	private ProgressDialog progressDialog;
	private String userAgent;

	public EncKeyFetchTask(Context context, EncKeyListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		return fetchEncKey(params);
	}

	@Override
	protected void onPostExecute(String result) {
		deliverEncKey(result);
	}

	protected String fetchEncKey(Void... params) {

		String key = null;
		String url = "https://api.zaakpay.com/zaakpay.js";
		String rawKey = NetworkChecker.postRequestWithAgent(context, url, userAgent);

		// Only a response starting with "var key" is parsed. The key is the text between the first
		// two single quotes, so "var key = 'abc';" yields "abc". Any other response returns null.
		if (rawKey != null && rawKey.trim().length() != 0
				&& rawKey.trim().startsWith("var key")) {
			int begin = rawKey.indexOf("'");
			int end = rawKey.indexOf("'", begin + 1);
			key = rawKey.substring(begin + 1, end);
		}
		return key;
	}

	protected void deliverEncKey(String result) {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (listener != null) {
			listener.onEncKey(result);
		}
	}

	@Override
	protected void onPreExecute() {
		// A WebView must be created on the UI thread, so the user agent is read here, before
		// doInBackground uses it.
		userAgent = new WebView(context).getSettings().getUserAgentString();
		progressDialog = ProgressDialog.show(context, "",
				"Processing your payment request...", true);
	}

}
