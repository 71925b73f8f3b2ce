package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Maps' MapView (a map renderer, not rebuilt here; obfuscated member names
 * kept): an empty view whose map only remembers its camera and markers.
 */
public class MapView extends FrameLayout {

	private final c map = new c();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** onCreate */
	public void a(Bundle savedInstanceState) {
	}

	/** onResume */
	public void a() {
	}

	/**
	 * Never null here; the real getMap can return null.
	 */
	public c getMap() {
		return map;
	}
}
