/*
 * onCreate reads the sign-in flag and email from the preferences and the ticket number and book
 * type from the extras. It fills the screen from the booking row and the profile row of the local
 * database, then decides which buttons show. Every insurance path charges 10 times the traveller
 * count found in the booking's JSON, under a fresh "INS" plus time reference. Network actions
 * first pass isOnline, which shows the alert itself when offline.
 */
package com.velvero.bookmybus.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.database.BookMyBusDatabase;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One booked ticket, read from the local bookings table by its ticket number (extras etstnumber
 * and booktype "Current"/"History"). A current confirmed ticket can be cancelled
 * (CancelConfirmationTask, then loadData2) or insured (paid from the wallet through
 * GenerateOTP_Activity, or on the PayU page), and any ticket can
 * be sent again by mail (FetchUrlTask).
 */
public class BookingsDetails_Activity extends Activity implements OnClickListener {

	LoadingDialog dialog;
	Typeface fontEuphemia;
	TextView bd_rl2_bookticket_text, bd_rl2_psg1_seatno;
	boolean loginflag = false;
	String email_str;

	private String etstnumber;
	private Button bd_backarrow, bd_cancel_button, bd_insurance_button, bd_insurance_card_button, bd_insurance_wallet_button, bd_insurance_paytm_button, bd_mail_button;
	/**
	 * Traveller count from the booking's JSON; it stays 0 if there is no row or the JSON fails to
	 * parse, making every insurance amount "0".
	 */
	private int travellers;
	/** The user's secure mobile number from the stored profile, which Paytm is given. */
	private String secureMobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookingsdetails);
		fontEuphemia = Typeface.createFromAsset(getAssets(), "Euphemia.ttf");
		SharedPreferences prefs = getSharedPreferences("", Context.MODE_PRIVATE);
		loginflag = prefs.getBoolean("loginflag", loginflag);
		// With no stored emailid this stays null, the field's starting value.
		email_str = prefs.getString("emailid", email_str);
		etstnumber = getIntent().getExtras().getString("etstnumber");
		String booktype = getIntent().getExtras().getString("booktype");

		bd_rl2_bookticket_text = (TextView) findViewById(R.id.bd_rl2_bookticket_text);
		bd_rl2_psg1_seatno = (TextView) findViewById(R.id.bd_rl2_psg1_seatno);
		TextView trip = (TextView) findViewById(R.id.bd_trip_text);
		TextView passengers = (TextView) findViewById(R.id.bd_passengers_text);
		bd_backarrow = (Button) findViewById(R.id.bd_backarrow);
		bd_cancel_button = (Button) findViewById(R.id.bd_cancel_button);
		bd_insurance_button = (Button) findViewById(R.id.bd_insurance_button);
		bd_insurance_card_button = (Button) findViewById(R.id.bd_insurance_card_button);
		bd_insurance_wallet_button = (Button) findViewById(R.id.bd_insurance_wallet_button);
		bd_mail_button = (Button) findViewById(R.id.bd_mail_button);
		bd_backarrow.setOnClickListener(this);
		bd_insurance_card_button.setOnClickListener(this);
		bd_insurance_wallet_button.setOnClickListener(this);
		bd_insurance_paytm_button = (Button) findViewById(R.id.bd_insurance_paytm_button);
		bd_insurance_paytm_button.setOnClickListener(this);
		bd_cancel_button.setOnClickListener(this);
		bd_insurance_button.setOnClickListener(this);
		bd_mail_button.setOnClickListener(this);

		String status = "";
		String insured = "";
		// One database connection serves both queries; each cursor is closed before the next step
		// and the database is closed at the end.
		BookMyBusDatabase db = new BookMyBusDatabase(this);
		db.openDatabase();
		Cursor cursor = db.getBookingByEtsNumber(etstnumber);
		// With no matching row, status and insured stay empty, so cancel and every insurance
		// button end up hidden.
		if (cursor.moveToFirst()) {
			// Columns are read by position: 21 is the status, 25 the insured flag, 20 the
			// travellers JSON, 24 the PNR and 0 the fare, as the labels below show.
			status = cursor.getString(21);
			insured = cursor.getString(25);
			bd_rl2_bookticket_text.setText(cursor.getString(9));
			trip.setText(cursor.getString(10) + " - " + cursor.getString(11) + "\n" + cursor.getString(17) + "  "
					+ cursor.getString(6) + "\n" + cursor.getString(15) + ", " + cursor.getString(7) + "\nBoarding: "
					+ cursor.getString(12) + "\nPNR : " + cursor.getString(24) + "\nStatus : " + status
					+ "\nFare : \u20B9 " + cursor.getString(0));
			// Any parse or field error is only printed; the screen keeps whatever was already set.
			try {
				JSONArray travellers = new JSONArray(cursor.getString(20));
				// The count is taken right after parsing, so it survives a later failure on one
				// traveller's field, while the passenger text is then left unset.
				this.travellers = travellers.length();
				StringBuilder text = new StringBuilder();
				for (int i = 0; i < travellers.length(); i++) {
					JSONObject traveller = travellers.getJSONObject(i);
					if (i == 0) {
						bd_rl2_psg1_seatno.setText(traveller.getString("seatNo"));
					}
					text.append(traveller.getString("name")).append(' ').append(traveller.getString("lastName"))
							.append(", ").append(traveller.getString("age")).append(" (")
							.append(traveller.getString("gender")).append(")  Seat ")
							.append(traveller.getString("seatNo")).append('\n');
				}
				passengers.setText(text.toString().trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		Cursor profile = db.getUserProfile();
		// getUserProfile can return null; without a profile row secureMobile stays null and Paytm
		// gets no phone number.
		if (profile != null) {
			if (profile.moveToFirst()) {
				secureMobile = profile.getString(10);
			}
			profile.close();
		}
		db.close();

		// Cancel shows only for "Current" bookings whose status is exactly "CONFIRMED"; insurance
		// also needs insured not equal to "true". Example: Current, CONFIRMED, insured "false"
		// shows all five buttons; the same with "true" shows only cancel; any History booking
		// hides all.
		boolean current = "Current".equals(booktype) && "CONFIRMED".equals(status);
		bd_cancel_button.setVisibility(current ? View.VISIBLE : View.GONE);
		bd_insurance_button.setVisibility(current && !"true".equals(insured) ? View.VISIBLE : View.GONE);
		// The three payment-specific insurance buttons copy the main insurance button's
		// visibility.
		bd_insurance_card_button.setVisibility(bd_insurance_button.getVisibility());
		bd_insurance_wallet_button.setVisibility(bd_insurance_button.getVisibility());
		bd_insurance_paytm_button.setVisibility(bd_insurance_button.getVisibility());
	}

	private boolean isOnline() {
		ConnectivityManager connec = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (connec.getActiveNetworkInfo() != null && connec.getActiveNetworkInfo().isAvailable()
				&& connec.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		CommonUtils.showAlertDialog(this, "No Intenet Connection.");
		return false;
	}

	/** The user agreed to the cancellation charges: cancel the ticket. */
	final void loadData2() {
		if (isOnline()) {
			new CancelTicketTask(this).execute();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == bd_backarrow) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else if (v == bd_cancel_button) {
			if (isOnline()) {
				new CancelConfirmationTask(this).execute();
			}
		} else if (v == bd_insurance_button) {
			Intent intent = new Intent(this, GenerateOTP_Activity.class);
			intent.putExtra("intent_etstnumber_str", etstnumber);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (v == bd_insurance_card_button) {
			// Travel insurance costs Rs. 10 a traveller, paid on the PayU page.
			String browserkey = CommonUtils.payuForm("INS" + CommonUtils.currentTimeMillisString(),
					String.valueOf(10 * travellers), "Travel Insurance " + etstnumber, email_str, email_str, "");
			// The form built above passes email_str as both payer name and email with an empty
			// phone; for 3 travellers it asks "30".
			Intent intent = new Intent(this, InsurancePaymentWebview_Activity.class);
			intent.putExtra("browserkey", browserkey);
			intent.putExtra("intent_etstnumber_str", etstnumber);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (v == bd_insurance_wallet_button) {
			// walletPayment takes no ticket number, so it is committed to the preferences before
			// the SDK starts.
			getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("intent_etstnumber_str", etstnumber).commit();
			CommonUtils.walletPayment(this, "insurance", "INS" + CommonUtils.currentTimeMillisString(),
					String.valueOf(10 * travellers), email_str, "");
		} else if (v == bd_insurance_paytm_button) {
			// Both the ticket number and the screen type "insurance" are committed before the
			// Paytm screen starts; the phone is the profile's secureMobile.
			getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("intent_etstnumber_str", etstnumber)
					.putString("paytm_screen_type", "insurance").commit();
			Intent intent = new Intent(this, PaytmResponse_Activity.class);
			intent.putExtra("amount_str", String.valueOf(10 * travellers));
			intent.putExtra("phoneNumber_str", secureMobile);
			intent.putExtra("emailId_str", email_str);
			intent.putExtra("merchantReferenceNo", "INS" + CommonUtils.currentTimeMillisString());
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (v == bd_mail_button) {
			if (isOnline()) {
				// Uri.encode escapes the ticket number and email so characters such as & or spaces
				// cannot break the query string.
				new FetchUrlTask(this).execute("https://api.ticketing.example/etsAPI/api/sendTicketByEmail?ticketNo="
						+ Uri.encode(etstnumber) + "&email=" + Uri.encode(email_str));
			}
		}
	}
}
