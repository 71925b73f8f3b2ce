package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The end of a payment: a direct card payment goes back to DirectPayActivity, which answers its
 * caller; any other goes back to the merchant.
 */
public class WalletResponseHandler extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = getIntent();
		// A missing requestCode reads as 0, which falls through to the merchant.
		if (result.getIntExtra(ServerConfig.KEY_REQUEST_CODE, 0) == DirectPayActivity.SENDER_DIRECT_PAY) {
			Intent directPay = new Intent(result);
			directPay.setClass(this, DirectPayActivity.class);
			// Hands the result to the waiting DirectPayActivity and drops the screens above it.
			directPay.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(directPay);
			finish();
			return;
		}
		String message = result.getStringExtra("statusmessage");
		// A whitespace-only statusmessage also falls back to paymentStatusMsg.
		if (DebugLog.isEmpty(message))
			message = result.getStringExtra("paymentStatusMsg");
		PaymentRequestHelper.returnToMerchant(result, result.getStringExtra("statuscode"), message, this);
		finish();
	}
}
