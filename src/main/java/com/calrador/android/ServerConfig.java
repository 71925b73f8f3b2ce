package com.calrador.android;

/**
 * The SDK's server addresses and the intent keys its screens pass on. Mode "0" (primary) and
 * "1" (secondary) each have their own server; the merchant chooses one with the extra "mode".
 */
public class ServerConfig {
	public static final String MODE_PRIMARY = "0";
	public static final String MODE_SECONDARY = "1";

	static final String PRIMARY_BASE_URL = "https://wallet.calrador.example/";
	static final String SECONDARY_BASE_URL = "https://test.wallet.calrador.example/";

	public static final String BANK_CODE_KEY = "bankCode";
	public static final String REQUEST_CODE_KEY = "requestCode";
	/**
	 * The same key as REQUEST_CODE_KEY under a second name.
	 */
	public static final String KEY_REQUEST_CODE = REQUEST_CODE_KEY;
	public static final String KEY_URL = "postUrl";
	public static final String KEY_POST_DATA = "postData";

	public static final int REQUEST_CODE_LOGIN = 2;

	// Read in place of a reply when the server gives none.
	public static final String DEFAULT_RESPONSE = "{\"statuscode\":\"99\",\"body\":{\"statusmessage\":\"No response from server\"}}";
	/**
	 * The same reply under a second name.
	 */
	public static final String noResponse = DEFAULT_RESPONSE;

	public static String getBaseUrl(String mode) {
		// Any mode other than "1", null included, uses the primary server.
		return MODE_SECONDARY.equals(mode) ? SECONDARY_BASE_URL : PRIMARY_BASE_URL;
	}
}
