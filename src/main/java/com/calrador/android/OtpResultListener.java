/*
 * The callback through which OtpLoginFragment reports its result code and data.
 */
package com.calrador.android;

import android.content.Intent;

public interface OtpResultListener {
	public void onResult3(int resultCode, Intent data);
}
