package com.calrador.android;

/**
 * Callback interface for bank mapping request
 * 
 */
public interface BankMappingCallback {

	/**
	 * isSuccess is false after a network error, unparsable JSON or a failure response.
	 */
	void onResult(boolean isSuccess);

}
