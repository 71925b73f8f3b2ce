/*
 * Shows the merchant and the mobile number from the intent, takes a one-time password and posts a
 * verifyotp request in the background along with the request id. Status "0" in the parsed reply
 * sends the token, the balance and the semi-closed flag to the listener as RESULT_OK. A retry flag
 * clears the field for another try, and any other reply reports RESULT_CANCELED with the original
 * intent. setIntent must come before the view is built, and setListener before a reply arrives.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

/**
 * Signs the wallet user in with the one-time password sent to the wallet's mobile number.
 */
public class OtpLoginFragment extends Fragment implements View.OnClickListener {

	private OtpResultListener listener;
	private Intent intent;
	private EditText otp;

	public void setListener(OtpResultListener listener) {
		this.listener = listener;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutResources.activity_otplogin, container, false);
		((TextView) v.findViewById(ViewIdResources.merchant)).setText(WalletRequestHandler.merchantName);
		((TextView) v.findViewById(ViewIdResources.otpMsg)).setText(getString(StringResources.otp_login_msg,
				intent.getStringExtra("primaryCell")));
		otp = (EditText) v.findViewById(ViewIdResources.otp);
		v.findViewById(ViewIdResources.LoginButton).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		// Stops before any request when the field is blank or there is no network; hasText has
		// already marked the field in the blank case.
		if (!DebugLog.hasText(otp) || !NetworkChecker.isNetworkAvailable(getActivity()))
			return;
		// Captured here because the callback runs later and needs the activity that shows the
		// dialogs.
		final Activity activity = getActivity();
		final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Processing your request...", true);
		new AsyncTask<BasicNameValuePair, Void, String>() {
			@Override
			protected String doInBackground(BasicNameValuePair... params) {
				return ServerCallHelper.postAuthRequest(WalletRequestHandler.mode, params);
			}

			@Override
			protected void onPostExecute(String result) {
				progressDialog.dismiss();
				// A null reply is treated as no connection, and the dialog is shown instead of
				// parsing anything.
				if (result == null) {
					ServerCallHelper.createNoInternetDialog(activity).show();
					return;
				}
				ServerCallResponse response = ServerCallHelper.parseServerCallResponse(result);
				if ("0".equals(response.getStatuscode())) {
					Intent data = new Intent();
					data.putExtra("token", response.getBody().getToken());
					data.putExtra("walletBalance", response.getBody().getWalletBalance());
					data.putExtra("converted", response.getBody().getIsSemiClosed());
					listener.onResult3(Activity.RESULT_OK, data);
				} else if ("yes".equalsIgnoreCase(response.getBody().getRetryOtp())) {
					otp.setText("");
					otp.setError("Please enter correct OTP.");
				} else {
					listener.onResult3(Activity.RESULT_CANCELED, intent);
				}
			}
		}.execute(new BasicNameValuePair("action", "verifyotp"),
				new BasicNameValuePair("otp", otp.getText().toString().trim()),
				new BasicNameValuePair("requestid", PaymentRequestHelper.getRequestId(activity)));
	}
}
