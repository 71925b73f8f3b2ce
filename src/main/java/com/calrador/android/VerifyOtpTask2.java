/*
 * Sends the OTP verify pairs built by LoginCase3Fragment as an authenticated request and acts on
 * the reply. Status "0" reports RESULT_OK with the account token, wallet balance and converted
 * flag. A reply asking for a retry clears the OTP field and flips back to the OTP page. Anything
 * else reports RESULT_CANCELED with the fragment's login intent. The fragment's isLoginFlow, read
 * only when the reply arrives, decides which email goes into the result.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

class VerifyOtpTask2 extends
		AsyncTask<BasicNameValuePair, Void, String> {
	final LoginCase3Fragment fragment;

	VerifyOtpTask2(LoginCase3Fragment fragment) {
		this.fragment = fragment;
	}

	ProgressDialog progressDialog;

	@Override
	protected String doInBackground(BasicNameValuePair... params) {
		return postVerifyOtp(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleVerifyResponse(result);
	}

	protected String postVerifyOtp(BasicNameValuePair... params) {
		return ServerCallHelper.postAuthRequest(
				WalletRequestHandler.mode, params);
	}

	@Override
	protected void onPreExecute() {

		progressDialog = ProgressDialog.show(fragment.activity, "",
				"Processing your request...", true);
		progressDialog.show();
	}

	protected void handleVerifyResponse(String result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// A null result shows the no-internet dialog and stops. Handling continues with
		// ServerConfig.noResponse as the reply only if building or showing that dialog throws.
		if (result == null) {
			result = ServerConfig.noResponse;
			try {
				AlertDialog dialog = ServerCallHelper
						.createNoInternetDialog(fragment.activity);
				dialog.show();
				return;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		ServerCallResponse response = ServerCallHelper
				.parseServerCallResponse(result);

		// The status is compared ignoring case. On the login path the result email is
		// emailToBlock; on the new-account path it is secondaryEmail, with extraData set to
		// "true".
		if ("0".equalsIgnoreCase(response.getStatuscode())) {

			Intent data = new Intent();
			if (fragment.isLoginFlow) {
				data.putExtra("email", fragment.emailToBlock);

			} else {
				data.putExtra("email", fragment.secondaryEmail);
				data.putExtra("extraData", "true");
			}
			data.putExtra("token", response.getBody().getToken());
			data.putExtra("walletBalance", response.getBody()
					.getWalletBalance());
			data.putExtra("converted", response.getBody().getIsSemiClosed());
			fragment.forwardResult(Activity.RESULT_OK, data);
		} else if ("yes".equalsIgnoreCase(response.getBody()
				.getRetryOtp())) {
			ToastAndDialogHelper.showAlertDialog(fragment.activity,
					"Invalid OTP", "Please enter correct OTP.", "");

			View view = fragment.getView();

			EditText editText = (EditText) view
					.findViewById(ViewIdResources.edit_case3_otp);
			if (editText != null) {
				editText.setText("");
			}

			// Child 1 is the page SendOtpTask flips to for OTP entry, so the user can type a new
			// OTP there.
			fragment.flipper.setDisplayedChild(1);

		} else {

			// Neither success nor retry: the fragment's login intent is returned unchanged as a
			// cancelled result.
			fragment.forwardResult(Activity.RESULT_CANCELED, fragment.intent);

		}

	}

}
