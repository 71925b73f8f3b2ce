/*
 * Navigation callbacks the host activity implements; each receives the intent for the next screen.
 */
package com.calrador.android;

import android.content.Intent;

public interface WalletFlowListener {

	public void proceedToNext(Intent openThis);
	
	public void case3Login(Intent openThis);
	
	public void case4Login(Intent openThis);
	
	public void otpLogin(Intent openThis);
}
