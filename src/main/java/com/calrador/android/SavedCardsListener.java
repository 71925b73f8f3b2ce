package com.calrador.android;

import com.calrador.android.model.SavedCardResponse;

/**
 * Called on the UI thread from the task's onPostExecute.
 */
public interface SavedCardsListener {

	/**
	 * Receive result for saved cards fetch request
	 * 
	 * @param cards
	 *            the saved cards, or null if the fetch failed
	 */
	void onSavedCaredLoded(SavedCardResponse.CardDetails[] cards);

}
