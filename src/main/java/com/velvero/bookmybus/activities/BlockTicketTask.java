/*
 * Sends the passengers and trip chosen on the seat screens to the ticketing server as one JSON
 * request, in the background, so their seats are held. Before the request starts it shows a
 * loading dialog on the owning BookingSummary_Activity1. doInBackground builds and posts the
 * request and keeps the outcome in fields instead of returning it. onPostExecute reads those
 * fields, dismisses the dialog, then either hands the returned key to activity.seatsBlocked or
 * shows an alert.
 */
package com.velvero.bookmybus.activities;

import android.os.AsyncTask;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.model.Passenger;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the chosen seats on the server until they are paid for. The answer's blockTicketKey is
 * what the booking call later names.
 */
public class BlockTicketTask extends AsyncTask<String, Void, String> {

	/**
	 * Stays null if the request throws before the body is read; becomes empty when the status is
	 * not 200, which sends onPostExecute to its status-message branch.
	 */
	private String responseBody = null;
	/**
	 * Left at 0 when no response arrives, so the alert in that case is built from 0.
	 */
	private int statusCode;
	/**
	 * Set only by a connect timeout; a read timeout is a different exception and lands in the
	 * generic catch.
	 */
	private boolean timedOut = false;
	final BookingSummary_Activity1 activity;

	public BlockTicketTask(BookingSummary_Activity1 activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// The dialog is stored on the activity so onPostExecute can dismiss it there.
		activity.dialog = new LoadingDialog(activity, R.drawable.spinner_loading_imag);
		activity.dialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// The trip-wide fields are taken from the first passenger only. An empty list throws
			// here, the generic catch absorbs it, and the user sees the status message for code 0.
			Passenger first = BusLayout_Activity.mBlockTicketslist.get(0);
			JSONObject block = new JSONObject();
			block.put("sourceCity", first.getTicketNo());
			block.put("destinationCity", first.getRoute());
			block.put("doj", first.getOrigin());
			block.put("routeScheduleId", first.getDestination());
			block.put("inventoryType", first.getTravelDate());
			block.put("boardingPointId", first.getLandmark());
			block.put("email", first.getFare());
			block.put("mobile", first.getPinCode());
			block.put("emergencyPhNumber", first.getOperator());
			block.put("address", first.getPickup());
			block.put("idProofType", first.getDiscount());
			block.put("idProofNumber", first.getTax());
			JSONArray passengers = new JSONArray();
			// Each list entry becomes one element of the passengers array, in list order.
			for (Passenger p : BusLayout_Activity.mBlockTicketslist) {
				JSONObject passenger = new JSONObject();
				passenger.put("seatNo", p.getEmail());
				passenger.put("fare", p.getSex());
				passenger.put("title", p.getRemarks());
				passenger.put("firstName", p.getPhone());
				passenger.put("lastName", p.getId());
				passenger.put("age", p.getAge());
				passenger.put("gender", p.getNationality());
				passenger.put("ladiesSeat", p.getCountry());
				passengers.put(passenger);
			}
			block.put("passengers", passengers);

			BasicHttpParams httpParameters = new BasicHttpParams();
			// Connect and read timeouts are both 120000 ms, two minutes.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 120000);
			HttpConnectionParams.setSoTimeout(httpParameters, 120000);
			DefaultHttpClient client = new DefaultHttpClient(httpParameters);
			// Basic credentials apply to that host on any port.
			client.getCredentialsProvider().setCredentials(new AuthScope("api.ticketing.example", AuthScope.ANY_PORT),
					new UsernamePasswordCredentials("android", "YOUR_API_PASSWORD"));
			HttpPost request = new HttpPost("https://api.ticketing.example/etsAPI/api/blockTicket");
			StringEntity entity = new StringEntity(block.toString(), "UTF-8");
			entity.setContentType("application/json");
			request.setEntity(entity);
			request.setHeader("Accept", "application/json");
			HttpResponse response = client.execute(request);
			statusCode = response.getStatusLine().getStatusCode();
			StringBuilder responseLines = new StringBuilder();
			// The body is read only on 200; any other status leaves an empty body.
			if (statusCode == 200) {
				InputStream content = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					responseLines.append(line);
				}
			}
			responseBody = responseLines.toString();
		} catch (ConnectTimeoutException e) {
			timedOut = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result always travels through the fields, never through the return value.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		if (timedOut) {
			CommonUtils.showAlertDialog(activity, "Connection Timeout!");
		} else if (responseBody != null && responseBody.length() > 0 && !responseBody.equals("null")) {
			try {
				JSONObject object = new JSONObject(responseBody);
				JSONObject apiStatus = object.getJSONObject("apiStatus");
				// getString turns a JSON boolean true into "true", so a boolean flag and a string
				// flag both pass.
				if (apiStatus.getString("success").equals("true")) {
					activity.seatsBlocked(object.getString("blockTicketKey"));
				} else {
					CommonUtils.showAlertDialog(activity, apiStatus.getString("message"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			CommonUtils.showAlertDialog(activity, CommonUtils.getHttpStatusMessage(statusCode));
		}
	}
}
