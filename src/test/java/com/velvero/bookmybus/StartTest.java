package com.velvero.bookmybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.velvero.bookmybus.activities.MainActivity;
import com.velvero.bookmybus.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensMainActivityWithItsDrawer() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = Screens.nextActivity(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ListView menu = (ListView) main.findViewById(R.id.navigation_drawer_list);
		assertTrue(menu.getAdapter().getCount() > 0);
	}
}
