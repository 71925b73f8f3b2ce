/*
 * Sends the session's image references and the activity's seat image name to the server as a JSON
 * POST, with a loading dialog on screen while it runs. onPreExecute creates and shows the dialog
 * on the activity. doInBackground builds the body, sends it and reads a 200 response into
 * responseBody. onPostExecute then dismisses the dialog and reads apiStatus from that shared
 * field.
 */
package com.velvero.bookmybus.activities;

import android.os.AsyncTask;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.AppSession;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveSeatLayoutImageTask extends AsyncTask<String, String, String> {

	/**
	 * Written on the worker thread and read in onPostExecute. It stays null when no request was
	 * sent or the request threw, and it is empty when the status was not 200.
	 */
	String responseBody=null;
	int statusCode;
	/**
	 * The activity whose dialog field this task sets and dismisses, and whose seatImageName goes
	 * into the request.
	 */
	final BookingSummary_Activity1 activity;
	String AM="";
	boolean PM=false;
	
	
	public SaveSeatLayoutImageTask(BookingSummary_Activity1 activity) 
	{
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		
		
		// The dialog is stored on the activity so that onPostExecute can dismiss it through the
		// same field.
		activity.dialog = new LoadingDialog(activity, R.drawable.spinner_loading_imag);
		activity.dialog.show();

	}

	
	@Override
	protected String doInBackground(String... uri) {
		String responseString = null;
		try {
			
		BasicHttpParams  params = new BasicHttpParams();
	    // Both the connect timeout and the read timeout are 120000 ms, two minutes each.
	    HttpConnectionParams.setConnectionTimeout(params, 120000);
	    HttpConnectionParams.setSoTimeout(params, 120000);	
			
			DefaultHttpClient httpclient = new DefaultHttpClient(params);
			String username = "android";
			String password = "CHANGE_ME";
			// These credentials are offered only to that host, on any port, and only when the
			// server asks for HTTP authentication.
			httpclient.getCredentialsProvider().setCredentials(new AuthScope("api.ticketing.example", AuthScope.ANY_PORT), new UsernamePasswordCredentials(username, password));
			 JSONObject jsonData = new JSONObject();
			 // The request is sent only when the session key array is non-empty. Otherwise
			 // responseBody stays null and onPostExecute just dismisses the dialog.
			 if(AppSession.sessionKey!= null &&  AppSession.sessionKey.length > 0)
			 {
				 try 
				 {
					 
					 JSONArray jsonLocations = new JSONArray();
					 
						// Copies each key in order, so keys {"a","b"} give "imageRef":["a","b"].
						for (int i = 0; i < AppSession.sessionKey.length; i++) {
							jsonLocations.put(AppSession.sessionKey[i]);
						}
						
					 jsonData.put("imageRef",jsonLocations);
					 jsonData.put("seatImageName",activity.seatImageName);

				} catch (JSONException e) {
					// If building the JSON fails, the body still goes out with whatever fields
					// were put before the failure.
					e.printStackTrace();
				}
				 
				 HttpPost post = new HttpPost("https://api.ticketing.example/appAPI/api/saveSeatLayoutImage");

				StringEntity se = new StringEntity(jsonData.toString(), HTTP.UTF_8);
				se.setContentType("application/json");
				post.setEntity(se);
				post.setHeader("Accept", "application/json");

				
				HttpResponse response = httpclient.execute(post);
				statusCode =response.getStatusLine().getStatusCode();

				StringBuilder builder = new StringBuilder();
				// A non-200 body is not read, so responseBody becomes "" and onPostExecute skips
				// parsing.
				if (statusCode == 200) 
				{
					
					HttpEntity 		 entity 	= response.getEntity();
					InputStream is = entity.getContent();

					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					String line;

					// readLine drops the line breaks, so the joined body has none, which is
					// harmless for JSON.
					while ((line = reader.readLine()) != null) 
					{
						builder.append(line);
					}
				}
				responseBody=builder.toString();
				 
			 }
			 
		} 
		catch (ConnectTimeoutException e) 
		{
			e.printStackTrace();
		} 
		
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return responseString;
	}

	@Override
	protected void onPostExecute(String result) 
	{
		
		if (activity.dialog != null) 
        {
      	  activity.dialog.dismiss();
        }

		String msg ="";
		boolean success=false;
        
		// Parsing runs only for a body that is non-empty and is not the literal text "null".
		if (responseBody != null && !responseBody.equals("") && !responseBody.equals("null") && responseBody.length() != 0)
		{

			 JsonNode apiStatusNode=null;
			 JsonNode rootNode=null;
			  ObjectMapper mapper = new ObjectMapper();
			  JsonParser j_parser;
			try {
				j_parser = new JsonFactory().createJsonParser(responseBody);
				rootNode = mapper.readTree(j_parser);
				// path returns a missing node instead of null when a field is absent, so
				// getBooleanValue yields false and getTextValue yields null rather than throwing.
				apiStatusNode = rootNode.path("apiStatus");
				success = apiStatusNode.path("success").getBooleanValue();
				msg = apiStatusNode.path("message").getTextValue();
			} 
			catch (Exception e) {
				e.printStackTrace();
			} 
			
		
       }

		super.onPostExecute(result);
	}
}
