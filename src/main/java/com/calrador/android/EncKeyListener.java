/*
 * Receives the fetched key, or null when none was found.
 */
package com.calrador.android;

public interface EncKeyListener {

	void onEncKey(String key);

}
