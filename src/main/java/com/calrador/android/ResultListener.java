/*
 * Receives the OTP flow's result code and data from LoginCase3Fragment.
 */
package com.calrador.android;

import android.content.Intent;

public interface ResultListener {

	public void onResult2(int resultCode, Intent data);

}
