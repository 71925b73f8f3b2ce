package com.a.a.a;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Facebook sample's session events (obfuscated name kept): tells listeners. */
public final class b {
	private static final List<c> authListeners = new ArrayList<c>();
	private static final List<d> logoutListeners = new ArrayList<d>();

	public static void a(c listener) {
		authListeners.add(listener);
	}

	public static void a(d listener) {
		logoutListeners.add(listener);
	}

	/** Sign-in succeeded. */
	public static void a() {
		for (c listener : authListeners) {
			listener.a();
		}
	}

	/** Sign-in failed. */
	public static void a(String error) {
		for (c listener : authListeners) {
			listener.a(error);
		}
	}

	/** Sign-out begins. */
	public static void b() {
		for (d listener : logoutListeners) {
			listener.b();
		}
	}

	/** Sign-out finished. */
	public static void c() {
		for (d listener : logoutListeners) {
			listener.c();
		}
	}
}
