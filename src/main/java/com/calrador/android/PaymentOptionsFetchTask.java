/*
 * Fetches the merchant's enabled payment options and uses them to set up PaymentOptionsSelector.
 * onPreExecute shows a progress dialog, doInBackground performs a GET for the merchant id, and
 * onPostExecute turns two-letter codes in the body into static flags and a count on
 * PaymentOptionsSelector. If the merchant-intent check passes, it calls putData, then populates
 * buttons either directly or after a SavedCardsFetchTask returns stored cards. An empty or null
 * body sends the user back to the merchant with code "98".
 */
package com.calrador.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.calrador.android.model.SavedCardResponse;

//get paymentOptions

class PaymentOptionsFetchTask extends AsyncTask<View, Void, String> {

	ProgressDialog progressDialog;
	final PaymentOptionsSelector paymentOptionsSelector;

	@SuppressWarnings("javadoc")
	PaymentOptionsFetchTask(PaymentOptionsSelector paymentOptionsSelector) {
		super();
		this.paymentOptionsSelector = paymentOptionsSelector;
	}

	@Override
	protected String doInBackground(View... params) {
		String url = null;
		// mid and mode come from static fields, so CalraDorRequestHandler must be populated before
		// execute; mode selects the base URL.
		String mid = CalraDorRequestHandler.mid;
		String mode = CalraDorRequestHandler.mode;
		String baseUrl = IntentKeys.getBaseUrl(mode);

		String RequestAction = "getEnabledOptionsList";

		url = baseUrl + "merchantTxn.do?action=" + RequestAction + "&mid=" + mid;
		String response = null;

		DebugLog.d("GET PAYMENT OPT |" + url + "|");
		response = PaymentRequestHelper.executeRawGet(url);

		return response;
	}

	@Override
	protected void onPostExecute(String response) {

		DebugLog.d("GET PAYMENT OPT " + response);

		// Only the count is reset; the flags below are only ever set to true here, so a true value
		// from an earlier run remains.
		PaymentOptionsSelector.paymentOptionsCount = 0;
		if (response != null && response.length() > 0) {
			// Each check is a plain substring test: a body of "cc,nb" gives a count of 2 and sets
			// only isCCEnabled and isNBEnabled.
			if (response.contains("mw")) {
				PaymentOptionsSelector.isWalletEnabled = true;
				PaymentOptionsSelector.paymentOptionsCount += 1;
			}
			if (response.contains("sc")) {
				PaymentOptionsSelector.isSCEnabled = true;
				// canShowSavedCard decides below whether stored cards are fetched before the
				// buttons are built.
				PaymentOptionsSelector.canShowSavedCard = true;
				PaymentOptionsSelector.paymentOptionsCount += 1;
			}
			if (response.contains("cc")) {
				PaymentOptionsSelector.isCCEnabled = true;
				PaymentOptionsSelector.paymentOptionsCount += 1;
			}
			if (response.contains("dc")) {
				PaymentOptionsSelector.isDCEnabled = true;
				PaymentOptionsSelector.paymentOptionsCount += 1;
			}
			if (response.contains("nb")) {
				PaymentOptionsSelector.isNBEnabled = true;
				PaymentOptionsSelector.paymentOptionsCount += 1;
			}

			// When this check fails, only the dialog is dismissed and no buttons are populated.
			if (paymentOptionsSelector.checkAndEnablePaymentMethodFromMerchantIntent()) {

				paymentOptionsSelector.putData();

				if (PaymentOptionsSelector.canShowSavedCard) {
					// The dialog stays up through the saved-card fetch; the callback stores the
					// cards before populateButtons so the buttons can use them.
					new SavedCardsFetchTask(paymentOptionsSelector, CalraDorRequestHandler.mid, CalraDorRequestHandler.email, new SavedCardsListener() {

						@Override
						public void onSavedCaredLoded(SavedCardResponse.CardDetails[] response) {
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}

							PaymentOptionsSelector.storedCards = response;

							paymentOptionsSelector.populateButtons(true);
						}
					}).execute();

				} else {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
						paymentOptionsSelector.populateButtons(true);
					}
				}

			} else {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

		} else {
			// A null or empty body is reported as no connectivity.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			PaymentRequestHelper.returnToMerchant(paymentOptionsSelector.getIntent(), "98", "User Internet Not Working", paymentOptionsSelector);
		}
	}

	@Override
	protected void onPreExecute() {

		// The indeterminate dialog is attached to the selector activity and shown before any
		// network work starts.
		progressDialog = ProgressDialog.show(paymentOptionsSelector, null, "Establishing a secure connection...", true);

	}
}
