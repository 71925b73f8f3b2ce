/*
 * Caches a booking row's eight text views for adapters in this package.
 */
package com.velvero.bookmybus.adapters;

import android.widget.TextView;

public class BookingViewHolder {
		TextView name;
		TextView date;
		TextView seatType;
		TextView time;
		TextView city;
		TextView departure;
		TextView ticketNo;
		TextView status;
	
}
