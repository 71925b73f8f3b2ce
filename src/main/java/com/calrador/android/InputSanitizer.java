package com.calrador.android;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL-encodes the payment parameters before they are posted, and decodes them again.
 * A null value stays null.
 */
public class InputSanitizer {
	public static String sanitize(String value) {
		try {
			// Form encoding turns a space into "+", so decode, not a generic URI decoder, is its
			// inverse.
			return value == null ? null : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this is not reached in practice.
			throw new IllegalStateException(e);
		}
	}

	public static String encodeUrl(String url) {
		return sanitize(url);
	}

	public static String decode(String value) {
		try {
			return value == null ? null : URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decodeUrl(String url) {
		return decode(url);
	}
}
