package com.velvero.bookmybus.activities;

class ActivityHolder2 {
	final RechargePaymentWebview_Activity activity;

	ActivityHolder2(RechargePaymentWebview_Activity activity2) {
		this.activity = activity2;
	}
}
