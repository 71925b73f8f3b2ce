package com.a.a.a;

import android.util.Log;

import com.a.a.b;
import com.a.a.h;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/** Stand-in for the Facebook sample's base request listener (obfuscated name kept): logs errors. */
public abstract class a implements b {
	public void a(IOException e, Object state) {
		Log.e("Facebook", e.getMessage(), e);
	}

	public void a(FileNotFoundException e, Object state) {
		Log.e("Facebook", e.getMessage(), e);
	}

	public void a(MalformedURLException e, Object state) {
		Log.e("Facebook", e.getMessage(), e);
	}

	public void a(h e, Object state) {
		Log.e("Facebook", e.getMessage(), e);
	}
}
