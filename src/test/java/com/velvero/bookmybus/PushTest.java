/*
 * Exercises push messaging under Robolectric by running GCMIntentService by hand with the intents
 * the app or the messaging service would send. The first test follows a device from the
 * registration that SplashActivity starts, through its record on BookingServer and the details
 * sent on the next start, to its removal once it is unregistered. The second feeds message intents
 * to the service and follows the resulting notification to Notification_Activity and back to the
 * splash screen.
 */
package com.velvero.bookmybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.velvero.bookmybus.activities.Notification_Activity;
import com.velvero.bookmybus.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BookingServer;

@RunWith(AppTestRunner.class)
public class PushTest {

	@Test
	public void theDeviceRegistersWithGcmAndTheServer() throws Exception {
		BookingServer server = BookingServer.start();
		Context app = RuntimeEnvironment.getApplication();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// SplashActivity starts a service for registration; Robolectric only records it, so its
		// intent is fed to GCMIntentService here.
		Intent registration = shadowOf(splash).getNextStartedService();
		// startCommand takes flags and a start id, and each start in these tests uses its own id.
		Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);
		// Registration with the server runs in the background, so the test waits on GCMRegistrar's
		// flag.
		Screens.waitFor(() -> GCMRegistrar.isRegisteredOnServer(app));
		String regId = GCMRegistrar.getRegistrationId(app);
		// server.devices is keyed by the registration id.
		assertEquals(regId, server.devices.get(regId).get("regId"));
		Screens.waitFor(() -> app.getString(R.string.server_registered).equals(ShadowToast.getTextOfLatestToast()));

		// Registered on the server: the next start sends the device's details.
		Robolectric.buildActivity(SplashActivity.class).setup();
		// A second splash start, now that the device is registered, adds the device type and name
		// to its record.
		Screens.waitFor(() -> server.devices.containsKey(regId) && "Android".equals(server.devices.get(regId).get("deviceType")));
		assertEquals(SplashActivity.deviceName, server.devices.get(regId).get("deviceName"));

		// GCM drops the registration: the server forgets the device.
		Robolectric.buildService(GCMIntentService.class, new Intent(registration.getAction())
				.putExtra("unregistered", regId)).create().startCommand(0, 3);
		Screens.waitFor(() -> !server.devices.containsKey(regId));
	}

	@Test
	public void aPushMessageIsNotifiedAndOpensItsScreen() {
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first message is the literal text "null"; after it and a second message, the wait
		// expects exactly one notification.
		Robolectric.buildService(GCMIntentService.class, new Intent().putExtra("message", "null")).create().startCommand(0, 1);
		Robolectric.buildService(GCMIntentService.class, new Intent().putExtra("message", "Bus to Mysore delayed by 40 minutes"))
				.create().startCommand(0, 2);
		Screens.waitFor(() -> shadowOf(notifications).size() == 1);
		Robolectric.buildService(GCMIntentService.class, new Intent().putExtra("message", "Bus KA-01 leaves at 9"))
				.create().startCommand(0, 3);
		// The first notification in the list comes to carry the newest message, and that is the
		// one the test then opens.
		Screens.waitFor(() -> "Bus KA-01 leaves at 9".equals(String.valueOf(shadowOf(notifications).getAllNotifications().get(0).tickerText)));
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		// The intent saved in the notification's PendingIntent is what tapping the notification
		// would start.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();

		Notification_Activity screen = Robolectric.buildActivity(Notification_Activity.class, open).setup().get();
		assertEquals("Bus KA-01 leaves at 9",
				((TextView) screen.findViewById(R.id.notification_text)).getText().toString());
		// Back leaves the message screen by starting SplashActivity and finishing itself.
		screen.onBackPressed();
		assertEquals(SplashActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
