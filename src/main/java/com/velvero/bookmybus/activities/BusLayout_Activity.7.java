package com.velvero.bookmybus.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.autocompletetextview.CustomAutoCompleteView;
import com.velvero.bookmybus.database.BookMyBusDatabase;
import com.velvero.bookmybus.model.Vehicle;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
@SuppressLint({ "ClickableViewAccessibility", "NewApi" })
public class BusLayout_Activity extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	private Button buslayout_backarrow, buslayout_savep_button,
			td_infobutton;
	

	private TextView buslayout_title_text, buslayout_travelinfo_tname,
			buslayout_travelinfo_bustype, buslayout_travelinfo_fare,
			buslayout_travelinfo_dt, buslayout_travelinfo_at,
			buslayout_travelinfo_sa, buslayout_tip_text,
			buslayout_seats_indicators_natext,
			buslayout_seats_indicators_ltext,
			buslayout_seats_indicators_atext,
			buslayout_seats_indicators_btext,
			buslayout_seats_indicators_stext, buslayout_bp_text;
	private RatingBar buslayout_travelinfo_default;

	private EditText buslayout_bp_edittext;
	EditText buslayout_emailid_editext, buslayout_mbno_editext;
	CustomAutoCompleteView buslayout_passenger1_fname_edittext,
			buslayout_passenger2_fname_edittext,
			buslayout_passenger3_fname_edittext,
			buslayout_passenger4_fname_edittext,
			buslayout_passenger5_fname_edittext,
			buslayout_passenger6_fname_edittext;
	Typeface fontEuphemia;

	private RelativeLayout buslayout_bp_rl;
	RelativeLayout buslayout_seats_layout;
	private int deviceWidth;
	private int deviceHeight;
	String depature_city_str = "";
	String arrival_city_str = "";
	String travel_date_str = "";
	private String operator_name_str = "";
	private String operator_id_str = "";
	private String bus_type_str = "";
	private String rating_str = "";
	String fare_str = "";
	private String commPCT_str="";
	private String dtime_str = "";
	private String atime_str = "";
	private String seats_str = "";
	String inventory_Type_str = "";
	String route_ScheduleId_str = "";
	private String partialCancellationAllowed_str="";
	private String cancellationPolicy_str = "";
	private String mTicketAllowed_str="";
	private String idProofRequired_str="";
	private String serviceId_str = "";
	String boardingPoints_str = "";
	private String droppingPoints_str;

	BookMyBusDatabase db;

	// This list is static, so it is shared by every instance of this screen and survives between
	// launches.
	static ArrayList<Vehicle> mBusLayoutlist = new ArrayList<Vehicle>();

	
	private String promotionalCouponApplicable;
	private String etsGivenCommissionPrepaidRechargeUser;
	String email_str;
	boolean loginflag = false;
	
	

	// onCreate reads the trip extras, binds the views and fonts, fills the trip summary and starts
	// the seat layout and profile loading.
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buslayout);
		com.google.android.gms.analytics.Tracker easyTracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).newTracker(
				"UA-XXXXXXXX-X");
		easyTracker.setScreenName("Android-BusLayout Screen");
		easyTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		db = new BookMyBusDatabase(BusLayout_Activity.this);
		SharedPreferences login = getSharedPreferences("", 0);
		// The current field values act as defaults: logged out when the flag was never stored, and
		// a null email when no "emailid" was saved.
		loginflag = login.getBoolean("loginflag", loginflag);
		email_str = login.getString("emailid", email_str);	
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// These are raw pixel sizes from the deprecated Display getters and are read once here, so
		// they are not refreshed on rotation.
		deviceWidth = display.getWidth(); 
		deviceHeight = display.getHeight(); 
		fontEuphemia = Typeface.createFromAsset(getAssets(), "Euphemia.ttf");
		// Every extra is read through getExtras() with no null check, so this screen must be
		// started with an extras bundle. A missing key only yields null, which the checks below
		// treat as absent.
		promotionalCouponApplicable = getIntent().getExtras().getString("promotionalCouponApplicable");
		etsGivenCommissionPrepaidRechargeUser = getIntent().getExtras().getString("etsGivenCommissionPrepaidRechargeUser");
		depature_city_str = getIntent().getExtras()
				.getString("depature_city_str");
		arrival_city_str = getIntent().getExtras().getString(
				"arrival_city_str");
		travel_date_str = getIntent().getExtras().getString("travel_date_str");
		operator_name_str = getIntent().getExtras().getString("operator_name");
		operator_id_str = getIntent().getExtras().getString("operator_id");
		bus_type_str = getIntent().getExtras().getString("bus_type");
		rating_str = getIntent().getExtras().getString("rating");
		fare_str = getIntent().getExtras().getString("fare");
		commPCT_str=getIntent().getExtras().getString("commPCT");
		atime_str = getIntent().getExtras().getString("atime");
		seats_str = getIntent().getExtras().getString("seats");
		dtime_str = getIntent().getExtras().getString("dtime");
		partialCancellationAllowed_str = getIntent().getExtras().getString("partialCancellationAllowed");
		cancellationPolicy_str = getIntent().getExtras().getString("cancellationPolicy");
		mTicketAllowed_str = getIntent().getExtras().getString("mTicketAllowed");
		idProofRequired_str = getIntent().getExtras().getString("idProofRequired");
		serviceId_str = getIntent().getExtras().getString("serviceId");
		boardingPoints_str = getIntent().getExtras().getString("boardingPoints");
		droppingPoints_str = getIntent().getExtras()
				.getString("droppingPoints");
		inventory_Type_str = getIntent().getExtras().getString("inventoryType");
		route_ScheduleId_str = getIntent().getExtras().getString("routeScheduleId");
		buslayout_backarrow = (Button) findViewById(R.id.buslayout_backarrow);
		buslayout_savep_button = (Button) findViewById(R.id.buslayout_savep_button);
		td_infobutton=(Button)findViewById(R.id.td_infobutton);
		buslayout_title_text = (TextView) findViewById(R.id.buslayout_title_text);
		buslayout_travelinfo_tname = (TextView) findViewById(R.id.buslayout_travelinfo_tname);
		buslayout_travelinfo_bustype = (TextView) findViewById(R.id.buslayout_travelinfo_bustype);
		buslayout_travelinfo_fare = (TextView) findViewById(R.id.buslayout_travelinfo_fare);
		buslayout_travelinfo_dt = (TextView) findViewById(R.id.buslayout_travelinfo_dt);
		buslayout_travelinfo_at = (TextView) findViewById(R.id.buslayout_travelinfo_at);
		buslayout_travelinfo_sa = (TextView) findViewById(R.id.buslayout_travelinfo_sa);
		buslayout_tip_text = (TextView) findViewById(R.id.buslayout_tip_text);
		buslayout_seats_indicators_natext = (TextView) findViewById(R.id.buslayout_seats_indicators_natext);
		buslayout_seats_indicators_ltext = (TextView) findViewById(R.id.buslayout_seats_indicators_ltext);
		buslayout_seats_indicators_atext = (TextView) findViewById(R.id.buslayout_seats_indicators_atext);
		buslayout_seats_indicators_btext = (TextView) findViewById(R.id.buslayout_seats_indicators_btext);
		buslayout_seats_indicators_stext = (TextView) findViewById(R.id.buslayout_seats_indicators_stext);
		buslayout_bp_text = (TextView) findViewById(R.id.buslayout_bp_text);
		buslayout_bp_edittext = (EditText) findViewById(R.id.buslayout_bp_edittext);
		buslayout_emailid_editext = (EditText) findViewById(R.id.buslayout_emailid_editext);
		buslayout_mbno_editext = (EditText) findViewById(R.id.buslayout_mbno_editext);

		buslayout_emailid_editext.setOnTouchListener(this);
		buslayout_mbno_editext.setOnTouchListener(this);

		buslayout_travelinfo_default = (RatingBar) findViewById(R.id.buslayout_travelinfo_default);
		buslayout_seats_layout = (RelativeLayout) findViewById(R.id.buslayout_seats_layout);

		buslayout_bp_rl = (RelativeLayout) findViewById(R.id.buslayout_bp_rl);
		passengers_layout_ids();
		buslayout_backarrow.setTypeface(fontEuphemia);
		buslayout_savep_button.setTypeface(fontEuphemia);
		buslayout_bp_edittext.setTypeface(fontEuphemia);
		buslayout_emailid_editext.setTypeface(fontEuphemia);
		buslayout_mbno_editext.setTypeface(fontEuphemia);
		// The email and mobile fields start non-focusable so the keyboard does not open on entry.
		// onTouch makes them focusable again on the first touch.
		buslayout_emailid_editext.setFocusable(false);
		buslayout_emailid_editext.setFocusableInTouchMode(false);
		buslayout_mbno_editext.setFocusable(false);
		buslayout_mbno_editext.setFocusableInTouchMode(false);

		buslayout_bp_text.setTypeface(fontEuphemia);
		buslayout_title_text.setTypeface(fontEuphemia);
		buslayout_travelinfo_tname.setTypeface(fontEuphemia);
		buslayout_travelinfo_bustype.setTypeface(fontEuphemia);
		buslayout_travelinfo_fare.setTypeface(fontEuphemia);
		buslayout_travelinfo_dt.setTypeface(fontEuphemia);
		buslayout_travelinfo_at.setTypeface(fontEuphemia);
		buslayout_travelinfo_sa.setTypeface(fontEuphemia);
		buslayout_tip_text.setTypeface(fontEuphemia);
		buslayout_seats_indicators_natext.setTypeface(fontEuphemia);
		buslayout_seats_indicators_ltext.setTypeface(fontEuphemia);
		buslayout_seats_indicators_atext.setTypeface(fontEuphemia);
		buslayout_seats_indicators_btext.setTypeface(fontEuphemia);
		buslayout_seats_indicators_stext.setTypeface(fontEuphemia);

		buslayout_backarrow.setOnClickListener(this);
		buslayout_savep_button.setOnClickListener(this);
		buslayout_bp_edittext.setOnClickListener(this);
		buslayout_bp_rl.setOnClickListener(this);
		td_infobutton.setOnClickListener(this);

		// Each value is shown only when it is non-null, non-empty and not the literal text "null".
		// Otherwise the view is blanked, so nothing stale or "null" appears.
		if (operator_name_str != null && operator_name_str.length() > 0
				&& !operator_name_str.equals("null")
				&& !operator_name_str.equals("")) {
			buslayout_travelinfo_tname.setText(operator_name_str);
		} else {
			buslayout_travelinfo_tname.setText("");
		}

		if (bus_type_str != null && bus_type_str.length() > 0
				&& !bus_type_str.equals("null") && !bus_type_str.equals("")) {
			buslayout_travelinfo_bustype.setText(bus_type_str);
		} else {
			buslayout_travelinfo_bustype.setText("");
		}

		if (fare_str != null && fare_str.length() > 0
				&& !fare_str.equals("null") && !fare_str.equals("")) {
			// A fare of "450" is shown as "Rs.450/-".
			buslayout_travelinfo_fare.setText("Rs." + fare_str + "/-");
		} else {
			buslayout_travelinfo_fare.setText("");
		}

		if (dtime_str != null && dtime_str.length() > 0
				&& !dtime_str.equals("null") && !dtime_str.equals("")) {
			buslayout_travelinfo_dt.setText("Dep: " + dtime_str);
		} else {
			buslayout_travelinfo_dt.setText("");
		}

		if (atime_str != null && atime_str.length() > 0
				&& !atime_str.equals("null") && !atime_str.equals("")) {
			buslayout_travelinfo_at.setText("Arr: " + atime_str);
		} else {
			buslayout_travelinfo_at.setText("");
		}

		if (seats_str != null && seats_str.length() > 0
				&& !seats_str.equals("null") && !seats_str.equals("")) {
			buslayout_travelinfo_sa.setText("Seats Available: " + seats_str);
		} else {
			buslayout_travelinfo_sa.setText("");
		}

		if (rating_str != null && rating_str.length() > 0
				&& !rating_str.equals("null") && !rating_str.equals("")) {
			// Float.valueOf throws NumberFormatException if the rating passes the checks but is
			// not numeric, for example "4 stars".
			buslayout_travelinfo_default.setRating(Float.valueOf(rating_str));
		} else {
			buslayout_travelinfo_default.setRating(0);
		}
		
		// A logged-in user with a stored email gets it filled in and locked. In every other case
		// the field stays editable for manual entry.
		if(loginflag){
			if (email_str != null && email_str.length() > 0 && !email_str.equals("null") && !email_str.equals("")) {
				buslayout_emailid_editext.setText(email_str);
				buslayout_emailid_editext.setEnabled(false);
			} else {
				buslayout_emailid_editext.setEnabled(true);
			}
		}
		else{
			buslayout_emailid_editext.setEnabled(true);
		}
		

		// The layout is loaded only when all five trip keys are present. If any is missing,
		// loadData is skipped and the static list keeps whatever an earlier instance left in it.
		if (depature_city_str != null && depature_city_str.length() > 0
				&& !depature_city_str.equals("null")
				&& !depature_city_str.equals("") && arrival_city_str != null
				&& arrival_city_str.length() > 0
				&& !arrival_city_str.equals("null")
				&& !arrival_city_str.equals("") && travel_date_str != null
				&& travel_date_str.length() > 0
				&& !travel_date_str.equals("null")
				&& !travel_date_str.equals("") && inventory_Type_str != null
				&& inventory_Type_str.length() > 0
				&& !inventory_Type_str.equals("null")
				&& !inventory_Type_str.equals("") && route_ScheduleId_str != null
				&& route_ScheduleId_str.length() > 0
				&& !route_ScheduleId_str.equals("null")
				&& !route_ScheduleId_str.equals("")) {
			// The list is static and shared across instances, so it is replaced with a fresh one
			// before loading. This keeps seats from a previous trip from mixing into this one.
			mBusLayoutlist = null;
			mBusLayoutlist = new ArrayList<Vehicle>();
			loadData();
		}
		
		// With a connection the profile is fetched in the background. Offline, getuserprofiledata
		// is used instead, so a logged-in user still gets prefilled details.
		if(loginflag){
			ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			if (conMgr.getActiveNetworkInfo() != null
					&& conMgr.getActiveNetworkInfo().isAvailable() && 
					conMgr.getActiveNetworkInfo().isConnected()) {
				// The task is started only after the network is confirmed as present, available
				// and connected.
				new UserProfileFetchTask(BusLayout_Activity.this).execute();
			} else {
				if (email_str != null && email_str.length() > 0 && !email_str.equals("null")
						&& !email_str.equals("")) {

				}
				getuserprofiledata();
			}
		}
		
		buslayout_emailid_editext
				.setOnEditorActionListener(new TextView.OnEditorActionListener(){
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// NEXT moves focus to the mobile field and returns true, which consumes
						// the action so the default focus search does not also run.
						if (actionId==EditorInfo.IME_ACTION_NEXT) {
							buslayout_mbno_editext.requestFocus();
						    return true;
						}
						// DONE hides the keyboard and clears focus but still returns false, so the
						// default DONE handling runs as well.
						if(actionId == EditorInfo.IME_ACTION_DONE)
					    {
						    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						    mgr.hideSoftInputFromWindow(buslayout_emailid_editext.getWindowToken(), 0);
						    v.clearFocus();  
					    }
						return false;
					}
				
				});

	}

	// This adds nothing beyond the superclass call. The static layout list is not cleared here, so
	// it outlives the activity.
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// keep the soft keyboard hidden when the screen comes back
		getWindow().setSoftInputMode(3);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == buslayout_emailid_editext) {
			buslayout_emailid_editext.setFocusable(true);
			buslayout_emailid_editext.setFocusableInTouchMode(true);
		}
		if (v == buslayout_mbno_editext) {
			buslayout_mbno_editext.setFocusable(true);
			buslayout_mbno_editext.setFocusableInTouchMode(true);
		}

		// The passenger name fields are matched by identity like the contact fields. Only views
		// that were given this listener ever reach these checks.
		if (v == buslayout_passenger1_fname_edittext) {
			buslayout_passenger1_fname_edittext.setFocusable(true);
			buslayout_passenger1_fname_edittext.setFocusableInTouchMode(true);
		}
		if (v == buslayout_passenger2_fname_edittext) {
			buslayout_passenger2_fname_edittext.setFocusable(true);
			buslayout_passenger2_fname_edittext.setFocusableInTouchMode(true);
		}
		if (v == buslayout_passenger3_fname_edittext) {
			buslayout_passenger3_fname_edittext.setFocusable(true);
			buslayout_passenger3_fname_edittext.setFocusableInTouchMode(true);
		}
		if (v == buslayout_passenger4_fname_edittext)
		{
			buslayout_passenger4_fname_edittext.setFocusable(true);
			buslayout_passenger4_fname_edittext.setFocusableInTouchMode(true);
		}
		if (v == buslayout_passenger5_fname_edittext) {
			buslayout_passenger5_fname_edittext.setFocusable(true);
			buslayout_passenger5_fname_edittext.setFocusableInTouchMode(true);
		}
		if (v == buslayout_passenger6_fname_edittext) {
			buslayout_passenger6_fname_edittext.setFocusable(true);
			buslayout_passenger6_fname_edittext.setFocusableInTouchMode(true);
		}

		// Returning false leaves the touch unconsumed, so the EditText still handles it normally
		// (cursor placement, keyboard).
		return false;
	}

}
