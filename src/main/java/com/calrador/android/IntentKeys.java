/*
 * Aliases ServerConfig's intent keys and its choice of base URL; three of the names share the
 * value of REQUEST_CODE_KEY.
 */
package com.calrador.android;

/**
 * The names under which some screens reach ServerConfig's keys and addresses.
 */
public class IntentKeys {
	public static final String EXTRA_BANK_CODE = ServerConfig.BANK_CODE_KEY;
	public static final String EXTRA_FORWARDED_INT = ServerConfig.REQUEST_CODE_KEY;
	public static final String REQUEST_CODE = ServerConfig.REQUEST_CODE_KEY;
	public static final String requestCode = ServerConfig.REQUEST_CODE_KEY;
	public static final String POST_URL = ServerConfig.KEY_URL;
	public static final String POST_DATA = ServerConfig.KEY_POST_DATA;

	public static String getBaseUrl(String mode) {
		// Mode "1" gives the secondary server; any other value, null included, gives the primary
		// one.
		return ServerConfig.getBaseUrl(mode);
	}
}
