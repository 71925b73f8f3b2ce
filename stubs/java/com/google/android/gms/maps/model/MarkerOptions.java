package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' marker options (obfuscated names kept). */
public class MarkerOptions {
	public LatLng position;
	public String title;
	public String snippet;

	public MarkerOptions a(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions a(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions b(String snippet) {
		this.snippet = snippet;
		return this;
	}
}
