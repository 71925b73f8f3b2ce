package com.velvero.bookmybus.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.adapters.MenuAdapter;
import com.velvero.bookmybus.model.MenuItem2;

import java.util.ArrayList;

/**
 * Home screen: a navigation drawer of menu rows and a content frame that shows the chosen
 * section. Other screens hand it state through the preferences file "": screentype picks the
 * first section, loginflag and emailid tell whether a user is signed in.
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
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		((ListView) findViewById(R.id.navigation_drawer_list)).setAdapter(new MenuAdapter(this, menuItems));
		navigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		if (position == 0) {
			String screentype = getSharedPreferences("", Context.MODE_PRIVATE).getString("screentype", "");
			return;
		}
	}

	private void showSection(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}
}
