/*
 * Caches one payments mapping for wallet mode and one for default mode in static fields, each
 * tagged with the key it was stored under. setMapping fills the slot chosen by its own flag.
 * getMapping reads the slot chosen by PaymentOptionsSelector.isWallet and returns it only if the
 * key matches. On a mismatch it clears that slot and returns null. getCurrentMapping looks up with
 * the current mode's own stored key.
 */
package com.calrador.android;

import android.app.Application;

import com.calrador.android.model.PaymentsMappingAPIResponse.PaymentsMapping;

/**
 * 
 * Helper class to store Bankid mapping
 * 
 *
 */
public class BankMappingHelper extends Application {


	private static PaymentsMapping walletMapping;
	private static PaymentsMapping defaultMapping;

	private static String walletKey;
	private static String defaultKey;

	public static PaymentsMapping getCurrentMapping() {

		return getMapping(PaymentOptionsSelector.isWallet ? walletKey
				: defaultKey);

	}

	public static PaymentsMapping getMapping(String key) {
		// Null and empty keys both become "", so a mapping stored under a null key is found by a
		// lookup with an empty key, and the reverse.
		String nonNullKey = DebugLog.isNullOrEmpty(key) ? "" : key;
		PaymentsMapping currentMapping;
		if (PaymentOptionsSelector.isWallet) {

			// A mismatch clears the mapping but keeps walletKey, so even a later lookup with the
			// old key returns null until setMapping runs again.
			if (!nonNullKey.equals(walletKey)) {
				walletMapping = null;
			}

			currentMapping = walletMapping;

		} else {
			if (!nonNullKey.equals(defaultKey)) {
				defaultMapping = null;
			}

			currentMapping = defaultMapping;
		}

		return currentMapping;

	}

	/**
	 * The slot is chosen by the isWallet argument, not by PaymentOptionsSelector.isWallet, so a
	 * stored mapping is only read back while that flag has the same value.
	 */
	public static void setMapping(boolean isWallet, PaymentsMapping mapping,
			String key) {
		String nonNullKey = DebugLog.isNullOrEmpty(key) ? "" : key;
		if (isWallet) {
			walletMapping = mapping;
			walletKey = nonNullKey;
		} else {
			defaultMapping = mapping;
			defaultKey = nonNullKey;
		}
	}

	/**
	 * The first gateway address of the mapping stored under the key; null while none is cached.
	 */
	public static String getMappingUrl(String key) {
		PaymentsMapping mapping = getMapping(key);
		if (mapping == null || mapping.getGatewayUrls().isEmpty())
			return null;
		return mapping.getGatewayUrls().get(0).getUrl();
	}
}
