package com.calrador.android;

import android.util.Log;

/**
 * The SDK's log and the small text checks its screens share.
 */
public class DebugLog {
	private static final String TAG = "CalraDor";

	public static void log(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	public static void d(String message) {
		log(message);
	}

	public static void debug(String message) {
		log(message);
	}

	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean isNumeric(String value) {
		return value != null && value.matches("[0-9]+");
	}

	// Keeps the first two and the last four characters, so that the owner knows the account.
	public static String mask(String value) {
		if (value == null || value.length() <= 6)
			return value;
		StringBuilder masked = new StringBuilder(value.substring(0, 2));
		for (int i = 2; i < value.length() - 4; i++)
			masked.append('*');
		return masked.append(value.substring(value.length() - 4)).toString();
	}
}
