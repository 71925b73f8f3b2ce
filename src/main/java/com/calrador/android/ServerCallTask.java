/*
 * Sends a wallet request in the background under a modal progress dialog and, on success,
 * navigates the host to the OTP login screen. onPreExecute shows the dialog, doInBackground goes
 * through callServer, which posts the pairs with ServerCallHelper.postAuthRequest in
 * WalletRequestHandler.mode, and onPostExecute calls handleResponse, which dismisses the dialog
 * first. A null response raises a non-cancelable alert whose OK button reports error 98. Status
 * "0" builds an intent for OtpLoginFragment with the primary cell from the response and the
 * merchant name, email and mode from WalletRequestHandler. Any other status is handed to
 * host.returnError unchanged.
 */
package com.calrador.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

class ServerCallTask extends AsyncTask<BasicNameValuePair, String, String> {
	final AccountSelectionFragment host;

	
	ProgressDialog progressDialog;

	ServerCallTask(AccountSelectionFragment activity) {
		this.host = activity;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(host.activity, "",
				"Processing your request...", true);
		progressDialog.show();
	}

	@Override
	protected String doInBackground(BasicNameValuePair... params) {
		return callServer(params);
	}

	protected String callServer(BasicNameValuePair... params) {

		return ServerCallHelper.postAuthRequest(WalletRequestHandler.mode, params);

	}

	@Override
	protected void onPostExecute(String response) {

		handleResponse(response);

	}

	protected void handleResponse(String response) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (response == null) {

			// No fallback string is assigned here, so if building or showing the alert throws, the
			// null response itself reaches parseServerCallResponse.
			try {

				final AlertDialog.Builder builder = new AlertDialog.Builder(host.activity);
				builder.setMessage("Please check your internet connection")
						.setCancelable(false)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("Error!")
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int id) {
										host.returnError("98", "User Internet Not Working");
									}
								});
				final AlertDialog alert = builder.create();
				alert.show();
				return;

			} catch (final Exception e) {
				e.printStackTrace();
			}

		}

		final ServerCallResponse serverResponse =  ServerCallHelper.parseServerCallResponse(response);
		// status code 0 means success ,
		if ("0".equals(serverResponse.getStatuscode())) {
			final Intent otpIntent = new Intent();
			// The intent is not started as an activity; the host's listener receives it through
			// onNavigate and decides how to show the OTP screen.
			otpIntent.setClass(host.activity.getBaseContext(),
					OtpLoginFragment.class);
			otpIntent.putExtra("primaryCell", serverResponse.getBody()
					.getPrimarycell());
			otpIntent.putExtra("merchantname",
					WalletRequestHandler.merchantName);
			otpIntent.putExtra("email", WalletRequestHandler.email);
			otpIntent.putExtra("mode", WalletRequestHandler.mode);
			host.listener.onNavigate(otpIntent);
		}else{
			final String statusmessage = serverResponse.getBody().getStatusmessage();
			final String statuscode = serverResponse.getStatuscode();
			
			// The server's code and message are passed through as they are, even when the message
			// is empty, with no replacement text.
			host.returnError(statuscode,statusmessage);
        }
        

	}
}
