/*
 * Caches a list row's title view in its tag, for RouteListAdapter.
 */
package com.velvero.bookmybus.adapters;

import android.widget.TextView;

public class RouteItemHolder {

	TextView titleView;

}
