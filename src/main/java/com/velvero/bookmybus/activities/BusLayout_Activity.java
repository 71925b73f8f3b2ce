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

public class BusLayout_Activity extends Activity implements View.OnClickListener, View.OnTouchListener {

	RelativeLayout buslayout_seats_layout, buslayout_passenger1_layout, buslayout_passenger2_layout,
			buslayout_passenger3_layout, buslayout_passenger4_layout, buslayout_passenger5_layout,
			buslayout_passenger6_layout;
	private RelativeLayout buslayout_bp_rl;
	private LinearLayout buslayout_passenger_layout;
	Typeface fontEuphemia;
	private Button buslayout_savep_button, mSeatButton;
	private EditText buslayout_bp_edittext;
	Button buslayout_passenger1_male_button, buslayout_passenger1_female_button, buslayout_passenger2_male_button,
			buslayout_passenger2_female_button, buslayout_passenger3_male_button, buslayout_passenger3_female_button,
			buslayout_passenger4_male_button, buslayout_passenger4_female_button, buslayout_passenger5_male_button,
			buslayout_passenger5_female_button, buslayout_passenge6_male_button, buslayout_passenger6_female_button;
	CustomAutoCompleteView buslayout_passenger1_fname_edittext, buslayout_passenger2_fname_edittext,
			buslayout_passenger3_fname_edittext, buslayout_passenger4_fname_edittext,
			buslayout_passenger5_fname_edittext, buslayout_passenger6_fname_edittext;
	EditText buslayout_emailid_editext, buslayout_mbno_editext, buslayout_passenger1_lname_edittext,
			buslayout_passenger1_age_edittext, buslayout_passenger2_lname_edittext,
			buslayout_passenger2_age_edittext, buslayout_passenger3_lname_edittext,
			buslayout_passenger3_age_edittext, buslayout_passenger4_lname_edittext,
			buslayout_passenger4_age_edittext, buslayout_passenger5_lname_edittext,
			buslayout_passenger5_age_edittext, buslayout_passenger6_age_edittext, buslayout_passenger6_lname_edittext;
	private TextView buslayout_tip_text, buslayout_seats_indicators_ltext, buslayout_seats_indicators_atext,
			buslayout_seats_indicators_stext, buslayout_seats_indicators_btext, buslayout_seats_indicators_natext,
			buslayout_title_text, buslayout_passenger1_text, buslayout_passenger2_text, buslayout_passenger3_text,
			buslayout_passenger4_text, buslayout_passenger5_text, buslayout_passenger6_text, buslayout_bp_text,
			buslayout_travelinfo_tname, buslayout_travelinfo_dt, buslayout_travelinfo_at, buslayout_travelinfo_bustype,
			buslayout_travelinfo_fare, buslayout_travelinfo_sa;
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
	private RatingBar buslayout_travelinfo_default;
	private Button buslayout_backarrow, td_infobutton;
	LoadingDialog dialog;

	/**
	 * This list is static, so it is shared by every instance of this screen and outlives any
	 * single one.
	 */
	static ArrayList<Vehicle> mBusLayoutlist = new ArrayList<Vehicle>();

	private int maxSeatsInZindex0Row = 0;
	private int maxSeatsInZindex1Row = 0;
	private String rowIdWithMaxSeatsInZindex0 = null;
	private String rowIdWithMaxSeatsInZindex1 = null;
	private ArrayList<String> zIndex0ColIndices = new ArrayList<String>();
	private ArrayList<String> zIndex1ColIndices = new ArrayList<String>();
	private String promotionalCouponApplicable, droppingPoints_str;
	/**
	 * This list is public and static, so other classes can read and change it without going
	 * through this activity.
	 */
	public static ArrayList<Passenger> mBlockTicketslist = new ArrayList<Passenger>();

	private String psg_emaildid_str = "", psg_mobileno_str = "";
	private String psg1_fname_str = "", psg1_lname_str = "", psg1_age_str = "";
	/**
	 * Each passenger's gender starts as "M" until the user picks otherwise.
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

	String depature_city_str = "", arrival_city_str = "", travel_date_str = "";
	private String operator_name_str = "", operator_id_str = "", bus_type_str = "", rating_str = "";
	String fare_str = "";
	private String dtime_str = "", atime_str = "", seats_str = "";

	String inventory_Type_str = "", route_ScheduleId_str = "";
	private String commPCT_str = "", partialCancellationAllowed_str = "", cancellationPolicy_str = "",
			mTicketAllowed_str = "", idProofRequired_str = "", serviceId_str = "",
			etsGivenCommissionPrepaidRechargeUser;
	String boardingPoints_str = "";
	private String bp_location_str = "", bp_id_str = "", bp_time_str = "";

	private String isEmailConfirmed_str = "", isSponsorGiftCodeActive_str = "", password_str = "",
			emergencyPhNumber_str = "", phoneNumber_str = "", socialNetworkName_str = "", passengerInfoList_str = "",
			pinCode_str = "", isSocialNetwork_str = "", dateOfBirth_str = "", secureMobileNumber_str = "",
			lastLogin_str = "", totalRewards_str = "", emailConfirmed_str = "", emailId_str = "",
			referralCode_str = "", balanceAmount_str = "", currentRewards_str = "", city_str = "", gender_str = "",
			sponsorGiftCode_str = "", registrationDate_str = "", sponsorGiftCodeActive_str = "",
			socialNetWorkUserId_str = "", noOfConfirmedBookings_str = "", noOfCancelledBookings_str = "",
			totalCharityAmount_str = "", clickCount_str = "", bookCount_str = "", address_str = "", name_str = "",
			state_str = "", type_str = "", country_str = "";

	public ArrayList<Passenger> mpassengerslist = new ArrayList<Passenger>();

	BookMyBusDatabase db;
	DetailedSuggestionAdapter mAdapter1;
	private int deviceWidth, deviceHeight;

	int seatscount = 0;
	/**
	 * The rupee sign is part of the prefix, so only the amount should be appended.
	 */
	String OperatorsServiceCharge_str = "Operator Service Charge : \u20B9 ";
	String email_str;

	boolean loginflag = false;
	boolean z0farechecking = false;
	boolean z1farechecking = false;

	/**
	 * Starts the URL fetch only when there is an active, available and connected network;
	 * otherwise it shows an alert and does nothing else.
	 */
	final void SearchloadData(String str) {
		boolean network_flag = false;
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo can return null when no network is up, so it is checked before any
		// other call is made on it.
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
	 * Tracks the widest row per deck so the layout can size its columns. Only a strictly larger
	 * count replaces the record, so on a tie the first row seen keeps it. Any zIndex other than 0
	 * counts toward the second deck, and a non-numeric zIndex throws NumberFormatException.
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
	 * Only the email field is checked here, through ValidationUtil.isValidEmail with its second
	 * argument set to true.
	 */
	private boolean checkValidation() {
		boolean ret = true;
		if (!ValidationUtil.isValidEmail(buslayout_emailid_editext, true))
			ret = false;
		return ret;
	}

	/**
	 * Returns the seat's column slot within its deck, or -1 when colIndex is not in that deck's
	 * list. It depends on zIndex0ColIndices and zIndex1ColIndices being filled before it is
	 * called. As with checkHighestNoOfSeatsInaRow, every non-zero zIndex maps to the second deck.
	 */
	private int getSeatPosition(String zIndex, String colIndex) {
		if (Integer.parseInt(zIndex) == 0)
			return zIndex0ColIndices.indexOf(colIndex);
		else
			return zIndex1ColIndices.indexOf(colIndex);
	}

	// Reads the stored user profile, fills the contact fields and re-stores the saved passengers.
	final void getuserprofiledata() {
		// The database is opened and then closed around the profile read, and it is opened again
		// only if there are passengers to store.
		db.openDatabase();
		Cursor cursor = db.getUserProfile();
		if (cursor != null) {
			if (cursor.getCount() != 0) {
				if (cursor.moveToFirst()) {
					// If the cursor holds several rows, each field ends up with the value from the
					// last row.
					do {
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
			cursor.close();
		}
		db.close();

		// Stored profiles may hold the literal text "null", so it is rejected along with null and
		// empty values. When there is no usable email, the field keeps whatever it already shows.
		if (emailId_str != null && emailId_str.length() > 0 && !emailId_str.equals("null") && !emailId_str.equals("")) {
			buslayout_emailid_editext.setText(emailId_str);
		}

		// Unlike the email field, the mobile field is cleared when no stored number is usable.
		if (phoneNumber_str != null && phoneNumber_str.length() > 0 && !phoneNumber_str.equals("null")
				&& !phoneNumber_str.equals(""))
			buslayout_mbno_editext.setText(phoneNumber_str);
		else
			buslayout_mbno_editext.setText("");

		// The in-memory passenger list starts out empty on every profile load. Any earlier list is
		// dropped rather than merged.
		mpassengerslist = null;
		mpassengerslist = new ArrayList<Passenger>();

		if (passengerInfoList_str != null && passengerInfoList_str.length() > 0 && !passengerInfoList_str.equals("null")
				&& !passengerInfoList_str.equals("")) {
			try {
				JSONArray jsonArray = null;
				jsonArray = new JSONArray(passengerInfoList_str);
				if (jsonArray != null && jsonArray.length() != 0) {
					String str_gender, str_lname, str_age, str_fname, str_address1, str_address2, str_isPrimaryuser;
					// The stored passengers are cleared and then rebuilt from the profile JSON, so
					// the table matches the profile instead of piling up duplicates. An empty
					// array leaves the table unchanged.
					db.openDatabase();
					db.clearPassengers();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// getString throws JSONException when a key is absent, and that skips the
						// remaining entries.
						str_gender = jsonObject.getString("gender");
						str_lname = jsonObject.getString("lastName");
						str_age = jsonObject.getString("age");
						str_fname = jsonObject.getString("firstName");
						str_address1 = jsonObject.getString("address1");
						str_address2 = jsonObject.getString("address2");
						str_isPrimaryuser = jsonObject.getString("isPrimaryUser");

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
	 * Same connectivity guard as SearchloadData, but it starts a BusLayoutFetchTask with no
	 * arguments.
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
	 * Same connectivity guard, but it starts a UserProfileFetchTask.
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

	private void onbackmethod() {
		// The loading dialog is dismissed before the activity finishes, so it is not left attached
		// to a finishing window.
		if (dialog != null) {
			dialog.dismiss();
		}
		Intent intent = new Intent();
		// The caller receives result code 565 with an empty intent when it checks
		// onActivityResult.
		setResult(565, intent);
		finish();
		// The transition is set right after finish so the exit uses the left-in and right-out
		// animations instead of the default ones.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

}
