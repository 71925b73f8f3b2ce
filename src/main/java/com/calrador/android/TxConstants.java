package com.calrador.android;

/**
 * ServerConfig's fallback reply under the name WalletDebitTask uses.
 */
public class TxConstants {
	/**
	 * An alias, so changing the reply in ServerConfig changes it here too.
	 */
	public static final String defaultResponse = ServerConfig.DEFAULT_RESPONSE;
}
