/*
 * Asks the server for the figures of cancelling one seat of a ticket and lets the user choose
 * whether to go on. onPreExecute shows a spinner. sendRequest posts the fragment's ticket number
 * and seat as JSON on the worker thread and leaves the status code and body in fields, which
 * showResult reads on the UI thread. A successful reply opens a dialog with total fare, refund and
 * cancellation percentage; OK calls the fragment's fetchTicketDetails and Cancel clears the form.
 * etsTicketNumber and seatNo must already be set on the fragment.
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
import java.util.ArrayList;
import java.util.List;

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
import org.json.JSONArray;
import org.json.JSONObject;

public class ConfirmCancelTask extends AsyncTask<String, Integer, String> {
	final CancelTicketsFragment activity;
	/**
	 * Holds the body of a 200 response. It stays null when the request threw and is empty for
	 * other statuses; showResult rejects both.
	 */
	private String responseBody = null;
	private String errorMessage = "";
	LoadingDialog loadingDialog;
	/**
	 * Lets showResult skip the status alert when the timeout alert was already posted.
	 */
	private boolean timedOut = false;
	/**
	 * Stays 0 if no response arrived; used only to pick an error message.
	 */
	private int statusCode;

	public ConfirmCancelTask(CancelTicketsFragment activity) {
		this.activity = activity;
	}

	/**
	 * Worker-thread step whose params are not read. It always returns null; the result lives in
	 * responseBody, statusCode and timedOut.
	 */
	protected String sendRequest(String... params) {

		try {
			JSONObject reqJsonObject = new JSONObject();
			reqJsonObject.put("etsTicketNo", activity.etsTicketNumber);
			// Only the fragment's one seat goes into the seat list sent to the server.
			List<String> seats = new ArrayList<String>();
			seats.add(activity.seatNo);
			reqJsonObject.put("seatNbrsToCancel", new JSONArray(seats));
			HttpParams httpParams = new BasicHttpParams();
			// Connect and read timeouts are each 120000 ms. A read timeout is not a
			// ConnectTimeoutException, so it lands in the generic catch.
			HttpConnectionParams.setConnectionTimeout(httpParams, 2 * 60000);
			HttpConnectionParams.setSoTimeout(httpParams, 2 * 60000);
			HttpClient httpClient = new DefaultHttpClient(httpParams);
			Credentials credentials = new UsernamePasswordCredentials(
					"android", "YOUR_API_PASSWORD");
			((AbstractHttpClient) httpClient).getCredentialsProvider()
					.setCredentials(new AuthScope("api.travelapp.example", -1), credentials);
			HttpPost httpPost = new HttpPost(
					"https://api.travelapp.example/etsAPI/api/cancelTicketConfirmation");
			StringEntity entity = new StringEntity(reqJsonObject.toString(),
					"UTF-8");
			entity.setContentType("application/json");
			httpPost.setEntity(entity);
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type", "application/json");
			HttpResponse response = httpClient.execute(httpPost);

			// A status other than 200 leaves the body empty, which routes showResult to the status
			// message.
			statusCode = response.getStatusLine().getStatusCode();
			StringBuilder builder = new StringBuilder();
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
			// Posted to the UI thread because dialogs cannot be touched from the worker thread
			// this catch runs on.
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
	 * UI-thread step that dismisses the spinner before any early return, so it never stays up. The
	 * result argument is always null; the fields carry the outcome.
	 */
	protected void showResult(String result) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (activity.context == null) {
			return;
		}
		// Rejects a null body, the empty body of a non-200 reply, and the text null.
		if (responseBody != null && !responseBody.equals("")
				&& !responseBody.equals("null") && responseBody.length() != 0) {

			try {

				JSONObject jsonRoot = new JSONObject(responseBody);
				JSONObject mainApiStatusJsonObj = jsonRoot
						.getJSONObject("apiStatus");

				String success = mainApiStatusJsonObj.getString("success");
				String message = mainApiStatusJsonObj.getString("message");
				if (success.equals("true")) {
					// These three keys are read only when success is the string true. If any is
					// missing, getString throws, the catch logs it and no dialog appears.
					String totalTicketFare = jsonRoot
							.getString("totalTicketFare");
					String totalRefundAmount = jsonRoot
							.getString("totalRefundAmount");
					String cancelChargesPercentage = jsonRoot
							.getString("cancelChargesPercentage");

					// Each figure is the raw string from the server behind a label; no number
					// formatting is done.
					String tktfare = "TotalFare: â‚¹ " + totalTicketFare;
					String refund = "Toatl Refund: â‚¹ " + totalRefundAmount;
					String cancelpersentage = "Cancel Percentage: "
							+ cancelChargesPercentage;
					final Dialog dialog = new Dialog(activity.context,
							R.style.Theme_Dialog);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// The dialog cannot be cancelled, so it closes only through its two buttons.
					dialog.setCancelable(false);
					dialog.setContentView(R.layout.popup_default_alert_okcancel);
					dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					TextView title = (TextView) dialog
							.findViewById(R.id.copno_ttile);
					TextView alertMessage = (TextView) dialog
							.findViewById(R.id.cop_meassage);
					Button okButton = (Button) dialog
							.findViewById(R.id.cop_ok_button);
					Button cancelButton = (Button) dialog
							.findViewById(R.id.cop_cancel_button);
					title.setTypeface(activity.fontTypeface);
					alertMessage.setTypeface(activity.fontTypeface);
					okButton.setTypeface(activity.fontTypeface);
					cancelButton.setTypeface(activity.fontTypeface);
					String extra = "operator charges + discount (if any) + bank charges + processing charges";
					// Fare, refund, percentage and the fixed charges note each go on their own
					// line.
					alertMessage.setText(tktfare + "\n" + refund + "\n"
							+ cancelpersentage + "\n" + extra);
					// Cancel dismisses the dialog and resets the form; no further request is sent.
					// A logged-in user with a real saved email gets it back locked, anyone else an
					// empty editable field.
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
									activity.emailEdit
											.setText(activity.savedEmail);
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
					// OK leaves the next step to the fragment's fetchTicketDetails.
					okButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							activity.fetchTicketDetails();
						}
					});
					dialog.show();

				} else {
					// A false success shows the server's own message.
					CommonUtils.showAlertDialog(activity.context, message);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// Skipped after a timeout, since that alert was already posted from the worker thread.
			if (!timedOut) {
				CommonUtils.showAlertDialog(activity.context,
						CommonUtils.getHttpStatusMessage(statusCode));
			}
		}
		super.onPostExecute(result);
	}

	@Override
	protected String doInBackground(String... arg0) {

		return sendRequest(arg0);
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		// Created on the UI thread before the request starts. It is kept in a field so the timeout
		// handler and showResult can close it.
		loadingDialog = new LoadingDialog(activity.context,
				R.drawable.spinner_loading_imag);
		loadingDialog.show();

	}
}
