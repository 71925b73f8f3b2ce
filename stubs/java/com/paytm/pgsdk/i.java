package com.paytm.pgsdk;

import android.os.Bundle;

/** Stand-in for the Paytm SDK's transaction callback (obfuscated names kept). */
public interface i {
	/** some UI error */
	void b(String errorMessage);

	/** network not available */
	void a();

	/** client authentication failed */
	void a(String errorMessage);

	/** error loading the payment page */
	void a(int errorCode, String description, String failingUrl);

	/** transaction failed */
	void a(String errorMessage, Bundle response);

	/** transaction succeeded */
	void a(Bundle response);
}
