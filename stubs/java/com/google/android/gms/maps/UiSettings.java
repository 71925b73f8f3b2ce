package com.google.android.gms.maps;

/** Stand-in for the Google Maps UI settings: one switch. */
public class UiSettings {
	public boolean enabled;

	public void a(boolean enabled) {
		this.enabled = enabled;
	}
}
