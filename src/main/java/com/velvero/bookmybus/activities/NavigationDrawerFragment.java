/*
 * Fragment holding the navigation drawer list, which reports each selected position to its host
 * activity. The host must implement NavigationDrawerCallbacks, and onAttach enforces this. The
 * host must also call setUp with the drawer's view id and its DrawerLayout, because the drawer
 * fields and the toggle stay null until then. onConfigurationChanged and onOptionsItemSelected
 * rely on setUp having run. The "navigation_drawer_learned" preference is saved the first time the
 * drawer opens, and it stops setUp from opening the drawer automatically on later fresh starts.
 */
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velvero.bookmybus.R;

public class NavigationDrawerFragment extends Fragment {

	/**
	 * A pointer to the current callbacks instance (the Activity).
	 */
	private NavigationDrawerCallbacks callbacks;
	ActionBarDrawerToggle drawerToggle;

	DrawerLayout drawerLayout;
	/**
	 * False until the user has opened the drawer once; controls the automatic first open.
	 */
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to false on a fresh install.
		userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("navigation_drawer_learned", false);

		if(savedInstanceState != null){
			currentPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
			// Marks a recreation, so setUp does not force the drawer open again.
			fromSavedInstance = true;
		}
		// onAttach has already run, so the host hears about the initial position; drawerLayout is
		// still null here, so nothing is closed.
		selectItem(currentPosition);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	private void setupActionBar(){
		// Assumes the host has a support action bar; getSupportActionBar can return null if it
		// does not.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}

	private ActionBar getActionBar(){
		// The cast throws ClassCastException unless the host extends ActionBarActivity.
		return ((ActionBarActivity)getActivity()).getSupportActionBar();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view itself; the
		// layout's root must be a RelativeLayout.
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		((ListView) rootLayout.findViewById(R.id.navigation_drawer_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});
		return rootLayout;
	}

	public void setUp(int fragmentId, DrawerLayout drawerLayout1){
		// This view is the drawer panel passed to openDrawer, closeDrawer and isDrawerOpen.
		fragmentContainerView = getActivity().findViewById(fragmentId);
		drawerLayout = drawerLayout1;

		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, R.drawable.ic_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
			public void onDrawerClosed(View drawerView){
				super.onDrawerClosed(drawerView);
				// Drawer events can arrive after detachment, when getActivity() would be null.
				if (!isAdded()) {
					return;
				}
				getActivity().supportInvalidateOptionsMenu();
			}
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				if (!isAdded()) {
					return;
				}
				if(!userLearnedDrawer){
					userLearnedDrawer = true;
					// Written once; commit stores it synchronously, so the next launch skips the
					// automatic open.
					PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("navigation_drawer_learned", userLearnedDrawer).commit();
				}
				getActivity().supportInvalidateOptionsMenu();
			}
		};

		// For example, on the first fresh start both flags are false and the drawer opens.
		if (!userLearnedDrawer && !fromSavedInstance)
			drawerLayout.openDrawer(fragmentContainerView);

		// Posted so syncState runs after the layout pass, when the drawer's restored open or
		// closed state is known.
		drawerLayout.post(new Runnable(){
			public void run(){
				drawerToggle.syncState();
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
			// Replaces the cast error with a message naming the required interface.
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callbacks = null;
	}

	private void selectItem(int position) {
		currentPosition = position;
		// Null before setUp, for example during the call from onCreate.
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(fragmentContainerView);
		}
		if (callbacks != null) {
			callbacks.onNavigationDrawerItemSelected(position);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate under the same key.
		outState.putInt("selected_navigation_drawer_position", currentPosition);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Keeps the toggle's indicator in step with the new configuration; this needs setUp to
		// have run.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	public boolean isDrawerOpen(){
		return (drawerLayout != null) && (drawerLayout.isDrawerOpen(fragmentContainerView));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
		// Resets the action bar title and mode only while the drawer is showing.
		if (drawerLayout != null && isDrawerOpen())
			setupActionBar();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Lets a tap on the home/drawer icon toggle the drawer before the usual menu handling.
		if(drawerToggle.onOptionsItemSelected(item)){
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
