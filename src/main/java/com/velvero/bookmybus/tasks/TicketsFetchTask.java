/*
 * Downloads the user's tickets from a ticketing web service and rebuilds the owning fragment's
 * local booking store from them. onPreExecute shows a loading dialog on the UI thread.
 * doInBackground runs an authenticated GET and keeps the status code and body in fields.
 * onPostExecute hands off to handleTicketsResponse, which parses the JSON, replaces the stored
 * bookings and asks the fragment to show them. The phases share statusCode, responseBody, timedOut
 * and progressDialog rather than passing data through AsyncTask's result, which is null. The
 * owner's email, context, database and views must be ready before execute is called.
 */
package com.velvero.bookmybus.tasks;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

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

public class TicketsFetchTask extends AsyncTask<String, String, String> {

	/**
	 * Created in onPreExecute and dismissed from either the timeout runnable or
	 * handleTicketsResponse, so each dismiss is null-checked.
	 */
	LoadingDialog progressDialog;

	final BookingHistoryFragment owner;

	/**
	 * Stays 0 if execute throws before a response arrives, and that 0 is then passed to
	 * getHttpStatusMessage.
	 */
	private int statusCode;
	/**
	 * Null means the request threw before a body was read; an empty string means the server
	 * answered with a status other than 200.
	 */
	private String responseBody = null;
	private String extraText = "";

	/**
	 * Set on a connect timeout so handleTicketsResponse does not show a second alert after the
	 * timeout alert.
	 */
	private boolean timedOut = false;

	public TicketsFetchTask(BookingHistoryFragment owner) {
		this.owner = owner;
	}

	protected String requestTickets(String... uri) {
		// Uri.encode escapes the email, so characters such as @ and + reach the server intact in
		// the query string.
		String url1 = "https://api.ticketing.example/etsAPI/api/getTicketsByEmail?email="
				+ Uri.encode(owner.email);

		System.out.println("getTicketsByEmail url1 is " + url1);

		try {
			HttpGet httpGet = new HttpGet(url1);
			BasicHttpParams params = new BasicHttpParams();

			// Both connect and read timeouts are 120000 ms, two minutes; only the connect timeout
			// raises ConnectTimeoutException, while a read timeout lands in the generic catch.
			HttpConnectionParams.setConnectionTimeout(params, 120000);
			HttpConnectionParams.setSoTimeout(params, 120000);

			DefaultHttpClient client = new DefaultHttpClient(params);
			UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(
					"android", "API_PASSWORD");
			// Port -1 in the AuthScope matches any port on the API host, so the client can answer
			// that host's authentication challenge.
			client.getCredentialsProvider().setCredentials(
					new AuthScope("api.ticketing.example", -1), credentials);

			HttpResponse response = client.execute(httpGet);

			this.statusCode = response.getStatusLine().getStatusCode();
			final StringBuilder output = new StringBuilder();
			// Only a 200 body is read; for any other code output stays empty and responseBody
			// becomes an empty string, which later triggers the status-code alert.
			if (statusCode == 200) {
				InputStream inputStream = response.getEntity().getContent();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(inputStream));
				String line = null;
				while ((line = bufferedReader.readLine()) != null) {
					// Lines are joined without separators, which leaves JSON intact because
					// newlines there are only whitespace.
					output.append(line);
				}

			}

			responseBody = output.toString();

		} catch (ConnectTimeoutException e) {
			timedOut = true;
			// This catch runs on the background thread, so the dialog dismissal and the alert are
			// posted to the UI thread.
			owner.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					CommonUtils.showAlertDialog(owner.context,
							"Connection Timeout!");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("getTicketsByEmail responce is " + responseBody);
		return null;
	}

	/**
	 * Runs on the UI thread and receives the null result from doInBackground.
	 */
	protected void handleTicketsResponse(String result) {
		// Missing, empty or literal null text all count as no data; the alert is skipped after a
		// timeout because one was already shown.
		if (this.responseBody == null || this.responseBody.equals("")
				|| this.responseBody.equals("null")
				|| (this.responseBody.length() == 0)) {
			if (!timedOut)
				CommonUtils.showAlertDialog(owner.context,
						CommonUtils.getHttpStatusMessage(statusCode));
		} else {

			try {

				JSONObject root = new JSONObject(responseBody);

				JSONObject ApiStatus = root.getJSONObject("apiStatus");
				String aspnetapistatusstring = "";
				aspnetapistatusstring = ApiStatus.getString("success");
				// The flag is compared as text, so a JSON boolean true and the string true both
				// pass; any other value stores nothing.
				if (aspnetapistatusstring.equals("true")) {

					JSONArray jsonArray = root
							.getJSONArray("mobileTicketResponses");

					// Stored bookings are cleared only when at least one ticket arrived; an empty
					// array keeps the old rows and shows the empty-view message instead.
					if (jsonArray != null && jsonArray.length() > 0) {
						owner.database.openDatabase();
						owner.database.clearBookings();
						// Each key is read with getString, which throws if it is absent; the catch
						// below then ends the loop, and rows inserted before that ticket stay in
						// the store.
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject jsobject = jsonArray.getJSONObject(i);
							String serviceTaxAmount = jsobject
									.getString("serviceTaxAmount");
							String totalFareWithTaxes = jsobject
									.getString("totalFareWithTaxes");
							String rewardPoints = jsobject
									.getString("rewardPoints");
							String totaleTSFare = jsobject
									.getString("totaleTSFare");
							String totalActualAPIFare = jsobject
									.getString("totalActualAPIFare");
							String paymentID = jsobject.getString("paymentID");
							String totalDicountAmount = jsobject
									.getString("totalDicountAmount");
							String commPCT = jsobject.getString("commPCT");
							String cancellationPolicy = jsobject
									.getString("cancellationPolicy");
							String departureTime = jsobject
									.getString("departureTime");
							String service_type = jsobject
									.getString("service_type");
							String serviceId = jsobject.getString("serviceId");
							String etstnumber = jsobject
									.getString("etstnumber");
							String sourceCity = jsobject
									.getString("sourceCity");
							String destinationCity = jsobject
									.getString("destinationCity");
							String boardingPoint = jsobject
									.getString("boardingPoint");
							String routeScheduleId = jsobject
									.getString("routeScheduleId");
							String droppingPoint = jsobject
									.getString("droppingPoint");
							String serviceProvider = jsobject
									.getString("serviceProvider");
							String refundAmount = jsobject
									.getString("refundAmount");
							String journeyDate = jsobject
									.getString("journeyDate");
							String cancelDate = jsobject
									.getString("cancelDate");
							String bookingDate = jsobject
									.getString("bookingDate");

							JSONArray objTd = jsobject
									.getJSONArray("travelerDetails");
							// Traveler details are stored as the array's JSON text.
							String travelerDetails = objTd.toString();
							String ticketStatus = jsobject
									.getString("ticketStatus");
							String inventoryType = jsobject
									.getString("inventoryType");
							String serviceProviderContact = jsobject
									.getString("serviceProviderContact");
							String opPNR = jsobject.getString("opPNR");
							String rewardsUsed = jsobject
									.getString("rewardsUsed");
							String walletAmount = jsobject
									.getString("wallet_amount");
							String travelInsured = jsobject
									.getString("travelInsured");
							String insuranceResponse = null;
							// For insured tickets the insurance text is parsed and re-serialized
							// as a JSON object, and the placeholders null, empty or a single space
							// become a Java null; uninsured tickets keep the raw text.
							if (travelInsured.equals("true")) {
								insuranceResponse = jsobject
										.getString("insuranceResponse");
								if (insuranceResponse != null
										&& insuranceResponse.length() > 0
										&& (!insuranceResponse.equals("null"))
										&& (!insuranceResponse.equals(""))
										&& (!insuranceResponse.equals(" "))) {
									JSONObject objIR = new JSONObject(
											insuranceResponse);
									insuranceResponse = objIR.toString();
								} else {
									insuranceResponse = null;

								}

							} else {
								insuranceResponse = jsobject
										.getString("insuranceResponse");
							}

							// Arguments follow insertBooking's parameter order, not the order the
							// fields were read, so a new field must be placed to match that
							// signature.
							owner.database.insertBooking(totaleTSFare, totalActualAPIFare,
									paymentID, totalDicountAmount, commPCT,
									cancellationPolicy, departureTime,
									service_type, serviceId, etstnumber,
									sourceCity, destinationCity, boardingPoint,
									routeScheduleId, droppingPoint,
									serviceProvider, refundAmount, journeyDate,
									cancelDate, bookingDate, travelerDetails,
									ticketStatus, inventoryType,
									serviceProviderContact, opPNR,
									travelInsured, insuranceResponse,
									rewardPoints, rewardsUsed, walletAmount,
									serviceTaxAmount, totalFareWithTaxes);
						}

						owner.database.close();

					} else {

						owner.emptyView.setText("There is no Booking History");
						owner.bookingsList.setVisibility(View.GONE);
						owner.emptyView.setVisibility(View.VISIBLE);

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The dialog is dismissed and showBookings is called on every path, errors included, so
		// the list shows whatever the store now holds.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		owner.showBookings();
		super.onPostExecute(result);

	}

	@Override
	protected String doInBackground(String... params) {
		return this.requestTickets(params);
	}

	@Override
	protected void onPostExecute(String result) {
		this.handleTicketsResponse(result);
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground starts, so progressDialog is set before the
		// timeout runnable can read it.
		progressDialog = new LoadingDialog(owner.context,
				R.drawable.spinner_loading_imag);
		progressDialog.show();

	}
}
