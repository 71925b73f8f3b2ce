/*
 * Checks the verification code entered in GenerateOTP_Activity for the activity's email, as a
 * background task. onPreExecute shows a spinner in activity.dialog, doInBackground sends the GET
 * and stores statusCode, responseBody and timedOut, and onPostExecute reads those fields on the UI
 * thread. When success is "true", control returns to the activity through loadData4, and otherwise
 * the server's error or message is shown. Unlike SendOtpTask, success and message are read at the
 * top level, not under apiStatus.
 */
package com.velvero.bookmybus.activities;

import android.net.Uri;
import android.os.AsyncTask;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class VerifyOtpTask2 extends AsyncTask<String, Void, String>
{

	final GenerateOTP_Activity activity;
	public VerifyOtpTask2(GenerateOTP_Activity activity)
	{
		this.activity = activity;
	}
	private String responseBody = null;
	private int statusCode;
	/**
	 * Set only by a connect timeout, which posts its own alert, so handleResponse then skips the
	 * status alert.
	 */
	private boolean timedOut = false;

	protected String sendRequest(String... params)
	{
		/*
		 * Sends request to the server
		 */
		String intent_url_str = "https://api.travel.example/etsAPI/api/verifySMSVerificationCode?email=" + Uri.encode(activity.email_str) + "&code=" + Uri.encode(activity.verficationcode_str);
		
		// The email and code are percent-encoded above, so characters such as '&' or '+' are
		// escaped as well as spaces.
		intent_url_str=intent_url_str.replaceAll(" ", "%20");
		
		try
		{
			HttpGet httpget = new HttpGet(intent_url_str);
			// 120000 ms allows two minutes for the connection and two for waiting on data.
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 120000);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParameters, 120000);

			DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials("android",
					"PASSWORD_PLACEHOLDER");
			httpclient.getCredentialsProvider().setCredentials(new AuthScope("api.travel.example", AuthScope.ANY_PORT),
					creds);

			HttpResponse response = httpclient.execute(httpget);
			statusCode = response.getStatusLine().getStatusCode();
			StringBuilder sb = new StringBuilder();

			// Only a 200 body is read, and other statuses give responseBody "" and the status
			// message.
			if (statusCode == HttpURLConnection.HTTP_OK)
			{
				InputStream content = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null)
				{
					sb.append(line);
				}
			}

			responseBody = sb.toString();

		}
		catch (ConnectTimeoutException te)
		{
			/*
			 * Connection could not be established with in the specified time.
			 */
			timedOut = true;
			// The alert has to be shown on the UI thread, because this catch runs on the
			// background thread.
			activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					if (activity.dialog != null)
					{
						activity.dialog.dismiss();
					}
					CommonUtils.showAlertDialog(activity, "Connection Timeout!");
				}
			});
		}
		catch (Exception e)
		{
			// Other failures leave responseBody null and timedOut false, so the status message for
			// statusCode is shown, or the one for 0 if no status line was read.
			e.printStackTrace();
		}
		return null;
	}

	protected void handleResponse(String result)
	{
		/*
		 * Update the UI based on server response
		 */
		if (activity.dialog != null)
		{
			activity.dialog.dismiss();
		}
		// A missing body, an empty body and the literal text null all lead to the status alert.
		if (responseBody == null || responseBody.equals("") || responseBody.equals("null") || responseBody.length() == 0)
		{
			if (!timedOut)
			{
				CommonUtils.showAlertDialog(activity, CommonUtils.getHttpStatusMessage(statusCode));
			}
		}
		else
		{
			try
			{
				JSONObject resObj;
				resObj = new JSONObject(responseBody);
				
				// Matches error anywhere in the serialized JSON; without an "error" key,
				// getJSONObject throws and the catch only prints it.
				if (resObj.toString().contains("error"))
				{
					JSONObject errorObj = resObj.getJSONObject("error");
					
					
					final String error_message = errorObj.getString("message");
					CommonUtils.showAlertDialog(activity, error_message);
				}
				else
				{
					// getString throws if either key is missing, and the user then sees nothing
					// beyond the dismissed spinner.
					final String success = resObj.getString("success");
					final String message = resObj.getString("message");

					if(success.equals("true"))
					{
						// Runs on the UI thread after the spinner has been dismissed.
						activity.loadData4();
					}
					else
					{
						CommonUtils.showAlertDialog(activity, message);
					}
				}
				
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			

		}
		// Calls AsyncTask's own onPostExecute, which does nothing, so handleResponse runs once.
		super.onPostExecute(result);

	}

	@SuppressWarnings("unchecked")
	@Override
	protected String doInBackground(String... arg0)
	{
		return sendRequest(arg0);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(String result)
	{
		handleResponse(result);
	}

	@Override
	protected void onPreExecute()
	{
		// Runs on the UI thread before doInBackground, so the spinner exists before either
		// completion path dismisses it.
		activity.dialog = new LoadingDialog(activity, R.drawable.spinner_loading_imag);
		activity.dialog.show();
	}

}
