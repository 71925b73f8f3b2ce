/*
 * Turns GCM intents into the app's callbacks, but every registration error goes straight to
 * onError: unlike the GCM library, it never retries SERVICE_NOT_AVAILABLE or calls
 * onRecoverableError.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's base service: turns the intents GCM delivers
 * (registration, message, deleted messages) into the app's callbacks.
 */
public abstract class GCMBaseIntentService extends IntentService {

	public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + senderIds[0]);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (REGISTRATION.equals(intent.getAction())) {
			String regId = intent.getStringExtra("registration_id");
			if (intent.getStringExtra("error") != null) {
				onError(context, intent.getStringExtra("error"));
			} else if (intent.getStringExtra("unregistered") != null) {
				GCMRegistrar.preferences(context).edit().remove("regId").commit();
				onUnregistered(context, intent.getStringExtra("unregistered"));
			} else {
				GCMRegistrar.preferences(context).edit().putString("regId", regId).commit();
				onRegistered(context, regId);
			}
		} else if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
			onDeletedMessages(context, Integer.parseInt(intent.getStringExtra("total_deleted")));
		} else {
			onMessage(context, intent);
		}
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected void onDeletedMessages(Context context, int total) {
	}

	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}
}
