/*
 * Caches a search-result row's container layout and six text views for recycling.
 */
package com.velvero.bookmybus.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

public class BusViewHolder {

		LinearLayout layout;
		TextView busName;
		TextView busType;
		TextView fare;
		TextView departureTime;
		TextView arrivalTime;
		TextView seats;
	
}
