package com.a.a;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's asynchronous Graph runner (obfuscated name kept): answers
 * "me" with the signed-in account and signs out, on a thread of its own as the SDK does.
 */
public class a_2 {

	private final f session;

	public a_2(f session) {
		this.session = session;
	}

	/** Requests a Graph path; only "me" is known. */
	public void a(final String path, final b listener) {
		new Thread() {
			public void run() {
				if (session.a() && "me".equals(path)) {
					listener.a(f.account, null);
				} else {
					listener.a(new h("Unknown path or no session: " + path), null);
				}
			}
		}.start();
	}

	/** Signs out: the session loses its token. */
	public void a(Context context, final b listener) {
		new Thread() {
			public void run() {
				session.accessToken = null;
				listener.a("true", null);
			}
		}.start();
	}
}
