/*
 * Sends a password-reset request for the email held by ForgotPassword_Activity as a background
 * task. onPreExecute shows a loading spinner stored in activity.dialog, doInBackground sends the
 * GET and leaves statusCode, responseBody and timedOut in fields, and onPostExecute reads those
 * fields on the UI thread to dismiss the spinner and report the outcome. The background step
 * always returns null, so these fields are the only channel between the two halves. A "success" of
 * "true" opens a confirmation dialog that closes the activity with result code 565, and any other
 * reply is shown as a plain alert.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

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

public class ForgotPasswordTask extends AsyncTask<String, Void, String>
{

	/**
	 * The owning screen: the task reads its email and font, replaces its dialog field and finishes
	 * it on success.
	 */
	final ForgotPassword_Activity activity;
	public ForgotPasswordTask(ForgotPassword_Activity activity)
	{
		this.activity = activity;
	}
	/**
	 * Stays null unless a response arrives, and becomes "" after a non-200 status because the body
	 * is then not read.
	 */
	private String responseBody = null;
	private int statusCode;
	/**
	 * Set only by a connect timeout, so that handleResponse skips the status alert, which the
	 * timeout path has already replaced.
	 */
	private boolean timedOut = false;

	/**
	 * Returns null on every path and ignores params, because the email comes from the activity and
	 * the results go to the fields above.
	 */
	protected String sendRequest(String... params)
	{
		/*
		 * Sends request to the server
		 */
		String intent_url_str = "https://api.travel.example/etsAPI/api/forgetPassword?email=" + Uri.encode(activity.emailid_str);
		try
		{
			HttpGet httpget = new HttpGet(intent_url_str);
			// 120000 ms gives both the connect wait and the data wait two minutes.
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
			// The credentials apply to the API host on any port and are offered when the server
			// answers with an authentication challenge.
			httpclient.getCredentialsProvider().setCredentials(new AuthScope("api.travel.example", AuthScope.ANY_PORT),
					creds);

			HttpResponse response = httpclient.execute(httpget);
			statusCode = response.getStatusLine().getStatusCode();
			StringBuilder sb = new StringBuilder();

			// Only a 200 body is read, so any other status leaves sb empty and handleResponse
			// falls back to the status message.
			if (statusCode == HttpURLConnection.HTTP_OK)
			{
				InputStream content = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null)
				{
					// readLine drops the line breaks, so the body is joined into one line, which
					// does not affect JSON parsing.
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
			// The catch runs on the background thread, so the spinner dismissal and the alert have
			// to be posted to the UI thread.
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
			// Any other failure, including a read that outlasts the socket timeout, ends here with
			// responseBody null and timedOut false, so handleResponse shows the message for
			// statusCode, which is still 0 if no status line was read.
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
		// Treats a missing body, an empty body and the literal text null the same way.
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
				
				// getString throws if either key is missing, and the catch below only prints it,
				// so the user sees nothing beyond the dismissed spinner.
				String success = resObj.getString("success");
				final String message = resObj.getString("message");

				if(success.equals("true"))
				{
					/*
					 * Confirmation alert
					 */
					final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// The dialog cannot be cancelled, so OK is the only way out of it.
					dialog.setCancelable(false);
					dialog.setContentView(R.layout.popup_default_alert_ok);
					dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					
					final TextView alert_title = (TextView) dialog.findViewById(R.id.op_alert_title);
					final TextView alert_meassage = (TextView) dialog.findViewById(R.id.op_alert_meassage);
					final Button alert_ok = (Button) dialog.findViewById(R.id.op_alert_ok);
					
					
					alert_title.setTypeface(activity.fontEuphemia);
					alert_meassage.setTypeface(activity.fontEuphemia);
					alert_ok.setTypeface(activity.fontEuphemia);
					
					alert_meassage.setText(message);
					
					alert_ok.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
							activity.fp_emailid_edittext.setText("");
							
	    					Intent returnIntent = new Intent();
	    					// The calling screen receives result code 565 with an empty intent.
	    					activity.setResult(565, returnIntent);
							
	    					activity.finish();
	    					activity.overridePendingTransition(R.anim.left_in,
									R.anim.right_out);
						}
					});
					
					dialog.show();
				}
				else
				{
					CommonUtils.showAlertDialog(activity, message);
				}
				
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			

		}
		// Calls AsyncTask's own onPostExecute, which does nothing, rather than the override, so
		// handleResponse is not entered again.
		super.onPostExecute(result);

	}

	@Override
	protected String doInBackground(String... arg0)
	{
		return sendRequest(arg0);
	}

	@Override
	protected void onPostExecute(String result)
	{
		handleResponse(result);
	}

	@Override
	protected void onPreExecute()
	{
		// Runs on the UI thread before doInBackground, so the spinner exists by the time either
		// completion path dismisses it.
		activity.dialog = new LoadingDialog(activity, R.drawable.spinner_loading_imag);
		activity.dialog.show();
	}

}
