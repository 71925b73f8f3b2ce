/*
 * Requests insurance for a ticket as a background task tied to GenerateOTP_Activity. onPreExecute
 * shows a spinner in activity.dialog, and doInBackground POSTs an empty JSON object with the email
 * and ticket number in the query string, storing statusCode, responseBody and timedOut in fields.
 * onPostExecute then reads those fields on the UI thread. A successful reply becomes policy text
 * in a dialog whose OK button records the bookings screen in shared preferences and starts
 * MainActivity, and a failed reply shows a fixed alert.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

public class InsuranceTask2 extends AsyncTask<String, Void, String>
{

	final GenerateOTP_Activity activity;
	public InsuranceTask2(GenerateOTP_Activity activity)
	{
		this.activity = activity;
	}
	/**
	 * Null until a response arrives, and "" after any non-200 status because the body is then
	 * skipped.
	 */
	private String responseBody = null;
	private int statusCode;
	/**
	 * Set only by a connect timeout, whose own alert makes handleResponse skip the status alert.
	 */
	private boolean timedOut = false;

	protected String sendRequest(String... params)
	{
		/*
		 * Sends request to the server
		 */
		String intent_url_str = "https://api.travel.example/etsAPI/api/insuranceFromTicketPage?email=" + Uri.encode(activity.email_str) + "&ticketNo=" + Uri.encode(activity.intent_etstnumber_str);
		
		// The query values are percent-encoded above; any remaining spaces are escaped here.
		intent_url_str=intent_url_str.replaceAll(" ", "%20");
		
		try
		{
			
			// 120000 ms gives both connecting and waiting for data two minutes.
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
			// The credentials are offered to the API host on any port when it answers with an
			// authentication challenge.
			httpclient.getCredentialsProvider().setCredentials(new AuthScope("api.travel.example", AuthScope.ANY_PORT),
					creds);
			HttpPost httppost = new HttpPost(intent_url_str);
			JSONObject reqObj = new JSONObject();
			// The body is the serialization of an empty JSONObject, "{}", so all inputs travel in
			// the URL.
			StringEntity se = new StringEntity(reqObj.toString(), HTTP.UTF_8);
			se.setContentType("application/json");
			httppost.setEntity(se);
			httppost.setHeader("Accept", "application/json");
			httppost.setHeader("Content-type", "application/json");
			
			HttpResponse response = httpclient.execute(httppost);
			statusCode = response.getStatusLine().getStatusCode();
			StringBuilder sb = new StringBuilder();

			// A non-200 status leaves sb empty, and handleResponse then shows the message for that
			// status.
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
			// This catch runs off the UI thread, so the dismissal and the alert are posted to it.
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
			// Other failures leave responseBody null and timedOut false, so the user gets the
			// status message for statusCode, which is 0 if no status line was read.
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
		// A missing body, an empty body and the literal text null all take this branch.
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
				
				// Expects apiStatus.success and, on success, booking.policies.policy as an array;
				// a missing key or a non-array policy throws and is only printed.
				JSONObject apiStatusObj = resObj.getJSONObject("apiStatus");
				
				
				
				final String success = apiStatusObj.getString("success");

				if(success.equals("true"))
				{
					String policyResult = null;
					JSONObject bookingObj = resObj.getJSONObject("booking");
					
					JSONObject policiesObj = bookingObj.getJSONObject("policies");
					
					JSONArray policyListObj = policiesObj.getJSONArray("policy");
					
					if(policyListObj != null && policyListObj.length()>0)
					{
						policyResult = null;
						
						// Each pass replaces policyResult, so with two policies only the second
						// one's text reaches the dialog.
						for (int i = 0; i < policyListObj.length(); i++)
						{
							JSONObject obj = policyListObj.getJSONObject(i);
							
							String basicPremium = obj.getString("basicPremium");
							String serviceTax = obj.getString("serviceTax");
							String netPremium = obj.getString("netPremium");
							String policyNumber = obj.getString("policyNumber");
							String policyStartDate = obj.getString("policyStartDate");
							String policyEndDate = obj.getString("policyEndDate");
							
							// Puts each field on its own line after " \n ", e.g. basicPremium 100,
							// serviceTax 15 and netPremium 115 give "BasicPremium : 100", then "
							// ServiceTax : 15", then " NetPremium : 115".
							policyResult = "BasicPremium : "+basicPremium+" \n ServiceTax : "+serviceTax
									+" \n NetPremium : "+netPremium
									+" \n PolicyNumber : "+policyNumber
									+" \n PolicyStartDate : "+policyStartDate
									+" \n PolicyEndDate : "+policyEndDate;
						}
					}
					
					
					// With an empty array policyResult stays null and no dialog appears, even
					// though success was "true".
					if (policyResult != null && policyResult.length()>0 && !policyResult.equals("") 
							&& !policyResult.equals("null"))
					{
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
						
						alert_meassage.setText(policyResult);
						
						alert_ok.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								dialog.dismiss();
								
								// commit writes synchronously, so the screen type, login flag and
								// email are stored before MainActivity is started.
								SharedPreferences applicationdata = activity.getSharedPreferences("",0);
								final SharedPreferences.Editor editordata = applicationdata.edit();
								editordata.putString("screentype", "bookings");
								editordata.putBoolean("loginflag", activity.loginflag);
								editordata.putString("emailid", activity.email_str);
								editordata.commit();
								
								// The current activity is not finished, so it stays on the back
								// stack.
								Intent myinsurance = new Intent(activity, MainActivity.class);
								activity.startActivity(myinsurance);
								activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
								
							}
						});
						
						dialog.show();
					}					
				}
				else
				{
					// Any value other than "true" gets this fixed text, and the server's own
					// message is not shown.
					CommonUtils.showAlertDialog(activity, "Insurance Failed ");
				}
				
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			

		}
		// Calls AsyncTask's own onPostExecute, which does nothing, so the override is not
		// re-entered.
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
		// Runs on the UI thread before doInBackground, so the spinner exists before any path
		// dismisses it.
		activity.dialog = new LoadingDialog(activity, R.drawable.spinner_loading_imag);
		activity.dialog.show();
	}

}
