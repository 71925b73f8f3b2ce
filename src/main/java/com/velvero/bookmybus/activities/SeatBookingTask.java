/*
 * Confirms a seat booking after payment by POSTing the payment details as JSON, then opens
 * SeatConformation_Activity with the outcome. onPreExecute shows a LoadingDialog held on the
 * activity. post builds the request body from the activity's JSON objects, runs the authenticated
 * POST on the worker thread and stores status and body in fields. showResult parses that body with
 * Jackson and builds the Intent. The confirmation screen opens whether success is true or false
 * and carries the flag, so only an empty body or a parse error keeps it from opening.
 */
package com.velvero.bookmybus.activities;

import android.content.Intent;
import android.os.AsyncTask;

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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class SeatBookingTask extends AsyncTask<String, Void, String> {
	final SeatPaymentWebview_Activity activity;
	private int statusCode;
	private String responseBody = null;
	private boolean timedOut=false;

	public SeatBookingTask(SeatPaymentWebview_Activity activity) {
		this.activity = activity;
	}
	
	protected String post(String... urls) {
		
		// The urls argument is ignored; the request is identified only by the activity's
		// blockTicketKey.
		String url1="https://api.ticketing.example/etsAPI/api/seatBookingForMobileUsers?blockTicketKey="+activity.blockTicketKey;
		System.out.println("seatBookingApi url1 is "+url1);			
			try {
				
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
				client.getCredentialsProvider().setCredentials(new AuthScope("api.ticketing.example", AuthScope.ANY_PORT),
						creds);
				HttpPost httppost = new HttpPost(url1);
				
				// The body is built only when the payment-details object has entries; otherwise
				// the POST is sent with JSON headers but no entity.
				if(activity.seat_booking_jsonobejct.toString()!=null && activity.seat_booking_jsonobejct.length()>0)
				{
					if(activity.seat_booking_jsonobejct.toString()!=null && activity.seat_booking_jsonobejct.length()>0)
					{
						// The payment details are nested under paymentDetailsRespEBS in the outer
						// object that becomes the request body.
						activity.seat_booking_jsonobejct2.put("paymentDetailsRespEBS",activity.seat_booking_jsonobejct);
					
					}
					// payuMoneyContribution is put in both branches, so the key is present even
					// when that object has no entries.
					if(activity.seat_booking_jsonobejct11.toString()!=null && activity.seat_booking_jsonobejct11.length()>0)
					{
						activity.seat_booking_jsonobejct2.put("payuMoneyContribution",activity.seat_booking_jsonobejct11);
					
					}else {
						activity.seat_booking_jsonobejct2.put("payuMoneyContribution",activity.seat_booking_jsonobejct11);
					}
				
					if(activity.seat_booking_jsonobejct2!=null && activity.seat_booking_jsonobejct2.length()>0)
					{
						System.out.println("seatBookingApi seat_booking_jsonobejct2 is " + activity.seat_booking_jsonobejct2.toString());
						// UTF-8 keeps non-ASCII text intact; the JSON content type is set on the
						// entity and again as headers below.
						StringEntity se = new StringEntity(activity.seat_booking_jsonobejct2.toString(),"UTF-8");
						se.setContentType("application/json");
						httppost.setEntity(se);
					}
				
				}
				
				httppost.setHeader("Accept", "application/json");
				httppost.setHeader("Content-type", "application/json");
				HttpResponse response = client.execute(httppost);
				statusCode = response.getStatusLine().getStatusCode();
				StringBuilder builder1 = new StringBuilder();
				// Only a 200 body is read; other statuses leave responseBody empty and lead to the
				// status alert.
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
				// Runs on the worker thread, so the dismissal and alert are posted to the UI
				// thread; timedOut stops showResult from adding a second alert.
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
		
			System.out.println("seatBookingApi responce is "+responseBody);
		return null;
	}


	protected void showResult(String result) {

		// Dismissed first so the spinner is gone before a new screen or alert appears.
		if(activity.dialog!=null)
		{
			activity.dialog.dismiss();
		}
		
		if (responseBody != null && !responseBody.equals("") && !responseBody.equals("null") && responseBody.length() != 0) {
			
			try {
				
				JsonFactory f = new JsonFactory();
				JsonParser jp = f.createJsonParser(responseBody);
				ObjectMapper mapper = new ObjectMapper();
				JsonNode actualObj = mapper.readTree(jp);
				// path never throws on absent keys: a missing success reads as false and a missing
				// message as null.
				JsonNode apiStatus=actualObj.path("apiStatus");
				boolean success=apiStatus.path("success").getBooleanValue();
				String message=apiStatus.path("message").getTextValue();
				
				String totalFare=null;
				String opPNR=null;
				// etstnumber is written back to the activity so the Intent below carries the new
				// ticket number; on failure it keeps its earlier value and opPNR stays null.
				if(success)
				{
					activity.etstnumber=actualObj.path("etstnumber").getTextValue();
					 totalFare=String.valueOf(actualObj.path("totalFare").getNumberValue());
					 opPNR=actualObj.path("opPNR").getTextValue();
				}
				
				// Each value the confirmation screen uses travels as an extra under its own key,
				// with success telling it whether the booking went through.
				Intent seatconformIntent = new Intent(activity,	SeatConformation_Activity.class);
				seatconformIntent.putExtra("browserkey", activity.browserkey);
				seatconformIntent.putExtra("insurance_flag", activity.insurance_flag);
				seatconformIntent.putExtra("success", success);
				seatconformIntent.putExtra("sc", activity.sc);
				seatconformIntent.putExtra("dc", activity.dc);
				seatconformIntent.putExtra("jd", activity.jd);
				seatconformIntent.putExtra("etstnumber", activity.etstnumber);
				seatconformIntent.putExtra("opPNR", opPNR);
				seatconformIntent.putExtra("wallet_amount", activity.wallet_amount);
				seatconformIntent.putExtra("rewards_str", activity.rewards_str);
				seatconformIntent.putExtra("totalFare", activity.totalfare11);
				seatconformIntent.putExtra("email_str", activity.email_str);
				seatconformIntent.putExtra("paymentmode_flag", activity.paymentmode_flag);
				activity.startActivity(seatconformIntent);
				activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			
			}catch (Exception e) {
				
				e.printStackTrace();
			}

		} else {
			// A non-200 status leaves the body empty and lands here unless a timeout was already
			// reported.
			if(!timedOut)
			{
				CommonUtils.showAlertDialog(activity, CommonUtils.getHttpStatusMessage(statusCode));
			}
			
		}
		
		
		super.onPostExecute(result);
	}

	@Override
	protected String doInBackground(String... urls) {
		return post(urls);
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
