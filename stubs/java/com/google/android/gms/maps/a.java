package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Stand-in for a Google Maps camera update (obfuscated name kept): a target and a zoom. */
public class a {
	public final LatLng target;
	public final float zoom;

	a(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
