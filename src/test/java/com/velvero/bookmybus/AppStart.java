package com.velvero.bookmybus;

import android.app.Activity;
import android.content.Intent;

import com.velvero.bookmybus.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.BookingServer;

/**
 * The program's start (README): starts the stand-in booking server, launches SplashActivity under Robolectric, follows it to
 * MainActivity and prints each screen it reaches. Run with mvn test -Dtest=AppStart.
 */
@RunWith(AppTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The server is started before the splash screen runs.
		BookingServer.start();
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Screens.print(screen);
		// The splash screen hands over by starting the next activity; building that activity from
		// its intent follows the same path as the app.
		Intent next = Screens.nextActivity(screen);
		// The activity class is taken from the intent, so whichever screen the splash picks is the
		// one that is built.
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		screen = Robolectric.buildActivity(type, next).setup().get();
		Screens.print(screen);
	}
}
