package com.calrador.android;

/**
 * The merchant's payment request: set by the merchant app before it starts
 * PaymentOptionsSelector or DirectPayActivity, and read by the SDK's screens and tasks.
 * paymentMethod is one of cc, dc, nb, mw, mw|cc, mw|dc, mw|nb.
 */
public class CalraDorRequestHandler {
	/**
	 * Static, so the request lasts only as long as the process. CalraDorUtils.handleSavedState
	 * reads a null mid as a lost request.
	 */
	public static String email;
	public static String mid;
	public static String orderid;
	public static String amount;
	public static String mode;
	public static String paymentMethod;
	public static String currency;
	public static String checksumUrl;
	public static String pgResponseUrl;
	public static String encodedPgResponseUrl;
	public static String fetchSavedCardUrl;
	public static String disableConnectionCheck;
}
