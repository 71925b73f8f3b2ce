/*
 * onCreate wires the back arrow and three payment buttons. onClick checks the entered amount once
 * for all three, then starts Paytm, the wallet SDK or the PayU page, each with a new reference of
 * "RW" plus the time string and the contact details from the starting intent.
 */
package com.velvero.bookmybus.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

/**
 * Wallet recharge: the amount to add, paid on the PayU page (RechargePaymentWebview_Activity)
 * for the user whose contact details TravellerDetails_Activity passes in.
 */
public class RechargeWallet_Activity extends Activity implements View.OnClickListener {

	LoadingDialog dialog;
	private EditText rw_amount_edittext;
	private Button rw_backarrow, rw_recharge_button, rw_wallet_button, rw_paytm_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rechargewallet);
		rw_amount_edittext = (EditText) findViewById(R.id.rw_amount_edittext);
		rw_backarrow = (Button) findViewById(R.id.rw_backarrow);
		rw_recharge_button = (Button) findViewById(R.id.rw_recharge_button);
		rw_backarrow.setOnClickListener(this);
		rw_recharge_button.setOnClickListener(this);
		rw_wallet_button = (Button) findViewById(R.id.rw_wallet_button);
		rw_wallet_button.setOnClickListener(this);
		rw_paytm_button = (Button) findViewById(R.id.rw_paytm_button);
		rw_paytm_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == rw_backarrow) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else if (v == rw_recharge_button || v == rw_wallet_button || v == rw_paytm_button) {
			String amount_str = rw_amount_edittext.getText().toString().trim();
			// Empty text or a value of zero or less shows "Enter Amount" and starts nothing: "0"
			// and "-5" are refused, "250" goes on.
			if (amount_str.length() == 0 || Integer.parseInt(amount_str) <= 0) {
				CommonUtils.showAlertDialog(this, "Enter Amount");
				return;
			}
			// The contact extras are read only after validation; secureNumber_str serves as the
			// phone and emailId_str as the email on every path.
			Bundle extras = getIntent().getExtras();
			if (v == rw_paytm_button) {
				// The screen type "recharge" is committed before the Paytm screen starts, as the
				// ticket and insurance screens do with their own values.
				getSharedPreferences("", MODE_PRIVATE).edit().putString("paytm_screen_type", "recharge").commit();
				Intent intent = new Intent(this, PaytmResponse_Activity.class);
				intent.putExtra("amount_str", amount_str);
				intent.putExtra("phoneNumber_str", extras.getString("secureNumber_str"));
				intent.putExtra("emailId_str", extras.getString("emailId_str"));
				intent.putExtra("merchantReferenceNo", "RW" + CommonUtils.currentTimeMillisString());
				startActivity(intent);
				return;
			}
			if (v == rw_wallet_button) {
				CommonUtils.walletPayment(this, "recharge", "RW" + CommonUtils.currentTimeMillisString(), amount_str,
						extras.getString("emailId_str"), extras.getString("secureNumber_str"));
				return;
			}
			// The PayU form also uses name_str as the payer name; only the resulting form is
			// passed to RechargePaymentWebview_Activity.
			String browserkey = CommonUtils.payuForm("RW" + CommonUtils.currentTimeMillisString(), amount_str,
					"Wallet Recharge", extras.getString("name_str"), extras.getString("emailId_str"),
					extras.getString("secureNumber_str"));
			Intent intent = new Intent(this, RechargePaymentWebview_Activity.class);
			intent.putExtra("browserkey", browserkey);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}
}
