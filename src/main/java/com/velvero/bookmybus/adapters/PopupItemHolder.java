/*
 * Caches a list row's title view in its tag, for StringListAdapter.
 */
package com.velvero.bookmybus.adapters;

import android.widget.TextView;

public class PopupItemHolder {

	TextView titleView;

}
