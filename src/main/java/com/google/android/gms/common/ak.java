/*
 * Lazily supplies subclass bytes from b() through a() and weakly caches them, rebuilding after
 * collection.
 */
package com.google.android.gms.common;

import java.lang.ref.WeakReference;

abstract class ak extends h {
	/**
	 * Empty shared reference makes the first a() call build the bytes.
	 */
	private static final WeakReference<byte[]> b = new WeakReference<byte[]>(
			null);

	// Weakly cached result of b(), rebuilt when collected.
	private WeakReference<byte[]> a;

	ak(byte[] packagebytes) {
		super(packagebytes);
		a = b;
	}

	protected abstract byte[] b();

	@Override
	byte[] a() {
		byte[] bytes;
		synchronized (this) {
			bytes = a.get();
			if (bytes == null) {
				bytes = b();
				a = new WeakReference<byte[]>(bytes);
			}
		}
		return bytes;
	}
}
