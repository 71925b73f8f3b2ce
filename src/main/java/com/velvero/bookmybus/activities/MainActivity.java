/*
 * onCreate reads the sign-in state before super.onCreate and builds the drawer rows from it, then
 * sets the list adapter and sets up the drawer fragment. onNavigationDrawerItemSelected maps a row
 * position to a fragment placed in the container, or to another activity or sign-out, so its cases
 * must follow the row order built here.
 */
package com.velvero.bookmybus.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.adapters.MenuAdapter;
import com.velvero.bookmybus.database.BookMyBusDatabase;
import com.velvero.bookmybus.model.MenuItem2;
import com.velvero.bookmybus.tasks.BookingsTabFragment;
import com.velvero.bookmybus.tasks.CancelTicketsFragment;
import com.velvero.bookmybus.tasks.ComplaintTabsFragment;
import com.velvero.bookmybus.tasks.OneWayFragment;
import com.velvero.bookmybus.tasks.ProfileFragment;
import com.velvero.bookmybus.tasks.SettingsFragment;
import com.velvero.bookmybus.tasks.SignInUpTabFragment;
import com.velvero.login.LoginManager;

import java.util.ArrayList;

/**
 * Home screen: a navigation drawer of menu rows and a content frame that shows the chosen
 * section. Other screens hand it state through the preferences file "": screentype picks the
 * first section ("bookings", "profile", else the search), loginflag and emailid tell whether a
 * user is signed in, which switches the rows between sign in and profile / sign out.
 */
public class MainActivity extends ActionBarActivity implements NavigationDrawerCallbacks {

	private NavigationDrawerFragment navigationDrawerFragment;
	private ArrayList<MenuItem2> menuItems = new ArrayList<MenuItem2>();
	private boolean loginflag;
	private String emailid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SharedPreferences prefs = getSharedPreferences("", Context.MODE_PRIVATE);
		loginflag = prefs.getBoolean("loginflag", false);
		emailid = prefs.getString("emailid", "");
		// Row 0 is the logo row and leads to the first screen, like the search row.
		menuItems.add(new MenuItem2(R.drawable.ic_launcher, getString(R.string.app_name)));
		menuItems.add(new MenuItem2(R.drawable.menu_search, "Search Buses"));
		menuItems.add(new MenuItem2(R.drawable.menu_account, loginflag ? "My Profile" : "Sign In"));
		menuItems.add(new MenuItem2(R.drawable.menu_bookings, "My Bookings"));
		menuItems.add(new MenuItem2(R.drawable.menu_cancel, "Cancel Ticket"));
		menuItems.add(new MenuItem2(R.drawable.menu_complaints, "Complaints"));
		menuItems.add(new MenuItem2(R.drawable.menu_call, "Call Free"));
		menuItems.add(new MenuItem2(R.drawable.menu_settings, "Settings"));
		// Only a signed-in user gets a ninth row, so position 8 and signOut are reachable only
		// then.
		if (loginflag) {
			menuItems.add(new MenuItem2(R.drawable.menu_signout, "Sign Out"));
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		((ListView) findViewById(R.id.navigation_drawer_list)).setAdapter(new MenuAdapter(this, menuItems));
		navigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		switch (position) {
		case 0:
			// screentype is read and then cleared, so a screen's request applies to one selection
			// only. Example: after a booked ticket it is "bookings", so row 0 opens the bookings
			// once; the next time it is "" and the search shows. "profile" is honoured only while
			// signed in.
			SharedPreferences prefs = getSharedPreferences("", Context.MODE_PRIVATE);
			String screentype = prefs.getString("screentype", "");
			prefs.edit().putString("screentype", "").commit();
			if (screentype.equals("bookings")) {
				showSection(new BookingsTabFragment());
			} else if (screentype.equals("profile") && loginflag) {
				showSection(new ProfileFragment());
			} else {
				showSection(new OneWayFragment());
			}
			break;
		case 1:
			showSection(new OneWayFragment());
			break;
		case 2:
			showSection(loginflag ? new ProfileFragment() : new SignInUpTabFragment());
			break;
		case 3:
			showSection(new BookingsTabFragment());
			break;
		case 4:
			showSection(new CancelTicketsFragment());
			break;
		case 5:
			showSection(new ComplaintTabsFragment());
			break;
		case 6:
			// Call Free is an activity, not a section, opened for a result with request code 565.
			startActivityForResult(new Intent(this, CallFree_Activity.class), 565);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		case 7:
			showSection(new SettingsFragment());
			break;
		case 8:
			signOut();
			break;
		}
	}

	private void showSection(Fragment fragment) {
		// The section replaces the container's content without being added to the back stack.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	/** As after a password change: forget the profile and the Facebook session, then start over. */
	private void signOut() {
		// The stored profile is cleared before either branch runs.
		BookMyBusDatabase db = new BookMyBusDatabase(this);
		db.openDatabase();
		db.clearUserProfile();
		db.close();
		LoginManager facebookLoginManager = new LoginManager();
		facebookLoginManager.initialize("YOUR_FACEBOOK_APP_ID", this, this, LoginManager.DEFAULT_PERMISSIONS, loginflag, emailid);
		// When a() returns true the profile request runs and this activity stays; otherwise the
		// sign-in flag and screentype are reset and the screen restarts.
		if (facebookLoginManager.getSession().a()) {
			facebookLoginManager.requestProfile();
		} else {
			getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("screentype", "")
					.putBoolean("loginflag", false).commit();
			Intent intent = new Intent(this, MainActivity.class);
			// Restarting with CLEAR_TOP and finishing this instance rebuilds the rows from the
			// reset flag, so Sign In replaces My Profile and Sign Out.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}
}
