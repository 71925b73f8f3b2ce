/*
 * Confirms a blocked seat booking together with its payment details, then opens the seat
 * confirmation screen, as an AsyncTask bound to a WalletResponseActivity. onPreExecute shows a
 * loading dialog, doInBackground runs requestSeatBooking off the UI thread, and onPostExecute
 * passes to showSeatBookingResult on the UI thread. The request assembles its body from JSON
 * objects held on the activity. It records the reply in responseBody, statusCode and timedOut,
 * which the result step reads instead of a return value. Any reply that parses leads to
 * SeatConformation_Activity, with the success flag and trip data as extras.
 */
package com.example.mymerchantapp.response;

import java.util.Arrays;
import android.content.Intent;
import android.os.AsyncTask;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.activities.SeatConformation_Activity;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class SeatBookingTask extends AsyncTask<Object, Object, Object> {

	/**
	 * Reply text. It is null after an exception, and "" for any status other than 200.
	 */
	private String responseBody=null;

	/**
	 * HTTP status of the reply. It stays 0 if no response arrived.
	 */
	private int statusCode;

	

	/**
	 * Set when the connection times out, so that the result step skips its own alert.
	 */
	private boolean timedOut = false;

	final WalletResponseActivity activity;

	public SeatBookingTask(WalletResponseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Nothing is read from params; the key and the bodies come from the activity. It returns null
	 * in every case.
	 */
	protected String requestSeatBooking(String... params) {

		String url = "https://api.ticketservice.example/etsAPI/api/"
				+ "seatBookingForMobileUsers?blockTicketKey=" + activity.blockTicketKey;											

		try {

			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					120000);
			HttpConnectionParams.setSoTimeout(httpParams,
					120000);
			HttpClient httpClient = new DefaultHttpClient(httpParams);

			Credentials creds = new UsernamePasswordCredentials("android",
					"API_PASSWORD_PLACEHOLDER");
			((AbstractHttpClient) httpClient).getCredentialsProvider()
					.setCredentials(new AuthScope("api.ticketservice.example", AuthScope.ANY_PORT), creds);

			HttpPost hPost = new HttpPost(url);
			StringEntity entity;

			// When the payment response object has no keys, no body is built and the POST carries
			// no entity.
			if (activity.seat_booking_jsonobejct.toString() != null && activity.seat_booking_jsonobejct.length() > 0) {
				
				
				if (activity.seat_booking_jsonobejct.toString() != null && activity.seat_booking_jsonobejct.length() > 0) {
					// Both objects are nested under their keys inside seat_booking_jsonobejct2,
					// which belongs to the activity. A rerun replaces those keys rather than
					// adding new ones.
					activity.seat_booking_jsonobejct2.put("paymentDetailsRespEBS", activity.seat_booking_jsonobejct);
				}			
				if (activity.seat_booking_jsonobejct11.toString() != null && activity.seat_booking_jsonobejct11.length() > 0) {
					activity.seat_booking_jsonobejct2.put("payuMoneyContribution",activity.seat_booking_jsonobejct11);
				}else{
					activity.seat_booking_jsonobejct2.put("payuMoneyContribution",activity.seat_booking_jsonobejct11);
				}
				
				// The combined object is sent as a UTF-8 JSON body.
				if (activity.seat_booking_jsonobejct2 != null && activity.seat_booking_jsonobejct2.length() > 0) {
					entity = new StringEntity(
							activity.seat_booking_jsonobejct2.toString(),
							HTTP.UTF_8);
					entity.setContentType("application/json");
					hPost.setEntity(entity);
				}	
			}

			hPost.setHeader("Accept", "application/json");
			hPost.setHeader("Content-type", "application/json");

			HttpResponse response = httpClient.execute(hPost);
			statusCode = response.getStatusLine().getStatusCode();
			StringBuilder builder = new StringBuilder();
			// Only a 200 reply is read. Any other status leaves responseBody as "" and leads to
			// the status alert.
			if (statusCode == 200) {
				HttpEntity entity1 = response.getEntity();
				InputStream content = entity1.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			}
			responseBody = builder.toString();

		} catch (ConnectTimeoutException e) {
			// The timeout runnable is posted to the UI thread because this runs on the worker
			// thread. Read timeouts go to the generic catch instead.
			timedOut = true;
			activity.runOnUiThread(new SeatBookingTimeoutRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	

	
	/**
	 * Runs on the UI thread and ignores its always-null argument, reading the fields set by
	 * requestSeatBooking.
	 */
	protected void showSeatBookingResult(String results)
	{
		if (activity.dialog != null)
			activity.dialog.dismiss();

		if (responseBody != null && !responseBody.equals("")
				&& !responseBody.equals("null")
				&& responseBody.length() != 0) {
			try {
				
				
				// The reply is parsed with the Jackson tree model. path returns a missing node
				// rather than null for absent keys, so a missing success reads as false and a
				// missing message as null.
				JsonParser p = new JsonFactory().createJsonParser(responseBody);

				JsonNode rootNode = new ObjectMapper().readTree(p);

				JsonNode innerNode1 = rootNode.path("apiStatus");

				boolean success = false;
				String message = null;
				String totalFare = null;
				String opPNR = null;


				success = innerNode1.path("success").getBooleanValue();
				message = innerNode1.path("message").getTextValue();

				
				if (success) {

					// etstnumber is written back to the activity only on success. A failed booking
					// passes on whatever value the activity already held.
					activity.etstnumber = rootNode.path("etstnumber").getTextValue();
					totalFare = String.valueOf(rootNode.path("totalFare").getNumberValue());
					opPNR = rootNode.path("opPNR").getTextValue();
				}

				
				
					// The confirmation screen opens for every parsed reply, and the success extra
					// tells it which outcome to show. A reply that is not valid JSON throws before
					// this point and opens nothing.
					Intent i = new Intent(activity, SeatConformation_Activity.class); 
					i.putExtra("browserkey", "");
					i.putExtra("insurance_flag",activity.insurance_flag);
					i.putExtra("success", success);
					i.putExtra("sc", activity.sc);
					i.putExtra("dc", activity.dc);
					i.putExtra("jd", activity.jd);
					i.putExtra("etstnumber", activity.etstnumber);
					i.putExtra("opPNR", opPNR);
					i.putExtra("wallet_amount", activity.wallet_amount);
					i.putExtra("rewards_str", activity.rewards_str);
					i.putExtra("totalFare", activity.totalfare11);
					i.putExtra("email_str", activity.email_str);
					i.putExtra("paymentmode_flag", activity.paymentmode_flag);
					activity.startActivity(i);
					// The slide transition applies to the activity just started, so it must follow
					// startActivity.
					activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (!timedOut) {
			// Shows the message for the stored status, or for 0 when the request threw.
			CommonUtils.showAlertDialog(activity,
					CommonUtils.getHttpStatusMessage(statusCode));
		}
		super.onPostExecute(results);
	}
	

	@Override
	protected Object doInBackground(Object... params) {
		// A non-String argument would make this copy throw ArrayStoreException.
		return requestSeatBooking(Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object results) {
		showSeatBookingResult((String) results);
	}

	@Override
	protected void onPreExecute() {
		// Kept on the activity so showSeatBookingResult can dismiss it.
		activity.dialog = new LoadingDialog(activity, R.drawable.spinner_loading_imag);
		activity.dialog.show();
	}
}
