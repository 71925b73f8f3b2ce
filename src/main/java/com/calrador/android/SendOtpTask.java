/*
 * Asks the server to send an OTP for LoginCase3Fragment. A progress dialog shows on the fragment's
 * activity while an authenticated getotp request runs in the background. Back on the UI thread the
 * dialog is dismissed. A status code of "0" moves the fragment's flipper to the next page and
 * focuses the OTP field; any other code is shown as a long toast of the form "status: message".
 */
package com.calrador.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

class SendOtpTask extends AsyncTask<Void, Void, String> {

	final LoginCase3Fragment fragment;

	SendOtpTask(LoginCase3Fragment fragment) {
		this.fragment = fragment;
	}

	private ProgressDialog progressDialog;

	@Override
	protected String doInBackground(Void... params) {

		return postSendOtp(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleSendOtpResponse(result);
	}

	protected String postSendOtp(Void... params) {
		return ServerCallHelper.postAuthRequest(
				WalletRequestHandler.mode, new BasicNameValuePair(
						"action", "getotp"));
	}

	@Override
	protected void onPreExecute() {

		this.progressDialog = ProgressDialog.show(fragment.activity, "",
				"Sending OTP..", true);
	}

	protected void handleSendOtpResponse(String result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// When showErrorIfNeeded returns false the response is not parsed and the page stays where
		// it is.
		if (!NetworkChecker.showErrorIfNeeded(fragment.activity, result, true)) {
			return;
		}

		ServerCallResponse response = ServerCallHelper
				.parseServerCallResponse(result);
		if ("0".equals(response.getStatuscode())) {
			fragment.showNextPage();
			View v = fragment.getView();
			EditText editText = (EditText) v
					.findViewById(ViewIdResources.edit_case3_otp);
			editText.requestFocus();
		} else {
			String msg = response.getBody().getStatusmessage();
			String status = response.getStatuscode();
			ToastAndDialogHelper.showLongToast(fragment.activity, status
					+ ": " + msg);
		}
	}
}
