package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Paytm payment SDK's service (billing, not rebuilt here; obfuscated names
 * kept). No payment can be made through it: every transaction it starts ends unpaid.
 */
public class g {

	private e order;

	public static g b() {
		return new g();
	}

	/** Registers the order and the checksum endpoints. */
	public void a(e order, d configuration, Object certificate) {
		this.order = order;
	}

	/** Starts the transaction; it is reported as failed, unpaid. */
	public void a(Activity activity, boolean sendAllChecksumResponseParams, boolean hideHeader, i callback) {
		Bundle response = new Bundle();
		response.putString("ORDERID", order.params.get("ORDER_ID"));
		response.putString("STATUS", "TXN_FAILURE");
		callback.a("Payment not completed: Paytm is not available", response);
	}
}
