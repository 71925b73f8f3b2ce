/*
 * Receives the intent built for a selected debit card bank.
 */
package com.calrador.android;

import android.content.Intent;

interface DebitCardSelectionListener {

	public void onDebitCardSelected(Intent i);

}
