/*
 * Builds a URL-encoded form body from the order id in CalraDorRequestHandler and a fixed list of
 * intent extras, then hands that body and the intent's postUrl to PGWebView, which posts it.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Posts a payment to the CCAvenue gateway, with the fields the bank lists put in the intent.
 */
class CcavenueLauncher {

	/**
	 * These are posted in this order after Order_Id, and each value is read from the intent extra
	 * of the same name.
	 */
	private static final String[] FIELDS = { "Merchant_Id", "Amount", "Redirect_Url", "billing_cust_email",
			"billing_cust_tel", "billing_cust_address", "billing_cust_city", "billing_cust_state",
			"billing_cust_country", "billing_zip_code", "cardOption", "netBankingCards" };

	void launch(Intent intent, Activity activity) {
		String postData = "Order_Id=" + InputSanitizer.sanitize(CalraDorRequestHandler.orderid);
		for (String field : FIELDS) {
			postData += "&" + field + "=" + InputSanitizer.sanitize(String.valueOf(intent.getStringExtra(field)));
		}
		Intent page = new Intent(intent);
		page.setClass(activity, PGWebView.class);
		page.putExtra(ServerConfig.KEY_URL, intent.getStringExtra("postUrl"));
		page.putExtra(ServerConfig.KEY_POST_DATA, postData);
		activity.startActivity(page);
	}
}
