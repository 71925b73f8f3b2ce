/*
 * Runs an authentication request off the UI thread while a modal progress dialog is shown, then
 * routes the outcome back to the host fragment. onPreExecute shows the dialog, doInBackground goes
 * through callServer, which posts the name-value pairs with ServerCallHelper in
 * WalletRequestHandler.mode, and onPostExecute passes the resulting string to handleResponse. The
 * response is handled in one of four ways: a null response raises an alert whose OK button reports
 * error 98, and status "0" returns a RESULT_OK intent carrying the token, the wallet balance and
 * the semi-closed flag. Login case 2 or 5 asks the host for an OTP, and anything else is reported
 * as the server's error or as code 60.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

class AuthenticationTask extends AsyncTask<BasicNameValuePair, String, String> {
	final AccountSelectionFragment host;

	private ProgressDialog progressDialog;

	AuthenticationTask(AccountSelectionFragment aPActivity) {
		host = aPActivity;
		
	}

	@Override
	protected void onPreExecute() {
		// The host fragment's activity must be available when the task starts, because the dialog
		// is attached to it and is dismissed again in handleResponse.
		progressDialog = ProgressDialog.show(host.activity, "",
				"Processing your request...", true);
		progressDialog.show();
	}

	@Override
	protected String doInBackground(BasicNameValuePair... params) {
		return callServer(params);
	}

	protected String callServer(BasicNameValuePair... params) {

		return ServerCallHelper.postAuthRequest(WalletRequestHandler.mode,params);
		
	}

	@Override
	protected void onPostExecute(String response) {

		handleResponse(response);

	}

	protected void handleResponse(String response) {
		// The dialog is dismissed before any branch runs, so neither the network alert nor the
		// host callbacks appear on top of it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (response == null) {
			
			// The fallback response is only parsed if building or showing the alert throws,
			// because the alert path returns early; this keeps the parser below from receiving
			// null.
			response = SdkConstants.FALLBACK_RESPONSE;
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
				// Returning here leaves the error report to the OK button, so the host hears
				// nothing until the user taps it.
				return;

			} catch (final Exception e) {
				e.printStackTrace();
			}

		}
		final ServerCallResponse serverResponse = ServerCallHelper.parseServerCallResponse(response);

		if ("0".equalsIgnoreCase(serverResponse.getStatuscode())) {
			final Intent authResponse = new Intent();

			authResponse.putExtra("token", serverResponse.getBody().getToken());
			authResponse.putExtra("walletBalance",serverResponse.getBody().getWalletBalance());
			authResponse.putExtra("converted",serverResponse.getBody().getIsSemiClosed());

			host.forwardResult(Activity.RESULT_OK, authResponse);
		
		} else if ("2".equalsIgnoreCase(serverResponse.getBody().getLoginCase())
                || "5".equalsIgnoreCase(serverResponse.getBody().getLoginCase())) {

			host.requestOtp();

		} else {
			String statusmessage = serverResponse.getBody().getStatusmessage();
			String statuscode = serverResponse.getStatuscode();
            
			// An empty or missing server message does not reach the host; it is replaced by code
			// 60 and a fixed text, and the server's status code is dropped.
			if(PaymentRequestHelper.isNonEmpty(statusmessage)){
				host.returnError(statuscode,statusmessage);
			}else{
				host.returnError("60","User Authentication Failed");
			}
        }
        

	}
}
