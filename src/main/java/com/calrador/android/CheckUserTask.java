/*
 * Asks the server whether the wallet user is known, then routes the flow by its reply.
 * onPreExecute opens a progress dialog on the shared WalletRequestHandler. doInBackground posts
 * the checkuser request on a worker thread, and onPostExecute passes the reply to
 * handleCheckUserResponse on the UI thread. That method reads the status code and login case and
 * then goes to payment, to OTP login through GetOtpTask, to one of two account screens via the
 * flow listener, or back to the merchant with an error.
 */
package com.calrador.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

class CheckUserTask extends AsyncTask<BasicNameValuePair, Void, String>
{

	final WalletRequestHandler owner;


	CheckUserTask(WalletRequestHandler owner) {
		this.owner = owner;
	}

	protected String callServer(final BasicNameValuePair... params)
	{
		return ServerCallHelper.postAuthRequest(WalletRequestHandler.mode, params);
	}
	
	/**
	 * A null reply means the call failed, so an alert is shown whose OK returns code 98 to the
	 * merchant, and the method returns. Parsing goes on with the default response only if building
	 * that alert throws.
	 */
	protected void handleCheckUserResponse(final String response)
	{
		if (owner.progressDialog != null && owner.progressDialog.isShowing())
			owner.progressDialog.dismiss();

		String serverResponse = response;
		if (serverResponse == null)
		{
			serverResponse = ServerConfig.DEFAULT_RESPONSE;
			try
			{
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(owner.activity);
				alertDialogBuilder.setMessage("Please check your internet connection").setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Error!")
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
									int id)
							{
								PaymentRequestHelper.returnToMerchant(owner.baseIntent, "98", "User Internet Not Working", owner.activity);
							}
						});
				AlertDialog alert11 = alertDialogBuilder.create();
				alert11.show();
				return;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		ServerCallResponse serverResponseObject = ServerCallHelper.parseServerCallResponse(serverResponse);

		String semiClosed;
		// Status 0 is a known user. The balance is stored for goToNextScreen, and the semi-closed
		// flag decides whether the upgrade prompt appears.
		if ("0".equalsIgnoreCase(serverResponseObject.getStatuscode())) {		//Case 0 opened
			WalletRequestHandler.walletBalance = serverResponseObject.getBody().getWalletBalance();
			semiClosed = serverResponseObject.getBody().getIsSemiClosed();
			if("1".equalsIgnoreCase(serverResponseObject.getBody().getLoginCase())) {
				//wallet created
				owner.walletCreated = true;
				
				// A newly created wallet counts as already semi-closed, so showUpgradePrompt skips
				// its dialog and goes straight to goToNextScreen.
				semiClosed = "yes";

				PaymentRequestHelper.saveToken(WalletRequestHandler.email, serverResponseObject.getBody().getToken(), owner.activity);
			}
			owner.showUpgradePrompt(semiClosed);
		} else if("2".equalsIgnoreCase(serverResponseObject.getBody().getLoginCase()) || "5".equalsIgnoreCase(serverResponseObject.getBody().getLoginCase())) {
			WalletRequestHandler.walletBalance = "0";

			GetOtpTask otpTask = new GetOtpTask(owner,serverResponseObject.getBody().getLoginCase());
			otpTask.execute(
					new BasicNameValuePair("action", "getotp"),
					new BasicNameValuePair("email",WalletRequestHandler.email)
					);

		} else if("3".equalsIgnoreCase(serverResponseObject.getBody().getLoginCase())) {
		
			WalletRequestHandler.walletBalance = "0";

			Intent in = new Intent(owner.activity,LoginCase3Fragment.class);
			in.putExtra("email", WalletRequestHandler.email);
			in.putExtra("cell",WalletRequestHandler.cellNumber);
			in.putExtra("extraData", serverResponseObject.getBody().getAccountDetails());
 			owner.flowListener.case3Login(in);

		} else if("4".equalsIgnoreCase(serverResponseObject.getBody().getLoginCase())) {

			WalletRequestHandler.walletBalance = "0";
		
			Intent in = new Intent(owner.activity,AccountSelectionFragment.class);
			in.putExtra("email", WalletRequestHandler.email);
			in.putExtra("cell",WalletRequestHandler.cellNumber);
			in.putExtra("extraData", serverResponseObject.getBody().getAccountDetails());
			owner.flowListener.case4Login(in);
		} else { // Show Error
			// Falls back to code 60 when the server gives no message.
			String errormsg = serverResponseObject.getBody().getStatusmessage();
			String errorcode = serverResponseObject.getStatuscode();
			if(PaymentRequestHelper.isNonEmpty(errormsg)){
				owner.showMessage(errorcode, errormsg, true);
			} else {
				owner.showMessage("60", "User Authentication Failed", true);
			}
		}
	}

	@Override
	protected String doInBackground(final BasicNameValuePair... params)
	{
		return callServer(params);
	}

	@Override
	protected void onPostExecute(final String response)
	{
		handleCheckUserResponse(response);
	}

	@Override
	protected void onPreExecute()
	{
		// Stored on the owner so handleCheckUserResponse can dismiss it.
		owner.progressDialog = ProgressDialog.show(owner.activity, "", "Processing your request...", true);
		owner.progressDialog.show();

	}



}
