/*
 * Forwards the payment gateway's result to a follow-up screen and then closes itself. It copies
 * the launching intent, reads its "txnStatus" and "debitWallet" extras, and checks the static
 * PaymentOptionsSelector.isWallet flag. From these it picks WalletResponseHandler or
 * WalletDebitConfirmation as the next activity and adds status code and message extras.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class PGResponseHandler extends Activity {
	
	Intent intent = null;
	String mode = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the helper reports true, onCreate stops here and no redirect happens.
		if (CalraDorUtils.handleSavedState(savedInstanceState, this)) {
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The copy keeps every gateway extra, so the next activity receives them alongside the
		// status extras added below.
		intent = new Intent(getIntent());
		mode = intent.getStringExtra("mode");
		final String txnStatus = intent.getStringExtra("txnStatus");
		// A missing "txnStatus" counts as failure, because equals is called on the literal.
		final boolean isSuccess = "SUCCESS".equals(txnStatus);
		// PaymentHostActivity.proceedToNext sets this flag to true.
		if (PaymentOptionsSelector.isWallet) {
			if (!isSuccess && "true".equals(intent.getStringExtra("debitWallet"))) {
				intent.setClass(getBaseContext(), WalletResponseHandler.class);
				intent.putExtra("statuscode", "30");
				intent.putExtra("statusmessage", "Wallet TopUp Failed");
				intent.putExtra("paymentStatusMsg", "Wallet TopUp Failed");
				startActivity(intent);
				finish();
			}
			else if (isSuccess && "true".equals(intent.getStringExtra("debitWallet"))) {
				intent.setClass(getBaseContext(), WalletDebitConfirmation.class);
				startActivity(intent);
				finish();
			}
			else if (isSuccess && "false".equals(intent.getStringExtra("debitWallet"))) {
				intent.setClass(getBaseContext(), WalletResponseHandler.class);
				intent.putExtra("statuscode", "0");
				intent.putExtra("statusmessage", "Payment Successful");
				startActivity(intent);
				finish();
			}
			else {
				intent.setClass(getBaseContext(), WalletResponseHandler.class);
				intent.putExtra("statuscode", "1");
				intent.putExtra("statusmessage", "Payment Failed");
				startActivity(intent);
				finish();
			}
		}
		else {
			// Outside wallet mode only two outcomes exist: "0" for "SUCCESS" and "1" for any other
			// status, including none.
			intent.setClass(getBaseContext(), WalletResponseHandler.class);
			if ("SUCCESS".equals(txnStatus)) {
				intent.putExtra("statuscode", "0");
				intent.putExtra("statusmessage", "Payment Successful");
			}
			else {
				intent.putExtra("statuscode", "1");
				intent.putExtra("statusmessage", "Payment Failed");
			}
			startActivity(intent);
			finish();
		}
	}
}
