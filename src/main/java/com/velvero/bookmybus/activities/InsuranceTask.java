/*
 * Requests the travel-insurance policy for a booked ticket and shows its details in a popup on the
 * booking-confirmation screen. onPreExecute puts a LoadingDialog into the activity's shared dialog
 * field. doInBackground hands off to fetch, which runs an authenticated GET on the worker thread
 * and leaves the status code and body in fields. onPostExecute hands off to showResult, which
 * dismisses that dialog and parses the stored body. The String passed between the phases is always
 * null, so the fields carry the actual result, and timedOut keeps showResult from adding a status
 * alert after fetch has reported a timeout.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class InsuranceTask extends AsyncTask<String, Void, String> {
	/**
	 * Screen whose email, ticket number, font and loading dialog this task reads and replaces.
	 */
	final SeatConformation_Activity activity;
	/**
	 * Stays 0 if execute throws before any response, and that 0 is then passed to
	 * getHttpStatusMessage.
	 */
	private int statusCode;
	/**
	 * Written on the worker thread and read in showResult; it is empty for any status other than
	 * 200 and null if the request threw.
	 */
	private String responseBody = null;
	private boolean timedOut=false;

	public InsuranceTask(SeatConformation_Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * The urls argument is ignored; email and ticket number are percent-encoded with Uri.encode so
	 * characters such as @ or & stay inside their query values.
	 */
	protected String fetch(String... urls) {
		
		String url="https://api.ticketing.example/etsAPI/api/travelInsurance?email="+Uri.encode(activity.email_str)+"&ticketNo="+Uri.encode(activity.etstnumber);
		try {
				HttpGet get = new HttpGet(url);
				
				BasicHttpParams httpParameters = new BasicHttpParams();
				// 2 * 60 * 1000 = 120000 ms, used both for opening the connection and for waiting
				// on reads.
				int timeoutConnection = 2 * 60 * 1000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				int timeoutSocket = 2 * 60 * 1000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				DefaultHttpClient client = new DefaultHttpClient(httpParameters);
				UsernamePasswordCredentials creds = new UsernamePasswordCredentials(
						"android", "YOUR_API_PASSWORD");
				// Credentials are offered only to challenges from the API host, on any port.
				client.getCredentialsProvider().setCredentials(new AuthScope("api.ticketing.example", AuthScope.ANY_PORT),
						creds);

				HttpResponse response = client.execute(get);
				statusCode = response.getStatusLine().getStatusCode();
				StringBuilder builder1 = new StringBuilder();
				// Lines are joined without separators, so line breaks in the body are dropped.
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
				// This handler runs on the worker thread, so the dismissal and the alert are
				// posted to the UI thread.
				timedOut=true;
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(activity.dialog!=null)
						{
							activity.dialog.dismiss();
						}
						CommonUtils.showAlertDialog(activity, "Connection Timeout!");
					}
				});
			
			
			} catch (Exception e) {

                e.printStackTrace();
			}
		
		return null;
	}


	protected void showResult(String result) {

		// Dismissed before any branch so the spinner closes whatever the response.
		if(activity.dialog!=null)
		{
			activity.dialog.dismiss();
		}
		
		// A body of the literal text "null" is treated like an empty one; a parse error or missing
		// key is only logged.
		if (responseBody != null && !responseBody.equals("") && !responseBody.equals("null") && responseBody.length() != 0) {
			
			try {

				JSONObject jsonObject = new JSONObject(responseBody);
				JSONObject apiStatus = jsonObject.getJSONObject("apiStatus");
				String apisuccess = apiStatus.getString("success");
				String apimessage = apiStatus.getString("message");
				
				// getString also turns a JSON boolean into text, so both true and "true" pass this
				// check.
				if(apisuccess.equals("true"))
				{
					JSONArray plicyarray=null;
					String policy_details=null;
					
					JSONObject booking_object=jsonObject.getJSONObject("booking");
					JSONObject policies_object=booking_object.getJSONObject("policies");
				    plicyarray= policies_object.getJSONArray("policy");
					if(plicyarray!=null && plicyarray.length()>0)
					{
						// Each pass overwrites policy_details, so with several policies only the
						// last is shown; an empty array leaves it null and no popup appears.
						for(int i=0;i<plicyarray.length();i++)
						{
							JSONObject plicy=plicyarray.getJSONObject(i);
							String basicPremium=plicy.getString("basicPremium");
							String serviceTax=plicy.getString("serviceTax");
							String netPremium=plicy.getString("netPremium");
							String policyNumber=plicy.getString("policyNumber");
							String policyStartDate=plicy.getString("policyStartDate");
							String policyEndDate=plicy.getString("policyEndDate");
							
							policy_details="BasicPremium : "+basicPremium+" \n ServiceTax : "+serviceTax+" \n NetPremium : "+
							netPremium+" \n PolicyNumber : "+policyNumber +" \n PolicyStartDate : "+policyStartDate+
							" \n PolicyEndDate : "+policyEndDate;
							
						}
					}
					
				if(policy_details!=null && policy_details.length()>0 && !policy_details.equals("") && !policy_details.equals("null"))
				{
					
					// Not cancelable, so the popup closes only through its OK button.
					final Dialog dialog_success = new Dialog(activity,
							R.style.Theme_Dialog);
					dialog_success.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog_success.setCancelable(false);
					dialog_success
							.setContentView(R.layout.popup_default_alert_ok);
					dialog_success.getWindow().setLayout(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					TextView title = (TextView) dialog_success
							.findViewById(R.id.op_alert_title);
					TextView meassage = (TextView) dialog_success
							.findViewById(R.id.op_alert_meassage);
					Button ok_button = (Button) dialog_success
							.findViewById(R.id.op_alert_ok);

					title.setTypeface(activity.fontEuphemia);
					meassage.setTypeface(activity.fontEuphemia);
					ok_button.setTypeface(activity.fontEuphemia);

					meassage.setText(policy_details);
					ok_button.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							dialog_success.dismiss();
							
						}
					});
					dialog_success.show();
					
				}
				}else{
					// Reached when apiStatus reports failure; the seat booking itself is treated
					// as completed.
					CommonUtils.showAlertDialog(activity, "SeatBooking Successful.But Insurance Failed");
				}
			
				
			}catch (Exception e) {
				
				e.printStackTrace();
			}

		} else {
			// A non-200 status leaves the body empty and lands here, showing the message
			// getHttpStatusMessage gives for statusCode.
			if(!timedOut)
			{
				CommonUtils.showAlertDialog(activity, CommonUtils.getHttpStatusMessage(statusCode));
			}
			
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
		// Stored on the activity so the timeout handler and showResult dismiss the same spinner.
		activity.dialog=new LoadingDialog(activity, R.drawable.spinner_loading_imag);
		activity.dialog.show();
		
	}
	
	
}
