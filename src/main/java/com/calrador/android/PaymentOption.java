package com.calrador.android;

/**
 * One row of the payment options drawer.
 */
public class PaymentOption {
	String label;
	/**
	 * Sent as extraData when its drawer row is clicked, such as "cc" or "sc".
	 */
	String code;
	int iconResId;

	public PaymentOption(String label, String code, int iconResId) {
		this.label = label;
		this.code = code;
		this.iconResId = iconResId;
	}
}
