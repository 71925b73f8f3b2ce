package com.calrador.android.model;

/**
 * The reply of the saved-cards fetch; responseCode "100" means the cards are there.
 */
public class SavedCardResponse {
    public String responseCode;
    /**
     * Only meaningful when responseCode equals the string "100".
     */
    public CardDetails[] cards;

    public static class CardDetails {
        public String cardId;
        public String cardNumber;
    }
}
