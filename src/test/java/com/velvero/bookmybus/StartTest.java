/*
 * Runs the app's start-up under Robolectric against a BookingServer started before each test. The
 * splash screen fetches stations, stores them in the app database and hands over to MainActivity.
 * storedStations reads that database back, so a test can compare the stored count with what the
 * server served, or with zero when the fetch failed.
 */
package com.velvero.bookmybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.velvero.bookmybus.activities.MainActivity;
import com.velvero.bookmybus.activities.SplashActivity;
import com.velvero.bookmybus.database.BookMyBusDatabase;
import com.velvero.bookmybus.tasks.BookingsTabFragment;
import com.velvero.bookmybus.tasks.OneWayFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.BookingServer;

@RunWith(AppTestRunner.class)
public class StartTest {

	BookingServer server;

	@Before
	public void startServer() throws Exception {
		server = BookingServer.start();
	}

	/**
	 * Opens its own connection and closes both the cursor and the connection before returning, so
	 * each call between steps reads the table as it is then.
	 */
	static int storedStations() {
		BookMyBusDatabase db = new BookMyBusDatabase(RuntimeEnvironment.getApplication());
		db.openDatabase();
		Cursor stations = db.getStations();
		int count = stations.getCount();
		stations.close();
		db.close();
		return count;
	}

	@Test
	public void splashLoadsStationsAndOpensMainActivityWithItsDrawer() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = Screens.nextActivity(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The stored row count must equal the size of the server's "stations" list.
		assertEquals(server.data.get("stations").size(), storedStations());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ListView menu = (ListView) main.findViewById(R.id.navigation_drawer_list);
		// The drawer has 8 entries; clicking position 3 switches from the default one-way section
		// to the bookings section.
		assertEquals(8, menu.getAdapter().getCount());
		Screens.idle();
		assertTrue(Screens.section(main) instanceof OneWayFragment);
		menu.performItemClick(null, 3, 3);
		Screens.idle();
		assertTrue(Screens.section(main) instanceof BookingsTabFragment);
	}

	@Test
	public void aFailedStationLoadSaysWhyAndStillOpensMainActivity() {
		// Only the next getStations call answers 404; the splash still moves on, shows the message
		// for that status and stores nothing.
		server.answerNext("getStations", 404, "");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = Screens.nextActivity(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals("The requested page could not be found but may be available again in the future.",
				((TextView) alert.findViewById(R.id.op_alert_meassage)).getText().toString());
		assertEquals(0, storedStations());

		// A 200 answer whose apiStatus.success is false must also store no stations and still lead
		// to MainActivity.
		server.answerNext("getStations", 200, "{\"apiStatus\":{\"success\":false,\"message\":\"down\"}}");
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), Screens.nextActivity(splash).getComponent().getClassName());
		assertEquals(0, storedStations());
	}
}
