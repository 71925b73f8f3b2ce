package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Stand-in for Google Maps' camera update factory (obfuscated name kept). */
public final class b {
	/** newLatLngZoom */
	public static a a(LatLng target, float zoom) {
		return new a(target, zoom);
	}
}
