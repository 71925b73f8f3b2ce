/*
 * Holds string resource ids as int constants inlined at compile time, so they must match the ids
 * the resource build assigns.
 */
package com.calrador.android;

/**
 * String resource ids.
 */
public final class StringResources {

	public static final int app_name = 2131296256;
	public static final int drawerHeading = 2131296272;
	public static final int email = 2131296257;
	public static final int otp = 2131296258;
	public static final int timeOutError = 2131296259;

	public static final int title_activity_mkauth = 2131296265;
	public static final int title_activity_pgweb_view = 2131296264;
	public static final int wallet_footer = 2131296266;
	
	public static final int card_page_payto_msg = 2131296267;
	public static final int wallet_balance_msg = 2131296270;
	public static final int wallet_pay_amount_msg = 2131296271;
	
	public static final int card_page_payto_msg_pg = 2131296268;

	/**
	 * The four error-message ids run 2131296260 to 2131296263, directly after email, otp and
	 * timeOutError at 2131296257 to 2131296259.
	 */
	public static final int httpStatusError = 2131296260;
	public static final int clientError = 2131296261;
	public static final int unsupportedAPIQuery = 2131296262;
	public static final int apiResponseParsingError = 2131296263;
	public static final int otp_login_msg = 2131296269;

}
