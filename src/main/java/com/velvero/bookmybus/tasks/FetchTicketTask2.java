/*
 * Looks up a ticket by the number and email typed into the fragment and, when the server finds it,
 * asks the user whether to cancel it. fetchTicket builds a GET query from ticketNoInput and
 * emailInput on the worker thread and stores the status and body in fields. showTicket then parses
 * the body on the UI thread and copies the journey details and the first traveller's seat and fare
 * onto the fragment. Among these are etsTicketNumber and seatNo, which the cancel tasks in this
 * package send. The confirmation dialog appears only when the reply succeeded, the returned ticket
 * number equals the typed one and a seat was found; OK continues with the fragment's
 * searchTicketsByEmail.
 */
package com.velvero.bookmybus.tasks;

import android.app.Dialog;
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
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class FetchTicketTask2 extends AsyncTask<String, Integer, String> {
	final CancelTicketsFragment activity;
	/**
	 * A field rather than a local because the check after parsing reads it again. It stays null
	 * when the body was unusable or parsing failed before apiStatus was read.
	 */
	private String success;
	private String responseBody = null;
	private String errorMessage = "";
	LoadingDialog loadingDialog;
	private boolean timedOut = false;
	private int statusCode;

	public FetchTicketTask2(CancelTicketsFragment activity) {
		this.activity = activity;
	}

	/**
	 * params are ignored; both query values come from the fragment.
	 */
	protected String fetchTicket(String... params) {

		try {
			StringBuilder url = new StringBuilder(
					"https://api.travelapp.example/etsAPI/api/");
			url.append("getTicketByTnoEmail" + "?");
			url.append("ETSTNumber="
					+ URLEncoder.encode(String.valueOf(activity.ticketNoInput), "UTF-8")
					+ "&");
			url.append("email" + "="
					+ URLEncoder.encode(String.valueOf(activity.emailInput), "UTF-8"));
			HttpGet request = new HttpGet(url.toString());
			HttpParams httpParams = new BasicHttpParams();
			// Connect and read timeouts are two minutes each. Only a connect timeout reaches the
			// dedicated catch.
			HttpConnectionParams.setConnectionTimeout(httpParams, 2 * 60000);
			HttpConnectionParams.setSoTimeout(httpParams, 2 * 60000);
			HttpClient httpClient = new DefaultHttpClient(httpParams);
			Credentials credentials = new UsernamePasswordCredentials(
					"android", "YOUR_API_PASSWORD");
			((AbstractHttpClient) httpClient).getCredentialsProvider()
					.setCredentials(new AuthScope("api.travelapp.example", -1), credentials);
			HttpResponse response = httpClient.execute(request);

			statusCode = response.getStatusLine().getStatusCode();
			StringBuilder builder = new StringBuilder();

			// Only a 200 body is read. Any other status leaves the body empty, which showTicket
			// reports through the status message.
			if (statusCode == 200) {
				InputStream content = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));

				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			}
			responseBody = builder.toString();
		} catch (ConnectTimeoutException e) {
			timedOut = true;
			// The catch runs on the worker thread, so the spinner and alert are handled on the UI
			// thread.
			activity.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					CommonUtils.showAlertDialog(activity.context,
							"Connection Timeout!");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * UI-thread step that closes the spinner, copies the reply onto the fragment, then decides on
	 * the confirmation dialog. result is always null.
	 */
	protected void showTicket(String result) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (activity.context == null) {
			return;
		}
		// Rejects a null body, the empty body from a non-200 status, and the text null.
		if (responseBody != null && !responseBody.equals("")
				&& !responseBody.equals("null") && responseBody.length() != 0) {

			try {

				JSONObject jsonRoot = new JSONObject(responseBody);
				JSONObject mainApiStatusJsonObj = jsonRoot
						.getJSONObject("apiStatus");

				success = mainApiStatusJsonObj.getString("success");
				String message = mainApiStatusJsonObj.getString("message");
				// Each key is read with getString, so one missing key jumps to the catch. The
				// fragment keeps the fields already set up to that point, and the keys after it
				// are not read.
				if (success.equals("true")) {
					activity.commPct = jsonRoot.getString("commPCT");
					activity.cancellationPolicy = jsonRoot
							.getString("cancellationPolicy");
					activity.departureTime = jsonRoot.getString("departureTime");
					activity.serviceType = jsonRoot.getString("service_type");
					activity.serviceId = jsonRoot.getString("serviceId");
					activity.etsTicketNumber = jsonRoot.getString("etstnumber");
					activity.sourceCity = jsonRoot.getString("sourceCity");
					activity.destinationCity = jsonRoot.getString("destinationCity");
					activity.boardingPoint = jsonRoot.getString("boardingPoint");
					activity.routeScheduleId = jsonRoot.getString("routeScheduleId");
					activity.droppingPoint = jsonRoot.getString("droppingPoint");
					activity.serviceProvider = jsonRoot
							.getString("serviceProvider");
					activity.refundAmount = jsonRoot.getString("refundAmount");
					activity.journeyDate = jsonRoot.getString("journeyDate");
					activity.cancelDate = jsonRoot.getString("cancelDate");
					activity.bookingDate = jsonRoot.getString("bookingDate");
					JSONArray ticketArray = jsonRoot
							.getJSONArray("travelerDetails");
					// Only index 0 is copied, although the loop visits every traveller. A ticket
					// with three travellers yields the first traveller's seat, fare and name
					// alone.
					if (ticketArray != null && ticketArray.length() > 0) {
						for (int j = 0; j < ticketArray.length(); j++) {
							if (j == 0) {
								JSONObject jsn = ticketArray.getJSONObject(j);
								activity.seatNo = jsn.getString("seatNo");
								activity.gender = jsn.getString("gender");
								activity.fare = jsn.getString("fare");
								activity.lastName = jsn.getString("lastName");
								activity.age = jsn.getString("age");
								activity.passengerName = jsn.getString("name");
							}
						}
					}
					activity.ticketStatus = jsonRoot.getString("ticketStatus");
					activity.inventoryType = jsonRoot.getString("inventoryType");
					activity.serviceProviderContact = jsonRoot
							.getString("serviceProviderContact");
					activity.opPnr = jsonRoot.getString("opPNR");

				} else {
					// A false success shows the server's message. success then is not true, so no
					// confirmation follows.
					CommonUtils.showAlertDialog(activity.context, message);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			if (!timedOut) {
				CommonUtils.showAlertDialog(activity.context,
						CommonUtils.getHttpStatusMessage(statusCode));
			}
		}
		super.onPostExecute(result);
		// The dialog requires success to be true, a non-empty typed number equal to the returned
		// etstnumber, and a non-empty seat that is not the text null. For example, a reply whose
		// etstnumber differs from the typed number skips the dialog without any alert.
		if (success != null && success.length() > 0 && !success.equals("null")
				&& !success.equals("") && success.equals("true")
				&& activity.ticketNoInput != null
				&& activity.ticketNoInput.length() > 0
				&& !activity.ticketNoInput.equals("null")
				&& !activity.ticketNoInput.equals("")
				&& activity.etsTicketNumber != null
				&& activity.etsTicketNumber.length() > 0
				&& !activity.etsTicketNumber.equals("null")
				&& !activity.etsTicketNumber.equals("")
				&& activity.ticketNoInput.equals(activity.etsTicketNumber)
				&& activity.seatNo != null
				&& activity.seatNo.length() > 0
				&& !activity.seatNo.equals("null")
				&& !activity.seatNo.equals("")) {
			final Dialog dialog = new Dialog(activity.context,
					R.style.Theme_Dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The dialog cannot be cancelled, so the user must choose one of its two buttons.
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.popup_default_alert_okcancel);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			TextView title = (TextView) dialog.findViewById(R.id.copno_ttile);
			TextView alertMessage = (TextView) dialog
					.findViewById(R.id.cop_meassage);
			Button okButton = (Button) dialog.findViewById(R.id.cop_ok_button);
			Button cancelButton = (Button) dialog
					.findViewById(R.id.cop_cancel_button);
			title.setTypeface(activity.fontTypeface);
			alertMessage.setTypeface(activity.fontTypeface);
			okButton.setTypeface(activity.fontTypeface);
			cancelButton.setTypeface(activity.fontTypeface);
			alertMessage.setText("Are you sure want to Cancel your Ticket?");
			// Declining dismisses the dialog and resets the form. A logged-in user with a real
			// saved email gets it back locked; anyone else gets an empty editable field.
			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					activity.ticketNoEdit.setText("");
					activity.emailEdit.setText("");
					if (activity.loggedIn) {
						if (activity.savedEmail != null
								&& activity.savedEmail.length() > 0
								&& !activity.savedEmail.equals("null")
								&& !activity.savedEmail.equals("")) {
							activity.emailEdit.setText(activity.savedEmail);
							activity.emailEdit.setEnabled(false);
						} else {
							activity.emailEdit.setText("");
							activity.emailEdit.setEnabled(true);
						}
					} else {
						activity.emailEdit.setText("");
						activity.emailEdit.setEnabled(true);
					}
				}
			});
			// Confirming hands control to the fragment's searchTicketsByEmail.
			okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					activity.searchTicketsByEmail();
				}
			});
			dialog.show();
		}
	}

	@Override
	protected String doInBackground(String... arg0) {

		return fetchTicket(arg0);
	}

	@Override
	protected void onPostExecute(String result) {
		showTicket(result);
	}

	@Override
	protected void onPreExecute() {
		// Shown on the UI thread before the request. The field lets both the timeout handler and
		// showTicket dismiss it.
		loadingDialog = new LoadingDialog(activity.context,
				R.drawable.spinner_loading_imag);
		loadingDialog.show();
	}
}
