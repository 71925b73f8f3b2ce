/*
 * Holds color resource ids as int constants that javac inlines into each class that reads them, so
 * callers must be recompiled after any value here changes.
 */
package com.calrador.android;

/**
 * Color resource ids.
 */
public final class ColorResources {

	public static final int text_color = 2131165184;

	public static final int blue_text_state_list = 2131165316;
	public static final int button_bg_normal = 2131165185;
	public static final int button_bg_pressed = 2131165186;
	public static final int button_background_new = 2131165317;
	public static final int s_btn_txt = 2131165320;
	
	//mobile uic colors
	public static final int uic_bg= 2131165187;
	/**
	 * uic_btn_disable has 2131165194, the highest uic value, though it is declared second; the
	 * other uic ids run 2131165187 to 2131165193 in declaration order.
	 */
	public static final int uic_btn_disable = 2131165194;
	public static final int uic_btn_bg= 2131165188;
	public static final int uic_btn_pressed= 2131165189;
	public static final int uic_btn_selected= 2131165190;
	public static final int uic_btn_txt_normal= 2131165191;
	public static final int uic_btn_txt_selected= 2131165192;
	public static final int uic_header_bg=2131165193;

}
