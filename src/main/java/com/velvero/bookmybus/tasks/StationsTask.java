/*
 * Downloads the station list with an authenticated GET while a loading dialog shows, then on the
 * main thread parses it and replaces the stations stored through the fragment's dbHelper.
 * doInBackground leaves the body, status code and a timeout flag in fields that onPostExecute
 * reads. An empty or failed reply gives a status alert, a timeout gives its own alert, and a parse
 * failure leaves the stored stations untouched.
 */
package com.velvero.bookmybus.tasks;

import android.os.AsyncTask;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.autocompletetextview.Suggestion;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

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

public class StationsTask extends AsyncTask<String, Void, String> {
	/**
	 * Set only for a 200 reply, so any other status leaves it null and showStations reports the
	 * status code.
	 */
	private String response = null;
	private int statusCode;
	private boolean timedOut = false;
	final OneWayFragment activity;
	
	public StationsTask(OneWayFragment activity) {
		this.activity = activity;
	}
	
	protected String fetchStations(String... params) {
		try {	
			
			String url = "https://api.busapp.example/etsAPI/api/getStations";
			HttpGet request = new HttpGet(url);
			BasicHttpParams httpParameters = new BasicHttpParams();
			// 120000 ms is a two-minute limit for connecting and for each read.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 120000);
			HttpConnectionParams.setSoTimeout(httpParameters, 120000);
			DefaultHttpClient httpclient=new DefaultHttpClient(httpParameters);
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials("android", "API_PASSWORD");
			httpclient.getCredentialsProvider().setCredentials(new AuthScope("api.busapp.example", AuthScope.ANY_PORT), creds);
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
				response = builder.toString();
			}
		} catch (ConnectTimeoutException e) {
			timedOut = true;
			// The dismiss and alert must run on the main thread, and timedOut stops showStations
			// from adding a status alert.
			activity.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(activity.helper != null) 
						activity.helper.dismiss();
					CommonUtils.showAlertDialog(activity.context, "Connection Timeout!");
				}
			});
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	protected void showStations(String result) {
		if(response == null || response.equals("") || response.equals("null") || response.length() == 0) {
			if(!timedOut) {
				CommonUtils.showAlertDialog(activity.context, CommonUtils.getHttpStatusMessage(statusCode));
			}
		} else {
			List<Suggestion> stationsSuggestionList=new ArrayList<Suggestion>();
			try {
				JsonParser jsonParser = (new JsonFactory()).createJsonParser(response);
				JsonNode parentNode = (new ObjectMapper()).readTree(jsonParser);
				JsonNode apiStatusNode = parentNode.path("apiStatus");
				boolean success = apiStatusNode.path("success").getBooleanValue();
				String message = apiStatusNode.path("message").getTextValue();
				if(success) {
					Iterator<JsonNode> nodes = parentNode.get("stationList").iterator();
					for(; nodes.hasNext(); ) {
						JsonNode node = nodes.next();
                             // A station without stationName or stationId gives null from get(),
                             // and the resulting exception skips the database writes below.
                             String stationName = node.get("stationName").getTextValue();
                             // The numeric id is turned into text, so an id of 42 is stored as
                             // "42".
                             String stationId = String.valueOf(node.get("stationId").getNumberValue());
                             stationsSuggestionList.add(new Suggestion(stationName, stationId));   
					}
					
					// An empty station list leaves the stored stations as they are instead of
					// clearing them.
					if(stationsSuggestionList != null && stationsSuggestionList.size() > 0) {
						activity.dbHelper.openDatabase();
						// Old rows are cleared before the new list is inserted.
						activity.dbHelper.clearStations();
						activity.dbHelper.insertStations(stationsSuggestionList);
						activity.dbHelper.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onPostExecute(result);
		
		// The dialog is dismissed only after parsing and storing finish.
		if(activity.helper != null) 
			activity.helper.dismiss();
	}

	// Executed in background thread...time taking tasks
	@Override
	protected String doInBackground(String... params) {
		return fetchStations(params);
	}

	// Update main thread...no heavy stuff
	@Override
	protected void onPostExecute(String result) {
		showStations(result);
	}

	@Override
	protected void onPreExecute() {
		// Kept on the fragment so the timeout handler and showStations can dismiss it.
		activity.helper = new LoadingDialog(activity.context, R.drawable.spinner_loading_imag);
		activity.helper.show();
	}
}
