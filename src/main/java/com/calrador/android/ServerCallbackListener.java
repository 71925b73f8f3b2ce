/*
 * Callback that tells an implementer a new card has been selected.
 */
package com.calrador.android;

public interface ServerCallbackListener {

	public void onNewCardSelected();

}
