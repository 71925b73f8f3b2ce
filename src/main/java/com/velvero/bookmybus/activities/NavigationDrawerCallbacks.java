package com.velvero.bookmybus.activities;

/**
 * Lets the drawer report a selection to its host as an int position only.
 */
public interface NavigationDrawerCallbacks {
    /** Called when an item in the navigation drawer is selected. */
    void onNavigationDrawerItemSelected(int position);
}
