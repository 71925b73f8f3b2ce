/*
 * Holds layout resource ids as int constants inlined at compile time, so they must match the ids
 * the resource build assigns and callers must be rebuilt after a change.
 */
package com.calrador.android;

/**
 * Layout resource ids.
 */
public final class LayoutResources {

	public static final int card_layout = 2130903096;
	
	/**
	 * mk_header, mk_wallet_footer and payment_page take consecutive values 2130903123 to
	 * 2130903125.
	 */
	public static final int mk_header = 2130903123;
	public static final int mk_wallet_footer = 2130903124;
	public static final int payment_page = 2130903125;
	
	/**
	 * The activity ids are not in value order here: activity_blank_view (2130903064) is declared
	 * after entries with higher values.
	 */
	public static final int activity_add_card = 2130903063;
	public static final int activity_card_or_netbanking = 2130903069;
	public static final int activity_debit_cards = 2130903071;
	public static final int activity_blank_view = 2130903064;
	public static final int activity_get_userdetails = 2130903076;
	public static final int activity_login_case_3 = 2130903077;
	public static final int activity_login_case_4 = 2130903078;
	public static final int activity_netbanking = 2130903080;
	public static final int activity_otplogin = 2130903082;
	public static final int activity_payment_options_selector = 2130903083;
	public static final int activity_pg_payment_confirmation = 2130903085;
	public static final int activity_pg_webview = 2130903086;
	public static final int activity_wallet_debit_confirmation = 2130903093;
	public static final int fragment_saved_cards=2130903106;

}
