package com.google.android.gms.common;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for a Google Play services class (obfuscated name kept) that holds the bytes of a
 * signing certificate, which its subclasses ag, ak and al supply.
 */
class h {
	private final byte[] bytes;

	h(byte[] bytes) {
		this.bytes = bytes;
	}

	/** The certificate text as bytes, one byte per character. */
	static byte[] a(String text) {
		return text.getBytes(StandardCharsets.ISO_8859_1);
	}

	byte[] a() {
		return bytes;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof h && Arrays.equals(a(), ((h) other).a());
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(a());
	}
}
