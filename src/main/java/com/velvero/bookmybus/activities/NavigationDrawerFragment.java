package com.velvero.bookmybus.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velvero.bookmybus.R;

public class NavigationDrawerFragment extends Fragment {

	/**
	 * A pointer to the current callbacks instance (the Activity).
	 */
	private NavigationDrawerCallbacks callbacks;
	ActionBarDrawerToggle drawerToggle;

	DrawerLayout drawerLayout;
	boolean userLearnedDrawer;

	View fragmentContainerView;

	/**
	 * Current position
	 */
	private int currentPosition = 0;
	private boolean fromSavedInstance;
	private RelativeLayout rootLayout;

	public NavigationDrawerFragment() {}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(g()).getBoolean("navigation_drawer_learned", false);

		if(savedInstanceState != null){
			currentPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
			fromSavedInstance = true;
		}
		selectItem(currentPosition);
	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		d(true);
	}

	private void setupActionBar(){
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}

	private ActionBar getActionBar(){
		return ((ActionBarActivity)g()).getSupportActionBar();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		return rootLayout;
	}

	public void setUp(int fragmentId, DrawerLayout drawerLayout1){
		fragmentContainerView = g().findViewById(fragmentId);
		drawerLayout = drawerLayout1;

		drawerLayout.a(R.drawable.drawer_shadow, GravityCompat.START);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

        drawerToggle = new ActionBarDrawerToggle(g(), drawerLayout, R.drawable.ic_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
			public void onDrawerClosed(View drawerView){
				super.onDrawerClosed(drawerView);
				if (!k()) {
					return;
				}
				g().supportInvalidateOptionsMenu();
			}
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				if (!k()) {
					return;
				}
				if(!userLearnedDrawer){
					userLearnedDrawer = true;
					PreferenceManager.getDefaultSharedPreferences(g()).edit().putBoolean("navigation_drawer_learned", userLearnedDrawer).commit();
				}
				g().supportInvalidateOptionsMenu();
			}
		};

		if (!userLearnedDrawer && !fromSavedInstance)
			drawerLayout.h(fragmentContainerView);

		drawerLayout.post(new Runnable(){
			public void run(){
				drawerToggle.a();
			}
		});

		drawerLayout.setDrawerListener(drawerToggle);
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void b() {
		super.b();
		callbacks = null;
	}

	private void selectItem(int position) {
		currentPosition = position;
		if (drawerLayout != null) {
			drawerLayout.i(fragmentContainerView);
		}
		if (callbacks != null) {
			callbacks.onNavigationDrawerItemSelected(position);
		}
	}

	@Override
	public void e(Bundle outState) {
		super.e(outState);
		outState.putInt("selected_navigation_drawer_position", currentPosition);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	public boolean isDrawerOpen(){
		return (drawerLayout != null) && (drawerLayout.j(fragmentContainerView));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
		if (drawerLayout != null && isDrawerOpen())
			setupActionBar();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean a(MenuItem item){
		if(drawerToggle.onOptionsItemSelected(item)){
			return true;
		}
		return super.a(item);
	}
}
