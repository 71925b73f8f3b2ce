/*
 * Holds drawable resource ids as compile-time int constants, inlined into every class that reads
 * them; they are written as literals rather than read from a generated R class, so each must be
 * kept equal to the id the resource build assigns.
 */
package com.calrador.android;

/**
 * Drawable resource ids.
 */
public final class DrawableResources {

	public static final int pg_border = 2130837706;

	public static final int amex = 2130837556;
	public static final int maestro = 2130837678;
	public static final int diners = 2130837629;
	public static final int discover = 2130837630;
	public static final int ic_card = 2130837644;
	public static final int ic_card_normal = 2130837645;
	public static final int ic_card_selected = 2130837646;
	public static final int ic_menu_delete = 2130837653;
	public static final int ic_netbanking = 2130837655;
	public static final int ic_wallet = 2130837661;
	public static final int master = 2130837681;
	/**
	 * The five sel_btn ids form one unbroken run, 2130837733 to 2130837737, split between this
	 * group and sel_btn_left and sel_btn_right further down.
	 */
	public static final int sel_btn_bottom = 2130837734;
	public static final int sel_btn = 2130837733;
	public static final int sel_btn_top = 2130837737;
	public static final int visa = 2130837769;
	
	/**
	 * These seven ids run without gaps from 2130837585 to 2130837591, so adding or renaming a
	 * drawable can shift them all at once.
	 */
	public static final int btn_default_normal_holo_light = 2130837585;
	public static final int btn_default_pressed_holo_light = 2130837586;
	public static final int btn_src_credit_debit = 2130837587;
	public static final int btn_src_netbanking = 2130837588;
	public static final int btn_src_wallet= 2130837589;
	public static final int button_new = 2130837590;
	public static final int button_pressed_new = 2130837591;
	public static final int cvv_text_bg= 2130837628;
	public static final int drawer_shadow = 2130837631;
	public static final int edit_text_bg= 2130837632;
	/**
	 * ic_addcard (2130837643) and ic_craditcard to ic_date (2130837647 to 2130837650) bracket
	 * ic_card and its two variants above at 2130837644 to 2130837646.
	 */
	public static final int ic_addcard = 2130837643;
	public static final int ic_craditcard = 2130837647;
	public static final int ic_craditcard_white = 2130837648;
	public static final int ic_cvv = 2130837649;
	public static final int ic_date = 2130837650;
	public static final int ic_navigation = 2130837654;
	public static final int ic_netbanking_white = 2130837656;
	public static final int ic_wallet_white = 2130837662;
	public static final int navigation_cancel = 2130837700;
	public static final int s_container = 2130837725;
	public static final int s_container_rb = 2130837726;
	public static final int s_container_rt = 2130837727;
	
	public static final int sel_btn_left = 2130837735;
	public static final int sel_btn_right = 2130837736;
	public static final int spinner = 2130837748;
	public static final int spinner_bg = 2130837749;
	public static final int spinner_selected = 2130837751;
	/**
	 * The four textbox ids run 2130837758 to 2130837761 in declaration order.
	 */
	public static final int textbox = 2130837758;
	public static final int textbox_blanck = 2130837759;
	public static final int textbox_red = 2130837760;
	public static final int textbox_selected = 2130837761;
	public static final int zaakpay_icon= 2130837771;

}
