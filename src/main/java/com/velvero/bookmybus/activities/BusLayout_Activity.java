/*
 * Runs a seat-selection and passenger-details screen for one bus trip. onCreate reads trip values
 * from Intent extras, empties the static mBusLayoutlist and starts BusLayoutFetchTask.
 * generateSeatlayout groups those Vehicle records by deck and row and places one Button per seat,
 * each with a SeatClickListener. Six passenger panels take names, ages and genders, and the
 * first-name suggestions are fed from passengers that getuserprofiledata stores locally. On save,
 * onClick validates the seat count, boarding point, contact details and each needed passenger,
 * then fills the static mBlockTicketslist. seatmethod then stores a PNG of the seat area in
 * AppSession and opens TravellerDetails_Activity.
 */
package com.velvero.bookmybus.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.autocompletetextview.CustomAutoCompleteView;
import com.velvero.bookmybus.autocompletetextview.DetailedSuggestionAdapter;
import com.velvero.bookmybus.database.BookMyBusDatabase;
import com.velvero.bookmybus.model.Passenger;
import com.velvero.bookmybus.model.Vehicle;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;
import com.velvero.bookmybus.util.ValidationUtil;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow.LayoutParams;
import android.widget.TableRow;
import com.velvero.bookmybus.util.AppSession;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

/**
 * The activity is its own click and touch listener. Every view registered with
 * setOnClickListener(this) or setOnTouchListener(this) is routed by reference comparison in
 * onClick and onTouch, so a new control must be both registered and matched there, or its events
 * do nothing. Most state lives in instance fields. mBusLayoutlist and mBlockTicketslist are
 * static, so they survive this instance and are seen by any other code that reads them, including
 * later instances of this screen.
 */
public class BusLayout_Activity extends Activity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * buslayout_seats_layout is the host for the generated deck layouts. generateSeatlayout adds
	 * the top layout, the divider and the bottom layout into it, and seatmethod renders it to a
	 * bitmap. The six panel layouts are looked up in passengers_layout_ids and set to GONE there,
	 * so each panel stays hidden until other code makes it visible.
	 */
	RelativeLayout buslayout_seats_layout, buslayout_passenger1_layout, buslayout_passenger2_layout,
			buslayout_passenger3_layout, buslayout_passenger4_layout, buslayout_passenger5_layout,
			buslayout_passenger6_layout;
	/**
	 * Row that wraps the boarding-point field. It is registered for clicks in onCreate and is
	 * handled together with buslayout_bp_edittext, so tapping anywhere on the row opens the
	 * boarding-point list.
	 */
	private RelativeLayout buslayout_bp_rl;
	private LinearLayout buslayout_passenger_layout;
	/**
	 * Typeface loaded from the Euphemia.ttf asset at the start of onCreate. passengers_layout_ids
	 * and the cancellation-policy dialog apply it to many views. It must be assigned before
	 * passengers_layout_ids runs, because that method reads the field directly.
	 */
	Typeface fontEuphemia;
	/**
	 * mSeatButton is reassigned for every seat built in generateSeatlayout, so after the loop it
	 * refers to the last seat created. Each seat's identity travels in its tag, which holds the
	 * Vehicle's getEngine() value, and not in this field.
	 */
	private Button buslayout_savep_button, mSeatButton;
	/**
	 * Read-only-looking field that shows the chosen boarding-point name. onActivityResult writes
	 * either the returned location or "Select" into it. A click on it starts the boarding-point
	 * screen with request code 3000.
	 */
	private EditText buslayout_bp_edittext;
	/**
	 * Male/female toggle pair for each of the six passengers. The sixth male button is named
	 * buslayout_passenge6_male_button, matching its view id, and has to be referenced by exactly
	 * that name everywhere it is toggled, cleared or styled.
	 */
	Button buslayout_passenger1_male_button, buslayout_passenger1_female_button, buslayout_passenger2_male_button,
			buslayout_passenger2_female_button, buslayout_passenger3_male_button, buslayout_passenger3_female_button,
			buslayout_passenger4_male_button, buslayout_passenger4_female_button, buslayout_passenger5_male_button,
			buslayout_passenger5_female_button, buslayout_passenge6_male_button, buslayout_passenger6_female_button;
	/**
	 * The first-name inputs are CustomAutoCompleteView so they can show saved-passenger
	 * suggestions. They are the only passenger inputs that get a threshold, an adapter, item-click
	 * listeners and touch-based focus enabling.
	 */
	CustomAutoCompleteView buslayout_passenger1_fname_edittext, buslayout_passenger2_fname_edittext,
			buslayout_passenger3_fname_edittext, buslayout_passenger4_fname_edittext,
			buslayout_passenger5_fname_edittext, buslayout_passenger6_fname_edittext;
	/**
	 * Contact and per-passenger text inputs. The email and mobile fields start unfocusable in
	 * onCreate and become focusable on first touch through onTouch. The save path re-reads and
	 * trims every one of them on each press.
	 */
	EditText buslayout_emailid_editext, buslayout_mbno_editext, buslayout_passenger1_lname_edittext,
			buslayout_passenger1_age_edittext, buslayout_passenger2_lname_edittext,
			buslayout_passenger2_age_edittext, buslayout_passenger3_lname_edittext,
			buslayout_passenger3_age_edittext, buslayout_passenger4_lname_edittext,
			buslayout_passenger4_age_edittext, buslayout_passenger5_lname_edittext,
			buslayout_passenger5_age_edittext, buslayout_passenger6_age_edittext, buslayout_passenger6_lname_edittext;
	/**
	 * Header, legend and travel-info labels. onCreate fills the travel-info ones from Intent
	 * extras, and the rest only receive the Euphemia typeface in the code shown.
	 */
	private TextView buslayout_tip_text, buslayout_seats_indicators_ltext, buslayout_seats_indicators_atext,
			buslayout_seats_indicators_stext, buslayout_seats_indicators_btext, buslayout_seats_indicators_natext,
			buslayout_title_text, buslayout_passenger1_text, buslayout_passenger2_text, buslayout_passenger3_text,
			buslayout_passenger4_text, buslayout_passenger5_text, buslayout_passenger6_text, buslayout_bp_text,
			buslayout_travelinfo_tname, buslayout_travelinfo_dt, buslayout_travelinfo_at, buslayout_travelinfo_bustype,
			buslayout_travelinfo_fare, buslayout_travelinfo_sa;
	/**
	 * Per-passenger display labels for seat number, fare, totals, service tax and operator charge
	 * text. The clear methods empty the seat number, fare and operator-charge labels; the
	 * total-fare and service-tax labels are only styled in passengers_layout_ids.
	 */
	TextView buslayout_passenger1_seatno,
			buslayout_passenger1_fare, buslayout_passenger2_seatno, buslayout_passenger2_fare,
			buslayout_passenger3_seatno, buslayout_passenger3_fare, buslayout_passenger4_seatno,
			buslayout_passenger4_fare, buslayout_passenger5_seatno, buslayout_passenger5_fare,
			buslayout_passenger6_seatno, buslayout_passenger6_fare, buslayout_passenger1_totalfare,
			buslayout_passenger1_servicetax, buslayout_passenger1_osctext, buslayout_passenger2_totalfare,
			buslayout_passenger2_servicetax, buslayout_passenger2_osctext, buslayout_passenger3_totalfare,
			buslayout_passenger3_servicetax, buslayout_passenger3_osctext, buslayout_passenger4_totalfare,
			buslayout_passenger4_servicetax, buslayout_passenger4_osctext, buslayout_passenger5_totalfare,
			buslayout_passenger5_servicetax, buslayout_passenger5_osctext, buslayout_passenger6_totalfare,
			buslayout_passenger6_servicetax, buslayout_passenger6_osctext;
	/**
	 * Operator rating display. onCreate parses the "rating" extra with Float.valueOf when it is
	 * present, so a non-numeric value throws NumberFormatException during creation. A missing or
	 * "null" value sets the rating to 0.
	 */
	private RatingBar buslayout_travelinfo_default;
	/**
	 * The back arrow finishes the screen through onbackmethod. td_infobutton opens the
	 * cancellation-policy table built from the "cancellationPolicy" extra. Both are matched by
	 * reference in onClick.
	 */
	private Button buslayout_backarrow, td_infobutton;
	/**
	 * Loading dialog that onbackmethod dismisses when it is non-null, so leaving the screen does
	 * not leave it on screen. The local Dialog variables in dialog_display and onClick have the
	 * same name and hide this field inside those blocks.
	 */
	LoadingDialog dialog;

	/**
	 * Static list of seat records that generateSeatlayout, onClick and seat handling read. As used
	 * here, getType is the deck ("0" goes to the bottom layout), getOwner is the row id, getBranch
	 * is the column id and getEngine is the seat tag. Records whose getRegion() equals "true" are
	 * the ones turned into passengers on save. onCreate replaces the list with a new empty one
	 * before starting the fetch.
	 */
	static ArrayList<Vehicle> mBusLayoutlist = new ArrayList<Vehicle>();

	/**
	 * Largest seat count seen in any single deck-0 row, raised by checkHighestNoOfSeatsInaRow.
	 * generateSeatlayout divides the usable width by it. It is at least 1 once any deck-0 seat has
	 * been grouped, because the first seat of a row reports size 1.
	 */
	private int maxSeatsInZindex0Row = 0;
	/**
	 * Same maximum for every deck key other than "0". It is used as the divisor for the seats of
	 * the upper layout and as the slot limit for lone seats on that deck.
	 */
	private int maxSeatsInZindex1Row = 0;
	/**
	 * Row id (the Vehicle owner value) of the first deck-0 row that reached the maximum. Because
	 * the update uses a strict greater-than, a later row with the same count does not replace it.
	 * generateSeatlayout copies this row's column ids into zIndex0ColIndices.
	 */
	private String rowIdWithMaxSeatsInZindex0 = null;
	/**
	 * Row id of the widest row among the non-"0" deck keys. It is chosen with the same strict
	 * greater-than rule and is the source of zIndex1ColIndices.
	 */
	private String rowIdWithMaxSeatsInZindex1 = null;
	/**
	 * Column ids of the widest deck-0 row, sorted numerically in generateSeatlayout. A seat's
	 * horizontal slot is its index here, so column ids act as positions only through this list.
	 * Example: for ["0","1","3","4"], column "3" is slot 2. The list is filled by appending and
	 * nothing in this class clears it.
	 */
	private ArrayList<String> zIndex0ColIndices = new ArrayList<String>();
	/**
	 * Upper-deck counterpart of zIndex0ColIndices, filled from rowIdWithMaxSeatsInZindex1 and
	 * sorted the same way. getSeatPosition reads it for any deck value other than 0.
	 */
	private ArrayList<String> zIndex1ColIndices = new ArrayList<String>();
	/**
	 * Extras copied from the launching Intent. promotionalCouponApplicable is passed onto every
	 * built Passenger through setInsurance. droppingPoints_str is stored but not used by the code
	 * here.
	 */
	private String promotionalCouponApplicable, droppingPoints_str;
	/**
	 * Public static output of a successful save: one Passenger per selected seat, in
	 * mBusLayoutlist order. It is replaced by a fresh list only after every check passes, so a
	 * failed save leaves the list from an earlier successful save in place.
	 */
	public static ArrayList<Passenger> mBlockTicketslist = new ArrayList<Passenger>();

	/**
	 * Trimmed email and mobile number captured on each save press. Both are copied onto every
	 * Passenger: the email through setSeatNo and setFare, the mobile number through setBusNo and
	 * setPinCode.
	 */
	private String psg_emaildid_str = "", psg_mobileno_str = "";
	/**
	 * Trimmed name and age text for passenger 1, overwritten from the inputs on every save press.
	 * The clear methods set them to "" as well, but the save path reads the inputs again before
	 * any check.
	 */
	private String psg1_fname_str = "", psg1_lname_str = "", psg1_age_str = "";
	/**
	 * Passenger 1 gender as "M" or "F". It starts as "M" so an untouched panel passes the gender
	 * check. The clear methods set it to "", after which saving asks for a gender until a gender
	 * button is pressed or checkPsgr1Gender runs.
	 */
	String psg1_gender_str = "M";
	private String psg2_fname_str = "", psg2_lname_str = "", psg2_age_str = "";
	String psg2_gender_str = "M";
	private String psg3_fname_str = "", psg3_lname_str = "", psg3_age_str = "";
	String psg3_gender_str = "M";
	private String psg4_fname_str = "", psg4_lname_str = "", psg4_age_str = "";
	String psg4_gender_str = "M";
	private String psg5_fname_str = "", psg5_lname_str = "", psg5_age_str = "";
	String psg5_gender_str = "M";
	private String psg6_fname_str = "", psg6_lname_str = "", psg6_age_str = "";
	String psg6_gender_str = "M";

	/**
	 * Trip identifiers read from extras in onCreate. Together with inventory_Type_str and
	 * route_ScheduleId_str, all five must be non-empty and not the literal "null" before the seat
	 * layout fetch is started. They are also copied onto every Passenger.
	 */
	String depature_city_str = "", arrival_city_str = "", travel_date_str = "";
	/**
	 * Header values from extras. operator_name_str and bus_type_str are shown in the header and
	 * copied onto each Passenger through setMealOption and setRefundAmount. rating_str feeds the
	 * RatingBar.
	 */
	private String operator_name_str = "", operator_id_str = "", bus_type_str = "", rating_str = "";
	String fare_str = "";
	private String dtime_str = "", atime_str = "", seats_str = "";

	/**
	 * inventoryType and routeScheduleId extras. Both are part of the precondition for loading the
	 * layout and are copied onto each Passenger through setTravelDate and setDestination.
	 */
	String inventory_Type_str = "", route_ScheduleId_str = "";
	/**
	 * Extras kept for the booking flow. cancellationPolicy_str is parsed as a JSON array when
	 * td_infobutton is tapped. etsGivenCommissionPrepaidRechargeUser is copied onto each Passenger
	 * through setLuggageCount.
	 */
	private String commPCT_str = "", partialCancellationAllowed_str = "", cancellationPolicy_str = "",
			mTicketAllowed_str = "", idProofRequired_str = "", serviceId_str = "",
			etsGivenCommissionPrepaidRechargeUser;
	/**
	 * Raw boarding-points value from the extras. It is passed unchanged as the "boardingPoints"
	 * extra to BoadringPoints_Activity, which returns the chosen point to onActivityResult.
	 */
	String boardingPoints_str = "";
	/**
	 * The chosen boarding point's name, id and time, set only in onActivityResult. The save path
	 * requires bp_location_str to be non-empty, and all three values go onto every Passenger
	 * through setCity, setLandmark and setState.
	 */
	private String bp_location_str = "", bp_id_str = "", bp_time_str = "";

	/**
	 * Profile values filled by getuserprofiledata from cursor columns 0 to 33 in declaration
	 * order. getuserprofiledata itself uses emailId_str, phoneNumber_str and passengerInfoList_str
	 * to prefill contact fields and to rebuild the local passengers table.
	 */
	private String isEmailConfirmed_str = "", isSponsorGiftCodeActive_str = "", password_str = "",
			emergencyPhNumber_str = "", phoneNumber_str = "", socialNetworkName_str = "", passengerInfoList_str = "",
			pinCode_str = "", isSocialNetwork_str = "", dateOfBirth_str = "", secureMobileNumber_str = "",
			lastLogin_str = "", totalRewards_str = "", emailConfirmed_str = "", emailId_str = "",
			referralCode_str = "", balanceAmount_str = "", currentRewards_str = "", city_str = "", gender_str = "",
			sponsorGiftCode_str = "", registrationDate_str = "", sponsorGiftCodeActive_str = "",
			socialNetWorkUserId_str = "", noOfConfirmedBookings_str = "", noOfCancelledBookings_str = "",
			totalCharityAmount_str = "", clickCount_str = "", bookCount_str = "", address_str = "", name_str = "",
			state_str = "", type_str = "", country_str = "";

	/**
	 * Shared backing list for the six first-name suggestion adapters. passengers_layout_ids
	 * appends one placeholder Passenger with every field "None" per field, so after setup it holds
	 * six placeholders. Every text change in a first-name field and every pick clears it, and
	 * getuserprofiledata assigns a new empty list to the field.
	 */
	public ArrayList<Passenger> mpassengerslist = new ArrayList<Passenger>();

	/**
	 * Local database helper created in onCreate. Each use opens it, runs its query or inserts and
	 * closes it again, and the helper object is kept for the life of the activity.
	 */
	BookMyBusDatabase db;
	/**
	 * Holds the last DetailedSuggestionAdapter built in passengers_layout_ids. Each of the six
	 * setup blocks reassigns it, so afterwards it refers to the passenger-6 adapter, while each
	 * field keeps its own adapter through setAdapter.
	 */
	DetailedSuggestionAdapter mAdapter1;
	/**
	 * Full display size in pixels, read in onCreate. generateSeatlayout uses deviceWidth as the
	 * total width to spread seats across, so the seat spacing follows the screen width and not the
	 * width of the seat container.
	 */
	private int deviceWidth, deviceHeight;

	/**
	 * Number of selected seats, which picks how many passenger panels the save path checks. 0
	 * stops with "Select Seats to Book!". 1 to 6 select the matching branch. Any other value
	 * passes the contact checks and then matches no branch, so no list is built and nothing
	 * further happens.
	 */
	int seatscount = 0;
	String OperatorsServiceCharge_str = "Operator Service Charge : \u20B9 ";
	/**
	 * Email saved under "emailid" in shared preferences. When loginflag is true and this is
	 * non-empty, onCreate puts it in the email field and disables the field.
	 */
	String email_str;

	/**
	 * Login state from shared preferences, read once in onCreate. When true, the email field may
	 * be locked and the profile is fetched online or read from the local database.
	 */
	boolean loginflag = false;
	boolean z0farechecking = false;
	boolean z1farechecking = false;

	/**
	 * Starts UrlFetchTask with the given argument only when an active network exists, reports
	 * available and is connected; otherwise it only shows the "No Intenet Connection." alert.
	 * getActiveNetworkInfo() returns null when there is no network, which is why null is tested
	 * first.
	 */
	final void SearchloadData(String str) {
		boolean network_flag = false;
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			network_flag = true;
		}
		if (network_flag) {
			UrlFetchTask task = new UrlFetchTask(BusLayout_Activity.this);
			task.execute(str);
		} else
			CommonUtils.showAlertDialog(this, "No Intenet Connection.");
	}

	/**
	 * Tracks the widest row per deck while generateSeatlayout groups seats. It is called once per
	 * seat with the row's size so far, and since sizes grow by one each call, a row's last call
	 * carries its full count. Deck "0" updates the deck-0 pair and any other deck updates the
	 * deck-1 pair. Example: deck-0 rows A=4, B=5, C=5 leave max 5 with row B, because the
	 * comparison is strict. A non-numeric deck throws NumberFormatException.
	 */
	private void checkHighestNoOfSeatsInaRow(int noOfSeats, String zIndex, String rowId) {
		if (Integer.parseInt(zIndex) == 0) {
			if (noOfSeats > maxSeatsInZindex0Row) {
				maxSeatsInZindex0Row = noOfSeats;
				rowIdWithMaxSeatsInZindex0 = rowId;
			}
		} else {
			if (noOfSeats > maxSeatsInZindex1Row) {
				maxSeatsInZindex1Row = noOfSeats;
				rowIdWithMaxSeatsInZindex1 = rowId;
			}
		}
	}

	/**
	 * Returns false when ValidationUtil rejects the email field's text, otherwise true. The save
	 * path calls it only after it has confirmed that the trimmed email is non-empty, so it sees a
	 * filled field.
	 */
	private boolean checkValidation() {
		boolean ret = true;
		if (!ValidationUtil.isValidEmail(buslayout_emailid_editext, true))
			ret = false;
		return ret;
	}

	/**
	 * Returns the slot of a column within its deck: the index of colIndex in the sorted column
	 * list of that deck's widest row, or -1 when that row has no such column. Matching uses
	 * String.equals, so "04" does not match "4". Example: zIndex1ColIndices ["1","2","4"] with
	 * colIndex "4" gives 2. Deck 0 reads the deck-0 list; any other value reads the deck-1 list.
	 */
	private int getSeatPosition(String zIndex, String colIndex) {
		if (Integer.parseInt(zIndex) == 0)
			return zIndex0ColIndices.indexOf(colIndex);
		else
			return zIndex1ColIndices.indexOf(colIndex);
	}

	// Reads the stored user profile, fills the contact fields and re-stores the saved passengers.
	final void getuserprofiledata() {
		// Opens the database, reads the stored profile and closes it before any view is touched.
		// The do/while assigns every row in turn, so if several rows come back, the values of the
		// last row are the ones kept.
		db.openDatabase();
		Cursor cursor = db.getUserProfile();
		if (cursor != null) {
			if (cursor.getCount() != 0) {
				if (cursor.moveToFirst()) {
					do {
						// Values are taken by column position. Each index must match the column
						// order of the cursor that getUserProfile returns, so any change to that
						// query's columns has to be mirrored in all 34 reads below.
						isEmailConfirmed_str = cursor.getString(0);
						isSponsorGiftCodeActive_str = cursor.getString(1);
						password_str = cursor.getString(2);
						emergencyPhNumber_str = cursor.getString(3);
						phoneNumber_str = cursor.getString(4);
						socialNetworkName_str = cursor.getString(5);
						passengerInfoList_str = cursor.getString(6);
						pinCode_str = cursor.getString(7);
						isSocialNetwork_str = cursor.getString(8);
						dateOfBirth_str = cursor.getString(9);
						secureMobileNumber_str = cursor.getString(10);
						lastLogin_str = cursor.getString(11);
						totalRewards_str = cursor.getString(12);
						emailConfirmed_str = cursor.getString(13);
						emailId_str = cursor.getString(14);
						referralCode_str = cursor.getString(15);
						balanceAmount_str = cursor.getString(16);
						currentRewards_str = cursor.getString(17);
						city_str = cursor.getString(18);
						gender_str = cursor.getString(19);
						sponsorGiftCode_str = cursor.getString(20);
						registrationDate_str = cursor.getString(21);
						sponsorGiftCodeActive_str = cursor.getString(22);
						socialNetWorkUserId_str = cursor.getString(23);
						noOfConfirmedBookings_str = cursor.getString(24);
						noOfCancelledBookings_str = cursor.getString(25);
						totalCharityAmount_str = cursor.getString(26);
						clickCount_str = cursor.getString(27);
						bookCount_str = cursor.getString(28);
						address_str = cursor.getString(29);
						name_str = cursor.getString(30);
						state_str = cursor.getString(31);
						type_str = cursor.getString(32);
						country_str = cursor.getString(33);
					} while (cursor.moveToNext());
				}
			}
			// The cursor is closed inside the null check and the database is closed after it, so
			// both happen whether or not a row was found.
			cursor.close();
		}
		db.close();

		// A profile email that is missing, empty or the text "null" leaves the field untouched.
		// Because onCreate may already have put the preference email in the field, that value is
		// kept in this case.
		if (emailId_str != null && emailId_str.length() > 0 && !emailId_str.equals("null") && !emailId_str.equals("")) {
			buslayout_emailid_editext.setText(emailId_str);
		}

		// Unlike the email, the mobile field is explicitly set to empty when the profile has no
		// usable phone number, so any earlier text in it is removed.
		if (phoneNumber_str != null && phoneNumber_str.length() > 0 && !phoneNumber_str.equals("null")
				&& !phoneNumber_str.equals(""))
			buslayout_mbno_editext.setText(phoneNumber_str);
		else
			buslayout_mbno_editext.setText("");

		// Points the field at a new empty list. The suggestion adapters were built over the
		// earlier list object in passengers_layout_ids.
		mpassengerslist = null;
		mpassengerslist = new ArrayList<Passenger>();

		// passengerInfoList_str is expected to be a JSON array of saved passengers. Missing, empty
		// or "null" skips the rebuild and leaves the local passengers table unchanged.
		if (passengerInfoList_str != null && passengerInfoList_str.length() > 0 && !passengerInfoList_str.equals("null")
				&& !passengerInfoList_str.equals("")) {
			try {
				JSONArray jsonArray = null;
				// new JSONArray throws JSONException on malformed text, which is caught below and
				// only printed, so bad data leaves the table as it was.
				jsonArray = new JSONArray(passengerInfoList_str);
				if (jsonArray != null && jsonArray.length() != 0) {
					String str_gender, str_lname, str_age, str_fname, str_address1, str_address2, str_isPrimaryuser;
					// The table is cleared only when the array has at least one entry, so an empty
					// array keeps the previously stored passengers. Otherwise the stored
					// passengers are replaced by the array's contents, not merged with them.
					db.openDatabase();
					db.clearPassengers();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// Each key is required: getString throws JSONException when a key is
						// absent, which stops the loop at that entry and jumps to the catch,
						// leaving the entries already inserted in the table.
						str_gender = jsonObject.getString("gender");
						str_lname = jsonObject.getString("lastName");
						str_age = jsonObject.getString("age");
						str_fname = jsonObject.getString("firstName");
						str_address1 = jsonObject.getString("address1");
						str_address2 = jsonObject.getString("address2");
						str_isPrimaryuser = jsonObject.getString("isPrimaryUser");

						// Inserts in array order with the fields passed positionally as gender,
						// first name, last name, age, address1, address2 and the primary-user
						// flag. The argument order must match insertPassenger's parameters.
						db.insertPassenger(str_gender, str_fname, str_lname, str_age, str_address1, str_address2,
								str_isPrimaryuser);
					}
					db.close();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Starts BusLayoutFetchTask with no arguments when an active, available, connected network
	 * exists, otherwise shows the no-connection alert. onCreate calls it only after assigning a
	 * new empty mBusLayoutlist, so the task starts from an empty seat list.
	 */
	private void loadData() {
		boolean network_flag = false;
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			network_flag = true;
		}
		if (network_flag) {
			BusLayoutFetchTask task = new BusLayoutFetchTask(BusLayout_Activity.this);
			task.execute();
		} else
			CommonUtils.showAlertDialog(this, "No Intenet Connection.");
	}

	/**
	 * Starts UserProfileFetchTask under the same network rule as loadData. onCreate performs this
	 * check inline instead and, when offline, falls back to getuserprofiledata.
	 */
	final void loadData1() {
		boolean network_flag = false;
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			network_flag = true;
		}
		if (network_flag) {
			UserProfileFetchTask task = new UserProfileFetchTask(BusLayout_Activity.this);
			task.execute();
		} else
			CommonUtils.showAlertDialog(this, "No Intenet Connection.");
	}

	/**
	 * Common exit path for the back arrow and the back key. It dismisses any loading dialog, sets
	 * result code 565 with an empty Intent, finishes, and plays the left-in/right-out slide.
	 * setResult has to come before finish for the caller's onActivityResult to receive the code.
	 */
	private void onbackmethod() {
		if (dialog != null) {
			dialog.dismiss();
		}
		Intent intent = new Intent();
		setResult(565, intent);
		finish();
		// overridePendingTransition must follow finish so that the exit uses these slide
		// animations instead of the default one.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/**
	 * Binds and prepares the six passenger panels. It looks up every view, hides the panels, sets
	 * name input types and the Euphemia typeface, and registers gender clicks and first-name
	 * touches. It then wires suggestions and listeners for each first-name field. It reads
	 * fontEuphemia, so onCreate calls it after loading the typeface.
	 */
	private void passengers_layout_ids() {
		// passengers layout initialization
		// ==================================
		buslayout_passenger_layout = (LinearLayout) findViewById(R.id.buslayout_passenger_layout);

		// Each findViewById result is cast to the widget type declared in activity_buslayout. A
		// mismatch throws ClassCastException here during onCreate.
		buslayout_passenger1_layout = (RelativeLayout) findViewById(R.id.buslayout_passenger1_layout);
		buslayout_passenger2_layout = (RelativeLayout) findViewById(R.id.buslayout_passenger2_layout);
		buslayout_passenger3_layout = (RelativeLayout) findViewById(R.id.buslayout_passenger3_layout);
		buslayout_passenger4_layout = (RelativeLayout) findViewById(R.id.buslayout_passenger4_layout);
		buslayout_passenger5_layout = (RelativeLayout) findViewById(R.id.buslayout_passenger5_layout);
		buslayout_passenger6_layout = (RelativeLayout) findViewById(R.id.buslayout_passenger6_layout);

		// All six panels start GONE. Nothing in this method shows them again, so making a panel
		// visible is left to the code that handles seat selection.
		buslayout_passenger1_layout.setVisibility(View.GONE);
		buslayout_passenger2_layout.setVisibility(View.GONE);
		buslayout_passenger3_layout.setVisibility(View.GONE);
		buslayout_passenger4_layout.setVisibility(View.GONE);
		buslayout_passenger5_layout.setVisibility(View.GONE);
		buslayout_passenger6_layout.setVisibility(View.GONE);
		// ==================================

		buslayout_passenger1_text = (TextView) findViewById(R.id.buslayout_passenger1_text);
		buslayout_passenger2_text = (TextView) findViewById(R.id.buslayout_passenger2_text);
		buslayout_passenger3_text = (TextView) findViewById(R.id.buslayout_passenger3_text);
		buslayout_passenger4_text = (TextView) findViewById(R.id.buslayout_passenger4_text);
		buslayout_passenger5_text = (TextView) findViewById(R.id.buslayout_passenger5_text);
		buslayout_passenger6_text = (TextView) findViewById(R.id.buslayout_passenger6_text);

		// Fare and seat-number labels per panel. The clear methods empty them when passengers are
		// removed, and the save path does not read them.
		buslayout_passenger1_fare = (TextView) findViewById(R.id.buslayout_passenger1_fare);
		buslayout_passenger1_seatno = (TextView) findViewById(R.id.buslayout_passenger1_seatno);
		buslayout_passenger2_fare = (TextView) findViewById(R.id.buslayout_passenger2_fare);
		buslayout_passenger2_seatno = (TextView) findViewById(R.id.buslayout_passenger2_seatno);
		buslayout_passenger3_fare = (TextView) findViewById(R.id.buslayout_passenger3_fare);
		buslayout_passenger3_seatno = (TextView) findViewById(R.id.buslayout_passenger3_seatno);
		buslayout_passenger4_fare = (TextView) findViewById(R.id.buslayout_passenger4_fare);
		buslayout_passenger4_seatno = (TextView) findViewById(R.id.buslayout_passenger4_seatno);
		buslayout_passenger5_fare = (TextView) findViewById(R.id.buslayout_passenger5_fare);
		buslayout_passenger5_seatno = (TextView) findViewById(R.id.buslayout_passenger5_seatno);
		buslayout_passenger6_fare = (TextView) findViewById(R.id.buslayout_passenger6_fare);
		buslayout_passenger6_seatno = (TextView) findViewById(R.id.buslayout_passenger6_seatno);

		// First-name views are cast to CustomAutoCompleteView, which provides setThreshold,
		// setAdapter and setOnItemClickListener, used further down in this method.
		buslayout_passenger1_fname_edittext = (CustomAutoCompleteView) findViewById(R.id.buslayout_passenger1_fname_edittext);
		buslayout_passenger1_lname_edittext = (EditText) findViewById(R.id.buslayout_passenger1_lname_edittext);
		buslayout_passenger1_age_edittext = (EditText) findViewById(R.id.buslayout_passenger1_age_edittext);

		buslayout_passenger2_fname_edittext = (CustomAutoCompleteView) findViewById(R.id.buslayout_passenger2_fname_edittext);
		buslayout_passenger2_lname_edittext = (EditText) findViewById(R.id.buslayout_passenger2_lname_edittext);
		buslayout_passenger2_age_edittext = (EditText) findViewById(R.id.buslayout_passenger2_age_edittext);

		buslayout_passenger3_fname_edittext = (CustomAutoCompleteView) findViewById(R.id.buslayout_passenger3_fname_edittext);
		buslayout_passenger3_lname_edittext = (EditText) findViewById(R.id.buslayout_passenger3_lname_edittext);
		buslayout_passenger3_age_edittext = (EditText) findViewById(R.id.buslayout_passenger3_age_edittext);

		buslayout_passenger4_fname_edittext = (CustomAutoCompleteView) findViewById(R.id.buslayout_passenger4_fname_edittext);
		buslayout_passenger4_lname_edittext = (EditText) findViewById(R.id.buslayout_passenger4_lname_edittext);
		buslayout_passenger4_age_edittext = (EditText) findViewById(R.id.buslayout_passenger4_age_edittext);

		buslayout_passenger5_fname_edittext = (CustomAutoCompleteView) findViewById(R.id.buslayout_passenger5_fname_edittext);
		buslayout_passenger5_lname_edittext = (EditText) findViewById(R.id.buslayout_passenger5_lname_edittext);
		buslayout_passenger5_age_edittext = (EditText) findViewById(R.id.buslayout_passenger5_age_edittext);

		buslayout_passenger6_fname_edittext = (CustomAutoCompleteView) findViewById(R.id.buslayout_passenger6_fname_edittext);
		buslayout_passenger6_lname_edittext = (EditText) findViewById(R.id.buslayout_passenger6_lname_edittext);
		buslayout_passenger6_age_edittext = (EditText) findViewById(R.id.buslayout_passenger6_age_edittext);
		
		// Name fields get word capitalisation and auto-correct. setInputType replaces any input
		// type the layout gave these twelve name views, while the age fields keep the one from the
		// layout.
		buslayout_passenger1_fname_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		buslayout_passenger1_lname_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		buslayout_passenger2_fname_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		buslayout_passenger2_lname_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		buslayout_passenger3_fname_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		buslayout_passenger3_lname_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		buslayout_passenger4_fname_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		buslayout_passenger4_lname_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		buslayout_passenger5_fname_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		buslayout_passenger5_lname_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		buslayout_passenger6_fname_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		buslayout_passenger6_lname_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);

		// Gender buttons for panels 1 to 6. Each pair is handled in onClick, styled by the
		// checkPsgr methods and reset by the clear methods.
		buslayout_passenger1_male_button = (Button) findViewById(R.id.buslayout_passenger1_male_button);
		buslayout_passenger1_female_button = (Button) findViewById(R.id.buslayout_passenger1_female_button);
		buslayout_passenger2_male_button = (Button) findViewById(R.id.buslayout_passenger2_male_button);
		buslayout_passenger2_female_button = (Button) findViewById(R.id.buslayout_passenger2_female_button);
		buslayout_passenger3_male_button = (Button) findViewById(R.id.buslayout_passenger3_male_button);
		buslayout_passenger3_female_button = (Button) findViewById(R.id.buslayout_passenger3_female_button);
		buslayout_passenger4_male_button = (Button) findViewById(R.id.buslayout_passenger4_male_button);
		buslayout_passenger4_female_button = (Button) findViewById(R.id.buslayout_passenger4_female_button);
		buslayout_passenger5_male_button = (Button) findViewById(R.id.buslayout_passenger5_male_button);
		buslayout_passenger5_female_button = (Button) findViewById(R.id.buslayout_passenger5_female_button);
		// The sixth male button uses the id and field name buslayout_passenge6_male_button. Every
		// later reference to it uses this same spelling.
		buslayout_passenge6_male_button = (Button) findViewById(R.id.buslayout_passenge6_male_button);
		buslayout_passenger6_female_button = (Button) findViewById(R.id.buslayout_passenger6_female_button);

		buslayout_passenger1_servicetax = (TextView) findViewById(R.id.buslayout_passenger1_servicetax);
		buslayout_passenger1_totalfare = (TextView) findViewById(R.id.buslayout_passenger1_totalfare);
		buslayout_passenger2_servicetax = (TextView) findViewById(R.id.buslayout_passenger2_servicetax);
		buslayout_passenger2_totalfare = (TextView) findViewById(R.id.buslayout_passenger2_totalfare);
		buslayout_passenger3_servicetax = (TextView) findViewById(R.id.buslayout_passenger3_servicetax);
		buslayout_passenger3_totalfare = (TextView) findViewById(R.id.buslayout_passenger3_totalfare);
		buslayout_passenger4_servicetax = (TextView) findViewById(R.id.buslayout_passenger4_servicetax);
		buslayout_passenger4_totalfare = (TextView) findViewById(R.id.buslayout_passenger4_totalfare);
		buslayout_passenger5_servicetax = (TextView) findViewById(R.id.buslayout_passenger5_servicetax);
		buslayout_passenger5_totalfare = (TextView) findViewById(R.id.buslayout_passenger5_totalfare);
		buslayout_passenger6_servicetax = (TextView) findViewById(R.id.buslayout_passenger6_servicetax);
		buslayout_passenger6_totalfare = (TextView) findViewById(R.id.buslayout_passenger6_totalfare);
		
		// Operator-charge text views per panel. The clear methods empty them and they are given
		// the Euphemia typeface just below.
		buslayout_passenger1_osctext = (TextView) findViewById(R.id.buslayout_passenger1_osctext);
		buslayout_passenger2_osctext = (TextView) findViewById(R.id.buslayout_passenger2_osctext);
		buslayout_passenger3_osctext = (TextView) findViewById(R.id.buslayout_passenger3_osctext);
		buslayout_passenger4_osctext = (TextView) findViewById(R.id.buslayout_passenger4_osctext);
		buslayout_passenger5_osctext = (TextView) findViewById(R.id.buslayout_passenger5_osctext);
		buslayout_passenger6_osctext = (TextView) findViewById(R.id.buslayout_passenger6_osctext);
		
		// setTypeface with a null Typeface falls back to the default font, so these calls only
		// change the look if fontEuphemia was loaded earlier in onCreate.
		buslayout_passenger1_osctext.setTypeface(fontEuphemia);
		buslayout_passenger2_osctext.setTypeface(fontEuphemia);
		buslayout_passenger3_osctext.setTypeface(fontEuphemia);
		buslayout_passenger4_osctext.setTypeface(fontEuphemia);
		buslayout_passenger5_osctext.setTypeface(fontEuphemia);
		buslayout_passenger6_osctext.setTypeface(fontEuphemia);
		
		buslayout_passenger1_servicetax.setTypeface(fontEuphemia);
		buslayout_passenger1_totalfare.setTypeface(fontEuphemia);
		buslayout_passenger2_servicetax.setTypeface(fontEuphemia);
		buslayout_passenger2_totalfare.setTypeface(fontEuphemia);
		buslayout_passenger3_servicetax.setTypeface(fontEuphemia);
		buslayout_passenger3_totalfare.setTypeface(fontEuphemia);
		buslayout_passenger4_servicetax.setTypeface(fontEuphemia);
		buslayout_passenger4_totalfare.setTypeface(fontEuphemia);
		buslayout_passenger5_servicetax.setTypeface(fontEuphemia);
		buslayout_passenger5_totalfare.setTypeface(fontEuphemia);
		buslayout_passenger6_servicetax.setTypeface(fontEuphemia);
		buslayout_passenger6_totalfare.setTypeface(fontEuphemia);
		


		buslayout_passenger1_text.setTypeface(fontEuphemia);
		buslayout_passenger2_text.setTypeface(fontEuphemia);
		buslayout_passenger3_text.setTypeface(fontEuphemia);
		buslayout_passenger4_text.setTypeface(fontEuphemia);
		buslayout_passenger5_text.setTypeface(fontEuphemia);
		buslayout_passenger6_text.setTypeface(fontEuphemia);

		buslayout_passenger1_fname_edittext.setTypeface(fontEuphemia);
		buslayout_passenger1_lname_edittext.setTypeface(fontEuphemia);
		buslayout_passenger1_age_edittext.setTypeface(fontEuphemia);

		buslayout_passenger2_fname_edittext.setTypeface(fontEuphemia);
		buslayout_passenger2_lname_edittext.setTypeface(fontEuphemia);
		buslayout_passenger2_age_edittext.setTypeface(fontEuphemia);

		buslayout_passenger3_fname_edittext.setTypeface(fontEuphemia);
		buslayout_passenger3_lname_edittext.setTypeface(fontEuphemia);
		buslayout_passenger3_age_edittext.setTypeface(fontEuphemia);

		buslayout_passenger4_fname_edittext.setTypeface(fontEuphemia);
		buslayout_passenger4_lname_edittext.setTypeface(fontEuphemia);
		buslayout_passenger4_age_edittext.setTypeface(fontEuphemia);

		buslayout_passenger5_fname_edittext.setTypeface(fontEuphemia);
		buslayout_passenger5_lname_edittext.setTypeface(fontEuphemia);
		buslayout_passenger5_age_edittext.setTypeface(fontEuphemia);

		buslayout_passenger6_fname_edittext.setTypeface(fontEuphemia);
		buslayout_passenger6_lname_edittext.setTypeface(fontEuphemia);
		buslayout_passenger6_age_edittext.setTypeface(fontEuphemia);

		buslayout_passenger1_male_button.setTypeface(fontEuphemia);
		buslayout_passenger1_female_button.setTypeface(fontEuphemia);
		buslayout_passenger2_male_button.setTypeface(fontEuphemia);
		buslayout_passenger2_female_button.setTypeface(fontEuphemia);
		buslayout_passenger3_male_button.setTypeface(fontEuphemia);
		buslayout_passenger3_female_button.setTypeface(fontEuphemia);
		buslayout_passenger4_male_button.setTypeface(fontEuphemia);
		buslayout_passenger4_female_button.setTypeface(fontEuphemia);
		buslayout_passenger5_male_button.setTypeface(fontEuphemia);
		buslayout_passenger5_female_button.setTypeface(fontEuphemia);
		buslayout_passenge6_male_button.setTypeface(fontEuphemia);
		buslayout_passenger6_female_button.setTypeface(fontEuphemia);

		buslayout_passenger1_fare.setTypeface(fontEuphemia);
		buslayout_passenger1_seatno.setTypeface(fontEuphemia);
		buslayout_passenger2_fare.setTypeface(fontEuphemia);
		buslayout_passenger2_seatno.setTypeface(fontEuphemia);
		buslayout_passenger3_fare.setTypeface(fontEuphemia);
		buslayout_passenger3_seatno.setTypeface(fontEuphemia);
		buslayout_passenger4_fare.setTypeface(fontEuphemia);
		buslayout_passenger4_seatno.setTypeface(fontEuphemia);
		buslayout_passenger5_fare.setTypeface(fontEuphemia);
		buslayout_passenger5_seatno.setTypeface(fontEuphemia);
		buslayout_passenger6_fare.setTypeface(fontEuphemia);
		buslayout_passenger6_seatno.setTypeface(fontEuphemia);

		// Gender buttons route to onClick, where each tap recolours its pair and sets the matching
		// psgN_gender_str. A button disabled by a checkPsgr method receives no clicks until a
		// clear method enables it again.
		buslayout_passenger1_male_button.setOnClickListener(this);
		buslayout_passenger1_female_button.setOnClickListener(this);

		buslayout_passenger2_male_button.setOnClickListener(this);
		buslayout_passenger2_female_button.setOnClickListener(this);

		buslayout_passenger3_male_button.setOnClickListener(this);
		buslayout_passenger3_female_button.setOnClickListener(this);

		buslayout_passenger4_male_button.setOnClickListener(this);
		buslayout_passenger4_female_button.setOnClickListener(this);

		buslayout_passenger5_male_button.setOnClickListener(this);
		buslayout_passenger5_female_button.setOnClickListener(this);

		buslayout_passenge6_male_button.setOnClickListener(this);
		buslayout_passenger6_female_button.setOnClickListener(this);
		
		// First-name fields use onTouch to become focusable on first touch. onTouch returns false,
		// so the touch still reaches the field's own handling.
		buslayout_passenger1_fname_edittext.setOnTouchListener(this);
		buslayout_passenger2_fname_edittext.setOnTouchListener(this);
		buslayout_passenger3_fname_edittext.setOnTouchListener(this);
		buslayout_passenger4_fname_edittext.setOnTouchListener(this);
		buslayout_passenger5_fname_edittext.setOnTouchListener(this);
		buslayout_passenger6_fname_edittext.setOnTouchListener(this);

		// autocomplete name suggestions for each passenger

		try{
			// Picking a suggestion copies the chosen Passenger's getAddress1() into the last-name
			// field and getAge() into the age field, then empties the shared suggestion list. Any
			// exception, for example a ClassCastException when the item is not a Passenger, is
			// caught and the pick is ignored.
			buslayout_passenger1_fname_edittext.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> av, View arg1, int pos, long id) {

					try{
						// getItemAtPosition returns what the adapter holds at pos, which here is a
						// Passenger from mpassengerslist.
						Passenger gp = (Passenger) av.getItemAtPosition(pos);
						buslayout_passenger1_lname_edittext.setText(gp.getAddress1());
						buslayout_passenger1_age_edittext.setText(gp.getAge());

						mpassengerslist.clear();
					}catch(Exception e){
						// an invalid selection is ignored
					}
				}
			});

			// Every change to this first-name text empties the same shared list that all six
			// adapters were built over, so typing in any first-name field clears the suggestion
			// data for all of them.
			buslayout_passenger1_fname_edittext.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
					// user is typing: reset the suggestion list
					mpassengerslist.clear();
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {

				}
			});
			// Placeholder entry with every field set to "None", appended so the list is non-empty
			// when the adapter is created. Each of the six blocks appends another one to the same
			// list.
			Passenger gp = new Passenger();
			gp.setNationality("None");
			gp.setName("None");
			gp.setId("None");
			gp.setAge("None");
			gp.setAddress1("None");
			gp.setAddress2("None");
			gp.setPrimary("None");
			mpassengerslist.add(gp);
			if ((mpassengerslist != null) && (mpassengerslist.size() > 0)) {
				// Threshold 1 means suggestions are requested as soon as one character is typed.
				buslayout_passenger1_fname_edittext.setThreshold(1);

				// Builds a DetailedSuggestionAdapter that uses the list_autoview_row_item row
				// layout over the shared list and attaches it to passenger 1's first-name field.
				// mAdapter1 is reassigned by each later block.
				mAdapter1 = new DetailedSuggestionAdapter(this, R.layout.list_autoview_row_item, mpassengerslist);
				buslayout_passenger1_fname_edittext.setAdapter(mAdapter1);
			}
		}catch(NullPointerException npe){
			// Each passenger's setup sits in its own try, so a NullPointerException from a missing
			// view, or any other exception, is printed and only skips the rest of that passenger's
			// wiring. The next passenger's block still runs.
			npe.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Same wiring for passenger 2. A pick fills passenger 2's last name and age, typing clears
		// the shared list, and one more placeholder is appended, so the list now holds two
		// placeholders before its adapter is set.
		try{
			buslayout_passenger2_fname_edittext.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> av, View arg1, int pos, long id) {

					try{
						Passenger gp = (Passenger) av.getItemAtPosition(pos);
						buslayout_passenger2_lname_edittext.setText(gp.getAddress1());
						buslayout_passenger2_age_edittext.setText(gp.getAge());

						mpassengerslist.clear();
					}catch(Exception e){
						// an invalid selection is ignored
					}
				}
			});

			buslayout_passenger2_fname_edittext.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
					// user is typing: reset the suggestion list
					mpassengerslist.clear();
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {

				}
			});
			Passenger gp = new Passenger();
			gp.setNationality("None");
			gp.setName("None");
			gp.setId("None");
			gp.setAge("None");
			gp.setAddress1("None");
			gp.setAddress2("None");
			gp.setPrimary("None");
			mpassengerslist.add(gp);
			if ((mpassengerslist != null) && (mpassengerslist.size() > 0)) {
				buslayout_passenger2_fname_edittext.setThreshold(1);

				mAdapter1 = new DetailedSuggestionAdapter(this, R.layout.list_autoview_row_item, mpassengerslist);
				buslayout_passenger2_fname_edittext.setAdapter(mAdapter1);
			}
		}catch(NullPointerException npe){
			npe.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Passenger 3 wiring, identical in form. It writes only into passenger 3's last-name and
		// age fields, and its placeholder is the third entry in the shared list.
		try{
			buslayout_passenger3_fname_edittext.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> av, View arg1, int pos, long id) {

					try{
						Passenger gp = (Passenger) av.getItemAtPosition(pos);
						buslayout_passenger3_lname_edittext.setText(gp.getAddress1());
						buslayout_passenger3_age_edittext.setText(gp.getAge());

						mpassengerslist.clear();
					}catch(Exception e){
						// an invalid selection is ignored
					}
				}
			});

			buslayout_passenger3_fname_edittext.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
					// user is typing: reset the suggestion list
					mpassengerslist.clear();
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {

				}
			});
			Passenger gp = new Passenger();
			gp.setNationality("None");
			gp.setName("None");
			gp.setId("None");
			gp.setAge("None");
			gp.setAddress1("None");
			gp.setAddress2("None");
			gp.setPrimary("None");
			mpassengerslist.add(gp);
			if ((mpassengerslist != null) && (mpassengerslist.size() > 0)) {
				buslayout_passenger3_fname_edittext.setThreshold(1);

				mAdapter1 = new DetailedSuggestionAdapter(this, R.layout.list_autoview_row_item, mpassengerslist);
				buslayout_passenger3_fname_edittext.setAdapter(mAdapter1);
			}
		}catch(NullPointerException npe){
			npe.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Passenger 4 wiring. Its pick handler fills passenger 4's fields and its watcher empties
		// the shared suggestion list on every change.
		try{
			buslayout_passenger4_fname_edittext.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> av, View arg1, int pos, long id) {

					try{
						Passenger gp = (Passenger) av.getItemAtPosition(pos);
						buslayout_passenger4_lname_edittext.setText(gp.getAddress1());
						buslayout_passenger4_age_edittext.setText(gp.getAge());

						mpassengerslist.clear();
					}catch(Exception e){
						// an invalid selection is ignored
					}
				}
			});

			buslayout_passenger4_fname_edittext.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
					// user is typing: reset the suggestion list
					mpassengerslist.clear();
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {

				}
			});
			Passenger gp = new Passenger();
			gp.setNationality("None");
			gp.setName("None");
			gp.setId("None");
			gp.setAge("None");
			gp.setAddress1("None");
			gp.setAddress2("None");
			gp.setPrimary("None");
			mpassengerslist.add(gp);
			if ((mpassengerslist != null) && (mpassengerslist.size() > 0)) {
				buslayout_passenger4_fname_edittext.setThreshold(1);

				mAdapter1 = new DetailedSuggestionAdapter(this, R.layout.list_autoview_row_item, mpassengerslist);
				buslayout_passenger4_fname_edittext.setAdapter(mAdapter1);
			}
		}catch(NullPointerException npe){
			npe.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Passenger 5 wiring. The fifth placeholder is appended to the shared list before this
		// field's adapter is built.
		try{
			buslayout_passenger5_fname_edittext.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> av, View arg1, int pos, long id) {

					try{
						Passenger gp = (Passenger) av.getItemAtPosition(pos);
						buslayout_passenger5_lname_edittext.setText(gp.getAddress1());
						buslayout_passenger5_age_edittext.setText(gp.getAge());

						mpassengerslist.clear();
					}catch(Exception e){
						// an invalid selection is ignored
					}
				}
			});

			buslayout_passenger5_fname_edittext.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
					// user is typing: reset the suggestion list
					mpassengerslist.clear();
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {

				}
			});
			Passenger gp = new Passenger();
			gp.setNationality("None");
			gp.setName("None");
			gp.setId("None");
			gp.setAge("None");
			gp.setAddress1("None");
			gp.setAddress2("None");
			gp.setPrimary("None");
			mpassengerslist.add(gp);
			if ((mpassengerslist != null) && (mpassengerslist.size() > 0)) {
				buslayout_passenger5_fname_edittext.setThreshold(1);

				mAdapter1 = new DetailedSuggestionAdapter(this, R.layout.list_autoview_row_item, mpassengerslist);
				buslayout_passenger5_fname_edittext.setAdapter(mAdapter1);
			}
		}catch(NullPointerException npe){
			npe.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Passenger 6 wiring. After this block, mAdapter1 refers to the adapter on passenger 6's
		// field and the shared list holds six placeholders, unless a watcher has cleared it.
		try{
			buslayout_passenger6_fname_edittext.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> av, View arg1, int pos, long id) {

					try{
						Passenger gp = (Passenger) av.getItemAtPosition(pos);
						buslayout_passenger6_lname_edittext.setText(gp.getAddress1());
						buslayout_passenger6_age_edittext.setText(gp.getAge());

						mpassengerslist.clear();
					}catch(Exception e){
						// an invalid selection is ignored
					}
				}
			});

			buslayout_passenger6_fname_edittext.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
					// user is typing: reset the suggestion list
					mpassengerslist.clear();
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {

				}
			});
			Passenger gp = new Passenger();
			gp.setNationality("None");
			gp.setName("None");
			gp.setId("None");
			gp.setAge("None");
			gp.setAddress1("None");
			gp.setAddress2("None");
			gp.setPrimary("None");
			mpassengerslist.add(gp);
			if ((mpassengerslist != null) && (mpassengerslist.size() > 0)) {
				buslayout_passenger6_fname_edittext.setThreshold(1);

				mAdapter1 = new DetailedSuggestionAdapter(this, R.layout.list_autoview_row_item, mpassengerslist);
				buslayout_passenger6_fname_edittext.setAdapter(mAdapter1);
			}
		}catch(NullPointerException npe){
			npe.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
			// Name suggestions come from the local passengers table.
		buslayout_passenger1_fname_edittext.setOnItemClickListener(new PassengerPick1(this));
		// setOnItemClickListener keeps a single listener, so the PassengerPick1 set just above
		// replaces the anonymous pick handler attached earlier to this field.
		// addTextChangedListener appends, so PassengerNameWatcher1 runs in addition to the watcher
		// that clears the shared list.
		buslayout_passenger1_fname_edittext.addTextChangedListener(new PassengerNameWatcher1(this));
		// The same replace-and-append rule applies to passengers 2 to 6. Each field ends with its
		// numbered PassengerPick as the only item-click listener and two text watchers.
		buslayout_passenger2_fname_edittext.setOnItemClickListener(new PassengerPick2(this));
		buslayout_passenger2_fname_edittext.addTextChangedListener(new PassengerNameWatcher2(this));
		buslayout_passenger3_fname_edittext.setOnItemClickListener(new PassengerPick3(this));
		buslayout_passenger3_fname_edittext.addTextChangedListener(new PassengerNameWatcher3(this));
		buslayout_passenger4_fname_edittext.setOnItemClickListener(new PassengerPick4(this));
		buslayout_passenger4_fname_edittext.addTextChangedListener(new PassengerNameWatcher4(this));
		buslayout_passenger5_fname_edittext.setOnItemClickListener(new PassengerPick5(this));
		buslayout_passenger5_fname_edittext.addTextChangedListener(new PassengerNameWatcher5(this));
		buslayout_passenger6_fname_edittext.setOnItemClickListener(new PassengerPick6(this));
		buslayout_passenger6_fname_edittext.addTextChangedListener(new PassengerNameWatcher6(this));
	}



	/**
	 * Captures the seat area as currently drawn and moves on to traveller details. The drawing
	 * cache is switched on only long enough to build a Bitmap from it. The bitmap is encoded as
	 * PNG, stored as bytes in AppSession.sessionKey, and TravellerDetails_Activity is then started
	 * with a right-in/left-out slide.
	 */
	private void seatmethod() {
		View v = findViewById(R.id.buslayout_seats_layout);

		// The Bitmap is created from the cache before setDrawingCacheEnabled(false), because
		// disabling the cache can release the cached bitmap.
		v.setDrawingCacheEnabled(true);
		Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);

		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, baos);

		byte[] byteArray = baos.toByteArray();
		// sessionKey is only overwritten when encoding produced bytes; otherwise the value from an
		// earlier capture stays in AppSession.
		if (byteArray != null && byteArray.length > 0) {
			AppSession.sessionKey = byteArray;
		}
		startActivity(new Intent(this, TravellerDetails_Activity.class));
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}


	/**
	 * Sets passenger 1's gender toggle from a coded value, for example from a picked saved
	 * passenger. "0" selects male. Any other value that is non-empty and not the text "null"
	 * selects female, and null, empty or "null" fall back to male. Example: "1" gives F. Male
	 * leaves both buttons enabled. Female highlights the female button and disables both, so the
	 * choice stays fixed until clearpassengersdata enables them again.
	 */
	protected void checkPsgr1Gender(String gender) {
		// Default "M" covers the missing-input case; only the non-empty branch below can change
		// it.
		String genderh = "M";
		if (gender != null && gender.length() > 0 && !gender.equals("null")
				&& !gender.equals("")) {
			if (gender.equals("0"))
				genderh = "M";
			else
				genderh = "F";
			
		}	
		if (genderh.equalsIgnoreCase("M")) {
			buslayout_passenger1_male_button.setEnabled(true);
			buslayout_passenger1_female_button.setEnabled(true);
			buslayout_passenger1_male_button
					.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger1_female_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger1_male_button
					.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger1_female_button
					.setTextColor(getResources().getColor(R.color.black));
			psg1_gender_str = "M";
		} else if (genderh.equalsIgnoreCase("F")) {
			buslayout_passenger1_male_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger1_female_button
					.setBackgroundResource(R.drawable.rounded_corner_orange2);
			buslayout_passenger1_male_button.setTextColor(getResources()
					.getColor(R.color.black));
			buslayout_passenger1_female_button.setTextColor(getResources()
					.getColor(R.color.white));
			psg1_gender_str = "F";
			// Disabling both buttons stops onClick from changing passenger 1's gender, because
			// disabled views do not receive clicks. Of the clear methods, only clearpassengersdata
			// re-enables passenger 1's pair.
			buslayout_passenger1_male_button.setEnabled(false);
			buslayout_passenger1_female_button.setEnabled(false);
		} else {
			buslayout_passenger1_male_button
					.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger1_female_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger1_male_button
					.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger1_female_button
					.setTextColor(getResources().getColor(R.color.black));
			psg1_gender_str = "M";
			buslayout_passenger1_male_button.setEnabled(true);
			buslayout_passenger1_female_button.setEnabled(true);
		}
	}


	/**
	 * Passenger 2 version of checkPsgr1Gender. "0" or missing input selects male with both buttons
	 * enabled; any other value selects female and disables both buttons. clearpassengersdata and
	 * clearpassengersdata5 are the clear methods that enable them again.
	 */
	protected void checkPsgr2Gender(String gender) {
		String genderh = "M";
		if (gender != null && gender.length() > 0 && !gender.equals("null")
				&& !gender.equals("")) {
			if (gender.equals("0"))
				genderh = "M";
			else
				genderh = "F";
		}
		
		if (genderh.equalsIgnoreCase("M")) {
			buslayout_passenger2_male_button.setEnabled(true);
			buslayout_passenger2_female_button.setEnabled(true);
			buslayout_passenger2_male_button
					.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger2_female_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger2_male_button
					.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger2_female_button
					.setTextColor(getResources().getColor(R.color.black));
			psg2_gender_str = "M";
		} else if (genderh.equalsIgnoreCase("F")) {
			buslayout_passenger2_male_button.setEnabled(false);
			buslayout_passenger2_female_button.setEnabled(false);
			buslayout_passenger2_male_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger2_female_button
					.setBackgroundResource(R.drawable.rounded_corner_orange2);
			buslayout_passenger2_male_button.setTextColor(getResources()
					.getColor(R.color.black));
			buslayout_passenger2_female_button.setTextColor(getResources()
					.getColor(R.color.white));
			psg2_gender_str = "F";
		} else {
			buslayout_passenger2_male_button
					.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger2_female_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger2_male_button
					.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger2_female_button
					.setTextColor(getResources().getColor(R.color.black));
			psg2_gender_str = "M";
			buslayout_passenger2_male_button.setEnabled(true);
			buslayout_passenger2_female_button.setEnabled(true);
		}

	}


	/**
	 * Passenger 3 version with the same decoding. Female disables the pair until
	 * clearpassengersdata, clearpassengersdata4 or clearpassengersdata5 runs, each of which
	 * re-enables passenger 3's buttons.
	 */
	protected void checkPsgr3Gender(String gender) {
		String genderh = "M";
		if (gender != null && gender.length() > 0 && !gender.equals("null")
				&& !gender.equals("")) {
			if (gender.equals("0"))
				genderh = "M";
			else
				genderh = "F";
		}
		

		if (genderh.equalsIgnoreCase("M")) {

			buslayout_passenger3_male_button.setEnabled(true);
			buslayout_passenger3_female_button.setEnabled(true);
			buslayout_passenger3_male_button
					.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger3_female_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger3_male_button
					.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger3_female_button
					.setTextColor(getResources().getColor(R.color.black));
			psg3_gender_str = "M";
		} else if (genderh.equalsIgnoreCase("F")) {
			buslayout_passenger3_male_button.setEnabled(false);
			buslayout_passenger3_female_button.setEnabled(false);
			buslayout_passenger3_male_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger3_female_button
					.setBackgroundResource(R.drawable.rounded_corner_orange2);
			buslayout_passenger3_male_button.setTextColor(getResources()
					.getColor(R.color.black));
			buslayout_passenger3_female_button.setTextColor(getResources()
					.getColor(R.color.white));
			psg3_gender_str = "F";
		} else {
			buslayout_passenger3_male_button.setEnabled(true);
			buslayout_passenger3_female_button.setEnabled(true);
			buslayout_passenger3_male_button
					.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger3_female_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger3_male_button
					.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger3_female_button
					.setTextColor(getResources().getColor(R.color.black));
			psg3_gender_str = "M";
		}

	}


	/**
	 * Passenger 4 version. After a female value locks the pair, clearpassengersdata,
	 * clearpassengersdata3, clearpassengersdata4 and clearpassengersdata5 re-enable it.
	 */
	protected void checkPsgr4Gender(String gender) {
		String genderh = "M";
		if (gender != null && gender.length() > 0 && !gender.equals("null")
				&& !gender.equals("")) {
			if (gender.equals("0"))
				genderh = "M";
			else
				genderh = "F";
		}
		
		if (genderh.equalsIgnoreCase("M")) {
			buslayout_passenger4_male_button.setEnabled(true);
			buslayout_passenger4_female_button.setEnabled(true);
			buslayout_passenger4_male_button
					.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger4_female_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger4_male_button
					.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger4_female_button
					.setTextColor(getResources().getColor(R.color.black));
			psg4_gender_str = "M";
		} else if (genderh.equalsIgnoreCase("F")) {
			buslayout_passenger4_male_button.setEnabled(false);
			buslayout_passenger4_female_button.setEnabled(false);
			buslayout_passenger4_male_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger4_female_button
					.setBackgroundResource(R.drawable.rounded_corner_orange2);
			buslayout_passenger4_male_button.setTextColor(getResources()
					.getColor(R.color.black));
			buslayout_passenger4_female_button.setTextColor(getResources()
					.getColor(R.color.white));
			psg4_gender_str = "F";
		} else {
			buslayout_passenger4_male_button.setEnabled(true);
			buslayout_passenger4_female_button.setEnabled(true);
			buslayout_passenger4_male_button
					.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger4_female_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger4_male_button
					.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger4_female_button
					.setTextColor(getResources().getColor(R.color.black));
			psg4_gender_str = "M";
		}

	}


	/**
	 * Passenger 5 version. The female lock is released by clearpassengersdata or by
	 * clearpassengersdata2 to clearpassengersdata5, each of which enables passenger 5's buttons.
	 */
	protected void checkPsgr5Gender(String gender) {
		String genderh = "M";
		if (gender != null && gender.length() > 0 && !gender.equals("null")
				&& !gender.equals("")) {
			if (gender.equals("0"))
				genderh = "M";
			else
				genderh = "F";
		}
		if (genderh.equalsIgnoreCase("M")) {
			buslayout_passenger5_male_button.setEnabled(true);
			buslayout_passenger5_female_button.setEnabled(true);
			buslayout_passenger5_male_button
					.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger5_female_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger5_male_button
					.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger5_female_button
					.setTextColor(getResources().getColor(R.color.black));
			psg5_gender_str = "M";
		} else if (genderh.equalsIgnoreCase("F")) {
			buslayout_passenger5_male_button.setEnabled(false);
			buslayout_passenger5_female_button.setEnabled(false);
			buslayout_passenger5_male_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger5_female_button
					.setBackgroundResource(R.drawable.rounded_corner_orange2);
			buslayout_passenger5_male_button.setTextColor(getResources()
					.getColor(R.color.black));
			buslayout_passenger5_female_button.setTextColor(getResources()
					.getColor(R.color.white));
			psg5_gender_str = "F";
		} else {
			buslayout_passenger5_male_button.setEnabled(true);
			buslayout_passenger5_female_button.setEnabled(true);
			buslayout_passenger5_male_button
					.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger5_female_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger5_male_button
					.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger5_female_button
					.setTextColor(getResources().getColor(R.color.black));
			psg5_gender_str = "M";
		}
	}


	/**
	 * Passenger 6 version, using the buslayout_passenge6_male_button field. Every clear method,
	 * clearpassengersdata and clearpassengersdata1 to clearpassengersdata5, re-enables this pair.
	 */
	protected void checkPsgr6Gender(String gender) {
		String genderh = "M";
		if (gender != null && gender.length() > 0 && !gender.equals("null")
				&& !gender.equals("")) {
			if (gender.equals("0"))
				genderh = "M";
			else
				genderh = "F";
		}
		if (genderh.equalsIgnoreCase("M")) {
			buslayout_passenge6_male_button.setEnabled(true);
			buslayout_passenger6_female_button.setEnabled(true);
			buslayout_passenge6_male_button
					.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger6_female_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenge6_male_button
					.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger6_female_button
					.setTextColor(getResources().getColor(R.color.black));
			psg6_gender_str = "M";
		} else if (genderh.equalsIgnoreCase("F")) {
			buslayout_passenge6_male_button.setEnabled(false);
			buslayout_passenger6_female_button.setEnabled(false);
			buslayout_passenge6_male_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger6_female_button
					.setBackgroundResource(R.drawable.rounded_corner_orange2);
			buslayout_passenge6_male_button.setTextColor(getResources()
					.getColor(R.color.black));
			buslayout_passenger6_female_button.setTextColor(getResources()
					.getColor(R.color.white));
			psg6_gender_str = "F";
		} else {
			buslayout_passenge6_male_button.setEnabled(true);
			buslayout_passenger6_female_button.setEnabled(true);
			buslayout_passenge6_male_button
					.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger6_female_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenge6_male_button
					.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger6_female_button
					.setTextColor(getResources().getColor(R.color.black));
			psg6_gender_str = "M";
		}
		
	}

	
	/**
	 * Resets all six panels. It empties names, ages, seat numbers, fares and operator-charge text,
	 * restores the male-highlighted colours and re-enables every gender button. Stored gender
	 * strings become "" rather than "M", so although male looks selected, the save check asks for
	 * each gender until a gender button is pressed or a checkPsgr method runs.
	 */
	protected void clearpassengersdata() {
		buslayout_passenger1_fname_edittext.setText("");
		buslayout_passenger1_lname_edittext.setText("");
		buslayout_passenger1_age_edittext.setText("");
		buslayout_passenger1_seatno.setText("");
		buslayout_passenger1_fare.setText("");
		buslayout_passenger1_osctext.setText("");
		buslayout_passenger1_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger1_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger1_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger1_female_button.setTextColor(getResources().getColor(R.color.black));
		// Stored name, age and gender strings are reset as well, but the save path re-reads the
		// inputs before its checks, so for names and ages only the emptied inputs matter.
		BusLayout_Activity.this.psg1_gender_str = "";
		BusLayout_Activity.this.psg1_age_str = "";
		BusLayout_Activity.this.psg1_fname_str = "";
		BusLayout_Activity.this.psg1_lname_str = "";
		
		buslayout_passenger2_fname_edittext.setText("");
		buslayout_passenger2_lname_edittext.setText("");
		buslayout_passenger2_age_edittext.setText("");
		buslayout_passenger2_seatno.setText("");
		buslayout_passenger2_fare.setText("");
		buslayout_passenger2_osctext.setText("");
		buslayout_passenger2_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger2_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger2_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger2_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg2_gender_str = "";
		BusLayout_Activity.this.psg2_age_str = "";
		BusLayout_Activity.this.psg2_fname_str = "";
		BusLayout_Activity.this.psg2_lname_str = "";

		buslayout_passenger3_fname_edittext.setText("");
		buslayout_passenger3_lname_edittext.setText("");
		buslayout_passenger3_age_edittext.setText("");
		buslayout_passenger3_seatno.setText("");
		buslayout_passenger3_fare.setText("");
		buslayout_passenger3_osctext.setText("");
		buslayout_passenger3_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger3_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger3_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger3_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg3_gender_str = "";
		BusLayout_Activity.this.psg3_age_str = "";
		BusLayout_Activity.this.psg3_fname_str = "";
		BusLayout_Activity.this.psg3_lname_str = "";

		buslayout_passenger4_fname_edittext.setText("");
		buslayout_passenger4_lname_edittext.setText("");
		buslayout_passenger4_age_edittext.setText("");
		buslayout_passenger4_seatno.setText("");
		buslayout_passenger4_fare.setText("");
		buslayout_passenger4_osctext.setText("");
		buslayout_passenger4_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger4_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger4_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger4_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg4_gender_str = "";
		BusLayout_Activity.this.psg4_age_str = "";
		BusLayout_Activity.this.psg4_fname_str = "";
		BusLayout_Activity.this.psg4_lname_str = "";

		buslayout_passenger5_fname_edittext.setText("");
		buslayout_passenger5_lname_edittext.setText("");
		buslayout_passenger5_age_edittext.setText("");
		buslayout_passenger5_seatno.setText("");
		buslayout_passenger5_fare.setText("");
		buslayout_passenger5_osctext.setText("");
		buslayout_passenger5_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger5_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger5_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger5_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg5_gender_str = "";
		BusLayout_Activity.this.psg5_age_str = "";
		BusLayout_Activity.this.psg5_fname_str = "";
		BusLayout_Activity.this.psg5_lname_str = "";

		buslayout_passenger6_fname_edittext.setText("");
		buslayout_passenger6_lname_edittext.setText("");
		buslayout_passenger6_age_edittext.setText("");
		buslayout_passenger6_seatno.setText("");
		buslayout_passenger6_fare.setText("");
		buslayout_passenger6_osctext.setText("");
		buslayout_passenge6_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger6_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenge6_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger6_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg6_gender_str = "";
		BusLayout_Activity.this.psg6_age_str = "";
		BusLayout_Activity.this.psg6_fname_str = "";
		BusLayout_Activity.this.psg6_lname_str = "";
		
		// Buttons are re-enabled after styling, which releases any female lock set by the
		// checkPsgr methods.
		buslayout_passenger1_male_button.setEnabled(true);
		buslayout_passenger1_female_button.setEnabled(true);
		buslayout_passenger2_male_button.setEnabled(true);
		buslayout_passenger2_female_button.setEnabled(true);
		buslayout_passenger3_male_button.setEnabled(true);
		buslayout_passenger3_female_button.setEnabled(true);
		buslayout_passenger4_male_button.setEnabled(true);
		buslayout_passenger4_female_button.setEnabled(true);
		buslayout_passenger5_male_button.setEnabled(true);
		buslayout_passenger5_female_button.setEnabled(true);
		buslayout_passenge6_male_button.setEnabled(true);
		buslayout_passenger6_female_button.setEnabled(true);
	}

	
	/**
	 * Resets only panel 6: inputs, labels, toggle colours, stored strings and the enabled state of
	 * its gender pair. Panels 1 to 5 are untouched.
	 */
	protected void clearpassengersdata1() {
		buslayout_passenger6_fname_edittext.setText("");
		buslayout_passenger6_lname_edittext.setText("");
		buslayout_passenger6_age_edittext.setText("");
		buslayout_passenger6_seatno.setText("");
		buslayout_passenger6_fare.setText("");
		buslayout_passenger6_osctext.setText("");
		buslayout_passenge6_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger6_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenge6_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger6_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg6_gender_str = "";
		BusLayout_Activity.this.psg6_age_str = "";
		BusLayout_Activity.this.psg6_fname_str = "";
		BusLayout_Activity.this.psg6_lname_str = "";
		
		buslayout_passenge6_male_button.setEnabled(true);
		buslayout_passenger6_female_button.setEnabled(true);
	}

		
	/**
	 * Resets panels 5 and 6. The clear methods form a series: clearpassengersdataK resets
	 * passengers 7−K to 6, so K=2 covers 5 and 6.
	 */
	protected void clearpassengersdata2() {
		buslayout_passenger5_fname_edittext.setText("");
		buslayout_passenger5_lname_edittext.setText("");
		buslayout_passenger5_age_edittext.setText("");
		buslayout_passenger5_seatno.setText("");
		buslayout_passenger5_fare.setText("");
		buslayout_passenger5_osctext.setText("");
		buslayout_passenger5_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger5_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger5_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger5_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg5_gender_str = "";
		BusLayout_Activity.this.psg5_age_str = "";
		BusLayout_Activity.this.psg5_fname_str = "";
		BusLayout_Activity.this.psg5_lname_str = "";

		buslayout_passenger6_fname_edittext.setText("");
		buslayout_passenger6_lname_edittext.setText("");
		buslayout_passenger6_age_edittext.setText("");
		buslayout_passenger6_seatno.setText("");
		buslayout_passenger6_fare.setText("");
		buslayout_passenger6_osctext.setText("");
		buslayout_passenge6_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger6_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenge6_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger6_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg6_gender_str = "";
		BusLayout_Activity.this.psg6_age_str = "";
		BusLayout_Activity.this.psg6_fname_str = "";
		BusLayout_Activity.this.psg6_lname_str = "";
		
		buslayout_passenger5_male_button.setEnabled(true);
		buslayout_passenger5_female_button.setEnabled(true);
		buslayout_passenge6_male_button.setEnabled(true);
		buslayout_passenger6_female_button.setEnabled(true);
	}

	
	/**
	 * Resets panels 4 to 6 (K=3 in the series), including re-enabling their gender buttons and
	 * emptying their seat-number and fare labels.
	 */
	protected void clearpassengersdata3() {
		buslayout_passenger4_fname_edittext.setText("");
		buslayout_passenger4_lname_edittext.setText("");
		buslayout_passenger4_age_edittext.setText("");
		buslayout_passenger4_seatno.setText("");
		buslayout_passenger4_fare.setText("");
		buslayout_passenger4_osctext.setText("");
		buslayout_passenger4_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger4_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger4_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger4_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg4_gender_str = "";
		BusLayout_Activity.this.psg4_age_str = "";
		BusLayout_Activity.this.psg4_fname_str = "";
		BusLayout_Activity.this.psg4_lname_str = "";

		buslayout_passenger5_fname_edittext.setText("");
		buslayout_passenger5_lname_edittext.setText("");
		buslayout_passenger5_age_edittext.setText("");
		buslayout_passenger5_seatno.setText("");
		buslayout_passenger5_fare.setText("");
		buslayout_passenger5_osctext.setText("");
		buslayout_passenger5_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger5_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger5_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger5_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg5_gender_str = "";
		BusLayout_Activity.this.psg5_age_str = "";
		BusLayout_Activity.this.psg5_fname_str = "";
		BusLayout_Activity.this.psg5_lname_str = "";

		buslayout_passenger6_fname_edittext.setText("");
		buslayout_passenger6_lname_edittext.setText("");
		buslayout_passenger6_age_edittext.setText("");
		buslayout_passenger6_seatno.setText("");
		buslayout_passenger6_fare.setText("");
		buslayout_passenger6_osctext.setText("");
		buslayout_passenge6_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger6_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenge6_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger6_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg6_gender_str = "";
		BusLayout_Activity.this.psg6_age_str = "";
		BusLayout_Activity.this.psg6_fname_str = "";
		BusLayout_Activity.this.psg6_lname_str = "";
		
		buslayout_passenger4_male_button.setEnabled(true);
		buslayout_passenger4_female_button.setEnabled(true);
		buslayout_passenger5_male_button.setEnabled(true);
		buslayout_passenger5_female_button.setEnabled(true);
		buslayout_passenge6_male_button.setEnabled(true);
		buslayout_passenger6_female_button.setEnabled(true);
	}

	
	/**
	 * Resets panels 3 to 6 (K=4 in the series) with the same per-panel steps as
	 * clearpassengersdata.
	 */
	protected void clearpassengersdata4() {
		buslayout_passenger3_fname_edittext.setText("");
		buslayout_passenger3_lname_edittext.setText("");
		buslayout_passenger3_age_edittext.setText("");
		buslayout_passenger3_seatno.setText("");
		buslayout_passenger3_fare.setText("");
		buslayout_passenger3_osctext.setText("");
		buslayout_passenger3_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger3_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger3_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger3_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg3_gender_str = "";
		BusLayout_Activity.this.psg3_age_str = "";
		BusLayout_Activity.this.psg3_fname_str = "";
		BusLayout_Activity.this.psg3_lname_str = "";

		buslayout_passenger4_fname_edittext.setText("");
		buslayout_passenger4_lname_edittext.setText("");
		buslayout_passenger4_age_edittext.setText("");
		buslayout_passenger4_seatno.setText("");
		buslayout_passenger4_fare.setText("");
		buslayout_passenger4_osctext.setText("");
		buslayout_passenger4_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger4_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger4_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger4_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg4_gender_str = "";
		BusLayout_Activity.this.psg4_age_str = "";
		BusLayout_Activity.this.psg4_fname_str = "";
		BusLayout_Activity.this.psg4_lname_str = "";

		buslayout_passenger5_fname_edittext.setText("");
		buslayout_passenger5_lname_edittext.setText("");
		buslayout_passenger5_age_edittext.setText("");
		buslayout_passenger5_seatno.setText("");
		buslayout_passenger5_fare.setText("");
		buslayout_passenger5_osctext.setText("");
		buslayout_passenger5_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger5_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger5_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger5_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg5_gender_str = "";
		BusLayout_Activity.this.psg5_age_str = "";
		BusLayout_Activity.this.psg5_fname_str = "";
		BusLayout_Activity.this.psg5_lname_str = "";

		buslayout_passenger6_fname_edittext.setText("");
		buslayout_passenger6_lname_edittext.setText("");
		buslayout_passenger6_age_edittext.setText("");
		buslayout_passenger6_seatno.setText("");
		buslayout_passenger6_fare.setText("");
		buslayout_passenger6_osctext.setText("");
		buslayout_passenge6_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger6_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenge6_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger6_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg6_gender_str = "";
		BusLayout_Activity.this.psg6_age_str = "";
		BusLayout_Activity.this.psg6_fname_str = "";
		BusLayout_Activity.this.psg6_lname_str = "";
		
		buslayout_passenger3_male_button.setEnabled(true);
		buslayout_passenger3_female_button.setEnabled(true);
		buslayout_passenger4_male_button.setEnabled(true);
		buslayout_passenger4_female_button.setEnabled(true);
		buslayout_passenger5_male_button.setEnabled(true);
		buslayout_passenger5_female_button.setEnabled(true);
		buslayout_passenge6_male_button.setEnabled(true);
		buslayout_passenger6_female_button.setEnabled(true);
	}

	
	/**
	 * Resets passengers 2 to 6. For passenger 2 only the toggle colours, stored strings and button
	 * state are reset; its text inputs, seat number and fare labels keep their contents.
	 * Passengers 3 to 6 are cleared fully.
	 */
	protected void clearpassengersdata5() {
		buslayout_passenger2_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger2_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger2_male_button.setTextColor(getResources().getColor(
				R.color.white));
		buslayout_passenger2_female_button.setTextColor(getResources().getColor(
				R.color.black));

		// Because the save path re-reads passenger 2's inputs, the name and age still shown in
		// them are used again on the next save, while the gender must be chosen again.
		psg2_gender_str = "";
		psg2_age_str = "";
		psg2_fname_str = "";
		psg2_lname_str = "";
		// From passenger 3 onward every input and label is emptied, matching clearpassengersdata.
		buslayout_passenger3_fname_edittext.setText("");
		buslayout_passenger3_lname_edittext.setText("");
		buslayout_passenger3_age_edittext.setText("");
		buslayout_passenger3_seatno.setText("");
		buslayout_passenger3_fare.setText("");
		buslayout_passenger3_osctext.setText("");

		buslayout_passenger3_male_button
				.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger3_female_button
				.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger3_male_button.setTextColor(getResources().getColor(
				R.color.white));
		buslayout_passenger3_female_button.setTextColor(getResources().getColor(
				R.color.black));

		psg3_gender_str = "";
		psg3_age_str = "";
		psg3_fname_str = "";
		psg3_lname_str = "";

		buslayout_passenger4_fname_edittext.setText("");
		buslayout_passenger4_lname_edittext.setText("");
		buslayout_passenger4_age_edittext.setText("");
		buslayout_passenger4_seatno.setText("");
		buslayout_passenger4_fare.setText("");
		buslayout_passenger4_osctext.setText("");

		buslayout_passenger4_male_button
				.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger4_female_button
				.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger4_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger4_female_button.setTextColor(getResources().getColor(R.color.black));

		psg4_gender_str = "";
		psg4_age_str = "";
		psg4_fname_str = "";
		psg4_lname_str = "";

		buslayout_passenger5_fname_edittext.setText("");
		buslayout_passenger5_lname_edittext.setText("");
		buslayout_passenger5_age_edittext.setText("");
		buslayout_passenger5_seatno.setText("");
		buslayout_passenger5_fare.setText("");
		buslayout_passenger5_osctext.setText("");

		buslayout_passenger5_male_button
				.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger5_female_button
				.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger5_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger5_female_button.setTextColor(getResources().getColor(R.color.black));

		psg5_gender_str = "";
		psg5_age_str = "";
		psg5_fname_str = "";
		psg5_lname_str = "";
		
		buslayout_passenger6_fname_edittext.setText("");
		buslayout_passenger6_lname_edittext.setText("");
		buslayout_passenger6_age_edittext.setText("");
		buslayout_passenger6_seatno.setText("");
		buslayout_passenger6_fare.setText("");
		buslayout_passenger6_osctext.setText("");

		buslayout_passenge6_male_button
				.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger6_female_button
				.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenge6_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger6_female_button.setTextColor(getResources().getColor(R.color.black));

		psg6_gender_str = "";
		psg6_age_str = "";
		psg6_fname_str = "";
		psg6_lname_str = "";
	
		// Enable all gender buttons again

		buslayout_passenger2_male_button.setEnabled(true);
		buslayout_passenger2_female_button.setEnabled(true);
		buslayout_passenger3_male_button.setEnabled(true);
		buslayout_passenger3_female_button.setEnabled(true);
		buslayout_passenger4_male_button.setEnabled(true);
		buslayout_passenger4_female_button.setEnabled(true);
		buslayout_passenger5_male_button.setEnabled(true);
		buslayout_passenger5_female_button.setEnabled(true);
		buslayout_passenge6_male_button.setEnabled(true);
		buslayout_passenger6_female_button.setEnabled(true);

	}

	/**
	 * Shows a simple message dialog. It is untitled and cannot be cancelled with back, so the OK
	 * button, which cancels it, is the only way to close it. The Euphemia typeface is loaded from
	 * assets on each call for the title, message and button.
	 */
	public void dialog_display(String displayvalue) {
		Typeface tf = Typeface.createFromAsset(getAssets(), "Euphemia.ttf");

		// This local dialog hides the LoadingDialog field, so onbackmethod does not dismiss it.
		final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setCancelable(false);

		dialog.setContentView(R.layout.popup_default_alert_ok);

		// LayoutParams here is TableRow.LayoutParams because of the import, but MATCH_PARENT and
		// WRAP_CONTENT are the same constants shared by all layout params, so the window fills the
		// width and wraps its height.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		final TextView op_alert_title = (TextView) dialog.findViewById(R.id.op_alert_title);

		final TextView op_alert_meassage = (TextView) dialog.findViewById(R.id.op_alert_meassage);

		final Button op_alert_ok = (Button) dialog.findViewById(R.id.op_alert_ok);

		op_alert_title.setTypeface(tf);
		op_alert_meassage.setTypeface(tf);
		op_alert_ok.setTypeface(tf);

		op_alert_meassage.setText(displayvalue);

		// The click handler captures the final local dialog, which is why dialog is declared
		// final.
		op_alert_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	/**
	 * We store all the seats data in various rows, so for display we are seting
	 * the margins and all.
	 */
	public void generateSeatlayout() {
		LinkedHashMap<String, LinkedHashMap<String, ArrayList<Vehicle>>> allZindexHashMap = new LinkedHashMap<String, LinkedHashMap<String, ArrayList<Vehicle>>>();

		// First pass: groups every seat into deck → row → seat list. LinkedHashMap keeps the order
		// in which decks and rows first appear in mBusLayoutlist, and that order later decides how
		// rows are stacked vertically.
		for (int a = 0; a < mBusLayoutlist.size(); a++) {
			// The deck key is the raw getType() string, so "0" and any other text form distinct
			// decks.
			String key = mBusLayoutlist.get(a).getType();

			// Known deck: the seat joins its row, or starts a new row in that deck. In both cases
			// the row's new size is reported to checkHighestNoOfSeatsInaRow.
			if (allZindexHashMap.containsKey(key)) {
				// get the value linked hash map of key
				LinkedHashMap<String, ArrayList<Vehicle>> localHashMap = allZindexHashMap
						.get(key);

				// now collect all the rows one by one
				if (localHashMap.containsKey(mBusLayoutlist.get(a).getOwner())) {
					// The list is fetched from the map and appended in place, so the put calls
					// that follow store the same objects again.
					ArrayList<Vehicle> valueList = localHashMap.get(mBusLayoutlist.get(a).getOwner());
					valueList.add(mBusLayoutlist.get(a));

					checkHighestNoOfSeatsInaRow(valueList.size(), key,
							mBusLayoutlist.get(a).getOwner());
					localHashMap.put(mBusLayoutlist.get(a).getOwner(),
							valueList);
					allZindexHashMap.put(key, localHashMap);

				} else {
					ArrayList<Vehicle> valueList = new ArrayList<Vehicle>();
					valueList.add(mBusLayoutlist.get(a));

					checkHighestNoOfSeatsInaRow(valueList.size(), key,
							mBusLayoutlist.get(a).getOwner());
					localHashMap.put(mBusLayoutlist.get(a).getOwner(),
							valueList);
					allZindexHashMap.put(key, localHashMap);

				}
			} else {
				// First seat of a new deck: creates the deck's row map with a one-seat row.
				LinkedHashMap<String, ArrayList<Vehicle>> localHashMap = new LinkedHashMap<String, ArrayList<Vehicle>>();

				ArrayList<Vehicle> valueList = new ArrayList<Vehicle>();
				valueList.add(mBusLayoutlist.get(a));

				checkHighestNoOfSeatsInaRow(valueList.size(), key,
						mBusLayoutlist.get(a).getOwner());
				localHashMap.put(mBusLayoutlist.get(a).getOwner(), valueList);

				allZindexHashMap.put(key, localHashMap);
			}
		}

		// Second pass: for each deck, finds the row recorded as widest and copies its column ids.
		// break leaves the row loop once that row is found, so each deck contributes exactly one
		// row.
		for (String keyOfhashMap : allZindexHashMap.keySet()) {
			LinkedHashMap<String, ArrayList<Vehicle>> localHashMap = allZindexHashMap
					.get(keyOfhashMap);

			for (String localKeyOfhashMap : localHashMap.keySet()) {
				// Deck "0" uses the deck-0 row id and list. Every other deck key uses the deck-1
				// row id and list, so all non-"0" decks share them.
				if (keyOfhashMap.equals("0")) {
					if (localKeyOfhashMap.equals(rowIdWithMaxSeatsInZindex0)) {
						ArrayList<Vehicle> valueList = localHashMap
								.get(localKeyOfhashMap);

						for (int r = 0; r < valueList.size(); r++) {
							zIndex0ColIndices.add(valueList.get(r).getBranch());
						}
						break;
					}
				} else {
					if (localKeyOfhashMap.equals(rowIdWithMaxSeatsInZindex1)) {
						ArrayList<Vehicle> valueList = localHashMap
								.get(localKeyOfhashMap);

						for (int r = 0; r < valueList.size(); r++) {
							zIndex1ColIndices.add(valueList.get(r).getBranch());
						}
						break;
					}
				}
			}
		}

		// now sort both these arrays of seats colIds
		Comparator<String> compareyByType1 = new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				if (Integer.parseInt(o1) > Integer.parseInt(o2)) {
					return 1;

				} else if (Integer.parseInt(o1) < Integer.parseInt(o2)) {
					return -1;
				} else {
					return 0;
				}
			}
		};
		// Sorts column ids numerically, so "10" comes after "9", where a string sort would place
		// it first. A non-numeric id throws NumberFormatException.
		Collections.sort(zIndex0ColIndices, compareyByType1);

		Comparator<String> compareyByType2 = new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				if (Integer.parseInt(o1) > Integer.parseInt(o2)) {
					return 1;

				} else if (Integer.parseInt(o1) < Integer.parseInt(o2)) {
					return -1;
				} else {
					return 0;
				}
			}
		};
		// Upper-deck ids are sorted with an identical numeric comparator, so slot indices on both
		// decks run from the smallest to the largest column id.
		Collections.sort(zIndex1ColIndices, compareyByType2);

		//////////////////////////////////////////////////////////

		int left_right_margin = (int) getResources().getDimension(R.dimen.spacing);

		int left_right_margin1 = (int) getResources().getDimension(R.dimen.spacing1);

		// getDimension returns pixels for the current density and the int cast truncates.
		// left_right_margin_half is the unit for the whole grid: a seat is 4 units square, rows
		// are 4 units apart and all offsets are built from it.
		int left_right_margin_half = (int) getResources().getDimension( R.dimen.margin_top);

		int left_right_margin_10dp = (int) getResources().getDimension(R.dimen.margin_5);

		// Size of the upper and lower deck label images.
		int imageviewwidth = (int) getResources().getDimension(R.dimen.upperimgwidth);

		int imageviewheight = (int) getResources().getDimension(R.dimen.upperimgheight);

		// topLayout stays null for a single deck and is created only when there are two or more
		// deck keys. Only seats whose deck parses to 1 are added to it.
		RelativeLayout topLayout = null;
		RelativeLayout bottomLayout = null;

		// Exactly one deck key means a single deck: only bottomLayout is created and added
		// directly to the seat area.
		if (allZindexHashMap.keySet().size() == 1) {
			// means single deck
			bottomLayout = new RelativeLayout(BusLayout_Activity.this);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, left_right_margin_half, 0, 0);

			// Bottom padding of 3 units leaves space under the last seat row.
			bottomLayout.setPadding(0, 0, 0, left_right_margin_half * 3);

			buslayout_seats_layout.addView(bottomLayout, layoutParams);

		} else {
			// Two or more deck keys: builds the top layout, a 1-pixel divider and the bottom
			// layout stacked with BELOW rules.
			topLayout = new RelativeLayout(BusLayout_Activity.this);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			// Ids 1000 and 1001 let the BELOW rules find the top layout and the divider. They must
			// stay distinct from any other child id in buslayout_seats_layout.
			topLayout.setId(1000);
			// set the top image
			ImageView topUperImageView = new ImageView(
					BusLayout_Activity.this);
			RelativeLayout.LayoutParams topImageViewParams = new RelativeLayout.LayoutParams(
					imageviewwidth, imageviewheight);
			// The upper label image sits 2 units down and slightly left of one unit (half minus 7
			// px).
			topImageViewParams.setMargins(left_right_margin_half - 7,
					left_right_margin_half + left_right_margin_half, 0, 0);
			topUperImageView.setBackgroundResource(R.drawable.upper);
			topLayout.addView(topUperImageView, topImageViewParams);

			// The top layout is added before the divider so the divider's BELOW rule refers to a
			// view that already exists in the parent.
			buslayout_seats_layout.addView(topLayout, layoutParams);

			View view = new View(BusLayout_Activity.this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 1);
			params.addRule(RelativeLayout.BELOW, topLayout.getId());
			view.setBackgroundColor(getResources().getColor(R.color.gray));
			params.setMargins(0, left_right_margin_half, 0,
					left_right_margin_half);
			view.setId(1001);
			buslayout_seats_layout.addView(view, params);

			bottomLayout = new RelativeLayout(BusLayout_Activity.this);
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The bottom layout sits below the divider, giving top deck, line, bottom deck from
			// top to bottom.
			layoutParams1.addRule(RelativeLayout.BELOW, view.getId());
			layoutParams1.setMargins(0, left_right_margin_half, 0, 0);
			bottomLayout.setPadding(0, 0, 0, left_right_margin_half * 3);

			ImageView bottomUperImageView = new ImageView(
					BusLayout_Activity.this);
			RelativeLayout.LayoutParams bottomImageViewParams = new RelativeLayout.LayoutParams(
					imageviewwidth, imageviewheight);
			// The lower label is pushed 5 units down, below the driver image that is added into
			// the same layout.
			bottomImageViewParams.setMargins(left_right_margin_half - 7,
					left_right_margin_half + left_right_margin_half * 4, 0, 0);
			bottomUperImageView.setBackgroundResource(R.drawable.lower);
			bottomLayout.addView(bottomUperImageView, bottomImageViewParams);

			buslayout_seats_layout.addView(bottomLayout, layoutParams1);
		}

		// 3. now show the driver image on the bottom layout
		// driver layout
		RelativeLayout.LayoutParams driver_params = new RelativeLayout.LayoutParams(
				/*width*/left_right_margin_half * 4 - 3,/*height*/	left_right_margin_half * 4 - 3);
		// The driver image is 4 units minus 3 px square, offset by roughly one unit from the
		// top-left. It is always added to bottomLayout, which exists in both branches above.
		driver_params.setMargins(left_right_margin_half - 5, 
									left_right_margin_half - 4, 0, 0);
		
		ImageView driverBtn = new ImageView(BusLayout_Activity.this);
		driverBtn.setBackgroundResource(R.drawable.bl_driver);
		bottomLayout.addView(driverBtn, driver_params);

		// 4. now show all the seats
		for (String keyOfhashMap : allZindexHashMap.keySet()) {
			
			// Third pass: places each deck's seats. Rows are taken in map order and seats within a
			// row are sorted by column.
			String zIndex = keyOfhashMap.toString();

			LinkedHashMap<String, ArrayList<Vehicle>> localHashMap = allZindexHashMap.get(zIndex);

			// counter is the visual row index. It starts at -1 so the first row becomes row 0.
			int counter = -1;
			int prevRow = -1;
			// Flag for the first row of the deck, so prevRow can be seeded from it and the first
			// gap test compares a row with itself.
			int isFirstValue = 1;

			// generate ui for this seat
			for (String localKeyOfhashMap : localHashMap.keySet()) {
				String rowId = localKeyOfhashMap.toString();
				int rowIdInt = Integer.parseInt(rowId);

				if (isFirstValue == 1) {
					isFirstValue = 0;
					prevRow = rowIdInt;
				}
				// check the difference in previous row and current row; a gap adds an empty row
				if (rowIdInt - prevRow > 1) {
					// Example: rows 0, 1, 3, 6 get counter 0, 1, 3, 5. A gap of any size adds just
					// one blank row, and a row id smaller than the previous one advances by one.
					counter = counter + 1 + 1;
				} else {
					counter = counter + 1;
				}

				// Rows are looked up by the string key, and the value is the same list filled in
				// the first pass.
				ArrayList<Vehicle> valueList = localHashMap.get(rowId);
				// Sorts the row's seats in place by numeric column id, so seats are created from
				// left to right. Because the list is the one in the map, the sort also changes its
				// stored order.
				Collections.sort(valueList, new Comparator<Vehicle>() {

					@Override
					public int compare(Vehicle lhs, Vehicle rhs) {
						if (Integer.parseInt(lhs.getBranch()) > Integer
								.parseInt(rhs.getBranch())) {
							return 1;
						} else if (Integer.parseInt(lhs.getBranch()) < Integer
								.parseInt(rhs.getBranch())) {
							return -1;
						} else {
							return 0;
						}
					}
				});

				// Width per slot: the display width minus the reserved margins, divided by the
				// widest row's seat count. Example: deviceWidth 720, left_right_margin_10dp 10 and
				// left_right_margin_half 10 give 720 − (20 + 5 + 37) = 658, and 658 / 5 = 131 px
				// (integer division). The divisor is at least 1 for any deck that has seats.
				int divideWidthBy = 0;
				if (Integer.parseInt(zIndex) == 0) {
					divideWidthBy = (deviceWidth
							- (left_right_margin_10dp * 2
									+ (left_right_margin_half - 5) + (left_right_margin_half * 4 - 3)))
							/ maxSeatsInZindex0Row;

				} else {
					divideWidthBy = (deviceWidth
							- (left_right_margin_10dp * 2
									+ (left_right_margin_half - 5) + (left_right_margin_half * 4 - 3)))
							/ maxSeatsInZindex1Row;
				}
				// One Button per seat. Its layout params are a fixed 4-unit square, and only its
				// margins change per seat.
				for (int cs = 0; cs < valueList.size(); cs++) {
					final Vehicle vehicledatavalues = valueList.get(cs);
					mSeatButton = new Button(BusLayout_Activity.this);
					RelativeLayout.LayoutParams seat_params = new RelativeLayout.LayoutParams(
							left_right_margin_half * 4,	left_right_margin_half * 4);//width,height

					// The tag carries the seat's getEngine() value, so a click handler can
					// identify the seat from the view alone.
					mSeatButton.setTag(vehicledatavalues.getEngine());

					// the row id has to be numeric
					Integer.parseInt(vehicledatavalues.getOwner());
					// Each coded field is parsed as an int. Any non-numeric value throws
					// NumberFormatException and stops the whole layout build.
					int colId = Integer.parseInt(vehicledatavalues.getBranch());
					int busSeatStatus = Integer.parseInt(vehicledatavalues.getRegistration());
					int ladiesSeat = Integer.parseInt(vehicledatavalues.getName());
					int seatDeck = Integer.parseInt(vehicledatavalues.getType());
					int seatType = Integer.parseInt(vehicledatavalues.getCode());
					int seatOrientation = Integer.parseInt(vehicledatavalues.getFuelType());

					// Horizontal offset of the seat. For every branch, slot·w + 4u + (w − 4u)
					// simplifies to (slot + 1)·w, where w is divideWidthBy, so slot 0 begins one
					// slot width from the left, after the driver column.
					int leftMarginsFactorBasedOnCol = 0;
					// A row with a single seat is a special case. If its column equals the deck's
					// widest count plus one, it is pinned to the last slot. Example: widest row 4
					// and a lone seat in column 5 give slot 3, offset 4·w.
					if (valueList.size() == 1) {
						if (seatDeck == 0) {
							if (colId == (maxSeatsInZindex0Row + 1)) {
								leftMarginsFactorBasedOnCol = maxSeatsInZindex0Row - 1;
								leftMarginsFactorBasedOnCol = leftMarginsFactorBasedOnCol
										* divideWidthBy
										+ (left_right_margin_half * 4 + (divideWidthBy - left_right_margin_half * 4));//margins

							} else {
								// A lone seat in any other column uses its index among the widest
								// row's columns, or −1, which puts it at offset 0.
								leftMarginsFactorBasedOnCol = getSeatPosition(vehicledatavalues.getType(), vehicledatavalues.getBranch());
								leftMarginsFactorBasedOnCol = leftMarginsFactorBasedOnCol
										* divideWidthBy + (left_right_margin_half * 4 + (divideWidthBy - left_right_margin_half * 4));
							}
						} else {
							if (colId == (maxSeatsInZindex1Row + 1)) {
								leftMarginsFactorBasedOnCol = maxSeatsInZindex1Row - 1;
								leftMarginsFactorBasedOnCol = leftMarginsFactorBasedOnCol
										* divideWidthBy + (left_right_margin_half * 4 + (divideWidthBy - left_right_margin_half * 4));
							 
							} else {
								leftMarginsFactorBasedOnCol = getSeatPosition(vehicledatavalues.getType(), vehicledatavalues.getBranch());
								leftMarginsFactorBasedOnCol = leftMarginsFactorBasedOnCol
										* divideWidthBy + (left_right_margin_half * 4 + (divideWidthBy - left_right_margin_half * 4));
							}
						}
					} else {
						// Rows with two or more seats always use their column's slot in the widest
						// row. Example: slot 2 with w = 131 gives a left margin of 393 px.
						leftMarginsFactorBasedOnCol = getSeatPosition(vehicledatavalues.getType(), vehicledatavalues.getBranch());
						leftMarginsFactorBasedOnCol = leftMarginsFactorBasedOnCol
								* divideWidthBy + (left_right_margin_half * 4 + (divideWidthBy - left_right_margin_half * 4));
					}
					// Vertical offset: counter·4u + u. Example: counter 3 with u = 10 gives 130
					// px.
					seat_params.setMargins(leftMarginsFactorBasedOnCol,
							counter * left_right_margin_half * 4
									+ left_right_margin_half, 0, 0);

					// Background is chosen by seat type and orientation: (1,1) is a seat, (2,1) a
					// vertical berth and (1,2) a horizontal berth. Any other pair keeps the
					// default Button background. Within each type, status 0 shows unavailable,
					// then ladies flag 1 shows the ladies image, and anything else shows
					// available.
					if (seatDeck == 0) {
						if (seatType == 1 && seatOrientation == 1) {
							// Availability is tested before the ladies flag, so an unavailable
							// ladies seat shows the unavailable image.
							if (busSeatStatus == 0) {
								mSeatButton.setBackgroundResource(R.drawable.bl_unavailable);

							} else if (ladiesSeat == 1) {
								mSeatButton.setBackgroundResource(R.drawable.bl_ladies_chair);

							} else {
								mSeatButton.setBackgroundResource(R.drawable.bl_available);

							}
						} else if (seatType == 2 && seatOrientation == 1) {
							if (busSeatStatus == 0) {
								mSeatButton.setBackgroundResource(R.drawable.bl_greybed_vertical);

							} else if (ladiesSeat == 1) {
								mSeatButton.setBackgroundResource(R.drawable.bl_ladiesbed_vertical);

							} else {
								mSeatButton.setBackgroundResource(R.drawable.bl_greenbed_vertical);

							}
						} else if (seatType == 1 && seatOrientation == 2) {
							if (busSeatStatus == 0) {
								mSeatButton.setBackgroundResource(R.drawable.bl_greybed_horizontal);

							} else if (ladiesSeat == 1) {
								mSeatButton.setBackgroundResource(R.drawable.bl_ladiesbed_horizontal);
							} else {
								mSeatButton.setBackgroundResource(R.drawable.bl_greenbed_horizontal);

							}
						}
						// bottom
						bottomLayout.addView(mSeatButton, seat_params);
					} else if (seatDeck == 1) {
						// Deck 1 seats go into topLayout with the same type and orientation rules.
						// Here a ladies seat of type (1,1) shows bl_unavailable, while ladies
						// berths keep their ladies images.
						if (seatType == 1 && seatOrientation == 1) {
							if (busSeatStatus == 0) {
								mSeatButton.setBackgroundResource(R.drawable.bl_unavailable);

							} else if (ladiesSeat == 1) {
								mSeatButton.setBackgroundResource(R.drawable.bl_unavailable);

							} else {
								mSeatButton.setBackgroundResource(R.drawable.bl_available);

							}
						} else if (seatType == 2 && seatOrientation == 1) {
							if (busSeatStatus == 0) {
								mSeatButton.setBackgroundResource(R.drawable.bl_greybed_vertical);

							} else if (ladiesSeat == 1) {
								mSeatButton.setBackgroundResource(R.drawable.bl_ladiesbed_vertical);
							} else {
								mSeatButton.setBackgroundResource(R.drawable.bl_greenbed_vertical);

							}
						} else if (seatType == 1 && seatOrientation == 2) {
							if (busSeatStatus == 0) {
								mSeatButton.setBackgroundResource(R.drawable.bl_greybed_horizontal);

							} else if (ladiesSeat == 1) {
								mSeatButton.setBackgroundResource(R.drawable.bl_ladiesbed_horizontal);
							} else {
								mSeatButton.setBackgroundResource(R.drawable.bl_greenbed_horizontal);

							}
						}
						// top
						topLayout.addView(mSeatButton, seat_params);
					}

					
					// Every seat gets its own SeatClickListener bound to this activity. The
					// listener is attached after the seat is added, which does not affect click
					// handling.
					mSeatButton.setOnClickListener(new SeatClickListener(BusLayout_Activity.this));
				}

				// prevRow is updated only after the whole row is placed, so the next row's gap
				// test compares against this row's id.
				prevRow = rowIdInt;
			}
		}

	}


	/**
	 * Handles the boarding-point pick. Request 3000 with result 3001 carries bp_location, bp_id
	 * and bp_time extras. Any other pair, including a cancelled pick, leaves the previous
	 * selection unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result from boardingpoints
		if (requestCode == 3000 && resultCode == 3001) {
			
			// All three values are stored exactly as returned, even when the location is empty.
			// The save path tests bp_location_str, so an empty or "null" location keeps blocking
			// the save.
			bp_location_str=data.getStringExtra("bp_location");
			bp_id_str=data.getStringExtra("bp_id");
			bp_time_str=data.getStringExtra("bp_time");
			
			// The field shows "Select" when the location is missing, empty or the text "null".
			if(bp_location_str!=null && bp_location_str.length()>0 && !bp_location_str.equals("null") && !bp_location_str.equals("")){
				buslayout_bp_edittext.setText(bp_location_str);
			}else{
				buslayout_bp_edittext.setText("Select");
			}
		}
	}


	@Override
	public void onBackPressed() {
		// onbackmethod sets the result before the super call finishes the activity.
		onbackmethod();
		super.onBackPressed();
	}

	


	
	/**
	 * Single dispatcher for every registered view. The checks are independent ifs compared by
	 * reference, so at most one branch matches for a given view and any unmatched view is ignored.
	 */
	@Override
	public void onClick(View v) {
		
		// Back arrow behaves like the back key but without calling super.onBackPressed.
		if (v == buslayout_backarrow) {
			onbackmethod();
		}
		
		
		// Shows the cancellation policy from cancellationPolicy_str, a JSON array whose objects
		// hold cutoffTime and refundInPercentage. Missing, empty or "null" text shows "No
		// Cancellation Policy" instead.
		if (v == td_infobutton) {
			if(cancellationPolicy_str != null && cancellationPolicy_str.length() > 0 && !cancellationPolicy_str.equals("null") && !cancellationPolicy_str.equals("")){
				try {
					// Malformed JSON or an entry lacking either key throws JSONException, caught
					// at the end of this branch, so no dialog appears.
					JSONArray cancellationPolicy_jsonarray = new JSONArray(cancellationPolicy_str);
					// An empty array also shows "No Cancellation Policy".
					if(cancellationPolicy_jsonarray != null && cancellationPolicy_jsonarray.length() > 0){
						// Both arrays are read into parallel arrays indexed alike, so row i pairs
						// cutoffTime_array[i] with refundAmt_array[i].
						String[] cutoffTime_array = new String[cancellationPolicy_jsonarray.length()];
						String[] refundAmt_array = new String[cancellationPolicy_jsonarray.length()];
						for(int i=0;i<cancellationPolicy_jsonarray.length();i++){
							JSONObject cancellationPolicy = cancellationPolicy_jsonarray.getJSONObject(i);
							String cutoffTime = cancellationPolicy.getString("cutoffTime");
							String refundInPercentage = cancellationPolicy.getString("refundInPercentage");
							
							cutoffTime_array[i] = cutoffTime;
							refundAmt_array[i] = refundInPercentage;
						}
						
						// Non-cancellable dialog with the popup_cancellation layout. Its OK button
						// is the only way to close it.
						final Dialog dialog = new Dialog(BusLayout_Activity.this,
								R.style.Theme_Dialog);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setCancelable(false);
						dialog.setContentView(R.layout.popup_cancellation);
						// −1 and −2 are the MATCH_PARENT and WRAP_CONTENT constants: full width,
						// content height.
						dialog.getWindow().setLayout(-1, -2);

						TextView cancellation_alerttitle = (TextView) dialog
								.findViewById(R.id.cancellation_alert_title);
						Button alert_ok = (Button) dialog
								.findViewById(R.id.cancellation_alert_ok);

						
						cancellation_alerttitle.setText("Cancellation Policy");
						cancellation_alerttitle.setTypeface(fontEuphemia);
						alert_ok.setTypeface(fontEuphemia);

						TableLayout cancellation_Table = (TableLayout) dialog
								.findViewById(R.id.cancellation_tl);
						// LayoutParams refers to TableRow.LayoutParams through the import, which
						// is the type TableRow children expect.
						TableRow cancellation_Rows_header = new TableRow(this);
						cancellation_Rows_header
								.setLayoutParams(new LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT));

						TextView tv1_header = new TextView(BusLayout_Activity.this);
						tv1_header.setText("Cut Off Time \n (Before Dep Hours) ");
						tv1_header.setTextColor(getResources()
								.getColor(R.color.green));
						tv1_header.setGravity(Gravity.CENTER);
						tv1_header.setTypeface(fontEuphemia);
						tv1_header.setLayoutParams(new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT));
						tv1_header.setPadding(5, 5, 5, 5);
						cancellation_Rows_header.addView(tv1_header);

						TextView tv2_header = new TextView(BusLayout_Activity.this);
						tv2_header.setText("Refund Amount \n (%)");
						tv2_header.setTextColor(getResources().getColor(
								R.color.green));
						tv2_header.setGravity(Gravity.CENTER);
						tv2_header.setLayoutParams(new LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT));
						tv2_header.setPadding(5, 5, 5, 5);
						tv2_header.setTypeface(fontEuphemia);
						cancellation_Rows_header.addView(tv2_header);

						cancellation_Rows_header
								.setGravity(Gravity.CENTER_HORIZONTAL);

						cancellation_Table.addView(cancellation_Rows_header,
								new TableLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT));

						// One table row per policy entry, with cut-off time and refund percentage
						// as centred cells. Entry order follows the JSON array order.
						for (int i = 0; i < cutoffTime_array.length; i++) {

							TableRow cancellation_Rows = new TableRow(this);
							cancellation_Rows.setLayoutParams(new LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT));
							// Each data row uses the platform edit_text drawable as its
							// background, which gives the rows a boxed look.
							cancellation_Rows.setBackgroundResource(android.R.drawable.edit_text);

							TextView tv1 = new TextView(BusLayout_Activity.this);
							tv1.setText("" + cutoffTime_array[i]);
							tv1.setTextColor(Color.BLACK);
							tv1.setGravity(Gravity.CENTER);
							tv1.setTypeface(fontEuphemia);
							tv1.setLayoutParams(new LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT));
							tv1.setPadding(5, 5, 5, 5);
							cancellation_Rows.addView(tv1);

							TextView tv2 = new TextView(BusLayout_Activity.this);
							tv2.setText(refundAmt_array[i]);
							tv2.setTextColor(Color.BLACK);
							tv2.setGravity(Gravity.CENTER);
							tv2.setLayoutParams(new LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT));
							tv2.setPadding(5, 5, 5, 5);
							tv2.setTypeface(fontEuphemia);
							cancellation_Rows.addView(tv2);

							cancellation_Rows
									.setGravity(Gravity.CENTER_HORIZONTAL);

							cancellation_Table
									.addView(cancellation_Rows,
											new TableLayout.LayoutParams(
													LayoutParams.MATCH_PARENT,
													LayoutParams.WRAP_CONTENT));

						}

						alert_ok.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.cancel();
							}
						});

						dialog.show();
						
					}else{
						CommonUtils.showAlertDialog(BusLayout_Activity.this, "No Cancellation Policy");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}else{
				CommonUtils.showAlertDialog(BusLayout_Activity.this, "No Cancellation Policy");
			}
			
		}
		
		
		// Opens the boarding-point list with the raw boardingPoints extra. Request code 3000 is
		// the value onActivityResult checks, so the two must change together.
		if(v == buslayout_bp_edittext || v == buslayout_bp_rl){
			Intent intent = new Intent(BusLayout_Activity.this,BoadringPoints_Activity.class);
			intent.putExtra("boardingPoints", boardingPoints_str);
			startActivityForResult(intent, 3000);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
		
		// Manual gender choice: recolours the pair and records "M" or "F". The enabled state is
		// not changed, so this only runs while the checkPsgr methods have left the pair enabled.
		if(v == buslayout_passenger1_male_button){
			buslayout_passenger1_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger1_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger1_male_button.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger1_female_button.setTextColor(getResources().getColor(R.color.black));
			psg1_gender_str = "M";
		}
		// Female uses rounded_corner_orange2 while male uses rounded_corner_orange1, matching the
		// styling in the checkPsgr methods.
		if(v == buslayout_passenger1_female_button){
			buslayout_passenger1_male_button.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger1_female_button.setBackgroundResource(R.drawable.rounded_corner_orange2);
			buslayout_passenger1_male_button.setTextColor(getResources().getColor(R.color.black));
			buslayout_passenger1_female_button.setTextColor(getResources().getColor(R.color.white));
			psg1_gender_str = "F";
		}
		if(v == buslayout_passenger2_male_button){
			buslayout_passenger2_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger2_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger2_male_button.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger2_female_button.setTextColor(getResources().getColor(R.color.black));
			psg2_gender_str = "M";
		}
		if(v == buslayout_passenger2_female_button){
			buslayout_passenger2_male_button.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger2_female_button.setBackgroundResource(R.drawable.rounded_corner_orange2);
			buslayout_passenger2_male_button.setTextColor(getResources().getColor(R.color.black));
			buslayout_passenger2_female_button.setTextColor(getResources().getColor(R.color.white));
			psg2_gender_str = "F";
		}
		if(v == buslayout_passenger3_male_button){
			buslayout_passenger3_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger3_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger3_male_button.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger3_female_button.setTextColor(getResources().getColor(R.color.black));
			psg3_gender_str = "M";
		}
		if(v == buslayout_passenger3_female_button){
			buslayout_passenger3_male_button.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger3_female_button.setBackgroundResource(R.drawable.rounded_corner_orange2);
			buslayout_passenger3_male_button.setTextColor(getResources().getColor(R.color.black));
			buslayout_passenger3_female_button.setTextColor(getResources().getColor(R.color.white));
			psg3_gender_str = "F";
		}
		if(v == buslayout_passenger4_male_button){
			buslayout_passenger4_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger4_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger4_male_button.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger4_female_button.setTextColor(getResources().getColor(R.color.black));
			psg4_gender_str = "M";
		}
		if(v == buslayout_passenger4_female_button){
			buslayout_passenger4_male_button.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger4_female_button.setBackgroundResource(R.drawable.rounded_corner_orange2);
			buslayout_passenger4_male_button.setTextColor(getResources().getColor(R.color.black));
			buslayout_passenger4_female_button.setTextColor(getResources().getColor(R.color.white));
			psg4_gender_str = "F";
		}
		if(v == buslayout_passenger5_male_button){
			buslayout_passenger5_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger5_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger5_male_button.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger5_female_button.setTextColor(getResources().getColor(R.color.black));
			psg5_gender_str = "M";
		}
		if(v == buslayout_passenger5_female_button){
			buslayout_passenger5_male_button.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger5_female_button.setBackgroundResource(R.drawable.rounded_corner_orange2);
			buslayout_passenger5_male_button.setTextColor(getResources().getColor(R.color.black));
			buslayout_passenger5_female_button.setTextColor(getResources().getColor(R.color.white));
			psg5_gender_str = "F";
		}
		if(v == buslayout_passenge6_male_button){
			buslayout_passenge6_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger6_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenge6_male_button.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger6_female_button.setTextColor(getResources().getColor(R.color.black));
			psg6_gender_str = "M";
		}
		if(v == buslayout_passenger6_female_button){
			buslayout_passenge6_male_button.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger6_female_button.setBackgroundResource(R.drawable.rounded_corner_orange2);
			buslayout_passenge6_male_button.setTextColor(getResources().getColor(R.color.black));
			buslayout_passenger6_female_button.setTextColor(getResources().getColor(R.color.white));
			psg6_gender_str = "F";
		}
		
		// Save: hides the keyboard, reads every input, validates and, when all checks pass, builds
		// mBlockTicketslist and moves on through seatmethod.
		if(v == buslayout_savep_button){
			
			// getCurrentFocus can be null when nothing holds focus, so the keyboard is only hidden
			// when a focused view supplies a window token.
			if (getCurrentFocus() != null) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
								0);
			}
			
			
			// All inputs are re-read and trimmed on every press, so text edited after an earlier
			// failed save is picked up.
			psg_emaildid_str = buslayout_emailid_editext.getText().toString().trim();
			psg_mobileno_str = buslayout_mbno_editext.getText().toString().trim();
			psg1_fname_str = buslayout_passenger1_fname_edittext.getText().toString().trim();
			psg1_lname_str = buslayout_passenger1_lname_edittext.getText().toString().trim();
			psg1_age_str = buslayout_passenger1_age_edittext.getText().toString().trim();
			psg2_fname_str = buslayout_passenger2_fname_edittext.getText().toString().trim();
			psg2_lname_str = buslayout_passenger2_lname_edittext.getText().toString().trim();
			psg2_age_str = buslayout_passenger2_age_edittext.getText().toString().trim();
			psg3_fname_str = buslayout_passenger3_fname_edittext.getText().toString().trim();
			psg3_lname_str = buslayout_passenger3_lname_edittext.getText().toString().trim();
			psg3_age_str = buslayout_passenger3_age_edittext.getText().toString().trim();
			psg4_fname_str = buslayout_passenger4_fname_edittext.getText().toString().trim();
			psg4_lname_str = buslayout_passenger4_lname_edittext.getText().toString().trim();
			psg4_age_str = buslayout_passenger4_age_edittext.getText().toString().trim();
			psg5_fname_str = buslayout_passenger5_fname_edittext.getText().toString().trim();
			psg5_lname_str = buslayout_passenger5_lname_edittext.getText().toString().trim();
			psg5_age_str = buslayout_passenger5_age_edittext.getText().toString().trim();
			psg6_fname_str = buslayout_passenger6_fname_edittext.getText().toString().trim();
			psg6_lname_str = buslayout_passenger6_lname_edittext.getText().toString().trim();
			psg6_age_str = buslayout_passenger6_age_edittext.getText().toString().trim();
			
			// Checks run in a fixed order and stop at the first failure with its own alert: seats,
			// boarding point, email present, email valid, mobile present, mobile prefix and
			// length, then passengers 1 to seatscount.
			if (seatscount == 0) {
				CommonUtils.showAlertDialog(BusLayout_Activity.this, "Select Seats to Book!");

			}else if(bp_location_str != null && bp_location_str.length() > 0 && !bp_location_str.equals("null") && !bp_location_str.equals("")){
				
				// Email must be non-empty and not the text "null" before its format is checked.
				if(psg_emaildid_str != null && psg_emaildid_str.length() > 0 && !psg_emaildid_str.equals("null") && !psg_emaildid_str.equals("")){
					
					boolean isValid = checkValidation();
					if(isValid){
						if(psg_mobileno_str != null && psg_mobileno_str.length() > 0 && !psg_mobileno_str.equals("null")&& !psg_mobileno_str.equals("")){
							
							// The mobile number must start with 9, 8 or 7 and be exactly 10
							// characters; other characters are not checked. Example: "9876543210"
							// passes, "6123456789" fails the prefix test and "98765" fails the
							// length test, and both failures show "Enter Valid Mobile Number".
							if(psg_mobileno_str.startsWith("9") || psg_mobileno_str.startsWith("8") || psg_mobileno_str.startsWith("7")){
								if(psg_mobileno_str.length() == 10){
									
									
									// One seat: only passenger 1's first name, last name, age and
									// gender are required.
									if(seatscount == 1){
										
										if(psg1_fname_str != null && psg1_fname_str.length() > 0 && !psg1_fname_str.equals("null") && !psg1_fname_str.equals("")){
											
											if(psg1_lname_str != null && psg1_lname_str.length() > 0 && !psg1_lname_str.equals("null") && !psg1_lname_str.equals("")){
												
												if(psg1_age_str != null && psg1_age_str.length() > 0 && !psg1_age_str.equals("null") && !psg1_age_str.equals("")){
													
													if(psg1_gender_str != null && psg1_gender_str.length() > 0 && !psg1_gender_str.equals("null") && !psg1_gender_str.equals("")){
														
														// The shared static list is replaced with a fresh
														// one only after every check has passed.
														mBlockTicketslist = null;
														mBlockTicketslist = new ArrayList<Passenger>();
														// every selected seat gets passenger 1's details
														for (int i = 0; i < mBusLayoutlist.size(); i++) {
															
															// Records flagged "true" are the selected seats.
															// With one seat, every flagged record gets a
															// Passenger built from passenger 1's details.
															if(mBusLayoutlist.get(i).getRegion().equals("true")){
																// Trip values, contact details and boarding point
																// are copied as written: email via setSeatNo and
																// setFare, mobile via setBusNo and setPinCode, first
																// name via setBoardingPoint and setPhone, last name
																// via setDroppingPoint and setId. The receiving
																// screen has to read each value through the matching
																// getter.
																Passenger p = new Passenger();
																p.setInsurance(promotionalCouponApplicable);
																p.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																p.setTicketNo(depature_city_str);
																p.setRoute(arrival_city_str);
																p.setOrigin(travel_date_str);
																p.setDestination(route_ScheduleId_str);
																p.setTravelDate(inventory_Type_str);
																p.setBoardingPoint(psg1_fname_str);
																p.setDroppingPoint(psg1_lname_str);
																p.setSeatNo(psg_emaildid_str);
																p.setBusNo(psg_mobileno_str);
																
																p.setPickup("");
																p.setOperator("");
																p.setCity(bp_location_str);
																p.setState(bp_time_str);
																p.setLandmark(bp_id_str);
																p.setMealOption(operator_name_str);
																p.setRefundAmount(bus_type_str);
																

																p.setAge(psg1_age_str);
																p.setPhone(psg1_fname_str);
																// Seat-specific values come from the selected
																// Vehicle: getEngine goes to setEmail, getCategory
																// to setSex, getName to setCountry, and the size,
																// active, brand and seat-layout values to the
																// remaining setters.
																p.setEmail(mBusLayoutlist.get(i).getEngine());
																p.setNationality(psg1_gender_str);
																
																p.setSex(mBusLayoutlist.get(i).getCategory());
																p.setCountry(mBusLayoutlist.get(i).getName());
																	
																
																p.setId(psg1_lname_str);
																p.setPinCode(psg_mobileno_str);
																p.setLatitude(mBusLayoutlist.get(i).getCapacity());
																p.setLongitude(mBusLayoutlist.get(i).getLength());
																p.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																p.setConfirmed(mBusLayoutlist.get(i).isActive());
																// Title is "Mr" for "M" and "Miss" for anything
																// else.
																if(psg1_gender_str.equals("M")){
																	p.setRemarks("Mr");	
																}else{
																	p.setRemarks("Miss");		
																}
																p.setFare(psg_emaildid_str);
																p.setDiscount("");
																p.setTax("");
																p.setServiceCharge("");
																p.setPrimary("true");
																p.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																p.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																mBlockTicketslist.add(p);
																
															}
														}
														
														// seatmethod runs only if at least one record was
														// flagged "true". Otherwise the press ends silently
														// even though seatscount was 1.
														if (mBlockTicketslist != null && mBlockTicketslist.size() > 0) {
															seatmethod();
														}
													}else{
														CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 1 Gender");
													}
												}else{
													CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 1 Age");
												}
											}else{
												CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 1 LastName");
											}
										}else{
											CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 1 FirstName");
										}
										
									}else if(seatscount == 2){
										
										// Two seats: passenger 1 is checked first, then passenger
										// 2, each in the order first name, last name, age, gender.
										if(psg1_fname_str != null && psg1_fname_str.length() > 0 && !psg1_fname_str.equals("null") && !psg1_fname_str.equals("")){
											
											if(psg1_lname_str != null && psg1_lname_str.length() > 0 && !psg1_lname_str.equals("null") && !psg1_lname_str.equals("")){
												
												if(psg1_age_str != null && psg1_age_str.length() > 0 && !psg1_age_str.equals("null") && !psg1_age_str.equals("")){
													
													if(psg1_gender_str != null && psg1_gender_str.length() > 0 && !psg1_gender_str.equals("null") && !psg1_gender_str.equals("")){
														
														if(psg2_fname_str != null && psg2_fname_str.length() > 0 && !psg2_fname_str.equals("null") && !psg2_fname_str.equals("")){
															
															if(psg2_lname_str != null && psg2_lname_str.length() > 0 && !psg2_lname_str.equals("null") && !psg2_lname_str.equals("")){
																
																if(psg2_age_str != null && psg2_age_str.length() > 0 && !psg2_age_str.equals("null") && !psg2_age_str.equals("")){
																	
																	if(psg2_gender_str != null && psg2_gender_str.length() > 0 && !psg2_gender_str.equals("null") && !psg2_gender_str.equals("")){

																		// Fresh list for this successful save; the previous
																		// static list is dropped.
																		mBlockTicketslist = null;
																		mBlockTicketslist = new ArrayList<Passenger>();
																		// the n-th selected seat gets passenger n's details
																		int tempint = 0;
																		for (int i = 0; i < mBusLayoutlist.size(); i++) {
																			
																			// tempint counts selected records in list order. The
																			// first flagged record gets passenger 1 and the
																			// second gets passenger 2; flagged records beyond
																			// the second get no Passenger. Example: flags at
																			// indices 4 and 9 give seat 4 passenger 1 and seat 9
																			// passenger 2.
																			if(mBusLayoutlist.get(i).getRegion().equals("true")){
																				tempint = tempint + 1;

																				if(tempint == 1){
																					Passenger p1 = new Passenger();
																					p1.setInsurance(promotionalCouponApplicable);
																					p1.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																					p1.setTicketNo(depature_city_str);
																					p1.setRoute(arrival_city_str);
																					p1.setOrigin(travel_date_str);
																					p1.setDestination(route_ScheduleId_str);
																					p1.setTravelDate(inventory_Type_str);
																					p1.setBoardingPoint(psg1_fname_str);
																					p1.setDroppingPoint(psg1_lname_str);
																					p1.setSeatNo(psg_emaildid_str);
																					p1.setBusNo(psg_mobileno_str);
																					
																					p1.setPickup("");
																					p1.setOperator("");
																					p1.setCity(bp_location_str);
																					p1.setState(bp_time_str);
																					p1.setLandmark(bp_id_str);
																					

																					p1.setAge(psg1_age_str);
																					p1.setPhone(psg1_fname_str);
																					p1.setEmail(mBusLayoutlist.get(i).getEngine());
																					p1.setNationality(psg1_gender_str);
																					
																					p1.setSex(mBusLayoutlist.get(i).getCategory());
																					p1.setCountry(mBusLayoutlist.get(i).getName());
																						
																					
																					p1.setId(psg1_lname_str);
																					p1.setPinCode(psg_mobileno_str);
																					p1.setMealOption(operator_name_str);
																					p1.setRefundAmount(bus_type_str);
																					p1.setLatitude(mBusLayoutlist.get(i).getCapacity());
																					p1.setLongitude(mBusLayoutlist.get(i).getLength());
																					p1.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																					p1.setConfirmed(mBusLayoutlist.get(i).isActive());
																					if(psg1_gender_str.equals("M")){
																						p1.setRemarks("Mr");	
																					}else{
																						p1.setRemarks("Miss");		
																					}
																					p1.setFare(psg_emaildid_str);
																					p1.setDiscount("");
																					p1.setTax("");
																					p1.setServiceCharge("");
																					p1.setPrimary("true");
																					p1.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																					p1.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																					mBlockTicketslist.add(p1);
																					
																				}else if(tempint == 2){
																					// Second seat: same mapping as the first entry, with
																					// passenger 2's age, first name, last name and
																					// gender.
																					Passenger p2 = new Passenger();
																					p2.setInsurance(promotionalCouponApplicable);
																					p2.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																					p2.setTicketNo(depature_city_str);
																					p2.setRoute(arrival_city_str);
																					p2.setOrigin(travel_date_str);
																					p2.setDestination(route_ScheduleId_str);
																					p2.setTravelDate(inventory_Type_str);
																					p2.setBoardingPoint(psg1_fname_str);
																					p2.setDroppingPoint(psg1_lname_str);
																					p2.setSeatNo(psg_emaildid_str);
																					p2.setBusNo(psg_mobileno_str);
																					
																					p2.setPickup("");
																					p2.setOperator("");
																					p2.setCity(bp_location_str);
																					p2.setState(bp_time_str);
																					p2.setLandmark(bp_id_str);
																					p2.setMealOption(operator_name_str);
																					p2.setRefundAmount(bus_type_str);

																					p2.setAge(psg2_age_str);
																					p2.setPhone(psg2_fname_str);
																					p2.setEmail(mBusLayoutlist.get(i).getEngine());
																					p2.setNationality(psg2_gender_str);
																					
																					p2.setSex(mBusLayoutlist.get(i).getCategory());
																					p2.setCountry(mBusLayoutlist.get(i).getName());
																						
																					
																					p2.setId(psg2_lname_str);
																					p2.setPinCode(psg_mobileno_str);
																					p2.setLatitude(mBusLayoutlist.get(i).getCapacity());
																					p2.setLongitude(mBusLayoutlist.get(i).getLength());
																					p2.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																					p2.setConfirmed(mBusLayoutlist.get(i).isActive());
																					if(psg2_gender_str.equals("M")){
																						p2.setRemarks("Mr");	
																					}else{
																						p2.setRemarks("Miss");		
																					}
																					p2.setFare(psg_emaildid_str);
																					p2.setDiscount("");
																					p2.setTax("");
																					p2.setServiceCharge("");
																					p2.setPrimary("true");
																					p2.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																					p2.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																					mBlockTicketslist.add(p2);
																				}
																				
																			}
																		}

																		// Continues only when the loop found at least one
																		// flagged record.
																		if (mBlockTicketslist != null && mBlockTicketslist.size() > 0) {
																			seatmethod();
																		}
																	}else{
																		CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 2 Gender");
																	}
																}else{
																	CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 2 Age");
																}
															}else{
																CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 2 LastName");
															}
														}else{
															CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 2 FirstName");
														}
													}else{
														CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 1 Gender");
													}
												}else{
													CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 1 Age");
												}
											}else{
												CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 1 LastName");
											}
										}else{
											CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 1 FirstName");
										}
										
									}else if(seatscount == 3){
										
										// Three seats: passengers 1 to 3 are validated in order,
										// and each failure names the passenger and field.
										if(psg1_fname_str != null && psg1_fname_str.length() > 0 && !psg1_fname_str.equals("null") && !psg1_fname_str.equals("")){
											
											if(psg1_lname_str != null && psg1_lname_str.length() > 0 && !psg1_lname_str.equals("null") && !psg1_lname_str.equals("")){
												
												if(psg1_age_str != null && psg1_age_str.length() > 0 && !psg1_age_str.equals("null") && !psg1_age_str.equals("")){
													
													if(psg1_gender_str != null && psg1_gender_str.length() > 0 && !psg1_gender_str.equals("null") && !psg1_gender_str.equals("")){
														
														if(psg2_fname_str != null && psg2_fname_str.length() > 0 && !psg2_fname_str.equals("null") && !psg2_fname_str.equals("")){
															
															if(psg2_lname_str != null && psg2_lname_str.length() > 0 && !psg2_lname_str.equals("null") && !psg2_lname_str.equals("")){
																
																if(psg2_age_str != null && psg2_age_str.length() > 0 && !psg2_age_str.equals("null") && !psg2_age_str.equals("")){
																	
																	if(psg2_gender_str != null && psg2_gender_str.length() > 0 && !psg2_gender_str.equals("null") && !psg2_gender_str.equals("")){
																		
																		if(psg3_fname_str != null && psg3_fname_str.length() > 0 && !psg3_fname_str.equals("null") && !psg3_fname_str.equals("")){
																			
																			if(psg3_lname_str != null && psg3_lname_str.length() > 0 && !psg3_lname_str.equals("null") && !psg3_lname_str.equals("")){
																				
																				if(psg3_age_str != null && psg3_age_str.length() > 0 && !psg3_age_str.equals("null") && !psg3_age_str.equals("")){

																					if(psg3_gender_str != null && psg3_gender_str.length() > 0 && !psg3_gender_str.equals("null") && !psg3_gender_str.equals("")){
																						
																						// Fresh list; the n-th flagged record gets passenger
																						// n for n = 1 to 3.
																						mBlockTicketslist = null;
																						mBlockTicketslist = new ArrayList<Passenger>();
																						int tempint = 0;
																						for (int i = 0; i < mBusLayoutlist.size(); i++) {
																							
																							if(mBusLayoutlist.get(i).getRegion().equals("true")){
																								tempint = tempint + 1;
																								if(tempint == 1){
																									Passenger p1 = new Passenger();
																									p1.setInsurance(promotionalCouponApplicable);
																									p1.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																									p1.setTicketNo(depature_city_str);
																									p1.setRoute(arrival_city_str);
																									p1.setOrigin(travel_date_str);
																									p1.setDestination(route_ScheduleId_str);
																									p1.setTravelDate(inventory_Type_str);
																									p1.setBoardingPoint(psg1_fname_str);
																									p1.setDroppingPoint(psg1_lname_str);
																									p1.setSeatNo(psg_emaildid_str);
																									p1.setBusNo(psg_mobileno_str);
																									
																									p1.setPickup("");
																									p1.setOperator("");
																									p1.setCity(bp_location_str);
																									p1.setState(bp_time_str);
																									p1.setLandmark(bp_id_str);
																									p1.setMealOption(operator_name_str);
																									p1.setRefundAmount(bus_type_str);

																									p1.setAge(psg1_age_str);
																									p1.setPhone(psg1_fname_str);
																									p1.setEmail(mBusLayoutlist.get(i).getEngine());
																									p1.setNationality(psg1_gender_str);
																									
																									p1.setSex(mBusLayoutlist.get(i).getCategory());
																									p1.setCountry(mBusLayoutlist.get(i).getName());
																										
																									
																									p1.setId(psg1_lname_str);
																									p1.setPinCode(psg_mobileno_str);
																									p1.setLatitude(mBusLayoutlist.get(i).getCapacity());
																									p1.setLongitude(mBusLayoutlist.get(i).getLength());
																									p1.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																									p1.setConfirmed(mBusLayoutlist.get(i).isActive());
																									if(psg1_gender_str.equals("M")){
																										p1.setRemarks("Mr");	
																									}else{
																										p1.setRemarks("Miss");		
																									}
																									p1.setFare(psg_emaildid_str);
																									p1.setDiscount("");
																									p1.setTax("");
																									p1.setServiceCharge("");
																									p1.setPrimary("true");
																									p1.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																									p1.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																									mBlockTicketslist.add(p1);
																									
																								}else if(tempint == 2){
																									Passenger p2 = new Passenger();
																									p2.setInsurance(promotionalCouponApplicable);
																									p2.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																									p2.setTicketNo(depature_city_str);
																									p2.setRoute(arrival_city_str);
																									p2.setOrigin(travel_date_str);
																									p2.setDestination(route_ScheduleId_str);
																									p2.setTravelDate(inventory_Type_str);
																									p2.setBoardingPoint(psg1_fname_str);
																									p2.setDroppingPoint(psg1_lname_str);
																									p2.setSeatNo(psg_emaildid_str);
																									p2.setBusNo(psg_mobileno_str);
																									
																									p2.setPickup("");
																									p2.setOperator("");
																									p2.setCity(bp_location_str);
																									p2.setState(bp_time_str);
																									p2.setLandmark(bp_id_str);
																									p2.setMealOption(operator_name_str);
																									p2.setRefundAmount(bus_type_str);

																									p2.setAge(psg2_age_str);
																									p2.setPhone(psg2_fname_str);
																									p2.setEmail(mBusLayoutlist.get(i).getEngine());
																									p2.setNationality(psg2_gender_str);
																									
																									p2.setSex(mBusLayoutlist.get(i).getCategory());
																									p2.setCountry(mBusLayoutlist.get(i).getName());
																										
																									
																									p2.setId(psg2_lname_str);
																									p2.setPinCode(psg_mobileno_str);
																									p2.setLatitude(mBusLayoutlist.get(i).getCapacity());
																									p2.setLongitude(mBusLayoutlist.get(i).getLength());
																									p2.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																									p2.setConfirmed(mBusLayoutlist.get(i).isActive());
																									if(psg2_gender_str.equals("M")){
																										p2.setRemarks("Mr");	
																									}else{
																										p2.setRemarks("Miss");		
																									}
																									p2.setFare(psg_emaildid_str);
																									p2.setDiscount("");
																									p2.setTax("");
																									p2.setServiceCharge("");
																									p2.setPrimary("true");
																									p2.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																									p2.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																									mBlockTicketslist.add(p2);
																								}else if(tempint == 3){
																									// Third flagged record: passenger 3's age, names and
																									// gender, with the same shared trip and contact
																									// fields.
																									Passenger p3 = new Passenger();
																									p3.setInsurance(promotionalCouponApplicable);
																									p3.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																									p3.setTicketNo(depature_city_str);
																									p3.setRoute(arrival_city_str);
																									p3.setOrigin(travel_date_str);
																									p3.setDestination(route_ScheduleId_str);
																									p3.setTravelDate(inventory_Type_str);
																									p3.setBoardingPoint(psg1_fname_str);
																									p3.setDroppingPoint(psg1_lname_str);
																									p3.setSeatNo(psg_emaildid_str);
																									p3.setBusNo(psg_mobileno_str);
																									
																									p3.setPickup("");
																									p3.setOperator("");
																									p3.setCity(bp_location_str);
																									p3.setState(bp_time_str);
																									p3.setLandmark(bp_id_str);
																									p3.setMealOption(operator_name_str);
																									p3.setRefundAmount(bus_type_str);

																									p3.setAge(psg3_age_str);
																									p3.setPhone(psg3_fname_str);
																									p3.setEmail(mBusLayoutlist.get(i).getEngine());
																									p3.setNationality(psg3_gender_str);
																									
																									p3.setSex(mBusLayoutlist.get(i).getCategory());
																									p3.setCountry(mBusLayoutlist.get(i).getName());
																										
																									
																									p3.setId(psg3_lname_str);
																									p3.setPinCode(psg_mobileno_str);
																									p3.setLatitude(mBusLayoutlist.get(i).getCapacity());
																									p3.setLongitude(mBusLayoutlist.get(i).getLength());
																									p3.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																									p3.setConfirmed(mBusLayoutlist.get(i).isActive());
																									if(psg3_gender_str.equals("M")){
																										p3.setRemarks("Mr");	
																									}else{
																										p3.setRemarks("Miss");		
																									}
																									p3.setFare(psg_emaildid_str);
																									p3.setDiscount("");
																									p3.setTax("");
																									p3.setServiceCharge("");
																									p3.setPrimary("true");
																									p3.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																									p3.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																									mBlockTicketslist.add(p3);
																								}
																								
																							}
																						}

																						// With fewer than three flagged records, only those
																						// found are added, and seatmethod still runs if at
																						// least one was.
																						if (mBlockTicketslist != null && mBlockTicketslist.size() > 0) {
																							seatmethod();
																						}
																						
																					}else{
																						CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 3 Gender");
																					}
																				}else{
																					CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 3 Age");
																				}
																			}else{
																				CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 3 LastName");
																			}
																		}else{
																			CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 3 FirstName");
																		}
																	}else{
																		CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 2 Gender");
																	}
																}else{
																	CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 2 Age");
																}
															}else{
																CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 2 LastName");
															}
														}else{
															CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 2 FirstName");
														}
													}else{
														CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 1 Gender");
													}
												}else{
													CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 1 Age");
												}
											}else{
												CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 1 LastName");
											}
										}else{
											CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 1 FirstName");
										}
										
									}else if(seatscount == 4){
										
										// Four seats: the same nested checks extended to passenger
										// 4.
										if(psg1_fname_str != null && psg1_fname_str.length() > 0 && !psg1_fname_str.equals("null") && !psg1_fname_str.equals("")){
											
											if(psg1_lname_str != null && psg1_lname_str.length() > 0 && !psg1_lname_str.equals("null") && !psg1_lname_str.equals("")){
												
												if(psg1_age_str != null && psg1_age_str.length() > 0 && !psg1_age_str.equals("null") && !psg1_age_str.equals("")){
													
													if(psg1_gender_str != null && psg1_gender_str.length() > 0 && !psg1_gender_str.equals("null") && !psg1_gender_str.equals("")){
														
														if(psg2_fname_str != null && psg2_fname_str.length() > 0 && !psg2_fname_str.equals("null") && !psg2_fname_str.equals("")){
															
															if(psg2_lname_str != null && psg2_lname_str.length() > 0 && !psg2_lname_str.equals("null") && !psg2_lname_str.equals("")){
																
																if(psg2_age_str != null && psg2_age_str.length() > 0 && !psg2_age_str.equals("null") && !psg2_age_str.equals("")){
																	
																	if(psg2_gender_str != null && psg2_gender_str.length() > 0 && !psg2_gender_str.equals("null") && !psg2_gender_str.equals("")){
																		
																		if(psg3_fname_str != null && psg3_fname_str.length() > 0 && !psg3_fname_str.equals("null") && !psg3_fname_str.equals("")){
																			
																			if(psg3_lname_str != null && psg3_lname_str.length() > 0 && !psg3_lname_str.equals("null") && !psg3_lname_str.equals("")){
																				
																				if(psg3_age_str != null && psg3_age_str.length() > 0 && !psg3_age_str.equals("null") && !psg3_age_str.equals("")){

																					if(psg3_gender_str != null && psg3_gender_str.length() > 0 && !psg3_gender_str.equals("null") && !psg3_gender_str.equals("")){
																						
																						if(psg4_fname_str != null && psg4_fname_str.length() > 0 && !psg4_fname_str.equals("null") && !psg4_fname_str.equals("")){
																							
																							if(psg4_lname_str != null && psg4_lname_str.length() > 0 && !psg4_lname_str.equals("null") && !psg4_lname_str.equals("")){
																								
																								if(psg4_age_str != null && psg4_age_str.length() > 0 && !psg4_age_str.equals("null") && !psg4_age_str.equals("")){

																									// Passes only when passenger 4's gender string is
																									// non-empty, which fails after a clear method set it
																									// to "" and no gender button was pressed.
																									if(psg4_gender_str != null && psg4_gender_str.length() > 0 && !psg4_gender_str.equals("null") && !psg4_gender_str.equals("")){
																										
																										mBlockTicketslist = null;
																										mBlockTicketslist = new ArrayList<Passenger>();
																										int tempint = 0;
																										// Builds up to four Passenger entries, one per
																										// flagged record in mBusLayoutlist order.
																										for (int i = 0; i < mBusLayoutlist.size(); i++) {
																											
																											if(mBusLayoutlist.get(i).getRegion().equals("true")){
																												tempint = tempint + 1;

																												if(tempint == 1){
																													Passenger p1 = new Passenger();
																													p1.setInsurance(promotionalCouponApplicable);
																													p1.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																													p1.setTicketNo(depature_city_str);
																													p1.setRoute(arrival_city_str);
																													p1.setOrigin(travel_date_str);
																													p1.setDestination(route_ScheduleId_str);
																													p1.setTravelDate(inventory_Type_str);
																													p1.setBoardingPoint(psg1_fname_str);
																													p1.setDroppingPoint(psg1_lname_str);
																													p1.setSeatNo(psg_emaildid_str);
																													p1.setBusNo(psg_mobileno_str);
																													
																													p1.setPickup("");
																													p1.setOperator("");
																													p1.setCity(bp_location_str);
																													p1.setState(bp_time_str);
																													p1.setLandmark(bp_id_str);
																													

																													p1.setAge(psg1_age_str);
																													p1.setPhone(psg1_fname_str);
																													p1.setEmail(mBusLayoutlist.get(i).getEngine());
																													p1.setNationality(psg1_gender_str);
																													
																													p1.setSex(mBusLayoutlist.get(i).getCategory());
																													p1.setCountry(mBusLayoutlist.get(i).getName());
																														
																													
																													p1.setId(psg1_lname_str);
																													p1.setPinCode(psg_mobileno_str);
																													p1.setMealOption(operator_name_str);
																													p1.setRefundAmount(bus_type_str);
																													p1.setLatitude(mBusLayoutlist.get(i).getCapacity());
																													p1.setLongitude(mBusLayoutlist.get(i).getLength());
																													p1.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																													p1.setConfirmed(mBusLayoutlist.get(i).isActive());
																													if(psg1_gender_str.equals("M")){
																														p1.setRemarks("Mr");	
																													}else{
																														p1.setRemarks("Miss");		
																													}
																													p1.setFare(psg_emaildid_str);
																													p1.setDiscount("");
																													p1.setTax("");
																													p1.setServiceCharge("");
																													p1.setPrimary("true");
																													p1.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																													p1.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																													mBlockTicketslist.add(p1);
																													
																												}else if(tempint == 2){
																													// Second flagged record gets passenger 2's details.
																													// The setter calls appear in a different order from
																													// the first entry, but the same fields are set.
																													Passenger p2 = new Passenger();
																													p2.setInsurance(promotionalCouponApplicable);
																													p2.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																													p2.setTicketNo(depature_city_str);
																													p2.setRoute(arrival_city_str);
																													p2.setOrigin(travel_date_str);
																													p2.setDestination(route_ScheduleId_str);
																													p2.setTravelDate(inventory_Type_str);
																													p2.setBoardingPoint(psg1_fname_str);
																													p2.setDroppingPoint(psg1_lname_str);
																													p2.setSeatNo(psg_emaildid_str);
																													p2.setBusNo(psg_mobileno_str);
																													
																													p2.setPickup("");
																													p2.setOperator("");
																													p2.setCity(bp_location_str);
																													p2.setState(bp_time_str);
																													p2.setLandmark(bp_id_str);
																													p2.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																													p2.setRefundAmount(bus_type_str);
																													p2.setMealOption(operator_name_str);

																													p2.setAge(psg2_age_str);
																													p2.setPhone(psg2_fname_str);
																													p2.setEmail(mBusLayoutlist.get(i).getEngine());
																													p2.setNationality(psg2_gender_str);
																													
																													p2.setSex(mBusLayoutlist.get(i).getCategory());
																													p2.setCountry(mBusLayoutlist.get(i).getName());
																														
																													
																													p2.setId(psg2_lname_str);
																													p2.setPinCode(psg_mobileno_str);
																													p2.setLatitude(mBusLayoutlist.get(i).getCapacity());
																													p2.setLongitude(mBusLayoutlist.get(i).getLength());
																													p2.setConfirmed(mBusLayoutlist.get(i).isActive());
																													if(psg2_gender_str.equals("M")){
																														p2.setRemarks("Mr");	
																													}else{
																														p2.setRemarks("Miss");		
																													}
																													p2.setFare(psg_emaildid_str);
																													p2.setDiscount("");
																													p2.setTax("");
																													p2.setServiceCharge("");
																													p2.setPrimary("true");
																													p2.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																													p2.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																													mBlockTicketslist.add(p2);
																												}else if(tempint == 3){
																													Passenger p3 = new Passenger();
																													p3.setInsurance(promotionalCouponApplicable);
																													p3.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																													p3.setTicketNo(depature_city_str);
																													p3.setRoute(arrival_city_str);
																													p3.setOrigin(travel_date_str);
																													p3.setDestination(route_ScheduleId_str);
																													p3.setTravelDate(inventory_Type_str);
																													p3.setBoardingPoint(psg1_fname_str);
																													p3.setDroppingPoint(psg1_lname_str);
																													p3.setSeatNo(psg_emaildid_str);
																													p3.setBusNo(psg_mobileno_str);
																													
																													p3.setPickup("");
																													p3.setOperator("");
																													p3.setCity(bp_location_str);
																													p3.setState(bp_time_str);
																													p3.setLandmark(bp_id_str);
																													

																													p3.setAge(psg3_age_str);
																													p3.setPhone(psg3_fname_str);
																													p3.setEmail(mBusLayoutlist.get(i).getEngine());
																													p3.setNationality(psg3_gender_str);
																													
																													p3.setSex(mBusLayoutlist.get(i).getCategory());
																													p3.setCountry(mBusLayoutlist.get(i).getName());
																														
																													
																													p3.setId(psg3_lname_str);
																													p3.setPinCode(psg_mobileno_str);
																													p3.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																													p3.setRefundAmount(bus_type_str);
																													p3.setMealOption(operator_name_str);
																													p3.setLatitude(mBusLayoutlist.get(i).getCapacity());
																													p3.setLongitude(mBusLayoutlist.get(i).getLength());
																													p3.setConfirmed(mBusLayoutlist.get(i).isActive());
																													if(psg3_gender_str.equals("M")){
																														p3.setRemarks("Mr");	
																													}else{
																														p3.setRemarks("Miss");		
																													}
																													p3.setFare(psg_emaildid_str);
																													p3.setDiscount("");
																													p3.setTax("");
																													p3.setServiceCharge("");
																													p3.setPrimary("true");
																													p3.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																													p3.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																													mBlockTicketslist.add(p3);
																												}else if(tempint == 4){
																													// Fourth flagged record gets passenger 4's details.
																													Passenger p4 = new Passenger();
																													p4.setInsurance(promotionalCouponApplicable);
																													p4.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																													p4.setTicketNo(depature_city_str);
																													p4.setRoute(arrival_city_str);
																													p4.setOrigin(travel_date_str);
																													p4.setDestination(route_ScheduleId_str);
																													p4.setTravelDate(inventory_Type_str);
																													p4.setBoardingPoint(psg1_fname_str);
																													p4.setDroppingPoint(psg1_lname_str);
																													p4.setSeatNo(psg_emaildid_str);
																													p4.setBusNo(psg_mobileno_str);
																													
																													p4.setPickup("");
																													p4.setOperator("");
																													p4.setCity(bp_location_str);
																													p4.setState(bp_time_str);
																													p4.setLandmark(bp_id_str);
																													p4.setMealOption(operator_name_str);
																													p4.setRefundAmount(bus_type_str);

																													p4.setAge(psg4_age_str);
																													p4.setPhone(psg4_fname_str);
																													p4.setEmail(mBusLayoutlist.get(i).getEngine());
																													p4.setNationality(psg4_gender_str);
																													
																													p4.setSex(mBusLayoutlist.get(i).getCategory());
																													p4.setCountry(mBusLayoutlist.get(i).getName());
																														
																													
																													p4.setId(psg4_lname_str);
																													p4.setPinCode(psg_mobileno_str);
																													p4.setLatitude(mBusLayoutlist.get(i).getCapacity());
																													p4.setLongitude(mBusLayoutlist.get(i).getLength());
																													p4.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																													p4.setConfirmed(mBusLayoutlist.get(i).isActive());
																													if(psg4_gender_str.equals("M")){
																														p4.setRemarks("Mr");	
																													}else{
																														p4.setRemarks("Miss");		
																													}
																													p4.setFare(psg_emaildid_str);
																													p4.setDiscount("");
																													p4.setTax("");
																													p4.setServiceCharge("");
																													p4.setPrimary("true");
																													p4.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																													p4.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																													mBlockTicketslist.add(p4);
																												}
																												
																											}
																										}

																										// Hands over to seatmethod once at least one
																										// Passenger exists.
																										if (mBlockTicketslist != null && mBlockTicketslist.size() > 0) {
																											seatmethod();
																										}
																										
																									}else{
																										CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 4 Gender");
																									}
																								}else{
																									CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 4 Age");
																								}
																							}else{
																								CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 4 LastName");
																							}
																						}else{
																							CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 4 FirstName");
																						}
																					}else{
																						CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 3 Gender");
																					}
																				}else{
																					CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 3 Age");
																				}
																			}else{
																				CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 3 LastName");
																			}
																		}else{
																			CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 3 FirstName");
																		}
																	}else{
																		CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 2 Gender");
																	}
																}else{
																	CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 2 Age");
																}
															}else{
																CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 2 LastName");
															}
														}else{
															CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 2 FirstName");
														}
													}else{
														CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 1 Gender");
													}
												}else{
													CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 1 Age");
												}
											}else{
												CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 1 LastName");
											}
										}else{
											CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 1 FirstName");
										}
										
									}else if(seatscount == 5){
										
										// Five seats: passengers 1 to 5 must all pass before any
										// list is built.
										if(psg1_fname_str != null && psg1_fname_str.length() > 0 && !psg1_fname_str.equals("null") && !psg1_fname_str.equals("")){
											
											if(psg1_lname_str != null && psg1_lname_str.length() > 0 && !psg1_lname_str.equals("null") && !psg1_lname_str.equals("")){
												
												if(psg1_age_str != null && psg1_age_str.length() > 0 && !psg1_age_str.equals("null") && !psg1_age_str.equals("")){
													
													if(psg1_gender_str != null && psg1_gender_str.length() > 0 && !psg1_gender_str.equals("null") && !psg1_gender_str.equals("")){
														
														if(psg2_fname_str != null && psg2_fname_str.length() > 0 && !psg2_fname_str.equals("null") && !psg2_fname_str.equals("")){
															
															if(psg2_lname_str != null && psg2_lname_str.length() > 0 && !psg2_lname_str.equals("null") && !psg2_lname_str.equals("")){
																
																if(psg2_age_str != null && psg2_age_str.length() > 0 && !psg2_age_str.equals("null") && !psg2_age_str.equals("")){
																	
																	if(psg2_gender_str != null && psg2_gender_str.length() > 0 && !psg2_gender_str.equals("null") && !psg2_gender_str.equals("")){
																		
																		if(psg3_fname_str != null && psg3_fname_str.length() > 0 && !psg3_fname_str.equals("null") && !psg3_fname_str.equals("")){
																			
																			if(psg3_lname_str != null && psg3_lname_str.length() > 0 && !psg3_lname_str.equals("null") && !psg3_lname_str.equals("")){
																				
																				if(psg3_age_str != null && psg3_age_str.length() > 0 && !psg3_age_str.equals("null") && !psg3_age_str.equals("")){

																					if(psg3_gender_str != null && psg3_gender_str.length() > 0 && !psg3_gender_str.equals("null") && !psg3_gender_str.equals("")){
																						
																						if(psg4_fname_str != null && psg4_fname_str.length() > 0 && !psg4_fname_str.equals("null") && !psg4_fname_str.equals("")){
																							
																							if(psg4_lname_str != null && psg4_lname_str.length() > 0 && !psg4_lname_str.equals("null") && !psg4_lname_str.equals("")){
																								
																								if(psg4_age_str != null && psg4_age_str.length() > 0 && !psg4_age_str.equals("null") && !psg4_age_str.equals("")){

																									if(psg4_gender_str != null && psg4_gender_str.length() > 0 && !psg4_gender_str.equals("null") && !psg4_gender_str.equals("")){
																										
																										if(psg5_fname_str != null && psg5_fname_str.length() > 0 && !psg5_fname_str.equals("null") && !psg5_fname_str.equals("")){
																											
																											if(psg5_lname_str != null && psg5_lname_str.length() > 0 && !psg5_lname_str.equals("null") && !psg5_lname_str.equals("")){
																												
																												if(psg5_age_str != null && psg5_age_str.length() > 0 && !psg5_age_str.equals("null") && !psg5_age_str.equals("")){

																													if(psg5_gender_str != null && psg5_gender_str.length() > 0 && !psg5_gender_str.equals("null") && !psg5_gender_str.equals("")){
																														
																														mBlockTicketslist = null;
																														mBlockTicketslist = new ArrayList<Passenger>();
																														int tempint = 0;
																														// Builds up to five entries; a sixth flagged record
																														// is skipped because no branch matches tempint 6.
																														for (int i = 0; i < mBusLayoutlist.size(); i++) {
																															
																															if(mBusLayoutlist.get(i).getRegion().equals("true")){
																																tempint = tempint + 1;

																																if(tempint == 1){
																																	Passenger p1 = new Passenger();
																																	p1.setInsurance(promotionalCouponApplicable);
																																	p1.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																																	p1.setTicketNo(depature_city_str);
																																	p1.setRoute(arrival_city_str);
																																	p1.setOrigin(travel_date_str);
																																	p1.setDestination(route_ScheduleId_str);
																																	p1.setTravelDate(inventory_Type_str);
																																	p1.setBoardingPoint(psg1_fname_str);
																																	p1.setDroppingPoint(psg1_lname_str);
																																	p1.setSeatNo(psg_emaildid_str);
																																	p1.setBusNo(psg_mobileno_str);
																																	
																																	p1.setPickup("");
																																	p1.setOperator("");
																																	p1.setCity(bp_location_str);
																																	p1.setState(bp_time_str);
																																	p1.setLandmark(bp_id_str);

																																	p1.setAge(psg1_age_str);
																																	p1.setPhone(psg1_fname_str);
																																	p1.setEmail(mBusLayoutlist.get(i).getEngine());
																																	p1.setNationality(psg1_gender_str);
																																	
																																	p1.setSex(mBusLayoutlist.get(i).getCategory());
																																	p1.setCountry(mBusLayoutlist.get(i).getName());
																																		
																																	
																																	p1.setId(psg1_lname_str);
																																	p1.setPinCode(psg_mobileno_str);
																																	p1.setLatitude(mBusLayoutlist.get(i).getCapacity());
																																	p1.setLongitude(mBusLayoutlist.get(i).getLength());
																																	p1.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																																	p1.setConfirmed(mBusLayoutlist.get(i).isActive());
																																	if(psg1_gender_str.equals("M")){
																																		p1.setRemarks("Mr");	
																																	}else{
																																		p1.setRemarks("Miss");		
																																	}
																																	p1.setFare(psg_emaildid_str);
																																	p1.setDiscount("");
																																	p1.setTax("");
																																	p1.setServiceCharge("");
																																	p1.setPrimary("true");
																																	p1.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																																	p1.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																																	p1.setMealOption(operator_name_str);
																																	p1.setRefundAmount(bus_type_str);
																																	mBlockTicketslist.add(p1);
																																	
																																}else if(tempint == 2){
																																	Passenger p2 = new Passenger();
																																	p2.setInsurance(promotionalCouponApplicable);
																																	p2.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																																	p2.setTicketNo(depature_city_str);
																																	p2.setRoute(arrival_city_str);
																																	p2.setOrigin(travel_date_str);
																																	p2.setDestination(route_ScheduleId_str);
																																	p2.setTravelDate(inventory_Type_str);
																																	p2.setBoardingPoint(psg1_fname_str);
																																	p2.setDroppingPoint(psg1_lname_str);
																																	p2.setSeatNo(psg_emaildid_str);
																																	p2.setBusNo(psg_mobileno_str);
																																	
																																	p2.setPickup("");
																																	p2.setOperator("");
																																	p2.setCity(bp_location_str);
																																	p2.setState(bp_time_str);
																																	p2.setLandmark(bp_id_str);

																																	p2.setAge(psg2_age_str);
																																	p2.setPhone(psg2_fname_str);
																																	p2.setEmail(mBusLayoutlist.get(i).getEngine());
																																	p2.setNationality(psg2_gender_str);
																																	
																																	p2.setSex(mBusLayoutlist.get(i).getCategory());
																																	p2.setCountry(mBusLayoutlist.get(i).getName());
																																		
																																	
																																	p2.setId(psg2_lname_str);
																																	p2.setPinCode(psg_mobileno_str);
																																	p2.setMealOption(operator_name_str);
																																	p2.setRefundAmount(bus_type_str);
																																	p2.setLatitude(mBusLayoutlist.get(i).getCapacity());
																																	p2.setLongitude(mBusLayoutlist.get(i).getLength());
																																	p2.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																																	p2.setConfirmed(mBusLayoutlist.get(i).isActive());
																																	if(psg2_gender_str.equals("M")){
																																		p2.setRemarks("Mr");	
																																	}else{
																																		p2.setRemarks("Miss");		
																																	}
																																	p2.setFare(psg_emaildid_str);
																																	p2.setDiscount("");
																																	p2.setTax("");
																																	p2.setServiceCharge("");
																																	p2.setPrimary("true");
																																	p2.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																																	p2.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																																	mBlockTicketslist.add(p2);
																																}else if(tempint == 3){
																																	// Third flagged record in the five-seat case.
																																	// setFare is called after the other fields here,
																																	// which leaves the same final values.
																																	Passenger p3 = new Passenger();
																																	p3.setInsurance(promotionalCouponApplicable);
																																	p3.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																																	p3.setTicketNo(depature_city_str);
																																	p3.setRoute(arrival_city_str);
																																	p3.setOrigin(travel_date_str);
																																	p3.setDestination(route_ScheduleId_str);
																																	p3.setTravelDate(inventory_Type_str);
																																	p3.setBoardingPoint(psg1_fname_str);
																																	p3.setDroppingPoint(psg1_lname_str);
																																	p3.setSeatNo(psg_emaildid_str);
																																	p3.setBusNo(psg_mobileno_str);
																																	
																																	p3.setPickup("");
																																	p3.setOperator("");
																																	p3.setCity(bp_location_str);
																																	p3.setState(bp_time_str);
																																	p3.setLandmark(bp_id_str);

																																	p3.setAge(psg3_age_str);
																																	p3.setPhone(psg3_fname_str);
																																	p3.setEmail(mBusLayoutlist.get(i).getEngine());
																																	p3.setNationality(psg3_gender_str);
																																	
																																	p3.setSex(mBusLayoutlist.get(i).getCategory());
																																	p3.setCountry(mBusLayoutlist.get(i).getName());
																																		
																																	
																																	p3.setId(psg3_lname_str);
																																	p3.setPinCode(psg_mobileno_str);
																																	p3.setLatitude(mBusLayoutlist.get(i).getCapacity());
																																	p3.setLongitude(mBusLayoutlist.get(i).getLength());
																																	p3.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																																	p3.setConfirmed(mBusLayoutlist.get(i).isActive());
																																	if(psg3_gender_str.equals("M")){
																																		p3.setRemarks("Mr");	
																																	}else{
																																		p3.setRemarks("Miss");		
																																	}
																																	
																																	p3.setDiscount("");
																																	p3.setTax("");
																																	p3.setServiceCharge("");
																																	p3.setPrimary("true");
																																	p3.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																																	p3.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																																	p3.setFare(psg_emaildid_str);
																																	p3.setRefundAmount(bus_type_str);
																																	p3.setMealOption(operator_name_str);
																																	mBlockTicketslist.add(p3);
																																}else if(tempint == 4){
																																	Passenger p4 = new Passenger();
																																	p4.setInsurance(promotionalCouponApplicable);
																																	p4.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																																	p4.setTicketNo(depature_city_str);
																																	p4.setRoute(arrival_city_str);
																																	p4.setOrigin(travel_date_str);
																																	p4.setDestination(route_ScheduleId_str);
																																	p4.setTravelDate(inventory_Type_str);
																																	p4.setBoardingPoint(psg1_fname_str);
																																	p4.setDroppingPoint(psg1_lname_str);
																																	p4.setSeatNo(psg_emaildid_str);
																																	p4.setBusNo(psg_mobileno_str);
																																	
																																	p4.setPickup("");
																																	p4.setOperator("");
																																	p4.setCity(bp_location_str);
																																	p4.setState(bp_time_str);
																																	p4.setLandmark(bp_id_str);
																																	p4.setMealOption(operator_name_str);
																																	p4.setRefundAmount(bus_type_str);

																																	p4.setAge(psg4_age_str);
																																	p4.setPhone(psg4_fname_str);
																																	p4.setEmail(mBusLayoutlist.get(i).getEngine());
																																	p4.setNationality(psg4_gender_str);
																																	
																																	p4.setSex(mBusLayoutlist.get(i).getCategory());
																																	p4.setCountry(mBusLayoutlist.get(i).getName());
																																		
																																	
																																	p4.setId(psg4_lname_str);
																																	p4.setPinCode(psg_mobileno_str);
																																	p4.setLatitude(mBusLayoutlist.get(i).getCapacity());
																																	p4.setLongitude(mBusLayoutlist.get(i).getLength());
																																	p4.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																																	p4.setConfirmed(mBusLayoutlist.get(i).isActive());
																																	if(psg4_gender_str.equals("M")){
																																		p4.setRemarks("Mr");	
																																	}else{
																																		p4.setRemarks("Miss");		
																																	}
																																	p4.setFare(psg_emaildid_str);
																																	p4.setDiscount("");
																																	p4.setTax("");
																																	p4.setServiceCharge("");
																																	p4.setPrimary("true");
																																	p4.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																																	p4.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																																	mBlockTicketslist.add(p4);
																																}else if(tempint == 5){
																																	// Fifth flagged record gets passenger 5's details.
																																	Passenger p5 = new Passenger();
																																	p5.setInsurance(promotionalCouponApplicable);
																																	p5.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																																	p5.setTicketNo(depature_city_str);
																																	p5.setRoute(arrival_city_str);
																																	p5.setOrigin(travel_date_str);
																																	p5.setDestination(route_ScheduleId_str);
																																	p5.setTravelDate(inventory_Type_str);
																																	p5.setBoardingPoint(psg1_fname_str);
																																	p5.setDroppingPoint(psg1_lname_str);
																																	p5.setSeatNo(psg_emaildid_str);
																																	p5.setBusNo(psg_mobileno_str);
																																	
																																	p5.setPickup("");
																																	p5.setOperator("");
																																	p5.setCity(bp_location_str);
																																	p5.setState(bp_time_str);
																																	p5.setLandmark(bp_id_str);

																																	p5.setAge(psg5_age_str);
																																	p5.setPhone(psg5_fname_str);
																																	p5.setEmail(mBusLayoutlist.get(i).getEngine());
																																	p5.setNationality(psg5_gender_str);
																																	
																																	p5.setSex(mBusLayoutlist.get(i).getCategory());
																																	p5.setCountry(mBusLayoutlist.get(i).getName());
																																		
																																	
																																	p5.setId(psg5_lname_str);
																																	p5.setPinCode(psg_mobileno_str);
																																	p5.setMealOption(operator_name_str);
																																	p5.setRefundAmount(bus_type_str);
																																	p5.setLatitude(mBusLayoutlist.get(i).getCapacity());
																																	p5.setLongitude(mBusLayoutlist.get(i).getLength());
																																	p5.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																																	p5.setConfirmed(mBusLayoutlist.get(i).isActive());
																																	if(psg5_gender_str.equals("M")){
																																		p5.setRemarks("Mr");	
																																	}else{
																																		p5.setRemarks("Miss");		
																																	}
																																	p5.setFare(psg_emaildid_str);
																																	p5.setDiscount("");
																																	p5.setTax("");
																																	p5.setServiceCharge("");
																																	p5.setPrimary("true");
																																	p5.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																																	p5.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																																	mBlockTicketslist.add(p5);
																																}
																																
																															}
																														}

																														// Proceeds to the bitmap capture and the next
																														// screen.
																														if (mBlockTicketslist != null && mBlockTicketslist.size() > 0) {
																															seatmethod();
																														}
																														

																													}else{
																														CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 5 Gender");
																													}
																												}else{
																													CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 5 Age");
																												}
																											}else{
																												CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 5 LastName");
																											}
																										}else{
																											CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 5 FirstName");
																										}
																									
																									}else{
																										CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 4 Gender");
																									}
																								}else{
																									CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 4 Age");
																								}
																							}else{
																								CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 4 LastName");
																							}
																						}else{
																							CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 4 FirstName");
																						}
																					}else{
																						CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 3 Gender");
																					}
																				}else{
																					CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 3 Age");
																				}
																			}else{
																				CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 3 LastName");
																			}
																		}else{
																			CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 3 FirstName");
																		}
																	}else{
																		CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 2 Gender");
																	}
																}else{
																	CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 2 Age");
																}
															}else{
																CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 2 LastName");
															}
														}else{
															CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 2 FirstName");
														}
													}else{
														CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 1 Gender");
													}
												}else{
													CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 1 Age");
												}
											}else{
												CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 1 LastName");
											}
										}else{
											CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 1 FirstName");
										}
										
									}else if(seatscount == 6){
										
										// Six seats, the largest count handled: all six panels
										// must be complete.
										if(psg1_fname_str != null && psg1_fname_str.length() > 0 && !psg1_fname_str.equals("null") && !psg1_fname_str.equals("")){
											
											if(psg1_lname_str != null && psg1_lname_str.length() > 0 && !psg1_lname_str.equals("null") && !psg1_lname_str.equals("")){
												
												if(psg1_age_str != null && psg1_age_str.length() > 0 && !psg1_age_str.equals("null") && !psg1_age_str.equals("")){
													
													if(psg1_gender_str != null && psg1_gender_str.length() > 0 && !psg1_gender_str.equals("null") && !psg1_gender_str.equals("")){
														
														if(psg2_fname_str != null && psg2_fname_str.length() > 0 && !psg2_fname_str.equals("null") && !psg2_fname_str.equals("")){
															
															if(psg2_lname_str != null && psg2_lname_str.length() > 0 && !psg2_lname_str.equals("null") && !psg2_lname_str.equals("")){
																
																if(psg2_age_str != null && psg2_age_str.length() > 0 && !psg2_age_str.equals("null") && !psg2_age_str.equals("")){
																	
																	if(psg2_gender_str != null && psg2_gender_str.length() > 0 && !psg2_gender_str.equals("null") && !psg2_gender_str.equals("")){
																		
																		if(psg3_fname_str != null && psg3_fname_str.length() > 0 && !psg3_fname_str.equals("null") && !psg3_fname_str.equals("")){
																			
																			if(psg3_lname_str != null && psg3_lname_str.length() > 0 && !psg3_lname_str.equals("null") && !psg3_lname_str.equals("")){
																				
																				if(psg3_age_str != null && psg3_age_str.length() > 0 && !psg3_age_str.equals("null") && !psg3_age_str.equals("")){

																					if(psg3_gender_str != null && psg3_gender_str.length() > 0 && !psg3_gender_str.equals("null") && !psg3_gender_str.equals("")){
																						
																						if(psg4_fname_str != null && psg4_fname_str.length() > 0 && !psg4_fname_str.equals("null") && !psg4_fname_str.equals("")){
																							
																							if(psg4_lname_str != null && psg4_lname_str.length() > 0 && !psg4_lname_str.equals("null") && !psg4_lname_str.equals("")){
																								
																								if(psg4_age_str != null && psg4_age_str.length() > 0 && !psg4_age_str.equals("null") && !psg4_age_str.equals("")){

																									if(psg4_gender_str != null && psg4_gender_str.length() > 0 && !psg4_gender_str.equals("null") && !psg4_gender_str.equals("")){
																										
																										if(psg5_fname_str != null && psg5_fname_str.length() > 0 && !psg5_fname_str.equals("null") && !psg5_fname_str.equals("")){
																											
																											if(psg5_lname_str != null && psg5_lname_str.length() > 0 && !psg5_lname_str.equals("null") && !psg5_lname_str.equals("")){
																												
																												if(psg5_age_str != null && psg5_age_str.length() > 0 && !psg5_age_str.equals("null") && !psg5_age_str.equals("")){

																													if(psg5_gender_str != null && psg5_gender_str.length() > 0 && !psg5_gender_str.equals("null") && !psg5_gender_str.equals("")){
																														
																														if(psg6_fname_str != null && psg6_fname_str.length() > 0 && !psg6_fname_str.equals("null") && !psg6_fname_str.equals("")){
																															
																															if(psg6_lname_str != null && psg6_lname_str.length() > 0 && !psg6_lname_str.equals("null") && !psg6_lname_str.equals("")){
																																
																																if(psg6_age_str != null && psg6_age_str.length() > 0 && !psg6_age_str.equals("null") && !psg6_age_str.equals("")){

																																	if(psg6_gender_str != null && psg6_gender_str.length() > 0 && !psg6_gender_str.equals("null") && !psg6_gender_str.equals("")){

																																		mBlockTicketslist = null;
																																		mBlockTicketslist = new ArrayList<Passenger>();
																																		int tempint = 0;
																																		// Builds up to six entries, matching flagged records
																																		// to passengers 1 to 6 in list order.
																																		for (int i = 0; i < mBusLayoutlist.size(); i++) {
																																			
																																			if(mBusLayoutlist.get(i).getRegion().equals("true")){
																																				tempint = tempint + 1;

																																				if(tempint == 1){
																																					Passenger p1 = new Passenger();
																																					p1.setInsurance(promotionalCouponApplicable);
																																					p1.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																																					p1.setTicketNo(depature_city_str);
																																					p1.setRoute(arrival_city_str);
																																					p1.setOrigin(travel_date_str);
																																					p1.setDestination(route_ScheduleId_str);
																																					p1.setTravelDate(inventory_Type_str);
																																					p1.setBoardingPoint(psg1_fname_str);
																																					p1.setDroppingPoint(psg1_lname_str);
																																					p1.setSeatNo(psg_emaildid_str);
																																					p1.setBusNo(psg_mobileno_str);
																																					
																																					p1.setPickup("");
																																					p1.setOperator("");
																																					p1.setCity(bp_location_str);
																																					p1.setState(bp_time_str);
																																					p1.setLandmark(bp_id_str);
																																					p1.setMealOption(operator_name_str);
																																					p1.setRefundAmount(bus_type_str);

																																					p1.setAge(psg1_age_str);
																																					p1.setPhone(psg1_fname_str);
																																					p1.setEmail(mBusLayoutlist.get(i).getEngine());
																																					p1.setNationality(psg1_gender_str);
																																					
																																					p1.setSex(mBusLayoutlist.get(i).getCategory());
																																					p1.setCountry(mBusLayoutlist.get(i).getName());
																																						
																																					
																																					p1.setId(psg1_lname_str);
																																					p1.setPinCode(psg_mobileno_str);
																																					p1.setLatitude(mBusLayoutlist.get(i).getCapacity());
																																					p1.setLongitude(mBusLayoutlist.get(i).getLength());
																																					p1.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																																					p1.setConfirmed(mBusLayoutlist.get(i).isActive());
																																					if(psg1_gender_str.equals("M")){
																																						p1.setRemarks("Mr");	
																																					}else{
																																						p1.setRemarks("Miss");		
																																					}
																																					p1.setFare(psg_emaildid_str);
																																					p1.setDiscount("");
																																					p1.setTax("");
																																					p1.setServiceCharge("");
																																					p1.setPrimary("true");
																																					p1.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																																					p1.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																																					mBlockTicketslist.add(p1);
																																					
																																				}else if(tempint == 2){
																																					Passenger p2 = new Passenger();
																																					p2.setInsurance(promotionalCouponApplicable);
																																					p2.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																																					p2.setTicketNo(depature_city_str);
																																					p2.setRoute(arrival_city_str);
																																					p2.setOrigin(travel_date_str);
																																					p2.setDestination(route_ScheduleId_str);
																																					p2.setTravelDate(inventory_Type_str);
																																					p2.setBoardingPoint(psg1_fname_str);
																																					p2.setDroppingPoint(psg1_lname_str);
																																					p2.setSeatNo(psg_emaildid_str);
																																					p2.setBusNo(psg_mobileno_str);
																																					
																																					p2.setPickup("");
																																					p2.setOperator("");
																																					p2.setCity(bp_location_str);
																																					p2.setState(bp_time_str);
																																					p2.setLandmark(bp_id_str);
																																					p2.setMealOption(operator_name_str);
																																					p2.setRefundAmount(bus_type_str);

																																					p2.setAge(psg2_age_str);
																																					p2.setPhone(psg2_fname_str);
																																					p2.setEmail(mBusLayoutlist.get(i).getEngine());
																																					p2.setNationality(psg2_gender_str);
																																					
																																					p2.setSex(mBusLayoutlist.get(i).getCategory());
																																					p2.setCountry(mBusLayoutlist.get(i).getName());
																																						
																																					
																																					p2.setId(psg2_lname_str);
																																					p2.setPinCode(psg_mobileno_str);
																																					p2.setLatitude(mBusLayoutlist.get(i).getCapacity());
																																					p2.setLongitude(mBusLayoutlist.get(i).getLength());
																																					p2.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																																					p2.setConfirmed(mBusLayoutlist.get(i).isActive());
																																					if(psg2_gender_str.equals("M")){
																																						p2.setRemarks("Mr");	
																																					}else{
																																						p2.setRemarks("Miss");		
																																					}
																																					p2.setFare(psg_emaildid_str);
																																					p2.setDiscount("");
																																					p2.setTax("");
																																					p2.setServiceCharge("");
																																					p2.setPrimary("true");
																																					p2.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																																					p2.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																																					mBlockTicketslist.add(p2);
																																				}else if(tempint == 3){
																																					Passenger p3 = new Passenger();
																																					p3.setInsurance(promotionalCouponApplicable);
																																					p3.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																																					p3.setTicketNo(depature_city_str);
																																					p3.setRoute(arrival_city_str);
																																					p3.setOrigin(travel_date_str);
																																					p3.setDestination(route_ScheduleId_str);
																																					p3.setTravelDate(inventory_Type_str);
																																					p3.setBoardingPoint(psg1_fname_str);
																																					p3.setDroppingPoint(psg1_lname_str);
																																					p3.setSeatNo(psg_emaildid_str);
																																					p3.setBusNo(psg_mobileno_str);
																																					
																																					p3.setPickup("");
																																					p3.setOperator("");
																																					p3.setCity(bp_location_str);
																																					p3.setState(bp_time_str);
																																					p3.setLandmark(bp_id_str);
																																					p3.setMealOption(operator_name_str);
																																					p3.setRefundAmount(bus_type_str);

																																					p3.setAge(psg3_age_str);
																																					p3.setPhone(psg3_fname_str);
																																					p3.setEmail(mBusLayoutlist.get(i).getEngine());
																																					p3.setNationality(psg3_gender_str);
																																					
																																					p3.setSex(mBusLayoutlist.get(i).getCategory());
																																					p3.setCountry(mBusLayoutlist.get(i).getName());
																																						
																																					
																																					p3.setId(psg3_lname_str);
																																					p3.setPinCode(psg_mobileno_str);
																																					p3.setLatitude(mBusLayoutlist.get(i).getCapacity());
																																					p3.setLongitude(mBusLayoutlist.get(i).getLength());
																																					p3.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																																					p3.setConfirmed(mBusLayoutlist.get(i).isActive());
																																					if(psg3_gender_str.equals("M")){
																																						p3.setRemarks("Mr");	
																																					}else{
																																						p3.setRemarks("Miss");		
																																					}
																																					p3.setFare(psg_emaildid_str);
																																					p3.setDiscount("");
																																					p3.setTax("");
																																					p3.setServiceCharge("");
																																					p3.setPrimary("true");
																																					p3.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																																					p3.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																																					mBlockTicketslist.add(p3);
																																				}else if(tempint == 4){
																																					Passenger p4 = new Passenger();
																																					p4.setInsurance(promotionalCouponApplicable);
																																					p4.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																																					p4.setTicketNo(depature_city_str);
																																					p4.setRoute(arrival_city_str);
																																					p4.setOrigin(travel_date_str);
																																					p4.setDestination(route_ScheduleId_str);
																																					p4.setTravelDate(inventory_Type_str);
																																					p4.setBoardingPoint(psg1_fname_str);
																																					p4.setDroppingPoint(psg1_lname_str);
																																					p4.setSeatNo(psg_emaildid_str);
																																					p4.setBusNo(psg_mobileno_str);
																																					
																																					p4.setPickup("");
																																					p4.setOperator("");
																																					p4.setCity(bp_location_str);
																																					p4.setState(bp_time_str);
																																					p4.setLandmark(bp_id_str);
																																					p4.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																																					p4.setRefundAmount(bus_type_str);
																																					p4.setMealOption(operator_name_str);

																																					p4.setAge(psg4_age_str);
																																					p4.setPhone(psg4_fname_str);
																																					p4.setEmail(mBusLayoutlist.get(i).getEngine());
																																					p4.setNationality(psg4_gender_str);
																																					
																																					p4.setSex(mBusLayoutlist.get(i).getCategory());
																																					p4.setCountry(mBusLayoutlist.get(i).getName());
																																						
																																					
																																					p4.setId(psg4_lname_str);
																																					p4.setPinCode(psg_mobileno_str);
																																					p4.setLatitude(mBusLayoutlist.get(i).getCapacity());
																																					p4.setLongitude(mBusLayoutlist.get(i).getLength());
																																					p4.setConfirmed(mBusLayoutlist.get(i).isActive());
																																					if(psg4_gender_str.equals("M")){
																																						p4.setRemarks("Mr");	
																																					}else{
																																						p4.setRemarks("Miss");		
																																					}
																																					p4.setFare(psg_emaildid_str);
																																					p4.setDiscount("");
																																					p4.setTax("");
																																					p4.setServiceCharge("");
																																					p4.setPrimary("true");
																																					p4.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																																					p4.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																																					mBlockTicketslist.add(p4);
																																				}else if(tempint == 5){
																																					Passenger p5 = new Passenger();
																																					p5.setInsurance(promotionalCouponApplicable);
																																					p5.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																																					p5.setTicketNo(depature_city_str);
																																					p5.setRoute(arrival_city_str);
																																					p5.setOrigin(travel_date_str);
																																					p5.setDestination(route_ScheduleId_str);
																																					p5.setTravelDate(inventory_Type_str);
																																					p5.setBoardingPoint(psg1_fname_str);
																																					p5.setDroppingPoint(psg1_lname_str);
																																					p5.setSeatNo(psg_emaildid_str);
																																					p5.setBusNo(psg_mobileno_str);
																																					
																																					p5.setPickup("");
																																					p5.setOperator("");
																																					p5.setCity(bp_location_str);
																																					p5.setState(bp_time_str);
																																					p5.setLandmark(bp_id_str);
																																					p5.setMealOption(operator_name_str);
																																					p5.setRefundAmount(bus_type_str);

																																					p5.setAge(psg5_age_str);
																																					p5.setPhone(psg5_fname_str);
																																					p5.setEmail(mBusLayoutlist.get(i).getEngine());
																																					p5.setNationality(psg5_gender_str);
																																					
																																					p5.setSex(mBusLayoutlist.get(i).getCategory());
																																					p5.setCountry(mBusLayoutlist.get(i).getName());
																																						
																																					
																																					p5.setId(psg5_lname_str);
																																					p5.setPinCode(psg_mobileno_str);
																																					p5.setLatitude(mBusLayoutlist.get(i).getCapacity());
																																					p5.setLongitude(mBusLayoutlist.get(i).getLength());
																																					p5.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																																					p5.setConfirmed(mBusLayoutlist.get(i).isActive());
																																					if(psg5_gender_str.equals("M")){
																																						p5.setRemarks("Mr");	
																																					}else{
																																						p5.setRemarks("Miss");		
																																					}
																																					p5.setFare(psg_emaildid_str);
																																					p5.setDiscount("");
																																					p5.setTax("");
																																					p5.setServiceCharge("");
																																					p5.setPrimary("true");
																																					p5.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																																					p5.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																																					mBlockTicketslist.add(p5);
																																				}else if(tempint == 6){
																																					// Sixth flagged record gets passenger 6's details.
																																					Passenger p6 = new Passenger();
																																					p6.setInsurance(promotionalCouponApplicable);
																																					p6.setLuggageCount(etsGivenCommissionPrepaidRechargeUser);
																																					p6.setTicketNo(depature_city_str);
																																					p6.setRoute(arrival_city_str);
																																					p6.setOrigin(travel_date_str);
																																					p6.setDestination(route_ScheduleId_str);
																																					p6.setTravelDate(inventory_Type_str);
																																					p6.setBoardingPoint(psg1_fname_str);
																																					p6.setDroppingPoint(psg1_lname_str);
																																					p6.setSeatNo(psg_emaildid_str);
																																					p6.setBusNo(psg_mobileno_str);
																																					
																																					p6.setPickup("");
																																					p6.setOperator("");
																																					p6.setCity(bp_location_str);
																																					p6.setState(bp_time_str);
																																					p6.setLandmark(bp_id_str);
																																					p6.setRefundAmount(bus_type_str);
																																					p6.setMealOption(operator_name_str);

																																					p6.setAge(psg6_age_str);
																																					p6.setPhone(psg6_fname_str);
																																					p6.setEmail(mBusLayoutlist.get(i).getEngine());
																																					p6.setNationality(psg6_gender_str);
																																					
																																					p6.setSex(mBusLayoutlist.get(i).getCategory());
																																					p6.setCountry(mBusLayoutlist.get(i).getName());
																																						
																																					
																																					p6.setId(psg6_lname_str);
																																					p6.setPinCode(psg_mobileno_str);
																																					p6.setLatitude(mBusLayoutlist.get(i).getCapacity());
																																					p6.setLongitude(mBusLayoutlist.get(i).getLength());
																																					p6.setDistanceKm(mBusLayoutlist.get(i).getWidth());
																																					p6.setConfirmed(mBusLayoutlist.get(i).isActive());
																																					if(psg6_gender_str.equals("M")){
																																						p6.setRemarks("Mr");	
																																					}else{
																																						p6.setRemarks("Miss");		
																																					}
																																					p6.setFare(psg_emaildid_str);
																																					p6.setDiscount("");
																																					p6.setTax("");
																																					p6.setServiceCharge("");
																																					p6.setPrimary("true");
																																					p6.setReservationStatus(mBusLayoutlist.get(i).getBrand());
																																					p6.setCancellationCharge(mBusLayoutlist.get(i).getSeatLayout());
																																					mBlockTicketslist.add(p6);
																																				}
																																				
																																			}
																																		}

																																		// Final hand-off for the six-seat case, same as the
																																		// smaller counts.
																																		if (mBlockTicketslist != null && mBlockTicketslist.size() > 0) {
																																			seatmethod();
																																		}
																																	}else{
																																		CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 6 Gender");
																																	}
																																}else{
																																	CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 6 Age");
																																}
																															}else{
																																CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 6 LastName");
																															}
																														}else{
																															CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 6 FirstName");
																														}
																													}else{
																														CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 5 Gender");
																													}
																												}else{
																													CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 5 Age");
																												}
																											}else{
																												CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 5 LastName");
																											}
																										}else{
																											CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 5 FirstName");
																										}
																									}else{
																										CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 4 Gender");
																									}
																								}else{
																									CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 4 Age");
																								}
																							}else{
																								CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 4 LastName");
																							}
																						}else{
																							CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 4 FirstName");
																						}
																					}else{
																						CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 3 Gender");
																					}
																				}else{
																					CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 3 Age");
																				}
																			}else{
																				CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 3 LastName");
																			}
																		}else{
																			CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 3 FirstName");
																		}
																	}else{
																		CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 2 Gender");
																	}
																}else{
																	CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 2 Age");
																}
															}else{
																CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 2 LastName");
															}
														}else{
															CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 2 FirstName");
														}
													}else{
														CommonUtils.showAlertDialog(BusLayout_Activity.this, "Choose Passenger 1 Gender");
													}
												}else{
													CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enetr Passenger 1 Age");
												}
											}else{
												CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 1 LastName");
											}
										}else{
											CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Passenger 1 FirstName");
										}
									}
									
								}else{
									// Length check failed for a number with a valid first digit.
									CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Valid Mobile Number");
								}
							}else{
								// First digit is not 9, 8 or 7.
								CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Valid Mobile Number");
							}
						}else{
							// Mobile field empty or the text "null".
							CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Mobile Number");
						}
					}else{
						// Email present but rejected by checkValidation.
						CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Valid Email Id");
					}
				}else{
					// Email field empty or the text "null".
					CommonUtils.showAlertDialog(BusLayout_Activity.this, "Enter Emailid ");
				}
			}else{
				// No boarding point has come back from the boarding-point screen yet.
				CommonUtils.showAlertDialog(BusLayout_Activity.this, "Select Boarding Point");
			}
		}
		
	}

	
	

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buslayout);
		// Sends one screen view named "Android-BusLayout Screen" through a Google Analytics
		// tracker created on each onCreate.
		com.google.android.gms.analytics.Tracker easyTracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).newTracker(
				"UA-XXXXXXXX-X");
		easyTracker.setScreenName("Android-BusLayout Screen");
		easyTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		// The database helper is created before getuserprofiledata can run later in this method.
		db = new BookMyBusDatabase(BusLayout_Activity.this);
		// Reads loginflag and emailid from shared preferences, using the current field values
		// (false and null) as defaults.
		SharedPreferences login = getSharedPreferences("", 0);
		loginflag = login.getBoolean("loginflag", loginflag);
		email_str = login.getString("emailid", email_str);	
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// Full display width and height in pixels. Only the width is used, for seat spacing in
		// generateSeatlayout.
		deviceWidth = display.getWidth(); 
		deviceHeight = display.getHeight(); 
		// Must come before passengers_layout_ids, which applies this typeface to every passenger
		// view.
		fontEuphemia = Typeface.createFromAsset(getAssets(), "Euphemia.ttf");
		// The launching Intent must carry extras: getExtras() returns null otherwise, and this
		// first read would throw NullPointerException. A single missing key yields null, which the
		// later checks treat as absent.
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
		// Kept as text and parsed only when td_infobutton is tapped, so bad JSON surfaces then and
		// not at creation.
		cancellationPolicy_str = getIntent().getExtras().getString("cancellationPolicy");
		mTicketAllowed_str = getIntent().getExtras().getString("mTicketAllowed");
		idProofRequired_str = getIntent().getExtras().getString("idProofRequired");
		serviceId_str = getIntent().getExtras().getString("serviceId");
		// Passed unchanged to BoadringPoints_Activity.
		boardingPoints_str = getIntent().getExtras().getString("boardingPoints");
		droppingPoints_str = getIntent().getExtras()
				.getString("droppingPoints");
		// Both values are part of the condition for fetching the seat layout below.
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

		// Email and mobile fields get touch handling so they can be made focusable on first touch,
		// since they start unfocusable just below.
		buslayout_emailid_editext.setOnTouchListener(this);
		buslayout_mbno_editext.setOnTouchListener(this);

		buslayout_travelinfo_default = (RatingBar) findViewById(R.id.buslayout_travelinfo_default);
		buslayout_seats_layout = (RelativeLayout) findViewById(R.id.buslayout_seats_layout);

		buslayout_bp_rl = (RelativeLayout) findViewById(R.id.buslayout_bp_rl);
		// Binds the passenger panels after the header views and after fontEuphemia is set.
		passengers_layout_ids();
		buslayout_backarrow.setTypeface(fontEuphemia);
		buslayout_savep_button.setTypeface(fontEuphemia);
		buslayout_bp_edittext.setTypeface(fontEuphemia);
		buslayout_emailid_editext.setTypeface(fontEuphemia);
		buslayout_mbno_editext.setTypeface(fontEuphemia);
		// Both contact fields start unfocusable, so nothing takes focus or opens the keyboard when
		// the screen opens. onTouch turns focus on when the user touches a field.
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

		// Registers the views that onClick matches by reference. The gender buttons were already
		// registered in passengers_layout_ids.
		buslayout_backarrow.setOnClickListener(this);
		buslayout_savep_button.setOnClickListener(this);
		// Both the field and its surrounding row open the boarding-point screen.
		buslayout_bp_edittext.setOnClickListener(this);
		buslayout_bp_rl.setOnClickListener(this);
		td_infobutton.setOnClickListener(this);

		// Header fields treat null, empty and the text "null" alike and show an empty label.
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

		// Fare is shown as "Rs." + fare + "/-", for example "Rs.550/-".
		if (fare_str != null && fare_str.length() > 0
				&& !fare_str.equals("null") && !fare_str.equals("")) {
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
			// Float.valueOf accepts text such as "3.5". Non-numeric text throws
			// NumberFormatException during creation.
			buslayout_travelinfo_default.setRating(Float.valueOf(rating_str));
		} else {
			buslayout_travelinfo_default.setRating(0);
		}
		
		// A logged-in user with a stored email sees it filled in and locked. Otherwise the field
		// stays editable.
		if(loginflag){
			if (email_str != null && email_str.length() > 0 && !email_str.equals("null") && !email_str.equals("")) {
				buslayout_emailid_editext.setText(email_str);
				// Disabling the email field also blocks typing, so the preference email is used on
				// save unless the profile load replaces the text.
				buslayout_emailid_editext.setEnabled(false);
			} else {
				buslayout_emailid_editext.setEnabled(true);
			}
		}
		else{
			// Logged-out users always get an editable email field.
			buslayout_emailid_editext.setEnabled(true);
		}
		

		// The seat layout is fetched only when all five trip values are present. Otherwise
		// mBusLayoutlist keeps whatever the static list already held and no fetch starts.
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
			// The static list is replaced before the fetch so seats from an earlier visit are not
			// mixed in.
			mBusLayoutlist = null;
			mBusLayoutlist = new ArrayList<Vehicle>();
			loadData();
		}
		
		// For logged-in users: online starts UserProfileFetchTask, offline falls back to the
		// locally stored profile through getuserprofiledata.
		if(loginflag){
			ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			if (conMgr.getActiveNetworkInfo() != null
					&& conMgr.getActiveNetworkInfo().isAvailable() && 
					conMgr.getActiveNetworkInfo().isConnected()) {
				// Uses the same three-part network test as loadData1, done inline here.
				new UserProfileFetchTask(BusLayout_Activity.this).execute();
			} else {
				if (email_str != null && email_str.length() > 0 && !email_str.equals("null")
						&& !email_str.equals("")) {

				}
				// The offline path reads the stored profile, fills email and phone, and may
				// rebuild the local passengers table.
				getuserprofiledata();
			}
		}
		
		// Keyboard actions on the email field. NEXT is handled by the existing comment below. DONE
		// hides the keyboard and drops focus.
		buslayout_emailid_editext
				.setOnEditorActionListener(new TextView.OnEditorActionListener(){
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// NEXT looks up the profile of the email (EmailNextListener), moves focus to the
						// mobile field and returns true, which consumes
						// the action so the default focus search does not also run.
						if (actionId==EditorInfo.IME_ACTION_NEXT) {
							new EmailNextListener(BusLayout_Activity.this).onEditorAction(v, actionId, event);
							buslayout_mbno_editext.requestFocus();
						    return true;
						}
						// DONE hides the keyboard and clears focus, but the method still returns
						// false, so the platform's default DONE handling also runs.
						if(actionId == EditorInfo.IME_ACTION_DONE)
					    {
						    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						    mgr.hideSoftInputFromWindow(buslayout_emailid_editext.getWindowToken(), 0);
						    v.clearFocus();  
					    }
						// Any other action returns false, leaving default handling in place.
						return false;
					}
				
				});

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * SOFT_INPUT_STATE_ALWAYS_HIDDEN is applied on each resume, including after returning from the
	 * boarding-point or traveller-details screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// keep the soft keyboard hidden when the screen comes back
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}


	/**
	 * Turns on focusability for the touched contact or first-name field. Once set, the field stays
	 * focusable. Returning false lets the touch continue to the view, so the cursor and keyboard
	 * respond to the same touch.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Contact fields are made focusable here because onCreate created them unfocusable.
		if (v == buslayout_emailid_editext) {
			buslayout_emailid_editext.setFocusable(true);
			buslayout_emailid_editext.setFocusableInTouchMode(true);
		}
		if (v == buslayout_mbno_editext) {
			buslayout_mbno_editext.setFocusable(true);
			buslayout_mbno_editext.setFocusableInTouchMode(true);
		}

		// First-name fields are made focusable on touch as well, which lets them take focus and
		// show suggestions.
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

		// false means the touch is not consumed; returning true would stop the field from
		// receiving it.
		return false;
	}

}
