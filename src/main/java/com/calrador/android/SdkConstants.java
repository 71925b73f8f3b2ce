package com.calrador.android;

/**
 * ServerConfig's keys and fallback reply under the names AuthenticationTask and
 * NetBankingFragment use.
 */
public class SdkConstants {
	/**
	 * Aliases only; the values live in ServerConfig.
	 */
	public static final String NB_CODE_KEY = ServerConfig.BANK_CODE_KEY;
	public static final String INT_EXTRA_KEY = ServerConfig.REQUEST_CODE_KEY;
	public static final String FALLBACK_RESPONSE = ServerConfig.DEFAULT_RESPONSE;
}
