/*
 * Downloads the station list while the splash screen is up and replaces the locally stored
 * stations with it. It then moves on to MainActivity whether or not the download worked.
 * onPreExecute shows a loading dialog, and doInBackground runs fetchStations, which leaves the
 * body, status code and timeout flag in fields. applyStations, called from onPostExecute, parses
 * the reply and sets mStationsLoaded. That flag chooses between an immediate switch to
 * MainActivity and one delayed by three seconds.
 */
package com.velvero.bookmybus.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.autocompletetextview.Suggestion;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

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
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class StationListTask extends AsyncTask{

	final SplashActivity	activity;
	private String			responseBody	= null;
	private int				statusCode;
	/**
	 * True only after a successful reply has been parsed; it decides how applyStations leaves the
	 * splash screen.
	 */
	private boolean			mStationsLoaded	= false;
	/**
	 * Lets applyStations skip the status alert when the timeout alert is already showing.
	 */
	private boolean			timedOut		= false;

	public StationListTask(SplashActivity context) {
		super();
		this.activity = context;
	}

	protected String fetchStations(String... arg0) {
		try {
			HttpGet httpGet = new HttpGet("https://api.travel-service.example/etsAPI/api/getStations");
			HttpParams params = new BasicHttpParams();
			int timeout = 120000;
			HttpConnectionParams.setConnectionTimeout(params, timeout);
			HttpConnectionParams.setSoTimeout(params, timeout);
			HttpClient httpclient = new DefaultHttpClient(params);
			org.apache.http.auth.Credentials basicCredentials = new UsernamePasswordCredentials("android", "YOUR_API_PASSWORD");
			((DefaultHttpClient) httpclient).getCredentialsProvider().setCredentials(new AuthScope("api.travel-service.example", -1), basicCredentials);
			// Sends a GET with no query or body. Credentials are sent for the API host on any
			// port.
			HttpResponse response = httpclient.execute(httpGet);
			statusCode = response.getStatusLine().getStatusCode();
			StringBuilder builder = new StringBuilder();
			if (statusCode == 200) {
				InputStream content = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));

				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			} else {
				mStationsLoaded = false;
			}
			responseBody = builder.toString();

		} catch (ConnectTimeoutException e) {
			// This catch runs on the worker thread, so the dialog and alert go through
			// runOnUiThread.
			timedOut = true;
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

	protected void applyStations(String result) {
		// An empty or null body means a non-200 status, a timeout or another failure. Only the
		// non-timeout cases show a status alert.
		if (responseBody != null && !responseBody.equals("") && !responseBody.equals("null") && responseBody.length() != 0) {
			ArrayList<Suggestion> mLstSuggestions = new ArrayList<Suggestion>();
			try {
				JsonParser jp = new JsonFactory().createJsonParser(responseBody);
				ObjectMapper mapper = new ObjectMapper();
				JsonNode rootNode = mapper.readTree(jp);
				JsonNode apiStatusNode = rootNode.path("apiStatus");
				boolean success = apiStatusNode.path("success").getBooleanValue();
				String message = apiStatusNode.path("message").getTextValue();
				if (success) {
					mStationsLoaded = true;
					Iterator<JsonNode> values = rootNode.get("stationList").iterator();
					while (values.hasNext()) {
						JsonNode stationName = values.next();
						JsonNode stationTitle = stationName.get("stationName");
						JsonNode stationId = stationName.get("stationId");
						// Each entry becomes a Suggestion of its stationName text and its
						// stationId number as a string, so 42 becomes "42".
						mLstSuggestions.add(new Suggestion(stationTitle.getTextValue(), String.valueOf(stationId.getNumberValue())));
					}

					// Replace the stored stations with the downloaded list
					if (mLstSuggestions != null && mLstSuggestions.size() > 0) {
						mStationsLoaded = true;
						// Stored stations are cleared and refilled only when the download produced
						// at least one station. Otherwise the old list stays.
						activity.mETravelSmartDataBase.openDatabase();
						activity.mETravelSmartDataBase.clearStations();
						activity.mETravelSmartDataBase.insertStations(mLstSuggestions);
						activity.mETravelSmartDataBase.close();
					} else {
						mStationsLoaded = false;
					}

				} else {
					mStationsLoaded = false;
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		} else {
			if (!timedOut) {
				CommonUtils.showAlertDialog(activity, CommonUtils.getHttpStatusMessage(statusCode));
			}
		}

		// On success, MainActivity starts at once. Otherwise the start is posted on a UI-thread
		// Handler with a 3000 ms delay, which leaves any alert visible for that time.
		if (mStationsLoaded) {
			if (activity.dialog != null)
				activity.dialog.dismiss();
			// The flag is reset after it is read.
			mStationsLoaded = false;
			Intent main = new Intent(activity, MainActivity.class);
			activity.startActivity(main);
			activity.finish();
			// The slide animation is applied after startActivity and finish, so it covers this
			// switch.
			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else {
			if (activity.dialog != null) {
				activity.dialog.dismiss();
			}
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					Intent main = new Intent(activity, MainActivity.class);
					activity.startActivity(main);
					activity.finish();
					activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
				}
			}, 3000);

		}
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// No arguments are passed because fetchStations reads none.
		return fetchStations();
	}

	@Override
	protected void onPostExecute(Object result) {
		applyStations((String) result);
	}

	@Override
	protected void onPreExecute() {

		activity.dialog = new LoadingDialog(activity, R.drawable.spinner_loading_imag);
		activity.dialog.show();
	}

}
