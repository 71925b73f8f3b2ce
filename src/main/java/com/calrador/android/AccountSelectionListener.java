/*
 * Callback for a selection result code with data, or a navigation intent.
 */
package com.calrador.android;

import android.content.Intent;

public interface AccountSelectionListener {

	public void onResult(int resultCode, Intent data);

	public void onNavigate(Intent data);
}
