/*
 * Submits a seat booking to the ticketing API after payment and opens the confirmation screen with
 * the outcome. onPreExecute shows a loading dialog on the UI thread, and doInBackground hands off
 * to sendRequest. sendRequest assembles a JSON payload from the activity's payment objects, POSTs
 * it, and stores the reply body and status code in fields. onPostExecute then calls
 * handleResponse, which reads those fields rather than its argument, because sendRequest always
 * returns null. A connection timeout is reported from the worker thread itself and recorded in
 * timedOut, so handleResponse does not raise a second alert.
 */
package com.velvero.bookmybus.activities;

import java.util.Arrays;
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
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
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
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class SeatBookingTask3 extends AsyncTask {
	/**
	 * Source of the booking key, payment JSON and screen values, and holder of the loading dialog
	 * that every stage of the task touches.
	 */
	final PaytmResponse_Activity activity;
	/**
	 * Set only by sendRequest: it stays null if the request throws, becomes empty text for any
	 * status other than 200, and otherwise holds the body with its line breaks removed.
	 */
	private String responseBody = null;
	/**
	 * Stays 0 when the request fails before any response arrives; handleResponse turns whatever it
	 * holds into an error message.
	 */
	private int statusCode;
	/**
	 * Set on the worker thread on a connect timeout and read later on the UI thread to suppress
	 * the status-code alert, since the timeout alert has already been shown.
	 */
	private boolean timedOut = false;

	public SeatBookingTask3(PaytmResponse_Activity activity2) {
		this.activity = activity2;
	}

	/**
	 * Runs on the worker thread and does not read params; it always returns null, so its results
	 * reach handleResponse only through the fields above.
	 */
	protected String sendRequest(String... params) {
		try {
			String URL;
			URL = "https://api.ticketing.example/etsAPI/api/seatBookingForMobileUsers?blockTicketKey="
					+ activity.blockTicketKey;

			// The connect limit and the socket-read limit are both 120000 ms, which is two minutes
			// each.
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 120000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) // in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 120000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			HttpClient client = new DefaultHttpClient(httpParameters);
			String username = "android";
			String password = "YOUR_API_PASSWORD";

			// Credentials are bound to the API host with port -1, which AuthScope treats as any
			// port, and are supplied when that host asks for authentication.
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials(username, password);
			((AbstractHttpClient) client).getCredentialsProvider().setCredentials(new AuthScope("api.ticketing.example", -1), creds);

			HttpPost request = new HttpPost(URL);

			// A body is built only when the payment response object is non-empty; otherwise the
			// POST goes out with no entity.
			if (activity.seat_booking_jsonobejct.toString() != null
					&& activity.seat_booking_jsonobejct.length() > 0) {

				if (activity.seat_booking_jsonobejct.toString() != null
						&& activity.seat_booking_jsonobejct.length() > 0) {
					// Nests the payment response under paymentDetailsRespEBS in the activity's
					// outgoing object, which is changed in place, so running the task again
					// overwrites the same keys.
					activity.seat_booking_jsonobejct2.put("paymentDetailsRespEBS", activity.seat_booking_jsonobejct);
				}

				// Both branches store seat_booking_jsonobejct11 under payuMoneyContribution, so
				// that entry is included whether or not it has content.
				if (activity.seat_booking_jsonobejct11.toString() != null
						&& activity.seat_booking_jsonobejct11.length() > 0) {
					activity.seat_booking_jsonobejct2.put("payuMoneyContribution",activity.seat_booking_jsonobejct11);
				} else {
					activity.seat_booking_jsonobejct2.put("payuMoneyContribution",activity.seat_booking_jsonobejct11);
				}

				if (activity.seat_booking_jsonobejct2 != null
						&& activity.seat_booking_jsonobejct2.length() > 0) {
					StringEntity se = new StringEntity(activity.seat_booking_jsonobejct2.toString(), "UTF-8");
					se.setContentType("application/json");
					request.setEntity(se);
				}
			}

			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");
			HttpResponse response = client.execute(request);

			statusCode = response.getStatusLine().getStatusCode();

			HttpEntity httpEntity = null;
			StringBuilder builder = new StringBuilder();
			// Only the body of a 200 reply is read; any other status leaves the builder empty,
			// which handleResponse treats as an error and reports through statusCode.
			if (statusCode == HttpStatus.SC_OK) {
				httpEntity = response.getEntity();
				InputStream content = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						content));
				String line;
				// readLine drops line terminators, so a multi-line reply is joined into a single
				// line, which JSON parsing accepts the same way.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			}
			responseBody = builder.toString();

		} catch (ConnectTimeoutException e) {
			// The dismissal and the alert go through runOnUiThread because this catch runs on the
			// worker thread; responseBody stays null here, so handleResponse takes its error
			// branch and the flag keeps it silent.
			timedOut = true;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// Dismiss the Dialog
					if (activity.dialog != null) {
						activity.dialog.dismiss();
					}
					// Show Alert Dialog
					CommonUtils.showAlertDialog(activity,
							"Connection Timeout!");
				}
			});
		} catch (Exception e) {
			// Any other failure is only logged; handleResponse then shows the message for whatever
			// statusCode holds, which is 0 if no response came back.
			e.printStackTrace();
		}
		return null;
	}

	protected void handleResponse(String response) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		// Load the Error Dilog box if all details will be empty or null
		if (responseBody != null && !(responseBody.equals(""))
				&& !(responseBody.equals("null")) && responseBody.length() != 0) {
			// A reply that is not valid JSON is only logged, so the user sees neither an alert nor
			// the next screen.
			try {
				JsonFactory f = new JsonFactory();
				JsonParser jp = f.createJsonParser(responseBody);

				ObjectMapper mapper = new ObjectMapper();
				JsonNode rootNode = mapper.readTree(jp);

				boolean success = false;
				String message = null, totalFare = null, opPNR = null;

				// The outcome is nested under apiStatus; path() returns a missing node instead of
				// null for absent keys, so a reply without apiStatus reads as success false.
				JsonNode apiNode = rootNode.path("apiStatus");
				success = apiNode.path("success").getBooleanValue();
				message = apiNode.path("message").getTextValue();

				// Ticket node
				if (success == true) {
					// On success the ticket number is written back to the activity; on failure
					// etstnumber keeps whatever the activity already held and opPNR stays null.
					activity.etstnumber = rootNode.path("etstnumber").getTextValue();
					totalFare = String.valueOf(rootNode.path("totalFare").getNumberValue());
					opPNR = rootNode.path("opPNR").getTextValue();
				}

				// The confirmation screen opens whether or not the booking succeeded, and it
				// receives the success flag along with the journey and payment values.
				Intent intent = new Intent(activity, SeatConformation_Activity.class);
				intent.putExtra("browserkey", "");
				intent.putExtra("insurance_flag", activity.insurance_flag);
				intent.putExtra("success", success);
				intent.putExtra("sc", activity.sc);
				intent.putExtra("dc", activity.dc);
				intent.putExtra("jd", activity.jd);
				intent.putExtra("etstnumber", activity.etstnumber);
				intent.putExtra("opPNR", opPNR);
				intent.putExtra("wallet_amount", activity.wallet_amount);
				intent.putExtra("rewards_str", activity.rewards_str);
				// The fare passed on comes from the activity, not from the totalFare field of the
				// reply.
				intent.putExtra("totalFare", activity.totalfare11);
				intent.putExtra("email_str", activity.email_str);
				intent.putExtra("paymentmode_flag", activity.paymentmode_flag);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (!timedOut) {
				String errorMessage = CommonUtils.getHttpStatusMessage(statusCode);
				CommonUtils.showAlertDialog(activity, errorMessage);
			}
		}
		super.onPostExecute(response);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Copies the Object varargs into a String[]; any argument that is not a String raises
		// ArrayStoreException here.
		return sendRequest(Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object response) {
		handleResponse((String) response);
	}

	@Override
	protected void onPreExecute() {
		// Created on the UI thread before doInBackground starts and stored on the activity, so
		// that both the timeout handler and handleResponse can dismiss it.
		activity.dialog = new LoadingDialog(activity, R.drawable.spinner_loading_imag);
		activity.dialog.show();
	}
}
