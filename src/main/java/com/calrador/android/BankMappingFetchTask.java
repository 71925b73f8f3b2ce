/*
 * Fetches the bank mapping on a background thread and stores it for later use. fetchBankMapping
 * builds the request URL from the current mode's base URL and posts it. handleMappingResponse then
 * runs on the UI thread and parses the JSON into PaymentsMappingAPIResponse. It saves the first
 * data entry through BankMappingHelper.setMapping, keyed by usesSellerId and bankId, and reports
 * success or failure to the optional callback.
 */
package com.calrador.android;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.calrador.android.model.PaymentsMappingAPIResponse;

/**
 * Executes fetch bank mapping request on server
 * 
 */
public class BankMappingFetchTask extends AsyncTask<Void, Void, String> {

	Context context;
	boolean usesSellerId;
	BankMappingCallback callback;
	String bankId;

	public BankMappingFetchTask(Context context, boolean usesSellerId,
			BankMappingCallback callback, String bankId) {
		this.context = context;
		this.usesSellerId = usesSellerId;
		this.callback = callback;
		this.bankId = bankId;
	}

	@Override
	protected String doInBackground(Void... params) {
		return fetchBankMapping(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleMappingResponse(result);
	}

	/**
	 * Performs actual bank mapping network request
	 */
	protected String fetchBankMapping(Void... params) {

		String url = null;
		url = ServerConfig.getBaseUrl(CalraDorRequestHandler.mode)
				+ "bankMapping.do";
		url += "?ver=1" + "&clientId=3";

		// sellerId is appended only when usesSellerId is false, and bankid only when bankId is
		// non-empty; with both, the URL ends
		// "bankMapping.do?ver=1&clientId=3&sellerId=<mid>&bankid=<id>".
		if (!usesSellerId) {
			url += "&sellerId=" + CalraDorRequestHandler.mid;
		}
		if (!DebugLog.isEmpty(bankId)) {
			url += "&bankid=" + bankId;
		}

		return NetworkChecker.postRequest(context, url);
	}

	/**
	 * Handles the bank mapping response from server
	 */
	protected void handleMappingResponse(String result) {

		// An error result, a JSON parse exception or a failure response each report false; only a
		// non-failure response stores a mapping.
		if (!NetworkChecker.showErrorIfNeeded(context, result, false)) {
			notifyResult(false);
			return;
		}

		Gson gson = new Gson();
		PaymentsMappingAPIResponse responseObject = null;

		try {
			responseObject = gson.fromJson(result, PaymentsMappingAPIResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
			notifyResult(false);
			return;
		}

		if (!responseObject.isFailure()) {
			BankMappingHelper.setMapping(usesSellerId,
					responseObject.getData()[0], bankId);
		}

		notifyResult(!responseObject.isFailure());
	}

	private void notifyResult(boolean isSuccess) {
		if (callback != null) {
			callback.onResult(isSuccess);
		}
	}

}
