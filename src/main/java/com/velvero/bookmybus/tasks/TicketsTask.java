/*
 * Fetches the bookings for the fragment's email address from a ticketing web service on a
 * background thread and copies them into the fragment's local database, then asks the fragment to
 * reload its list. onPreExecute shows a loading dialog. doInBackground hands off to
 * requestTickets, which records the HTTP status, the body text and a timeout flag in fields.
 * onPostExecute hands off to handleResponse, which reads those fields on the UI thread. The fields
 * are what carries the outcome between the two threads, because requestTickets always returns
 * null.
 */
package com.velvero.bookmybus.tasks;

import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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

public class TicketsTask extends AsyncTask<String, Integer, String> {

	/**
	 * Created on the UI thread in onPreExecute and dismissed either by the timeout Runnable or by
	 * handleResponse.
	 */
	LoadingDialog progressDialog;
	final CurrentBookingsFragment fragment;
	/**
	 * Stays 0 when execute throws before any response arrives, and that 0 is what handleResponse
	 * passes to getHttpStatusMessage.
	 */
	private int statusCode;
	/**
	 * Stays null when any exception is thrown, and becomes the empty string for a non-200 reply
	 * because nothing is appended to the builder.
	 */
	private String responseBody = null;
	/**
	 * Set only on a connect timeout, so handleResponse skips its status alert when the timeout
	 * alert has already been shown.
	 */
	private boolean timedOut = false;

	public TicketsTask(CurrentBookingsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {

		progressDialog = new LoadingDialog(fragment.context, R.drawable.spinner_loading_imag);
		progressDialog.show();

	}

	// Encodes a value for use in a URL query string.
	private static String encodeQueryValue(String value) {
		// A null email passes through, so the concatenated URL then ends in "email=null".
		if (value == null)
			return value;
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Runs on the worker thread and ignores params; the email always comes from the fragment.
	 */
	protected String requestTickets(String... params) {

		String url = "https://api.ticketing.example/etsAPI/api/getTicketsByEmail?email="
				+ encodeQueryValue(fragment.email);
		System.out.println("getTicketsByEmail url1 is " + url);
		try {
			HttpGet httpGet = new HttpGet(url);

			BasicHttpParams httpParameters = new BasicHttpParams();
			// Timeout in milliseconds until a connection is established.
			int timeoutConnection = 120000;
			// Both limits are 120000 ms, which is two minutes.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			// Socket timeout (SO_TIMEOUT) in milliseconds for waiting for data.
			int timeoutSocket = 120000;
			// A stalled read throws a SocketTimeoutException, not a ConnectTimeoutException, so it
			// lands in the generic catch and timedOut stays false.
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
			UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(
					"android", "API_PASSWORD");
			// Port -1 in the AuthScope matches any port on that host, so the credentials are
			// offered to that host whenever it challenges.
			httpclient.getCredentialsProvider().setCredentials(
					new AuthScope("api.ticketing.example", -1), credentials);
			HttpResponse response = httpclient.execute(httpGet);

			statusCode = response.getStatusLine().getStatusCode();
			StringBuilder builder = new StringBuilder();
			// Only a 200 reply has its body read; for any other status responseBody becomes "" and
			// handleResponse shows the status message.
			if (statusCode == 200) {

				BufferedReader reader = null;
				InputStream inputStream = response.getEntity().getContent();
				reader = new BufferedReader(new InputStreamReader(inputStream));
				String line;
				// readLine drops line terminators, so a multi-line JSON reply is joined into one
				// line, which the JSON parser still accepts.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			}
			responseBody = builder.toString();

		} catch (ConnectTimeoutException ctoe) {
			timedOut = true;
			// Dialogs may only be touched on the UI thread, so the dismiss and the alert are
			// posted to it.
			fragment.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (progressDialog != null)
						progressDialog.dismiss();

					CommonUtils.showAlertDialog(fragment.context,
							"Connection Timeout!");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("getTicketsByEmail responce is " + responseBody);
		return null;
	}

	protected void handleResponse(String result) {

		if (progressDialog != null)
			progressDialog.dismiss();

		if (responseBody != null && !responseBody.equals("") && !responseBody.equals("null") && responseBody.length() != 0) {

			try {

				JSONObject envelope = new JSONObject(responseBody);
				// A missing "apiStatus" or "success" throws a JSONException, which is caught
				// below, and control goes on to loadBookings.
				JSONObject data1 = envelope.getJSONObject("apiStatus");
				String status = data1.getString("success");

				// When success is not "true", the database is left as it was, no alert is shown,
				// and the existing list is reloaded.
				if (status.equals("true")) {

					JSONArray data2 = envelope
							.getJSONArray("mobileTicketResponses");

					if (data2 != null && data2.length() > 0) {

						String rewardPoints = null,
								serviceTaxAmount = null,
								totalFareWithTaxes = null,
								totaleTSFare = null,
								totalActualAPIFare = null,
								paymentId = null,
								totalDiscountAmount = null,
								commPct = null,
								cancellationPolicy = null,
								departureTime = null,
								serviceType = null,
								serviceId = null,
								etstNumber = null,
								sourceCity = null,
								destinationCity = null,
								boardingPoint = null,
								droppingPoint = null,
								serviceProvider = null,
								refundAmount = null,
								journeyDate = null,
								cancelDate = null,
								bookingDate = null,
								travelerDetails = null,
								ticketStatus = null,
								inventoryType = null,
								serviceProviderContact = null,
								opPNR = null,
								travelInsured = null,
								insuranceResponse = null,
								rewardsUsed = null,
								walletAmount = null,
								routeScheduleId = null;

						// The table is cleared before the inserts, so afterwards it holds only the
						// tickets from this reply.
						fragment.database.openDatabase();
						fragment.database.clearBookings();
						
						for (int i = 0; i < data2.length(); i++) {
							JSONObject data3 = data2.getJSONObject(i);

							// getString throws if a key is absent, which stops the remaining
							// records; a JSON null comes back as the text "null".
							rewardPoints = data3.getString("rewardPoints");
							serviceTaxAmount = data3
									.getString("serviceTaxAmount");
							totalFareWithTaxes = data3
									.getString("totalFareWithTaxes");
							totaleTSFare = data3.getString("totaleTSFare");
							totalActualAPIFare = data3
									.getString("totalActualAPIFare");
							// The JSON keys must be spelled exactly as the server sends them, even
							// where they differ from the local names, for example "paymentID",
							// "totalDicountAmount" and "etstnumber".
							paymentId = data3.getString("paymentID");
							totalDiscountAmount = data3
									.getString("totalDicountAmount");
							commPct = data3.getString("commPCT");
							cancellationPolicy = data3
									.getString("cancellationPolicy");
							departureTime = data3.getString("departureTime");
							serviceType = data3.getString("service_type");
							serviceId = data3.getString("serviceId");
							etstNumber = data3.getString("etstnumber");
							sourceCity = data3.getString("sourceCity");
							destinationCity = data3
									.getString("destinationCity");
							boardingPoint = data3.getString("boardingPoint");
							routeScheduleId = data3.getString("routeScheduleId");
							droppingPoint = data3.getString("droppingPoint");
							serviceProvider = data3
									.getString("serviceProvider");
							refundAmount = data3.getString("refundAmount");
							journeyDate = data3.getString("journeyDate");
							cancelDate = data3.getString("cancelDate");
							bookingDate = data3.getString("bookingDate");
							// The traveler array is stored as its JSON text.
							travelerDetails = data3
									.getJSONArray("travelerDetails").toString();
							ticketStatus = data3.getString("ticketStatus");
							inventoryType = data3.getString("inventoryType");
							serviceProviderContact = data3
									.getString("serviceProviderContact");
							opPNR = data3.getString("opPNR");
							rewardsUsed = data3.getString("rewardsUsed");
							walletAmount = data3.getString("wallet_amount");
							travelInsured = data3.getString("travelInsured");
							// For an insured trip the insurance text is parsed and reserialised as
							// a JSON object, and blank, " " or "null" values are stored as null;
							// for an uninsured trip the raw string is stored, so a JSON null is
							// kept as "null".
							if (travelInsured.equals("true")) {
								insuranceResponse = data3.getString("insuranceResponse");

								if (insuranceResponse != null
										&& insuranceResponse.length() > 0
										&& !insuranceResponse.equals("null")
										&& !insuranceResponse.equals("")
										&& !insuranceResponse.equals(" ")) {

									JSONObject object = new JSONObject(
											insuranceResponse);
									insuranceResponse = object.toString();
								} else {
									insuranceResponse = null;
								}
							} else {
								insuranceResponse = data3
										.getString("insuranceResponse");
							}

							// The arguments follow insertBooking's parameter order, not the order
							// in which they were read; routeScheduleId comes right after
							// boardingPoint, and rewardPoints, serviceTaxAmount and
							// totalFareWithTaxes come near the end.
							fragment.database
									.insertBooking(
											totaleTSFare,
											totalActualAPIFare,
											paymentId,
											totalDiscountAmount,
											commPct,
											cancellationPolicy,
											departureTime,
											serviceType,
											serviceId,
											etstNumber,
											sourceCity,
											destinationCity,
											boardingPoint,
											routeScheduleId,
											droppingPoint,
											serviceProvider,
											refundAmount,
											journeyDate,
											cancelDate,
											bookingDate,
											travelerDetails,
											ticketStatus,
											inventoryType,
											serviceProviderContact,
											opPNR,
											travelInsured,
											insuranceResponse,
											rewardPoints,
											rewardsUsed,
											walletAmount,
											serviceTaxAmount,
											totalFareWithTaxes					
											);
						}
						fragment.database.close();
					} else {
						// An empty array leaves the stored bookings untouched and only switches
						// the view to the empty message.
						fragment.emptyText.setText("There is no Current Bookings");
						fragment.bookingsList.setVisibility(ListView.GONE);
						fragment.emptyText.setVisibility(TextView.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// A null or empty body after a timeout has already raised its own alert, so only other
			// failures show the status message, for example statusCode 0 when no response arrived.
			if (!timedOut)
				CommonUtils.showAlertDialog(fragment.context,
						CommonUtils.getHttpStatusMessage(statusCode));
		}
		
		if (progressDialog != null)
			progressDialog.dismiss();
		// Runs in every branch, so the list always reflects whatever the database now holds.
		fragment.loadBookings();
		super.onPostExecute(result);
	}

	@Override
	protected String doInBackground(String... params) {

		// The return value is null, and onPostExecute receives it unchanged.
		return requestTickets(params);

	}

	@Override
	protected void onPostExecute(String result) {

		// Runs on the UI thread after doInBackground, so handleResponse is free to update views
		// and dialogs.
		handleResponse(result);

	}
}
