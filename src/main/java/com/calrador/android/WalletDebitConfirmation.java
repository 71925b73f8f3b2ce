/*
 * Shows the wallet user, the amount and the balance, and on the confirm click starts
 * WalletDebitTask with a debitwallet action and the user's token. Most of the text comes from
 * WalletRequestHandler's static fields; the balance and the top-up status come from the starting
 * intent.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.apache.http.message.BasicNameValuePair;

/**
 * Asks the signed-in user to confirm paying the merchant from the wallet, then debits it.
 */
public class WalletDebitConfirmation extends Activity implements View.OnClickListener {

	String mode;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored screen with no request finishes at once, so none of the views below are set
		// up.
		if (CalraDorUtils.handleSavedState(savedInstanceState, this)) {
			return;
		}
		// requestWindowFeature has to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutResources.activity_wallet_debit_confirmation);
		intent = new Intent(getIntent());
		mode = intent.getStringExtra("mode");
		((TextView) findViewById(ViewIdResources.walletUsr)).setText(WalletRequestHandler.email);
		((TextView) findViewById(ViewIdResources.walletPayAmt)).setText("Rs. " + WalletRequestHandler.amount);
		((TextView) findViewById(ViewIdResources.walletBalTxt)).setText("Wallet balance Rs. "
				+ intent.getStringExtra("walletBalance"));
		// Shown when the wallet was just topped up through the gateway.
		findViewById(ViewIdResources.walletTopupSuccess).setVisibility(
				"SUCCESS".equals(intent.getStringExtra("txnStatus")) ? View.VISIBLE : View.GONE);
		findViewById(ViewIdResources.confPay).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Each click starts its own task, carrying the action and the token fetched for the wallet
		// user's email.
		new WalletDebitTask(this).execute((Object[]) new BasicNameValuePair[] {
				new BasicNameValuePair("action", "debitwallet"),
				new BasicNameValuePair("token", PaymentRequestHelper.getToken(WalletRequestHandler.email, this)) });
	}

	@Override
	public void onBackPressed() {
		// Back returns to the options list instead of closing this screen.
		CalraDorUtils.handleBackPress(this);
	}
}
