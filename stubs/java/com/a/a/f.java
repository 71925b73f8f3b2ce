package com.a.a;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's session object (obfuscated name kept; Facebook sign-in is an
 * outside service, not rebuilt here). Sign-in succeeds only for the account a test has set with
 * {@link #signInAs}; otherwise the dialog reports that Facebook cannot be reached.
 */
public class f {

	/** The Graph "me" object of the account that may sign in, as JSON; none by default. */
	static String account;

	private final String appId;
	String accessToken;

	public f(String appId) {
		this.appId = appId;
	}

	/** For tests: the account that the next sign-in returns (its Graph "me" JSON). */
	public static void signInAs(String meJson) {
		account = meJson;
	}

	public String accessToken() {
		return accessToken;
	}

	public void restore(String token) {
		accessToken = token;
	}

	/** Whether the session holds an access token. */
	public boolean a() {
		return accessToken != null;
	}

	/** Opens the sign-in dialog for the given permissions. */
	public void a(Activity activity, String[] permissions, int activityCode, g listener) {
		if (account == null) {
			listener.a(new c("Facebook sign-in is not available"));
			return;
		}
		accessToken = appId + ":" + account.hashCode();
		listener.a(new Bundle());
	}
}
