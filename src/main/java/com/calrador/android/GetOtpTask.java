/*
 * Requests a one-time password for the user's email. When the server accepts, it sends the flow to
 * the OTP login screen through the flow listener. CheckUserTask starts it for login cases 2 and 5
 * and passes the case in. The task keeps its own progress dialog rather than using the owner's. A
 * null reply shows an alert whose OK returns code 98 to the merchant, and any non-zero status goes
 * back to the merchant with the server's code and message.
 */
package com.calrador.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

class GetOtpTask extends AsyncTask<BasicNameValuePair, Void, String>
{
	ProgressDialog progressDialog;
	final WalletRequestHandler owner;


	public GetOtpTask(WalletRequestHandler owner, String loginCase)
	{
		this.owner = owner;
		this.loginCase = loginCase;
		
	}

	/**
	 * Login case from the check-user reply; only case 2 adds the secondary cell to the OTP
	 * screen's intent.
	 */
	String loginCase;
	
	protected String callServer(final BasicNameValuePair... params)
	{
		return ServerCallHelper.postAuthRequest(WalletRequestHandler.mode, params);
	}

	protected void handleOtpResponse(final String response)
	{
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

		if (response == null) {
			try {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(owner.activity);
				alertDialogBuilder.setMessage("Please check your internet connection").setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("Error!")
					.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
								int id) {
								PaymentRequestHelper.returnToMerchant(owner.baseIntent, "98", "User Internet Not Working", owner.activity);
							}
						});
				AlertDialog alert11 = alertDialogBuilder.create();
				alert11.show();
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		ServerCallResponse serverResponse = ServerCallHelper.parseServerCallResponse(response);

		//If otp call success then proceed to otp screen
		if ("0".equals(serverResponse.getStatuscode())) {
			
				// Copies the base intent, so the merchant's extras reach the OTP screen along with
				// the primary cell from the reply.
				Intent loginNormal = new Intent(owner.baseIntent);
				loginNormal.setClass(owner.activity.getBaseContext(), OtpLoginFragment.class);
				loginNormal.putExtra("primaryCell", serverResponse.getBody().getPrimarycell());

				if("2".equalsIgnoreCase(loginCase)) {
					loginNormal.putExtra("secondaryCell", WalletRequestHandler.cellNumber);
				}
				owner.flowListener.otpLogin(loginNormal);
		} else { // Show Error
			String errormsg = serverResponse.getBody().getStatusmessage();
			String errorcode = serverResponse.getStatuscode();
			owner.showMessage(errorcode, errormsg, true);
		}
	}

	@Override
	protected String doInBackground(final BasicNameValuePair... params)
	{
		return callServer(params);
	}

	@Override
	protected void onPreExecute()
	{
		progressDialog = ProgressDialog.show(owner.activity, "", "Processing your request...", true);
		progressDialog.show();

	}

	@Override
	protected void onPostExecute(final String response)
	{
		handleOtpResponse(response);
	}
}
