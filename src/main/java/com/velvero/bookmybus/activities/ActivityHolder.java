package com.velvero.bookmybus.activities;

class ActivityHolder {

	final SeatPaymentWebview_Activity activity;
	ActivityHolder(SeatPaymentWebview_Activity activity)
	{
		this.activity=activity;
	}
}
