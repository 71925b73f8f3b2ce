/*
 * Holds view ids as compile-time int constants, inlined into every class that reads them. They are
 * written as literals, so each must equal the id the resource build assigns to its view. Fields
 * are grouped by screen rather than by value, so when you check against a regenerated id table,
 * search by value and not by position.
 */
package com.calrador.android;

/**
 * View ids.
 */
public final class ViewIdResources {

    /**
     * header_id 2131624020 is followed in value by drawer_layout (2131624021) and content_frame
     * (2131624022), both declared elsewhere.
     */
    public static final int header_id = 2131624020;

    /**
     * merchant, otpMsg and otp take 2131624448 to 2131624450; LoginButton at the end continues the
     * run with 2131624451.
     */
    public static final int merchant = 2131624448;
    public static final int otpMsg = 2131624449;
    public static final int otp = 2131624450;

    public static final int orderValueText = 2131624463;
    public static final int content_frame = 2131624022;
    public static final int container_add_card = 2131624023;
    public static final int card_types = 2131624024;
    public static final int imageView_visa = 2131624025;
    public static final int imageView_master = 2131624026;
    public static final int imageView_diners = 2131624027;
    public static final int imageView_discover = 2131624028;
    public static final int imageView_maestro = 2131624029;
    public static final int imageView_amex = 2131624030;
    /**
     * content_frame through errorVYear run without gaps from 2131624022 to 2131624037, and
     * cvvHelp, editText_cvv and name_on_card (2131624038 to 2131624040) lead up to btnAddCard at
     * 2131624041.
     */
    public static final int card_number = 2131624031;
    public static final int text_maestro_note = 2131624032;
    public static final int layout_expiry = 2131624033;
    public static final int spinner_month = 2131624034;
    public static final int errorVMonth = 2131624035;
    public static final int spinner_year = 2131624036;
    public static final int errorVYear = 2131624037;

    public static final int btnAddCard = 2131624041;
    public static final int textView2 = 2131624042;
    public static final int imageView1 = 2131624043;
    public static final int textView6 = 2131624044;
    public static final int left_drawer = 2131624045;
    public static final int drawer_list = 2131624046;
    
    /**
     * Ids in one block can come from distant ranges, as 2131624442 here beside 2131624385 shows.
     */
    public static final int list_netbanking = 2131624442;
    public static final int label_bank = 2131624385;
    public static final int list_debitcards = 2131624386;
    public static final int btnGetDetailsOk = 2131624417;
    public static final int container_pg = 2131624418;
    public static final int vf_case3_container = 2131624419;
    public static final int editPhone = 2131624416;
    public static final int editEmail = 2131624415;
    
    
    //saved cards
    public static final int editSelectedCardCvv = 2131624684;
    /**
     * The four saved-card ids run 2131624684 to 2131624687, just after layout_saved_cards at
     * 2131624683.
     */
    public static final int tvSavedCardMaesrtoNote = 2131624685;
    public static final int btnContinueWithSavedCard = 2131624686;
    public static final int btnContinueWithNewCard = 2131624687;
    
	   //for case -3
    public static final int edit_case3_ph = 2131624420;
    /**
     * These ids run 2131624420 to 2131624430, directly after vf_case3_container at 2131624419.
     */
    public static final int btn_case3_sendOTP = 2131624421;
    public static final int txt_case3_otp_msg = 2131624422;
    public static final int edit_case3_otp = 2131624423;
    public static final int btn_case3_continue = 2131624424;
    public static final int edit_case3_email = 2131624425;
    public static final int btn_case3_yes = 2131624426;
    public static final int btn_case3_no = 2131624427;
    public static final int edit_case3_email2 = 2131624428;
    public static final int edit_case3_type_email = 2131624429;
    public static final int btn_case3_login = 2131624430;
    
    
    /**
     * The second group mirrors this one with every id 4 higher, e.g. rb_case4_1 2131624432 and
     * rb_case4_2 2131624436.
     */
    public static final int rlayout_case4_1 = 2131624431;
    public static final int rb_case4_1 = 2131624432;
    public static final int txt_case4_email_1 = 2131624433;
    public static final int txt_case4_ph_1   = 2131624434;
    
    
    public static final int rlayout_case4_2 = 2131624435;
    public static final int rb_case4_2 = 2131624436;
    public static final int txt_case4_email_2 = 2131624437;
    public static final int txt_case4_ph_2   = 2131624438;
    
    /**
     * 2131624439 directly follows txt_case4_ph_2 at 2131624438.
     */
    public static final int btn_case4_continue = 2131624439;
    
    
    public static final int confButtonAdd = 2131624467;
    public static final int drawer_layout = 2131624021;
    /**
     * imageViewMenu through footer_icon take 2131624854 to 2131624859, after mk_header_flipper at
     * 2131624853.
     */
    public static final int imageViewMenu = 2131624854;
    public static final int header_text = 2131624855;
    public static final int imageViewAddCard = 2131624856;
    public static final int footer_powered_by = 2131624857;
    public static final int footer_text = 2131624858;
    public static final int footer_icon = 2131624859;
    public static final int payment_frame = 2131624861;
    /**
     * payment_selector_spinner is one below payment_frame though declared after it.
     */
    public static final int payment_selector_spinner=2131624860;
    
    /**
     * These buttons share the run 2131624365 to 2131624370 with button_saved, button_credit,
     * layout_card_or_nb_main and new_po_container declared elsewhere.
     */
    public static final int button_debit = 2131624369;
    public static final int button_netbanking = 2131624370;
    public static final int cardPay=2131624619;
    
    public static final int payToMerchant=2131624607;
    public static final int confPay=2131624608;
    
    public static final int button_credit = 2131624368;
    public static final int button_saved = 2131624367;
    public static final int layout_card_or_nb_main = 2131624365;
    public static final int name_on_card = 2131624040;
    public static final int editText_cvv = 2131624039;
    public static final int cvvHelp = 2131624038;
    public static final int txtDebitToMerchant = 2131624466;
    public static final int mk_header_flipper=2131624853;
    
    public static final int layout_saved_cards = 2131624683;
    /**
     * amount, cbSaveCardDetails and cardPay take 2131624617 to 2131624619.
     */
    public static final int amount = 2131624617;
    public static final int cbSaveCardDetails = 2131624618;
    
    /**
     * walletUsr, walletTopupSuccess, walletPayAmt, payToMerchant and confPay form the run
     * 2131624604 to 2131624608.
     */
    public static final int walletTopupSuccess=2131624605;
    /**
     * UsrMsg through confButtonAdd span 2131624460 to 2131624467, spread over several groups.
     */
    public static final int walletBalTxt=2131624461;
    
    public static final int walletBalAmt=2131624462;
    public static final int walletUsr=2131624604;
    public static final int walletPayAmt=2131624606;
    public static final int orderValueAmount=2131624464;
    public static final int UsrMsg=2131624460;
    public static final int addAmountMsg=2131624465;
    public static final int new_po_container=2131624366;
    
    /**
     * 2131624451 sits directly after otp (2131624450) at the top of the class.
     */
    public static final int LoginButton = 2131624451;

}
