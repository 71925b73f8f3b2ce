/*
 * Builds a static table of two h entries, each an ak supplying bytes lazily through b().
 */
package com.google.android.gms.common;

final class ag {
	static final h[] a = new h[] {
			new ak(h.a("")) {
				@Override
				protected byte[] b() {
					return h.a("");
				}
			},
			new ak(h.a("")) {
				@Override
				protected byte[] b() {
					return h.a("");
				}
			} };
}
