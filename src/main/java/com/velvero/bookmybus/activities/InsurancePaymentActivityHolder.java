package com.velvero.bookmybus.activities;

class InsurancePaymentActivityHolder {

	final InsurancePaymentWebview_Activity activity ;

	InsurancePaymentActivityHolder(InsurancePaymentWebview_Activity activity) {
		this.activity = activity;
	}
}
