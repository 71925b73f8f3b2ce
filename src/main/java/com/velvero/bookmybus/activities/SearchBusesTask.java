/*
 * Runs a bus search GET on the URL passed as the first argument and hands the results to the
 * activity. onPreExecute shows a loading dialog. doInBackground fetches the body into
 * responseBody. On a connect timeout it shows an error on the UI thread and sets timedOut, so that
 * onPostExecute does not show a second message. onPostExecute resets the activity's lists, reads
 * apiStatus and servicesAvailable, and then calls nobusesremainderpopup, response_parsing or the
 * error dialog before dismissing the loading dialog.
 */
package com.velvero.bookmybus.activities;

import android.os.AsyncTask;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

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

public class SearchBusesTask extends AsyncTask<String, String, String>{

	final SearchBuses_Activity activity;
	private String responseBody=null;
	private int statusCode;
	/**
	 * Set only after a connect timeout. onPostExecute runs after doInBackground, so it sees the
	 * flag.
	 */
	private boolean timedOut = false;

	public SearchBusesTask(SearchBuses_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {

		activity.dialog = new LoadingDialog(activity, R.drawable.spinner_loading_imag);
		activity.dialog.show();
	}

	@Override
	protected String doInBackground(String... uri) {
		URL outputURL=null;
		try{
			// Only the first argument is used, and any others are ignored.
			outputURL = new URL(uri[0]);
		}
		catch (MalformedURLException e1) {
			// When the URL is malformed, outputURL stays null, the toString call below throws, and
			// the general catch leaves responseBody null.
			e1.printStackTrace();
		}

		try {

			HttpGet request = new HttpGet(outputURL.toString());

			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 120000);
			HttpConnectionParams.setSoTimeout(params, 120000);

			DefaultHttpClient httpclient = new DefaultHttpClient(params);
			String username = "android";
			String password = "CHANGE_ME";
			// Credentials are scoped to the host of the requested URL, on any port.
			httpclient.getCredentialsProvider().setCredentials(new AuthScope(outputURL.getHost(), AuthScope.ANY_PORT), new UsernamePasswordCredentials(username, password));

			HttpResponse response = httpclient.execute(request);

			statusCode =response.getStatusLine().getStatusCode();

			StringBuilder builder = new StringBuilder();
			// A non-200 status leaves responseBody as "", which leads to the generic error
			// message.
			if (statusCode == 200) {
				
				HttpEntity 		 entity 	= response.getEntity();
				InputStream is = entity.getContent();

				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String line;

				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			}
			responseBody=builder.toString();
		}
		catch (ConnectTimeoutException e) {

			e.printStackTrace();

			timedOut = true;
			// The dialogs belong to the main thread, and doInBackground runs on a worker thread,
			// so the work is posted to the UI.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (activity.dialog != null) 
					{
						activity.dialog.dismiss();
					}

					activity.dialogshow("OOPS some thing went wrong. Please try again");
				}
			});

		}


		catch (Exception e) {
			// Other failures leave responseBody null, so onPostExecute shows the generic message.
			e.printStackTrace();
		}
		return null;


	}

	@Override
	protected void onPostExecute(String result) 
	{
		// The lists are replaced with empty ones before parsing, so entries from an earlier search
		// do not carry over.
		activity.mOperators_arraylist = null;
		activity.mOperators_arraylist =	new ArrayList<>();
		activity.boardingPoints_arraylist11 = null;
		activity.boardingPoints_arraylist11 = new ArrayList<>();
		activity.droppingPoints_arraylist11 = null;
		activity.droppingPoints_arraylist11 = new ArrayList<>();


		if (responseBody != null && !responseBody.equals("") && !responseBody.equals("null") && responseBody.length() != 0)
		{
			try {

				JsonNode apiStatusNode=null;
				JsonNode rootNode=null;
				ObjectMapper mapper = new ObjectMapper();
				JsonParser j_parser = new JsonFactory().createJsonParser(responseBody);
				rootNode = mapper.readTree(j_parser);
				apiStatusNode = rootNode.path("apiStatus");

				boolean success 					= apiStatusNode.path("success").getBooleanValue();
				String msg 							= apiStatusNode.path("message").getTextValue();
				boolean nobusesavailableflag		= rootNode.path("servicesAvailable").getBooleanValue();

				// servicesAvailable is checked before success. When it is true, the popup is shown
				// whatever success says.
				if (nobusesavailableflag) 
				{
					if (activity.dialog != null) 
					{
						activity.dialog.dismiss();
					}
					activity.nobusesremainderpopup();					
				}
				else 
				{
					if (success) 
					{
						// get returns null when the field is absent, and that null is passed on to
						// response_parsing.
						JsonNode Description = rootNode.get("apiAvailableBuses");
						
						activity.response_parsing(Description);
					}
					else 
					{

						if (activity.dialog != null) 
						{
							activity.dialog.dismiss();
						}

						activity.dialogshow("OOPS some thing went wrong. Please try again");

					}

				}

			}
			catch (Exception e) {
				// A parse failure shows no message. Only the dismissal below runs.
				e.printStackTrace();
			} 


		} 
		else 
		{
			// After a timeout, the message was already shown from doInBackground.
			if (!timedOut) 
			{
				activity.dialogshow("OOPS some thing went wrong. Please try again");
			}
		}
		// This dismissal covers every branch, including those that already dismissed the dialog
		// above.
		if (activity.dialog != null) 
		{
			activity.dialog.dismiss();
		}

		super.onPostExecute(result);
	}
}
