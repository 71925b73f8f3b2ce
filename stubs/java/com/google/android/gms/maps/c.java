package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Google Maps map (obfuscated name kept): remembers camera and markers. */
public class c {

	private final UiSettings uiSettings = new UiSettings();
	public boolean myLocationEnabled;
	public a camera;
	public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();

	public UiSettings a() {
		return uiSettings;
	}

	public void a(boolean enabled) {
		myLocationEnabled = enabled;
	}

	/** moveCamera */
	public void a(a update) {
		camera = update;
	}

	/** animateCamera */
	public void b(a update) {
		camera = update;
	}

	public void a(MarkerOptions marker) {
		markers.add(marker);
	}
}
