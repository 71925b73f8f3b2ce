/*
 * Posts this device's id, push token, type and name, read from SplashActivity's static fields, to
 * the saveMobileDeviceInfo endpoint on a background thread. doInBackground runs sendDeviceInfo,
 * and onPostExecute passes its null result to finishRegistration, which only chains to AsyncTask's
 * default. No dialog is shown, and any failure is only logged.
 */
package com.velvero.bookmybus.activities;

import android.os.AsyncTask;

import com.velvero.bookmybus.util.AppSession;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class RegisterDeviceTask extends AsyncTask{

	final SplashActivity	activity;
	private String			responseBody	= null;
	private int				statusCode;

	public RegisterDeviceTask(SplashActivity context) {
		super();
		this.activity = context;
	}

	/**
	 * regId, did and deviceName are read as static fields, so they must be set before the task is
	 * executed. The method always returns null.
	 */
	protected String sendDeviceInfo(String... arg0) {
		try {
			// The session token is copied before any network call, so it is set even when the
			// request fails.
			AppSession.sessionToken = SplashActivity.regId;
			// Unlike the other requests here, this client is built with default parameters and no
			// explicit timeouts.
			HttpClient httpclient = new DefaultHttpClient();
			org.apache.http.auth.Credentials basicCredentials = new UsernamePasswordCredentials("android", "YOUR_API_PASSWORD");
			((DefaultHttpClient) httpclient).getCredentialsProvider().setCredentials(new AuthScope("api.travel-service.example", -1), basicCredentials);
			HttpPost httpPost = new HttpPost("https://api.travel-service.example/etsAPI/api/saveMobileDeviceInfo");

			JSONObject deviceObject = new JSONObject();
			deviceObject.put("deviceId", SplashActivity.did);
			deviceObject.put("deviceToken", SplashActivity.regId);
			deviceObject.put("deviceType", "Android");
			deviceObject.put("deviceName", SplashActivity.deviceName);

			StringEntity se = new StringEntity(deviceObject.toString(), "UTF-8");
			se.setContentType("application/json");
			httpPost.setEntity(se);

			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type", "application/json");

			HttpResponse response = httpclient.execute(httpPost);
			statusCode = response.getStatusLine().getStatusCode();
			StringBuilder builder = new StringBuilder();
			// Only a 200 body is read; the body is stored in a field and not passed to
			// finishRegistration.
			if (statusCode == 200) {
				InputStream content = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));

				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			}
			responseBody = builder.toString();

		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	protected void finishRegistration(String result) {
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return sendDeviceInfo();
	}

	@Override
	protected void onPostExecute(Object result) {
		finishRegistration((String) result);
	}

	@Override
	protected void onPreExecute() {

	}

}
