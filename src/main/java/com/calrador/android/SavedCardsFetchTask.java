/*
 * Fetches the user's saved cards in the background and delivers them to an optional listener on
 * the UI thread. fetchSavedCards picks the source from PaymentOptionsSelector.isWallet when it
 * runs. handleCardsResponse parses the reply into SavedCardResponse and passes the cards only for
 * response code "100", and null in every other case.
 */
package com.calrador.android;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.calrador.android.model.SavedCardResponse;

import org.apache.http.message.BasicNameValuePair;

class SavedCardsFetchTask extends AsyncTask<Void, Void, String> {
	String email;
	private Context context;
	private SavedCardsListener listener;
	private String token;

	public SavedCardsFetchTask(Context context, String token, String email,
			SavedCardsListener listener) {
		this.context = context;
		this.token = token;
		this.email = email;
		this.listener = listener;
	}

	private void notifyCards(SavedCardResponse.CardDetails[] cards) {
		if (listener != null) {
			listener.onSavedCaredLoded(cards);
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return fetchSavedCards(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleCardsResponse(result);

	}

	protected String fetchSavedCards(Void... params) {
		String response;
		// Wallet mode sends an authenticated fetchCard request with a token looked up for the
		// email. Otherwise the email, passed through InputSanitizer.sanitize, is added as a query
		// parameter to the saved-card URL.
		if (PaymentOptionsSelector.isWallet) {
			response = ServerCallHelper.postAuthRequest(
					WalletRequestHandler.mode,
					new BasicNameValuePair("action", "fetchCard"),
					new BasicNameValuePair("token", PaymentRequestHelper
							.getToken(email, context)));
		} else {
			String url = CalraDorRequestHandler.fetchSavedCardUrl
					+ "?email=" + InputSanitizer.sanitize(email);
			response = NetworkChecker.postRequest(
					context.getApplicationContext(), url);
		}

		return response;
	}

	protected void handleCardsResponse(String result) {
		// An error result, a parse exception or any code other than "100" all end with the
		// listener receiving null.
		if (!NetworkChecker.showErrorIfNeeded(context, result, false)) {
			notifyCards(null);
			return;
		}

		Gson gson = new Gson();
		SavedCardResponse responseObject = null;

		try {
			responseObject = gson.fromJson(result, SavedCardResponse.class);
			if ("100".equals(responseObject.responseCode)) {
				notifyCards(responseObject.cards);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		notifyCards(null);
	}

}
