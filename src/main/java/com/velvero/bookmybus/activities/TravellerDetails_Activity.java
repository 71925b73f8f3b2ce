/*
 * Collects the traveller's emergency number, address and ID proof for the seats held in
 * BusLayout_Activity.mBlockTicketslist, lets the user choose wallet payment (first radio button)
 * or regular payment with coupon, reward points and insurance, checks the inputs, and then opens
 * BookingSummary_Activity1 with a computed total. onCreate binds the views, loads profile values
 * from BookMyBusDatabase or through a background task, and wires the listeners. The boolean flags
 * and strings held as fields are shared between those listeners, the started tasks and the proceed
 * check. Fares are read from each seat's getSex() string and parsed to an int the same way in
 * several places.
 */
package com.velvero.bookmybus.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.adapters.StringListAdapter;
import com.velvero.bookmybus.database.BookMyBusDatabase;
import com.velvero.bookmybus.model.Passenger;
import com.velvero.bookmybus.util.AppSession;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Registered as the click listener for most views, so onClick picks its branch by comparing the
 * clicked view with each field.
 */
public class TravellerDetails_Activity extends Activity implements View.OnClickListener {
	private Typeface fontEuphemia;
	private Button td_backarrow, td_generateotp_button, td_otpverify_button;
	Button td_checkcoupon_button, td_proceed_button;
	LinearLayout td_coupon_layout, td_coupon_main_ll,
			td_rewardpoints_main_ll,td_regular_payment_rl, td_mypayment_rl;
	private EditText td_eno_editext, td_address_editext, td_idnumber_editext;
	EditText td_couponcode_edittext, td_rewardspoints_edittext,
			td_otp_edittext;
	CheckBox td_coupon_checkbox, td_rewardpoints_checkbox;
	RelativeLayout td_mypayment_rl_11;
	private TextView td_rewardpoints_total;
	TextView td_mypayment_mybalance,td_coupon_message, td_coupon_clicktext,
			td_mypayment_normaltext;
	Button td_mypayment_rw_button;
	EditText td_idproof_button;
	/**
	 * mno_str, emailid_str and name_str come from the first blocked seat in onCreate; eno_str,
	 * address_str and idno_str are read from the form on proceed, and jsonobejctdata copies them
	 * into every seat.
	 */
	private String mno_str = "", eno_str = "", name_str = "",
			address_str = "", idno_str = "";
	/**
	 * Holds the ID proof name picked from the popup list. It stays empty until a choice is made,
	 * and the proceed check rejects an empty value.
	 */
	String id_str = "";
	/**
	 * rewards_str and couponcode_str are re-read from their fields on proceed.
	 * couponresponsevalue_str is parsed as a signed integer in totalfarechecking and
	 * jsonobejctdata, and a leading minus sign changes how totalfarechecking uses it.
	 */
	String rewards_str = "", couponcode_str = "", couponresponsevalue_str = "";
	String verficationcode_str = "";
	private TextView td_title_text, td_tc_text1, td_tc_text2;
	CheckBox td_tc_checkbox_insurance;
	private RadioGroup td_select_payment_rg;
	RadioButton td_select_payment_rb1;
	private RadioButton td_select_payment_rb2;
	/**
	 * paymentmode_flag is true only after a logged-in user selects the first radio button.
	 * regular_flag is set by getuserprofiledata when the profile rewards exceed 50. When
	 * coupon_total_flag is true, unchecking the coupon box keeps the current coupon state.
	 */
	boolean loginflag = false, rewards_flag = false, coupon_total_flag = false,
			coupon_flag = false, coupon_verify_flag = false,
			insurance_flag = false, paymentmode_flag = false, otpverify_flag=false,regular_flag=false;

	private TextView td_currentoffersbutton;
	/**
	 * Passed unchanged to the summary screen as extras.
	 */
	String coupontype = "";
	String payucouponvalue = "";
	private ImageView td_infoinsurance;
	/**
	 * Filled from the profile row in getuserprofiledata. secureMobileNumber_str gates OTP
	 * generation and wallet recharge, and totalRewards_str is the upper bound for redeemed points.
	 */
	private String secureMobileNumber_str = "",
			totalRewards_str = "",emailid_str = "";
	/**
	 * email_str comes from preferences and decides whether the offline profile load runs.
	 * balanceAmount_str is compared with the fare in wallet mode.
	 */
	String email_str = "", balanceAmount_str = "";

	BookMyBusDatabase db;
	/**
	 * Request body shared by all coupon checks. Each check puts the same keys again, which
	 * replaces the earlier values rather than adding new ones.
	 */
	JSONObject coupon_jsonobejct = new JSONObject();
	/**
	 * Dismissed by onbackmethod when it is not null.
	 */
	LoadingDialog dialog;
	/**
	 * Read from the first seat's getInsurance(). The exact text "false" hides the coupon controls;
	 * any other text, or none, shows them.
	 */
	String couponapplicable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens. onResume and the proceed click set
		// the same mode again.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_travellerdeatils);

		// A screen-view hit is sent each time the activity is created, including after a
		// configuration change.
		com.google.android.gms.analytics.Tracker mTracker2 = com.google.android.gms.analytics.GoogleAnalytics.getInstance(TravellerDetails_Activity.this).newTracker(
				"UA-XXXXXXXX-X");
		mTracker2.setScreenName("Android-TravellerDetails Screen");
		mTracker2.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

		db = new BookMyBusDatabase(this);

		// The second argument of each getter is the field's initial value, so missing keys leave
		// loginflag false and email_str empty.
		SharedPreferences prefs_loginflag = this.getSharedPreferences("",
				Context.MODE_PRIVATE);
		loginflag = prefs_loginflag.getBoolean("loginflag", loginflag);
		email_str = prefs_loginflag.getString("emailid", email_str);

		fontEuphemia = Typeface.createFromAsset(getAssets(), "Euphemia.ttf");

		td_mypayment_rl_11 = (RelativeLayout) findViewById(R.id.td_mypayment_rl_11);
		td_mypayment_rl = (LinearLayout) this.findViewById(R.id.td_mypayment_rl);
		td_regular_payment_rl = (LinearLayout) this.findViewById(R.id.td_regular_payment_rl);
		td_rewardpoints_main_ll = (LinearLayout) this.findViewById(R.id.td_rewardpoints_main_ll);
		td_coupon_main_ll = (LinearLayout) this.findViewById(R.id.td_coupon_main_ll);
		td_coupon_layout = (LinearLayout) this.findViewById(R.id.td_coupon_layout);
		td_coupon_message = (TextView) this.findViewById(R.id.td_coupon_message);
		td_coupon_clicktext = (TextView) this.findViewById(R.id.td_coupon_clicktext);
		// The coupon help link and message start hidden. Only code that explicitly sets them
		// visible brings them back.
		td_coupon_clicktext.setVisibility(View.GONE);
		td_coupon_clicktext.setTypeface(fontEuphemia);
		td_coupon_clicktext.setText(Html.fromHtml(getString(R.string.clickhere_text)));
		td_coupon_message.setVisibility(View.GONE);
		td_coupon_layout.setVisibility(View.GONE);

		// Initial state: the regular payment section is shown and the wallet, coupon and rewards
		// sections are hidden until the profile and seat data decide otherwise.
		td_coupon_main_ll.setVisibility(View.GONE);
		td_rewardpoints_main_ll.setVisibility(View.GONE);
		td_regular_payment_rl.setVisibility(View.VISIBLE);
		td_mypayment_rl.setVisibility(View.GONE);
		td_backarrow = (Button) this.findViewById(R.id.td_backarrow);

		td_generateotp_button = (Button) this.findViewById(R.id.td_generateotp_button);
		td_otpverify_button = (Button) this.findViewById(R.id.td_otpverify_button);
		td_checkcoupon_button = (Button) this.findViewById(R.id.td_checkcoupon_button);
		td_proceed_button = (Button) this.findViewById(R.id.td_proceed_button);
		td_currentoffersbutton = (TextView) this.findViewById(R.id.td_coupon_currentoffers);
		td_currentoffersbutton.setTypeface(fontEuphemia);
		td_currentoffersbutton.setPaintFlags(td_currentoffersbutton.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG| 0x8000);

		td_mypayment_rw_button = (Button) this.findViewById(R.id.td_mypayment_rw_button);
		td_mypayment_rw_button.setTypeface(fontEuphemia);

		td_idproof_button = (EditText) this.findViewById(R.id.td_idproof_button);
		td_title_text = (TextView) this.findViewById(R.id.td_title_text);
		td_rewardpoints_total = (TextView) this.findViewById(R.id.td_rewardpoints_total);
		td_mypayment_mybalance = (TextView) this.findViewById(R.id.td_mypayment_mybalance);
		td_mypayment_normaltext = (TextView) this.findViewById(R.id.td_mypayment_normaltext);
		td_eno_editext = (EditText) this.findViewById(R.id.td_eno_editext);
		td_address_editext = (EditText) this.findViewById(R.id.td_address_editext);
		td_idnumber_editext = (EditText) this.findViewById(R.id.td_idnumber_editext);
		td_couponcode_edittext = (EditText) this.findViewById(R.id.td_couponcode_edittext);
		td_rewardspoints_edittext = (EditText) this.findViewById(R.id.td_rewardspoints_edittext);
		td_otp_edittext = (EditText) this.findViewById(R.id.td_otp_edittext);
		td_coupon_checkbox = (CheckBox) this.findViewById(R.id.td_coupon_checkbox);
		td_rewardpoints_checkbox = (CheckBox) this.findViewById(R.id.td_rewardpoints_checkbox);
		td_infoinsurance = (ImageView) findViewById(R.id.td_infoinsurance);
		td_infoinsurance.setOnClickListener(this);
		td_mypayment_mybalance.setTypeface(fontEuphemia);
		td_mypayment_normaltext.setTypeface(fontEuphemia);
		td_coupon_message.setTypeface(fontEuphemia);
		td_idproof_button.setTypeface(fontEuphemia);
		td_tc_checkbox_insurance = (CheckBox) this.findViewById(R.id.td_tc_checkbox_insurance);
		td_select_payment_rb1 = (RadioButton) findViewById(R.id.td_select_payment_rb1);
		td_select_payment_rb2 = (RadioButton) findViewById(R.id.td_select_payment_rb2);
		td_select_payment_rg = (RadioGroup) findViewById(R.id.td_select_payment_rg);
		td_rewardpoints_total.setVisibility(View.GONE);

		// The address field capitalises each word and allows auto-correct.
		td_address_editext.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_FLAG_CAP_WORDS| InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);

		td_tc_text1 = (TextView) this.findViewById(R.id.td_tc_text1);
		td_tc_text2 = (TextView) this.findViewById(R.id.td_tc_text2);

		TextView td_emmno_text = (TextView) findViewById(R.id.td_emmno_text);
		td_emmno_text.setTypeface(fontEuphemia);
		td_tc_text1.setTypeface(fontEuphemia);
		td_tc_text2.setTypeface(fontEuphemia);

		// The per-person amount in this text matches the 10 per seat that jsonobejctdata adds when
		// insurance is ticked.
		td_tc_text1
				.setText("Protect my trip with ICICI Lombard Travel  Insurance \u20b9 10 per person.I accept insurance");
		td_tc_text2.setText(Html.fromHtml(getString(R.string.terms_text)));

		td_tc_text2.setOnClickListener(this);

		// Both branches clear the coupon, reward and OTP inputs and flags. They differ only in
		// whether the wallet option is usable and in how the profile is loaded.
		if (loginflag) {

			td_coupon_checkbox.setChecked(false);
			td_rewardpoints_checkbox.setChecked(false);
			td_tc_checkbox_insurance.setChecked(false);

			td_couponcode_edittext.setText("");
			td_rewardspoints_edittext.setText("");
			td_otp_edittext.setText("");

			rewards_flag = false;
			coupon_flag = false;
			coupon_verify_flag = false;
			insurance_flag = false;
			otpverify_flag=false;

			rewards_str = "";
			couponcode_str = "";
			couponresponsevalue_str = "";
			verficationcode_str = "";
			paymentmode_flag = false;

			// The wallet option is enabled only for a logged-in user; the guest branch disables
			// and greys it.
			td_select_payment_rb1.setEnabled(true);
			td_select_payment_rb1.setTextColor(getResources().getColor(R.color.textcolor_gray));

				if (loginflag) {
					// When online, the profile is fetched by FetchUserProfileTask. When offline,
					// the saved database copy is used, and only if a non-empty email other than
					// "null" was stored at login.
					ConnectivityManager cm = (ConnectivityManager) getSystemService(TravellerDetails_Activity.this.CONNECTIVITY_SERVICE);
					if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
						new FetchUserProfileTask(TravellerDetails_Activity.this).execute();
					} else {
						if(email_str!=null&&email_str.length()>0&&!email_str.equals("null")&&!email_str.equals("")){
							getuserprofiledata();
						}
					}
				}

		} else {
			td_coupon_checkbox.setChecked(false);
			td_rewardpoints_checkbox.setChecked(false);
			td_tc_checkbox_insurance.setChecked(false);

			td_couponcode_edittext.setText("");
			td_rewardspoints_edittext.setText("");
			td_otp_edittext.setText("");

			rewards_flag = false;
			coupon_flag = false;
			coupon_verify_flag = false;
			insurance_flag = false;
			otpverify_flag=false;

			rewards_str = "";
			couponcode_str = "";
			couponresponsevalue_str = "";
			verficationcode_str = "";
			paymentmode_flag = false;
			td_rewardpoints_total.setVisibility(View.GONE);

			// A guest cannot choose wallet payment, so the option is unchecked, disabled and shown
			// in grey.
			td_select_payment_rb1.setChecked(false);
			td_select_payment_rb1.setEnabled(false);
			td_select_payment_rb1.setTextColor(getResources().getColor(R.color.gray));

			td_mypayment_rl.setVisibility(View.GONE);
			// Loads the profile values from the local database. This also sets regular_flag and
			// decides whether the rewards section appears.
			getuserprofiledata();
		}

		// Seat data is only read when at least one seat is blocked; with none, the coupon section
		// stays hidden as set above.
		if (BusLayout_Activity.mBlockTicketslist != null&& BusLayout_Activity.mBlockTicketslist.size() > 0) {
			mno_str = BusLayout_Activity.mBlockTicketslist.get(0).getBusNo();
			// getSeatNo() and getBoardingPoint() are used as they stand: emailid_str and name_str
			// are later sent to the recharge screen and copied into every seat.
			emailid_str = BusLayout_Activity.mBlockTicketslist.get(0).getSeatNo();
			name_str = BusLayout_Activity.mBlockTicketslist.get(0).getBoardingPoint();
			// Prefills the emergency number with the first seat's getBusNo() value. A null, empty
			// or "null" value leaves the field blank.
			if(mno_str!=null&&mno_str.length()>0&&!mno_str.equals("null")&&!mno_str.equals("")){
				td_eno_editext.setText(mno_str);
			}else{
				td_eno_editext.setText("");
			}

			couponapplicable = BusLayout_Activity.mBlockTicketslist.get(0).getInsurance();
			System.out.println("Traveller details couponapplicable is "+couponapplicable);
			System.out.println("Traveller details loginflag is "+loginflag);
			// Example: "false" hides the coupon controls, and for a guest also the whole regular
			// payment section. Text such as "true", or a missing value, shows the coupon checkbox
			// with the code entry still collapsed.
			if (couponapplicable != null && !couponapplicable.equals("null")&& couponapplicable.length() > 0&& !couponapplicable.equals("")) {
				if (couponapplicable.equals("false")) {
					td_coupon_main_ll.setVisibility(View.GONE);
					td_coupon_checkbox.setVisibility(View.GONE);
					td_coupon_layout.setVisibility(View.GONE);
					if(!loginflag){
						td_regular_payment_rl.setVisibility(View.GONE);
					}
				} else {
					td_coupon_main_ll.setVisibility(View.VISIBLE);
					td_coupon_checkbox.setVisibility(View.VISIBLE);
					td_coupon_layout.setVisibility(View.GONE);
				}
			} else {
				td_coupon_main_ll.setVisibility(View.VISIBLE);
				td_coupon_checkbox.setVisibility(View.VISIBLE);
				td_coupon_layout.setVisibility(View.GONE);
			}
		}

		// Switching payment mode rebuilds the visible sections. Choosing the first option also
		// discards any coupon, reward and OTP entries made so far.
		td_select_payment_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (checkedId == R.id.td_select_payment_rb1) {

					// Only a logged-in user gets wallet mode. A guest selecting this button is
					// taken through the regular-payment layout instead.
					if (loginflag) {
						td_coupon_checkbox.setChecked(false);
						td_rewardpoints_checkbox.setChecked(false);
						td_tc_checkbox_insurance.setChecked(false);

						td_couponcode_edittext.setText("");
						td_rewardspoints_edittext.setText("");
						td_otp_edittext.setText("");

						rewards_flag = false;
						coupon_flag = false;
						coupon_verify_flag = false;
						insurance_flag = false;
						otpverify_flag=false;

						rewards_str = "";
						couponcode_str = "";
						couponresponsevalue_str = "";
						verficationcode_str = "";

						// Wallet mode is flagged so that totalfarechecking always passes and the
						// proceed check asks for a verified OTP instead of coupon or reward rules.
						paymentmode_flag = true;
						td_regular_payment_rl.setVisibility(View.GONE);
						td_mypayment_rl.setVisibility(View.VISIBLE);

						td_select_payment_rb1.setChecked(true);
						
                        // Example: a balance of "1000.75" truncates to 1000 and two seats at 450
                        // cost 900, so proceed is enabled. A balance of 800 would show the balance
                        // text and the recharge button and disable proceed.
                        if (balanceAmount_str != null&& balanceAmount_str.length() > 0
								&& !balanceAmount_str.equals("")&& !balanceAmount_str.equals("null")) {
							// Float.valueOf throws NumberFormatException if the stored balance is
							// not numeric; nothing here catches it.
							float mybalance_float = Float.valueOf(balanceAmount_str);
							int mybalance_int = (int) mybalance_float;
							int busfare_int = 0;

							if (BusLayout_Activity.mBlockTicketslist != null&& BusLayout_Activity.mBlockTicketslist.size() > 0) {
								// Fare parsing: "450.75" has a dot, so it becomes 450.75 and is
								// truncated to "450". "450,500" keeps only the part before the
								// first comma, 450.
								String busfare = BusLayout_Activity.mBlockTicketslist.get(0).getSex();
								
								if (busfare != null && busfare.length() > 0
										&& !busfare.equals("null") && !busfare.equals("")) {
									if (busfare.contains(".")) {
										if (busfare.contains(",")) {
											String fare_str = busfare.split(",")[0];
											busfare = fare_str;
										}
										double a = Double.valueOf(busfare);
										int b = (int) a;
										busfare = String.valueOf(b);
									}
									
									if (busfare.contains(",")) {
										String fare_str = busfare.split(",")[0];
										busfare_int = Integer.parseInt(fare_str);
									} else {
										busfare_int = Integer.parseInt(busfare);
									}
								} 
								// The first seat's fare is multiplied by the seat count, e.g. 450
								// × 2 = 900. totalfarechecking instead adds each seat's own fare.
								busfare_int = busfare_int
										* BusLayout_Activity.mBlockTicketslist.size();
							}

							if (mybalance_int >= busfare_int) {
								td_mypayment_normaltext.setVisibility(View.VISIBLE);
								td_mypayment_rl_11.setVisibility(View.VISIBLE);
								td_mypayment_mybalance.setVisibility(View.GONE);
								td_mypayment_rw_button.setVisibility(View.GONE);
								td_proceed_button.setBackgroundResource(R.drawable.orange_bg);
								td_proceed_button.setEnabled(true);
							} else {
								td_mypayment_normaltext.setVisibility(View.GONE);
								td_mypayment_rl_11.setVisibility(View.GONE);
								td_mypayment_mybalance.setVisibility(View.VISIBLE);
								td_mypayment_rw_button.setVisibility(View.VISIBLE);
								td_proceed_button.setBackgroundResource(R.drawable.orange1_bg);
								td_proceed_button.setEnabled(false);
							}

						} else {
							// A missing or "null" balance is treated like an insufficient one, so
							// proceed stays disabled and recharge is offered.
							td_mypayment_normaltext.setVisibility(View.GONE);
							td_mypayment_rl_11.setVisibility(View.GONE);
							td_mypayment_mybalance.setVisibility(View.VISIBLE);
							td_mypayment_rw_button.setVisibility(View.VISIBLE);
							td_proceed_button.setBackgroundResource(R.drawable.orange1_bg);
							td_proceed_button.setEnabled(false);
						}

					} else {
                        
						// Guest path: proceed is re-enabled and every coupon, reward and OTP value
						// is cleared, as in the logged-in branch, but without switching to the
						// wallet panel.
						td_proceed_button.setBackgroundResource(R.drawable.orange_bg);
						td_proceed_button.setEnabled(true);
                        
						td_coupon_checkbox.setChecked(false);
						td_rewardpoints_checkbox.setChecked(false);
						td_tc_checkbox_insurance.setChecked(false);

						td_couponcode_edittext.setText("");
						td_rewardspoints_edittext.setText("");
						td_otp_edittext.setText("");

						rewards_flag = false;
						coupon_flag = false;
						coupon_verify_flag = false;
						insurance_flag = false;
						otpverify_flag=false;

						rewards_str = "";
						couponcode_str = "";
						couponresponsevalue_str = "";
						verficationcode_str = "";

						paymentmode_flag = false;
						td_select_payment_rb1.setChecked(false);
						
						td_regular_payment_rl.setVisibility(View.VISIBLE);
						td_coupon_message.setVisibility(View.GONE);
						td_coupon_clicktext.setVisibility(View.GONE);
						td_mypayment_rl.setVisibility(View.GONE);
						
						// Reloading the profile first makes regular_flag reflect the stored
						// rewards before the section visibility below is decided.
						getuserprofiledata();

						// When coupons apply or are disabled, regular_flag shows or hides the
						// regular payment section.
						if (couponapplicable != null&& !couponapplicable.equals("null")&& couponapplicable.length() > 0&& !couponapplicable.equals("")) {
							if (couponapplicable.equals("false")) {
								td_coupon_main_ll.setVisibility(View.GONE);
								td_coupon_checkbox.setVisibility(View.GONE);
								td_coupon_layout.setVisibility(View.GONE);
								if (regular_flag) {
									td_regular_payment_rl.setVisibility(View.VISIBLE);
								} else {
									td_regular_payment_rl.setVisibility(View.GONE);
								}
							} else {
								td_coupon_main_ll.setVisibility(View.VISIBLE);
								td_coupon_checkbox.setVisibility(View.VISIBLE);
								td_coupon_layout.setVisibility(View.GONE);
								if (regular_flag) {
									td_regular_payment_rl.setVisibility(View.VISIBLE);
								} else {
									td_regular_payment_rl.setVisibility(View.GONE);
								}
							}
						} else {
							td_coupon_main_ll.setVisibility(View.VISIBLE);
							td_coupon_checkbox.setVisibility(View.VISIBLE);
							td_coupon_layout.setVisibility(View.GONE);
							// When no coupon setting exists, regular_flag drives the rewards
							// section here rather than the regular payment section.
							if (regular_flag) {
								td_rewardpoints_main_ll.setVisibility(View.VISIBLE);
							} else {
								td_rewardpoints_main_ll.setVisibility(View.GONE);
							}
						}
					}

				} else if (checkedId == R.id.td_select_payment_rb2) {

					// Unlike the first option, selecting regular payment leaves the entered coupon
					// and reward values and their flags as they were; it only hides the wallet
					// panel and re-enables proceed.
					paymentmode_flag = false;
					td_regular_payment_rl.setVisibility(View.VISIBLE);
					td_mypayment_rl.setVisibility(View.GONE);
					td_coupon_message.setVisibility(View.GONE);
					td_coupon_clicktext.setVisibility(View.GONE);
					td_proceed_button.setBackgroundResource(R.drawable.orange_bg);
					td_proceed_button.setEnabled(true);
					// The profile is re-read, which also refills the address field from the stored
					// profile and replaces any text the user typed there.
					getuserprofiledata();
					if (couponapplicable != null && !couponapplicable.equals("null") && couponapplicable.length() > 0 && !couponapplicable.equals("")) {
						if (couponapplicable.equals("false")) {
                     		td_coupon_main_ll.setVisibility(View.GONE);
							td_coupon_checkbox.setVisibility(View.GONE);
							td_coupon_layout.setVisibility(View.GONE);
							if (regular_flag) {
								td_rewardpoints_main_ll.setVisibility(View.VISIBLE);
							} else {
								td_rewardpoints_main_ll.setVisibility(View.GONE);
							}
						} else {
							td_coupon_main_ll.setVisibility(View.VISIBLE);
							td_coupon_checkbox.setVisibility(View.VISIBLE);
							td_coupon_layout.setVisibility(View.GONE);
							if (regular_flag) {
								td_rewardpoints_main_ll.setVisibility(View.VISIBLE);
							} else {
								td_rewardpoints_main_ll.setVisibility(View.GONE);
							}
						}
					} else {
						td_coupon_main_ll.setVisibility(View.VISIBLE);
						td_coupon_checkbox.setVisibility(View.VISIBLE);
						td_coupon_layout.setVisibility(View.GONE);
						if (regular_flag) {
							td_rewardpoints_main_ll.setVisibility(View.VISIBLE);
						} else {
							td_rewardpoints_main_ll.setVisibility(View.GONE);
						}
					}

				}
			}
		});

		td_backarrow.setTypeface(fontEuphemia);
		td_checkcoupon_button.setTypeface(fontEuphemia);
		td_proceed_button.setTypeface(fontEuphemia);
		td_generateotp_button.setTypeface(fontEuphemia);
		td_otpverify_button.setTypeface(fontEuphemia);

		td_title_text.setTypeface(fontEuphemia);
		td_rewardpoints_total.setTypeface(fontEuphemia);
		td_eno_editext.setTypeface(fontEuphemia);
		td_address_editext.setTypeface(fontEuphemia);
		td_idnumber_editext.setTypeface(fontEuphemia);
		td_couponcode_edittext.setTypeface(fontEuphemia);
		td_rewardspoints_edittext.setTypeface(fontEuphemia);
		td_otp_edittext.setTypeface(fontEuphemia);
		td_coupon_checkbox.setTypeface(fontEuphemia);
		td_rewardpoints_checkbox.setTypeface(fontEuphemia);
		td_tc_checkbox_insurance.setTypeface(fontEuphemia);
		td_select_payment_rb1.setTypeface(fontEuphemia);
		td_select_payment_rb2.setTypeface(fontEuphemia);

		td_currentoffersbutton.setOnClickListener(this);
		td_backarrow.setOnClickListener(this);
		td_checkcoupon_button.setOnClickListener(this);
		td_proceed_button.setOnClickListener(this);
		td_generateotp_button.setOnClickListener(this);
		td_otpverify_button.setOnClickListener(this);
        td_mypayment_rw_button.setOnClickListener(this);
        td_idproof_button.setOnClickListener(this);
        
		td_couponcode_edittext.setEnabled(false);
		td_rewardspoints_edittext.setEnabled(false);
		td_otp_edittext.setEnabled(true);
		td_checkcoupon_button.setEnabled(false);
		td_coupon_clicktext.setOnClickListener(this);
		// Ticking shows an empty, editable points field. Unticking also clears rewards_str so that
		// the stale points are not counted by totalfarechecking or jsonobejctdata.
		td_rewardpoints_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// rewards_flag mirrors the checkbox and selects the reward-points branch
						// of the proceed check.
						rewards_flag = isChecked;
						if (rewards_flag) {
							td_rewardspoints_edittext.setVisibility(View.VISIBLE);
							td_rewardspoints_edittext.setText("");
							td_rewardspoints_edittext.setEnabled(true);
						} else {
							rewards_str = "";
							rewards_flag = false;
							td_rewardspoints_edittext.setVisibility(View.GONE);
							td_rewardspoints_edittext.setEnabled(false);
							td_rewardspoints_edittext.setText("");
						}
					}
				});

		td_coupon_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
								// Each tick resets coupon_total_flag and reopens an empty code
								// entry with the verify button enabled.
								coupon_flag = isChecked;
								if (coupon_flag) {
									coupon_total_flag = false;
									td_coupon_layout.setVisibility(View.VISIBLE);
									td_couponcode_edittext.setEnabled(true);
									td_checkcoupon_button.setEnabled(true);
									td_couponcode_edittext.setText("");
									td_coupon_message.setVisibility(View.GONE);
									td_coupon_clicktext.setVisibility(View.GONE);
								} else if (!coupon_total_flag) {
									td_coupon_clicktext.setVisibility(View.GONE);
									coupon_verify_flag = false;
									coupon_flag = false;
									couponcode_str = "";
									couponresponsevalue_str = "";
									td_coupon_message.setVisibility(View.GONE);
									td_coupon_layout.setVisibility(View.GONE);
									td_couponcode_edittext.setEnabled(false);
									td_checkcoupon_button.setEnabled(false);
									td_couponcode_edittext.setText("");
								}
							}
						});

		td_tc_checkbox_insurance
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// insurance_flag mirrors the checkbox; jsonobejctdata adds 10 per seat
						// when it is true.
						insurance_flag = isChecked;
					}
				});

		setedittextfocus();
	}

	private void setedittextfocus() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// onbackmethod sets the result and finishes the activity before the default back handling
		// runs.
		onbackmethod();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {

		// Each view is tested in its own if, and since the fields refer to different views, one
		// click runs at most one branch.
		if (v == td_backarrow) {
			onbackmethod();
		}

		if (v == td_currentoffersbutton) {
			// Opens the offers page in the in-app web view, with the title shown in that screen.
			Intent i1=new Intent(TravellerDetails_Activity.this,GeneralWebview_Activity.class);
			i1.putExtra("myURL", "http://tickets.example/travel/offersPage.htm");
			i1.putExtra("title", "Current Offers");
			startActivity(i1);
			overridePendingTransition(R.anim.right_in,R.anim.left_out);

		}

		// Tapping the terms text opens the insurance terms bundled as a local asset.
		if (v == td_tc_text2) {
			Intent i1=new Intent(TravellerDetails_Activity.this,GeneralWebview_Activity.class);
			i1.putExtra("myURL", "file:///android_asset/isurancetc.html");
			i1.putExtra("title", "Insurance Terms & Conditions");
			startActivity(i1);
			overridePendingTransition(R.anim.right_in,R.anim.left_out);

		}

		if (v == td_infoinsurance) {

			// The coverage popup cannot be cancelled with back or an outside tap; only its OK
			// button dismisses it.
			final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.popup_insurance);
			dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);

			TextView route_title = (TextView) dialog.findViewById(R.id.popup_insurance_title);
			TextView accident_text = (TextView) dialog.findViewById(R.id.popup_insurance_accident_text);
			TextView hos_text = (TextView) dialog.findViewById(R.id.popup_insurance_hospital_text);
			TextView da_text = (TextView) dialog.findViewById(R.id.popup_insurance_da_text);
			TextView tl_text = (TextView) dialog.findViewById(R.id.popup_insurance_tl_text);
			accident_text.setTypeface(fontEuphemia);
			hos_text.setTypeface(fontEuphemia);
			da_text.setTypeface(fontEuphemia);
			tl_text.setTypeface(fontEuphemia);

			// The coverage figures are fixed texts, with bold labels rendered through
			// Html.fromHtml.
			accident_text.setText(Html.fromHtml("<b>Accident</b> Max Coverage \u20b9 3,00,000 "));
			hos_text.setText(Html.fromHtml("<b> Hospitalization</b> Max Coverage \u20b9 25,000 "));
			da_text.setText(Html.fromHtml("<b> Daily Allowance</b> \u20b9 500 per day (Max. 5days) "));
			tl_text.setText(Html.fromHtml("<b>Total Loss</b> of Baggage \u20b9 1000 "));

			Button popup_ok = (Button) dialog.findViewById(R.id.popup_insurance_ok);
			route_title.setTypeface(fontEuphemia);
			popup_ok.setTypeface(fontEuphemia);
			popup_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			dialog.show();
		}

		if (v == td_idproof_button) {
			
			/*
			 *  Dialog for id proof.
			 */
			final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
			// A title-less list dialog is sized to the full window width with height fitted to its
			// content.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.popup_listview);
			dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);

			TextView route_title = (TextView) dialog.findViewById(R.id.popup_list_title);
			route_title.setTypeface(fontEuphemia);
			route_title.setText("ID Proof List");

			ListView popup_list = (ListView) dialog.findViewById(R.id.popup_list);
			// Fixed list of accepted ID proof names; the chosen text is stored verbatim in id_str.
			final ArrayList<String>list=new ArrayList<String>();
			list.add("Aadhar Card");
			list.add("Voter ID Card");
			list.add("Driving Licence");
			list.add("PAN Card");
			list.add("Ration Card");
			list.add("Passport");

			if (list != null	&& list.size() > 0) {
				StringListAdapter adapter = new StringListAdapter(this,list);
				popup_list.setAdapter(adapter);
			}

			popup_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
					if (list != null&& list.size() > 0) {
						// The loop matches i to the clicked position, so the effect is id_str =
						// list.get(position). The dialog closes after any item is tapped.
						for (int i = 0; i < list.size(); i++) {
							if (i == position) {
								id_str = list.get((int) position);
								td_idproof_button.setText(id_str);
							}
						}
						dialog.dismiss();
					}
				}
			});
			dialog.show();
			
		}
		
		if (v == td_generateotp_button) {
			
			// An OTP can only be requested once the profile holds a secure mobile number;
			// otherwise the user is pointed to the profile screen.
			if(secureMobileNumber_str!=null&&secureMobileNumber_str.length()>0&&!secureMobileNumber_str.equals("null")&&!secureMobileNumber_str.equals("")){
				loadData2();
			}else{
				CommonUtils.showAlertDialog(TravellerDetails_Activity.this,"Please register your secure mobile number by navigating to Profile Screen");
			}
			
		}

		if (v == td_otpverify_button) {
			// The typed code is stored before the non-empty check, so proceed later sees the same
			// value if verification is started.
			verficationcode_str = td_otp_edittext.getText().toString();
			if(verficationcode_str!=null&&verficationcode_str.length()>0&&!verficationcode_str.equals("null")&&!verficationcode_str.equals("")){
				loadData3();
			}else{
				CommonUtils.showAlertDialog(TravellerDetails_Activity.this,"Enter Verification Code");
			}
		}

		if (v == td_checkcoupon_button) {

			// An empty code, or the literal text "null", shows an alert and sends no request.
			String query = td_couponcode_edittext.getText().toString();
			if(query!=null&&query.length()>0&&!query.equals("null")&&!query.equals("")){
				
				if (BusLayout_Activity.mBlockTicketslist != null	&& BusLayout_Activity.mBlockTicketslist.size() > 0) {

					try {

						Passenger passengerobj = BusLayout_Activity.mBlockTicketslist.get(0);

						// Example: a first-seat fare of "450.00" becomes 450, and with three seats
						// totalFare_int is 1350. This counts every seat at the first seat's fare.
						int seatFare_int = 0;
						String busfare = BusLayout_Activity.mBlockTicketslist.get(0).getSex();
						
						if (busfare != null&& busfare.length() > 0
								&& !busfare.equals("null")&&!busfare.equals("")) {
							if (busfare.contains(".")) {
								if (busfare.contains(",")) {
									String fare_str = busfare.split(",")[0];
									busfare = fare_str;
								}
								double a = Double.valueOf(busfare);
								int b = (int) a;
								busfare = String.valueOf(b);
							}
							
							if (busfare.contains(",")) {
								String fare_str = busfare.split(",")[0];
								seatFare_int = Integer.parseInt(fare_str);
							} else {
								seatFare_int = Integer.parseInt(busfare);
							}
						} 
						
						int totalFare_int = seatFare_int	* BusLayout_Activity.mBlockTicketslist.size();

						// The request needs a device id. If AppSession.userId is empty, it is
						// filled from getDeviceId and kept in AppSession for later calls.
						if (AppSession.userId != null && AppSession.userId.length() > 0&& !AppSession.userId.equals("null")&& !AppSession.userId.equals("")) {
							coupon_jsonobejct.put("mobileDeviceId",AppSession.userId);
						} else {
							AppSession.userId = getDeviceId(TravellerDetails_Activity.this);
							coupon_jsonobejct.put("mobileDeviceId",AppSession.userId);
						}

						// The remaining fields come from the first seat's getters, used as they
						// stand, e.g. the email from getSeatNo() and the phone from getBusNo().
						coupon_jsonobejct.putOpt("couponID", query);
						
						
						coupon_jsonobejct.putOpt("customerEmailId",passengerobj.getSeatNo());
						coupon_jsonobejct.putOpt("primaryPhoneNumber",passengerobj.getBusNo());
						coupon_jsonobejct.putOpt("seatFare",seatFare_int);

						coupon_jsonobejct.putOpt("fromLocation",passengerobj.getTicketNo());
						coupon_jsonobejct.putOpt("toLocation",passengerobj.getRoute());
						coupon_jsonobejct.putOpt("noOfPassengers",BusLayout_Activity.mBlockTicketslist.size());
						coupon_jsonobejct.putOpt("totalFare", totalFare_int);
						coupon_jsonobejct.putOpt("operatorName",passengerobj.getMealOption());
						coupon_jsonobejct.putOpt("tripType", "ONEWAY");
						// Integer.parseInt throws if getTravelDate() is not an integer. The catch
						// below then swallows the error and the coupon request is never started.
						coupon_jsonobejct.putOpt("apiType", Integer.parseInt(passengerobj.getTravelDate()));

						loadData1();

					} catch (Exception e) {
						// Any parse or JSON error ends here. It is printed and loadData1 is
						// skipped, so the user sees no alert.
						e.printStackTrace();
					}

				}
			
			}else{
				CommonUtils.showAlertDialog(TravellerDetails_Activity.this,"Enter Coupon Code");
			}
		}

		if (v == td_proceed_button) {

			// Hides the keyboard again before the validation alerts below are shown.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			eno_str = td_eno_editext.getText().toString();
			address_str = td_address_editext.getText().toString();
			idno_str = td_idnumber_editext.getText().toString();
			couponcode_str = td_couponcode_edittext.getText().toString();
			rewards_str = td_rewardspoints_edittext.getText().toString();
			verficationcode_str = td_otp_edittext.getText().toString();
            // Computed before the input checks, using the freshly read rewards_str and the current
            // coupon value. It is only consulted in the regular-payment branches.
            boolean flag = totalfarechecking();

			if (eno_str != null && eno_str.length() > 0 && !eno_str.equals("null") && !eno_str.equals("")) {
				
				// The emergency number must start with 9, 8 or 7 and be exactly 10 characters
				// long. Other characters are not checked here.
				if (!eno_str.startsWith("9") && !eno_str.startsWith("8") && !eno_str.startsWith("7")) {
					CommonUtils.showAlertDialog(TravellerDetails_Activity.this,	"Enter Valid Emergency Number");
				} else {

					if (eno_str.length() == 10) {

						if (address_str != null && address_str.length() > 0	&& !address_str.equals("null") && !address_str.equals("")) {
							
							if (id_str != null&& id_str.length() > 0 && !id_str.equals("null")	&& !id_str.equals("")) {
								
								// Rejects the placeholder text as if no ID proof had been chosen.
								if (id_str.equals("Select ID Proof")) {
									CommonUtils.showAlertDialog(TravellerDetails_Activity.this,	" Select ID Proof");
								} else {

									if (idno_str != null&& idno_str.length() > 0 && !idno_str.equals("null")	&& !idno_str.equals("")) {
										
										// Wallet mode needs both a non-empty code in the OTP field
										// and otpverify_flag set; coupon and reward rules are
										// skipped.
										if (paymentmode_flag) {

											if (verficationcode_str != null	&& verficationcode_str.length() > 0	&& !verficationcode_str.equals("null") && !verficationcode_str.equals("")) {
												if (otpverify_flag) {
                                                  jsonobejctdata();
												} else {
													CommonUtils.showAlertDialog(TravellerDetails_Activity.this,"Verify Your OTP");
												}
											} else {
												CommonUtils.showAlertDialog(TravellerDetails_Activity.this,	"Please Generate OTP and Verify it by using Secure Mobile Number.");
											}

										} else {
											// Reward-points path: points must be at least 50 and
											// below the stored total, any ticked coupon must be
											// verified, and totalfarechecking must pass.
											if (rewards_flag) {
											
												if (rewards_str != null && rewards_str.length() > 0	&& !rewards_str.equals("null") && !rewards_str.equals("")) {
													// Check Rewards Points
													// 50 or more
													
													
													int rewards_total = 0;
													
													// If the profile has no rewards total, rewards_total
													// stays 0, so no entry can satisfy the upper bound
													// below.
													if (totalRewards_str != null	&& totalRewards_str.length() > 0
															&& !totalRewards_str.equals("null")	&& !totalRewards_str.equals("")) {
														rewards_total = Integer.parseInt(totalRewards_str);
													}
													
													
													// A non-integer entry throws NumberFormatException,
													// which nothing here catches.
													int rewardpoints_int = Integer.parseInt(rewards_str);
													
													if (rewardpoints_int >=50) {
														
														// Example: with 200 stored points, entering 50 or
														// 199 passes. Entering 200 fails because the bound
														// is strict, and entering 49 fails the outer check.
														if (rewardpoints_int >=50 && rewardpoints_int < rewards_total) {
															if (coupon_flag) {
																if (couponcode_str != null	&& couponcode_str.length() > 0	&& !couponcode_str.equals("null") && !couponcode_str.equals("")) {

																	if (coupon_verify_flag) {
																		
																		if (flag) {
																		 jsonobejctdata();  
																		} else {
																			CommonUtils.showAlertDialog(TravellerDetails_Activity.this,"Rewar Points not more than Ticket Fare && Try another Coupon");
																		}
																	} else {
																	   CommonUtils.showAlertDialog(TravellerDetails_Activity.this,"Verify Your Coupon");
																	}
																} else {
																	CommonUtils.showAlertDialog(TravellerDetails_Activity.this,"Enter Coupon Code");
																}
															} else {

																if (flag) {
																 jsonobejctdata();
																} else {
																	CommonUtils.showAlertDialog(
																					TravellerDetails_Activity.this,"Reward Points not more than Ticket Fare");
																}
															}
														} else {

															CommonUtils.showAlertDialog(
																			TravellerDetails_Activity.this,"To apply you must  have  morethan 50 and lessthan Current Rewards Points");
														}
													} else {
														CommonUtils.showAlertDialog(
																TravellerDetails_Activity.this,"To apply you must have 50 or more reward points");
													}
												} else {
													CommonUtils.showAlertDialog(TravellerDetails_Activity.this,"Enter Rewards Points");
												}
											} else {
												// Without reward points, a ticked coupon still has
												// to be verified. With no coupon at all, only
												// totalfarechecking decides.
												if (coupon_flag) {
													if (couponcode_str != null && couponcode_str.length() > 0	&& !couponcode_str.equals("null") && !couponcode_str.equals("")) {
														if (coupon_verify_flag) {
															if (flag) {
														      jsonobejctdata();
														    } else {
															 CommonUtils.showAlertDialog(TravellerDetails_Activity.this,"Try another Coupon");
															}
														} else {
															CommonUtils.showAlertDialog(TravellerDetails_Activity.this,"Verify Your Coupon");
														}
													} else {
														CommonUtils.showAlertDialog(TravellerDetails_Activity.this,"Enter Coupon Code");
													}
												} else {
													
													if (flag) {
												       jsonobejctdata();
													} else {
														CommonUtils.showAlertDialog(TravellerDetails_Activity.this,"Choose another ticket");
													}
												}
											}
										}
									} else {
										CommonUtils.showAlertDialog(TravellerDetails_Activity.this,	"Enter ID Proof Number");
									}

								}
							}else {
								CommonUtils.showAlertDialog(TravellerDetails_Activity.this,"Select ID Proof");
							}
						} else {
							CommonUtils.showAlertDialog(TravellerDetails_Activity.this,	"Enter Address");
						}

					} else {
						CommonUtils.showAlertDialog(TravellerDetails_Activity.this,	"Enter Valid Emergency Number");
					}
				}

			} else {
				CommonUtils.showAlertDialog(TravellerDetails_Activity.this,"Enter Emergency Number");
			}

		}
		
		if (v == td_mypayment_rw_button) {
			
			//Go to Recharge Wallet Screen.
			
			if(secureMobileNumber_str!=null&&secureMobileNumber_str.length()>0&&!secureMobileNumber_str.equals("null")&&!secureMobileNumber_str.equals("")){
				Intent i1 = new Intent(TravellerDetails_Activity.this,RechargeWallet_Activity.class);
				// The recharge screen gets the first seat's phone and email plus the profile's
				// secure number. Without a secure number the user is asked to update the profile.
				i1.putExtra("phoneNumber_str", mno_str);
				i1.putExtra("secureNumber_str", secureMobileNumber_str);
				i1.putExtra("emailId_str", emailid_str);
				i1.putExtra("name_str", name_str);
				startActivity(i1);
				overridePendingTransition(R.anim.right_in,R.anim.left_out);
			}else{
				CommonUtils.showAlertDialog(TravellerDetails_Activity.this,"Please update your Secure Mobile Number in Profile and relogin to continue your recharge");
			}
			
		}
		
		

		if (v == td_coupon_clicktext) {
			// Opens the same offers page as the offers link, but under a different title.
			Intent i1=new Intent(TravellerDetails_Activity.this,GeneralWebview_Activity.class);
			i1.putExtra("myURL", "http://tickets.example/travel/offersPage.htm");
			i1.putExtra("title", "How It Works?");
			startActivity(i1);
			overridePendingTransition(R.anim.right_in,R.anim.left_out);
		}
	
	}

	/**
	 * Returns whether the chosen discounts fit within the ticket total. It always returns true in
	 * wallet mode and also when neither rewards nor a coupon value is present. Requires
	 * mBlockTicketslist to be non-null and non-empty.
	 */
	private boolean totalfarechecking() {
		boolean flag = false;
		int busfare_int = 0;

		// With several seats each seat's own fare is added. An empty or "null" fare counts as 0,
		// e.g. "450" + "500.50" = 450 + 500 = 950.
		if (BusLayout_Activity.mBlockTicketslist.size() != 1) {

			int fare_total = 0;
			for (int i = 0; i < BusLayout_Activity.mBlockTicketslist.size(); i++) {

				String busfare = BusLayout_Activity.mBlockTicketslist.get(i).getSex();
				
				if(busfare!=null&&busfare.length()>0&&!busfare.equals("null")&&!busfare.equals("")){
					if (busfare.contains(".")) {
						if (busfare.contains(",")) {
							String fare_str = busfare.split(",")[0];
							busfare = fare_str;
						}
						double a = Double.valueOf(busfare);
						int b = (int) a;
						busfare = String.valueOf(b);
					}

					if (busfare.contains(",")) {
						String fare_str = busfare.split(",")[0];
						busfare_int = Integer.parseInt(fare_str);
					} else {
						busfare_int = Integer.parseInt(busfare);
					}
				}else{
					busfare_int=0;
				}
				
				
				fare_total = fare_total + busfare_int;

			}

			busfare_int = fare_total;

		} else {

			// For a single seat, the same parsing runs on the first seat's fare alone.
			String busfare = BusLayout_Activity.mBlockTicketslist.get(0).getSex();

			if (busfare != null && busfare.length() > 0	&& !busfare.equals("null") && !busfare.equals("")) {

				if (busfare.contains(".")) {
					if (busfare.contains(",")) {
						String fare_str = busfare.split(",")[0];
						busfare = fare_str;
					}
					double a = Double.valueOf(busfare);
					int b = (int) a;
					busfare = String.valueOf(b);
				}

				if (busfare.contains(",")) {
					String fare_str = busfare.split(",")[0];
					busfare_int = Integer.parseInt(fare_str);
				} else {
					busfare_int = Integer.parseInt(busfare);
				}

			} else {
				busfare_int = 0;
			}

		}
		
		if (paymentmode_flag) {
			flag = true;
		} else {
			
			if (rewards_str != null && rewards_str.length() > 0	&& !rewards_str.equals("null") && !rewards_str.equals("")) {
				if (couponresponsevalue_str != null	&& couponresponsevalue_str.length() > 0	&& !couponresponsevalue_str.equals("null") && !couponresponsevalue_str.equals("")) {

					// Both values must be plain integers or parseInt throws. A minus sign in the
					// coupon text chooses subtraction: rewards 60 with coupon "-100" gives 60 −
					// (−100) = 160, and 160 ≤ 950 passes.
					int rewards_int = Integer.parseInt(rewards_str);
					int couponvalue_int = Integer.parseInt(couponresponsevalue_str);
					if (couponresponsevalue_str.contains("-")) {
						int total = rewards_int - couponvalue_int;
						if (total <= busfare_int) {
							flag = true;
						}
					} else {
						// Without a minus sign the two are added: rewards 60 and coupon "100" give
						// 160, which must not exceed the fare total.
						int total = rewards_int + couponvalue_int;
						if (total <= busfare_int) {
							flag = true;
						}
					}

				} else {

					// With rewards only, the points must not exceed the fare total, e.g. 900
					// points against a 950 fare passes.
					int rewards_int = Integer.parseInt(rewards_str);
					
					if (rewards_int <= busfare_int) {
						flag = true;
					}
				}
			} else {

				if (couponresponsevalue_str != null	&& couponresponsevalue_str.length() > 0	&& !couponresponsevalue_str.equals("null") && !couponresponsevalue_str.equals("")) {

					int couponvalue_int = Integer.parseInt(couponresponsevalue_str);

					if (couponresponsevalue_str.contains("-")) {

						
						// Negating the parsed value compares the coupon amount itself: "-100"
						// becomes 100, and 100 ≤ 950 passes.
						if (-couponvalue_int <= busfare_int) {
							flag = true;
						}

					} else {

						if (couponvalue_int <= busfare_int) {
							flag = true;
						}

					}
				} else {
					// With neither rewards nor a coupon value there is nothing to subtract, so the
					// fare check passes.
					flag = true;
				}
			}
		}
		
		return flag;
	}

	/**
	 * Copies the contact, address and ID details into every blocked seat, then works out the
	 * amount to pass to the summary screen. The base is the sum of the seat fares. The size of the
	 * coupon value and the reward points are subtracted, and 10 per seat is added when insurance
	 * is ticked. For example, 450 + 450 − 100 − 60 + 20 = 760.
	 */
	private void jsonobejctdata() {

		int totalFare_int = 0;
		String busfare = "";

		// With no blocked seats nothing is written and no screen is opened.
		if (BusLayout_Activity.mBlockTicketslist != null&& BusLayout_Activity.mBlockTicketslist.size() > 0) {

			for (int i = 0; i < BusLayout_Activity.mBlockTicketslist.size(); i++) {
				// Every seat receives the same contact values, and the setters are used as they
				// stand: setFare stores the email and setPinCode the phone, alongside the
				// emergency number, address and ID details.
				BusLayout_Activity.mBlockTicketslist.get(i).setSeatNo(emailid_str);
				BusLayout_Activity.mBlockTicketslist.get(i).setBusNo(mno_str);
				BusLayout_Activity.mBlockTicketslist.get(i).setOperator(eno_str);
				BusLayout_Activity.mBlockTicketslist.get(i).setPickup(address_str);
				BusLayout_Activity.mBlockTicketslist.get(i).setFare(emailid_str);
				BusLayout_Activity.mBlockTicketslist.get(i).setPinCode(mno_str);
				BusLayout_Activity.mBlockTicketslist.get(i).setDiscount(id_str);
				BusLayout_Activity.mBlockTicketslist.get(i).setTax(idno_str);
				BusLayout_Activity.mBlockTicketslist.get(i).setServiceCharge("");
			}

			// The fares of all blocked seats are added up, as in totalfarechecking.
			for (int i = 0; i < BusLayout_Activity.mBlockTicketslist.size(); i++) {
			busfare = BusLayout_Activity.mBlockTicketslist.get(i).getSex();
			if (busfare != null && busfare.length() > 0	&& !busfare.equals("null") && !busfare.equals("")) {
				if (busfare.contains(".")) {
					if (busfare.contains(",")) {
						String fare_str = busfare.split(",")[0];
						busfare = fare_str;
					}
					double a = Double.valueOf(busfare);
					int b = (int) a;
					busfare = String.valueOf(b);
				}

				if (busfare.contains(",")) {
					String fare_str = busfare.split(",")[0];
					totalFare_int += Integer.parseInt(fare_str);
				} else {
					totalFare_int += Integer.parseInt(busfare);
				}
			} 
			}

			if (couponresponsevalue_str != null	&& couponresponsevalue_str.length() > 0	&& !couponresponsevalue_str.equals("null") && !couponresponsevalue_str.equals("")) {
				// The size of the coupon value is subtracted, so a value with a minus sign also
				// lowers the total. A value that is not a plain integer throws NumberFormatException.
				totalFare_int = totalFare_int- Math.abs(Integer.parseInt(couponresponsevalue_str));
			}
			// Reward points are taken off one for one, and a non-integer value throws
			// NumberFormatException.
			if (rewards_str != null && rewards_str.length() > 0	&& !rewards_str.equals("null") && !rewards_str.equals("")) {
				totalFare_int = totalFare_int - Integer.parseInt(rewards_str);
			}
			if (insurance_flag) {
				totalFare_int = totalFare_int + 10 * BusLayout_Activity.mBlockTicketslist.size();
			}
		
			// Besides the total, the summary screen gets the raw flags and strings so that it can
			// show what was applied.
			Intent i1 = new Intent(TravellerDetails_Activity.this,BookingSummary_Activity1.class);
			i1.putExtra("insurance_flag", insurance_flag);
			i1.putExtra("paymentmode_flag", paymentmode_flag);
			i1.putExtra("totalfare", totalFare_int);
			i1.putExtra("couponresponsevalue_str",couponresponsevalue_str);
			i1.putExtra("rewards_str", rewards_str);
			i1.putExtra("rewards_flag", rewards_flag);
			i1.putExtra("coupon_flag", coupon_flag);
			i1.putExtra("coupon_verify_flag", coupon_verify_flag);
			i1.putExtra("coupontype", coupontype);
			i1.putExtra("payucouponvalue", payucouponvalue);
			i1.putExtra("couponcode_str", couponcode_str);
			startActivity(i1);
			overridePendingTransition(R.anim.right_in,R.anim.left_out);
			
		}
	}

	private void loadData1() {
		// Starts CouponVerifyTask only when an active network is available and connected;
		// otherwise an alert is shown and nothing is sent.
		ConnectivityManager cm1 = (ConnectivityManager) getSystemService(TravellerDetails_Activity.this.CONNECTIVITY_SERVICE);
		if (cm1.getActiveNetworkInfo() != null&& cm1.getActiveNetworkInfo().isAvailable()	&& cm1.getActiveNetworkInfo().isConnected()) {
			new CouponVerifyTask(TravellerDetails_Activity.this).execute();
		} else {
			CommonUtils.showAlertDialog(TravellerDetails_Activity.this,"No Intenet Connection.");
		}
	}
	
	private void loadData2() {
		// Same connectivity guard before starting VerificationCodeTask for the OTP request.
		ConnectivityManager cm2 = (ConnectivityManager) getSystemService(TravellerDetails_Activity.this.CONNECTIVITY_SERVICE);
		if (cm2.getActiveNetworkInfo() != null&& cm2.getActiveNetworkInfo().isAvailable()	&& cm2.getActiveNetworkInfo().isConnected()) {
			new VerificationCodeTask(TravellerDetails_Activity.this).execute();
		} else {
			CommonUtils.showAlertDialog(TravellerDetails_Activity.this,"No Intenet Connection.");
		}
	}
	
	private void loadData3() {
		// Same connectivity guard before starting VerifyOtpTask with the code typed by the user.
		ConnectivityManager cm3 = (ConnectivityManager) getSystemService(TravellerDetails_Activity.this.CONNECTIVITY_SERVICE);
		if (cm3.getActiveNetworkInfo() != null&& cm3.getActiveNetworkInfo().isAvailable()	&& cm3.getActiveNetworkInfo().isConnected()) {
			new VerifyOtpTask(TravellerDetails_Activity.this).execute();
		} else {
			CommonUtils.showAlertDialog(TravellerDetails_Activity.this,"No Intenet Connection.");
		}
	}
	
	/*
	 * DeviceID
	 */
	public static String getDeviceId(Context context) {

		// Builds an id from the first source that yields a value, with a two-character prefix
		// telling which source was used.
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, androidId, serial;
		tmDevice = tm.getDeviceId();
		androidId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
		// Build.SERIAL is only read above API level 8; on older versions the serial source is
		// skipped.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			serial = Build.SERIAL;
		} else {
			serial = null;
		}

		// Example: a telephony id "35..." becomes "0135...". Only when it is null does the
		// ANDROID_ID ("02") and then the serial ("03") get used.
		if (tmDevice != null) {
			return "01" + tmDevice;
		} else if (androidId != null) {
			return "02" + androidId;
		} else if (serial != null) {
			return "03" + serial;
		}
		// Returns null when no source gives a value. The coupon check then stores that null in
		// AppSession.userId.
		return null;
	}

	/**
	 * Shared by the back arrow and the system back key. It closes any loading dialog first so that
	 * it does not outlive the activity.
	 */
	final private void onbackmethod() {
		if (dialog != null) {
			dialog.dismiss();
		}
		// The previous screen receives result code 565 with an empty intent. The reverse slide
		// animation mirrors the forward transitions used in this screen.
		setResult(565, new Intent());
		finish();
		overridePendingTransition(R.anim.left_in,R.anim.right_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The keyboard is hidden again each time the screen returns, for example from the recharge
		// or web view screens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * DB Helper Methods from here on wards
	 */

	final void getuserprofiledata() {

		// Opens the database for this read only; it is closed at the end even when no cursor is
		// returned.
		db.openDatabase();

		Cursor cursor = db.getUserProfile();
		if (cursor != null) {
			if (cursor.getCount() != 0) {
				if (cursor.moveToFirst()) {
					// Column indexes are used as they stand. If several rows exist, the values of
					// the last row win because each pass overwrites the fields.
					do {
						secureMobileNumber_str = cursor.getString(10);
						balanceAmount_str = cursor.getString(16);
						totalRewards_str = cursor.getString(12);
						address_str= cursor.getString(29);
					} while (cursor.moveToNext());
				}
				
				// Writes the stored address into the field, replacing anything typed there, and
				// blanks it when none is stored.
				if (address_str != null	&& address_str.length() > 0	&& !address_str.equals("null") && !address_str.equals("")) {
					td_address_editext.setText(address_str);
				} else {
					td_address_editext.setText("");
				}

				// regular_flag is cleared first, so it ends true only when the stored total parses
				// above 50. A non-integer total throws NumberFormatException.
				if (totalRewards_str != null && !totalRewards_str.equals("null")&& !totalRewards_str.equals("") && totalRewards_str.length() > 0) {
					regular_flag = false;
					int total = Integer.parseInt(totalRewards_str);
					// Strictly above 50: a total of 51 shows the rewards section with the current
					// total, while 50 leaves the section's visibility as it was before.
					if (total > 50) {
						regular_flag = true;
						td_rewardpoints_main_ll.setVisibility(View.VISIBLE);
						td_rewardspoints_edittext.setVisibility(View.GONE);
						td_rewardpoints_total.setText("Your Current Rewards: "+ totalRewards_str);
						td_rewardpoints_total.setVisibility(View.VISIBLE);
					}
				} else {
					// With no stored total, the rewards section and its texts are hidden and
					// regular_flag is false.
					regular_flag = false;
					td_rewardpoints_main_ll.setVisibility(View.GONE);
					td_rewardpoints_total.setText("");
					td_rewardpoints_total.setVisibility(View.GONE);
					td_rewardspoints_edittext.setVisibility(View.GONE);
				}

			}
			cursor.close();
		}
		// Closed after the cursor so that the next call, for example from the payment radio
		// listener, can open it again.
		db.close();
	}
	
}
