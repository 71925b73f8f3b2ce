/*
 * Caches a filter row's title and checkbox for reuse by its adapter.
 */
package com.velvero.bookmybus.adapters;

import android.widget.CheckBox;
import android.widget.TextView;

public class BusFilterHolder {

		TextView title;
		CheckBox checkBox;
	
}
