/*
 * Caches the two text views of a boarding-point row so they are found once per inflated view.
 */
package com.velvero.bookmybus.adapters;

import android.widget.TextView;

public class BoardingPointHolder {

		public TextView nameView;
		public TextView timeView;

	
}
