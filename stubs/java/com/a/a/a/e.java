package com.a.a.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.a.a.f;

/** Stand-in for the Facebook sample's session store (obfuscated name kept): keeps the token. */
public final class e {
	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("facebook-session", Context.MODE_PRIVATE);
	}

	/** Saves the session's token. */
	public static boolean a(f session, Context context) {
		return preferences(context).edit().putString("access_token", session.accessToken()).commit();
	}

	/** Restores a saved token into the session. */
	public static boolean b(f session, Context context) {
		session.restore(preferences(context).getString("access_token", null));
		return session.a();
	}

	/** Forgets the saved token. */
	public static void a(Context context) {
		preferences(context).edit().clear().commit();
	}
}
