package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the GCM client library's registrar (Google Cloud Messaging is a remote service,
 * not rebuilt here). register() makes a registration id from the sender ids and the app, and
 * hands it to the app's GCMIntentService as GCM would; nothing goes over the network.
 */
public final class GCMRegistrar {

	static final String PREFERENCES = "com.google.android.gcm";

	private GCMRegistrar() {
	}

	/**
	 * Never throws here; the library throws UnsupportedOperationException on a device that cannot
	 * use GCM.
	 */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static void register(Context context, String... senderIds) {
		String regId = UUID.nameUUIDFromBytes((Arrays.toString(senderIds) + context.getPackageName()).getBytes()).toString();
		Intent intent = new Intent(GCMBaseIntentService.REGISTRATION)
				.setClassName(context, context.getPackageName() + ".GCMIntentService")
				.putExtra("registration_id", regId);
		context.startService(intent);
	}

	public static String getRegistrationId(Context context) {
		return preferences(context).getString("regId", "");
	}

	public static boolean isRegisteredOnServer(Context context) {
		return preferences(context).getBoolean("onServer", false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		preferences(context).edit().putBoolean("onServer", flag).commit();
	}

	public static void onDestroy(Context context) {
	}

	static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
