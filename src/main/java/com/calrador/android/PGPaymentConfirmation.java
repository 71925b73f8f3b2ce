/*
 * Shows a payment outcome from the launching intent's extras. The user and add-money messages are
 * rendered as HTML, and the wallet balance and order amount are shown with a "Rs. " prefix.
 * confPayment reuses that same intent to start AddBalance and then closes this screen; back
 * presses are handed to CalraDorUtils.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class PGPaymentConfirmation extends Activity {

	public void confPayment(View v) {
		Intent intent = getIntent();

		// setClass retargets the received intent, so AddBalance gets every extra this screen was
		// given.
		intent.setClass(getBaseContext(), AddBalance.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		CalraDorUtils.handleBackPress(PGPaymentConfirmation.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When handleSavedState returns true, onCreate stops before any layout is set.
		if (CalraDorUtils.handleSavedState(savedInstanceState, this)) {
			return;
		}

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutResources.activity_pg_payment_confirmation);

		CalraDorUtils.setHeaderTitle(this, "Payment Status");

		Intent queryscreenintent = getIntent();

		TextView status = (TextView) findViewById(ViewIdResources.UsrMsg);
		status.setText(Html.fromHtml(queryscreenintent
				.getStringExtra("userMsg")));

		TextView walletBal = (TextView) findViewById(ViewIdResources.walletBalAmt);
		walletBal.setText("Rs. "
				+ queryscreenintent.getStringExtra("walletBalance"));

		TextView pg_ord_value = (TextView) findViewById(ViewIdResources.orderValueAmount);
		pg_ord_value.setText("Rs. "
				+ queryscreenintent.getStringExtra("amount"));

		TextView addedMoneyMsg = (TextView) findViewById(ViewIdResources.addAmountMsg);
		addedMoneyMsg.setText(Html.fromHtml(queryscreenintent
				.getStringExtra("addMoneyMsg")));

		// The debit-to-merchant line is hidden when the static debitWallet value is "true",
		// compared case-insensitively.
		String debitWallet = WalletRequestHandler.debitWallet;
		if ("true".equalsIgnoreCase(debitWallet)) {
			View txtDebitToMerchant = findViewById(ViewIdResources.txtDebitToMerchant);
			txtDebitToMerchant.setVisibility(View.GONE);
		}
	}

}
