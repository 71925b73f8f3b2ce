/*
 * Fetches a checksum for the order and, on success, starts ValidateSdkParamsTask as the next step
 * of the wallet flow. The request URL is built from static order fields and the handler's merchant
 * id. The reply comes back as a string array whose first item is the status and whose third is the
 * error text. On failure the merchant gets code 1 with that text.
 */
package com.calrador.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.apache.http.message.BasicNameValuePair;

class ChecksumFetchTask extends AsyncTask<String, Void, String[]>
{
	final WalletRequestHandler owner;

	ChecksumFetchTask(WalletRequestHandler owner) {
		this.owner = owner;
	}

	protected String[] fetchChecksum(final String... params) {

		String orderid = CalraDorRequestHandler.orderid;
		String amount = CalraDorRequestHandler.amount;

		String pgUrl = CalraDorRequestHandler.checksumUrl + "?amount=" + amount +
		"&ipAddr=" + CardUtils.getIpAddress() + "&orderid=" + orderid + "&mid=" + WalletRequestHandler.merchantId +
		DebugLog.getDeviceId() +
		"&pgName=" + "wallet" + "&" + "currency" + "=" + CalraDorRequestHandler.currency + "&" +
		"pgResponseUrl" + "=" + CalraDorRequestHandler.encodedPgResponseUrl;

		return PaymentRequestHelper.executeQuery(pgUrl, owner.activity);
	}
	
	protected void handleChecksumResult(final String[] data) {
		if(owner.progressDialog != null && owner.progressDialog.isShowing())
			owner.progressDialog.dismiss();

		// Needs data to be non-null with at least one item, and with three items when the status
		// is not SUCCESS.
		if(data[0].equalsIgnoreCase("SUCCESS")) {
			try {
				ValidateSdkParamsTask checksumFetchTask = new ValidateSdkParamsTask(owner);
				checksumFetchTask.execute(new BasicNameValuePair("mode",WalletRequestHandler.mode),
						new BasicNameValuePair("merchantname",WalletRequestHandler.merchantName),
						new BasicNameValuePair("redirecturl",WalletRequestHandler.redirectUrl),
						new BasicNameValuePair("action","validatesdkparams")
				);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Keeps only the text between the first and second colon, with line breaks removed, so
			// "ERR: Bad amount\n" becomes " Bad amount". A message without a colon is passed on
			// unchanged.
			String errorMessage = data[2];
			if(errorMessage != null && errorMessage.contains(":")) {

				String[] splitMessage = errorMessage.split(":");

				if(splitMessage.length >1) {
					errorMessage = splitMessage[1].replace("\n", "");
				}
			}
			PaymentRequestHelper.returnToMerchant(owner.baseIntent, "1",	errorMessage , owner.activity);
		}
	}	


	@Override
	protected String[] doInBackground(String... params) {
		
		return fetchChecksum(params);

	}
	
	@Override
	protected void onPreExecute() {
		// Stored on the owner so handleChecksumResult can dismiss it on the UI thread.
		owner.progressDialog = ProgressDialog.show(owner.activity, "", "Connecting to server...", true);
	}
	
	
	
	@Override
	protected void onPostExecute(String[] data) {
		handleChecksumResult(data);
	}

}
