/*
 * Performs an authenticated GET on the URL given as the first execute argument and shows the
 * server's message in an alert. It shares the activity's loading dialog with the cancel tasks.
 * doInBackground stores the status code and body in fields, and onPostExecute reads them on the UI
 * thread. It sets no explicit timeouts and keeps no timeout flag. So after FetchTimeoutRunnable
 * reports a connect timeout, onPostExecute still takes its no-body branch.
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

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class FetchUrlTask extends AsyncTask <String, Void, String>
{
	/**
	 * Stays null if the request throws. It is empty when the status is not 200.
	 */
	private String responseBody = null;

	/**
	 * Stays 0 when no response arrives, which leads to the generic "not found" alert.
	 */
	private int statusCode;

	final BookingsDetails_Activity activity;

	public FetchUrlTask(BookingsDetails_Activity activity) 
	{
		this.activity = activity;
	}

	@Override
	protected void onPreExecute()
	{
		// Kept on the activity so that onPostExecute and FetchTimeoutRunnable dismiss the same
		// dialog.
		activity.dialog = new LoadingDialog(activity, R.drawable.spinner_loading_imag);
		activity.dialog.show();
	}

	@Override
	protected String doInBackground(String... params) 
	{
		URL url = null;

		try 
		{
			// params[0] must be an absolute URL. Its host also decides where the credentials below
			// are offered.
			url = new URL(params[0]);
		}
		catch (MalformedURLException ex) 
		{
			ex.printStackTrace();
		}

		try
		{
			HttpGet request = new HttpGet(url.toString());
			DefaultHttpClient client = new DefaultHttpClient();
			UsernamePasswordCredentials usernamepassword= new UsernamePasswordCredentials("android", "YOUR_API_PASSWORD");
			// Unlike the cancel tasks, the auth scope comes from the requested URL's own host, on
			// any port.
			client.getCredentialsProvider().setCredentials(new AuthScope(url.getHost(), AuthScope.ANY_PORT),usernamepassword);
			HttpResponse response = client.execute(request);
			statusCode = response.getStatusLine().getStatusCode();
			StringBuilder responseLines = new StringBuilder();

			// Only a 200 response has its body read. Lines are concatenated without separators.
			if (statusCode == 200)
			{
				InputStream content = response.getEntity().getContent();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(content));
				String line = null;
				while ((line = bufferedReader.readLine()) != null)
				{
					responseLines.append(line);
				}
			}

			responseBody = responseLines.toString();
		}
		catch (ConnectTimeoutException e)
		{
			e.printStackTrace();
			// The timeout alert needs the UI thread, so it is posted there.
			activity.runOnUiThread(new FetchTimeoutRunnable(this));
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return null; 
	}

	@Override
	protected void onPostExecute(String result) 
	{
		if (activity.dialog != null) 
		{
			activity.dialog.dismiss();
		}

		if ((responseBody != null) && (!responseBody.equals("")) && (!responseBody.equals("null")) && (responseBody.length() != 0)) 
		{
			try 
			{
				JSONObject object=new JSONObject(responseBody);
				// success and message are read at the top level here, not nested under apiStatus
				// as in the cancel responses. A missing key is only printed.
				String success = object.getString("success");
				String message = object.getString("message");

				if (success.equals("true")) 
				{
					CommonUtils.showAlertDialog(activity,message);
				}
				else 
				{
					CommonUtils.showAlertDialog(activity,message);
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		else 
		{
			// A 400 status gets its own message. Every other case, including 0 after an exception
			// or an empty 200 body, gets the shorter generic one.
			if (statusCode == 400) 
			{
				CommonUtils.showAlertDialog(activity,"The server has not found anything matching the Request-URI");
			}
			else 
			{
				CommonUtils.showAlertDialog(activity,"The server has not found");
			}
		}
		super.onPostExecute(result);
	}
}
