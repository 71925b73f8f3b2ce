package com.google.android.gms.maps;

import android.content.Context;

/** Stand-in for Google Maps' initializer (obfuscated name kept): nothing to set up. */
public final class f {
	/**
	 * Always 0 (success) here, whatever the device.
	 */
	public static int a(Context context) {
		return 0;
	}
}
