/*
 * Sends a GET to the URL given as the first execute argument, with credentials scoped to that
 * URL's host, and shows the server's message in an alert. onPreExecute stores a LoadingDialog on
 * the activity. fetch runs on the worker thread and leaves the status code and body in fields.
 * showResult parses that body with Jackson on the UI thread and dismisses the dialog after the
 * alert. On a connection timeout only the dialog is dismissed and no alert is shown.
 */
package com.velvero.bookmybus.activities;

import android.os.AsyncTask;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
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

public class SearchBusesTask2 extends AsyncTask<String, Void, String> {
	final SearchBuses_Activity activity;
	private int statusCode;
	private String responseBody = null;
	private boolean timedOut=false;

	public SearchBusesTask2(SearchBuses_Activity activity) {
		this.activity = activity;
	}
	
	protected String fetch(String... urls) {
		
			URL url = null;
			try {
				// Only urls[0] is read; if it is malformed, url stays null, url.toString() below
				// throws into the generic catch, and showResult then reports status 0.
				url = new URL(urls[0]);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			
			try {
				HttpGet get = new HttpGet(url.toString());
				BasicHttpParams httpParameters = new BasicHttpParams();
				// 2 * 60 * 1000 = 120000 ms for both connecting and reading.
				int timeoutConnection = 2 * 60 * 1000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				int timeoutSocket = 2 * 60 * 1000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				DefaultHttpClient client = new DefaultHttpClient(httpParameters);
				UsernamePasswordCredentials creds = new UsernamePasswordCredentials(
						"android", "YOUR_API_PASSWORD");
				// The auth scope takes its host from the requested URL rather than a fixed name.
				client.getCredentialsProvider().setCredentials(new AuthScope(url.getHost(), AuthScope.ANY_PORT),
						creds);

				HttpResponse response = client.execute(get);
				statusCode = response.getStatusLine().getStatusCode();
				StringBuilder builder1 = new StringBuilder();
				// Only a 200 body is read, so any other status leaves responseBody empty and leads
				// to the status alert.
				if (statusCode == 200) {
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					
					String line;
					while ((line = reader.readLine()) != null) {
						builder1.append(line);
					}

				}
				responseBody = builder1.toString();
			}
			catch (ConnectTimeoutException e)
			{
				e.printStackTrace();
				// timedOut suppresses the status alert in showResult, so a timeout shows no
				// message at all.
				timedOut=true;
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(activity.dialog!=null)
						{
							activity.dialog.dismiss();
						}
						
					}
				});
			
			
			} catch (Exception e) {

                e.printStackTrace();
			}
		
		return null;
	}


	protected void showResult(String result) {

		if (responseBody != null && !responseBody.equals("") && !responseBody.equals("null") && responseBody.length() != 0) {
			
			try {
				
				JsonFactory f = new JsonFactory();
				JsonParser jp = f.createJsonParser(responseBody);
				ObjectMapper mapper = new ObjectMapper();
				JsonNode actualObj = mapper.readTree(jp);
				// path returns a missing node instead of throwing, so an absent success reads as
				// false and an absent message as null.
				boolean apisuccess=actualObj.path("success").getBooleanValue();
				String apimessage=actualObj.path("message").getTextValue();
				// Either outcome shows the server's message as an alert.
				if(apisuccess)
				{
					CommonUtils.showAlertDialog(activity, apimessage);
				}else 
				{
					CommonUtils.showAlertDialog(activity, apimessage);
				}
			
			}catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			if(!timedOut)
			{
				CommonUtils.showAlertDialog(activity, CommonUtils.getHttpStatusMessage(statusCode));
			}
			
		}
		// Dismissed after the alert or logged parse error, on every non-timeout path.
		if(activity.dialog!=null)
		{
			activity.dialog.dismiss();
		}
		
		super.onPostExecute(result);
	}

	@Override
	protected String doInBackground(String... urls) {
		return fetch(urls);
	}
	
	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}
	
	@Override
	protected void onPreExecute() {

			// Replaces the activity's dialog reference, which the timeout Runnable and showResult
			// later dismiss.
			activity.dialog=new LoadingDialog(activity, R.drawable.spinner_loading_imag);
			activity.dialog.show();
		
	}
	
	
}
