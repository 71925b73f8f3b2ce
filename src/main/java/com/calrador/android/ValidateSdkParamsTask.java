/*
 * Sends the mode, merchant name and redirect URL to the server for validation. ChecksumFetchTask
 * starts it after a successful checksum. On status 0 it stores the request id from the reply and
 * then calls the handler's checkUser, so the next request carries that id. Other statuses end the
 * flow with the server's code and message, and a null reply shows a connection alert whose OK
 * returns code 98.
 */
package com.calrador.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

class ValidateSdkParamsTask extends AsyncTask<BasicNameValuePair, Void, String>
{

	ProgressDialog progressDialog;
	final WalletRequestHandler owner;


	ValidateSdkParamsTask(WalletRequestHandler owner) {
		this.owner = owner;
	}

	protected String callServer(final BasicNameValuePair... params)
	{
		return ServerCallHelper.postAuthRequest(WalletRequestHandler.mode, params);
	}

	/**
	 * Runs on the UI thread. If building the connection alert throws, parsing continues with the
	 * default response instead of returning.
	 */
	protected void handleValidateResponse(final String response)
	{
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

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

		if ("0".equalsIgnoreCase(serverResponseObject.getStatuscode())) {
			String generatedRequestid = serverResponseObject.getBody().getRequestid();
			// Must come before checkUser, which reads the saved request id into its checkuser
			// request.
			PaymentRequestHelper.saveRequestId(generatedRequestid, owner.activity);
			owner.checkUser();
		} else { // Show Error
			String errorCode = serverResponseObject.getStatuscode();
			String errormsg = serverResponseObject.getBody().getStatusmessage();
			owner.showMessage(errorCode, errormsg, true);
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
		handleValidateResponse(response);
	}

	@Override
	protected void onPreExecute()
	{
		progressDialog = ProgressDialog.show(owner.activity, "", "Processing your request...", true);
		progressDialog.show();

	}



}
