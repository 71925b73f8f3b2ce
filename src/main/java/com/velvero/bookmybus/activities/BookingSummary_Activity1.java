/*
 * onCreate fills the summary from the intent extras, the shared preferences file "" and the
 * passenger list that BusLayout_Activity keeps in its static mBlockTicketslist. It then disables
 * the three payment buttons and, when online, starts the seat-image upload and the block request.
 * seatsBlocked stores the block key and trip for the payment screens and turns the buttons on, so
 * no payment can begin without a key. onClick hands the key, fare and contact values to PayU,
 * Paytm or the wallet SDK.
 */
package com.velvero.bookmybus.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.model.Passenger;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

/**
 * Booking summary: shows the trip, the travellers and the amount, uploads the seat-layout image,
 * blocks the seats and then offers the payment choices (PayU page, Paytm, the wallet SDK), handing each the
 * extras and preferences it reads.
 */
public class BookingSummary_Activity1 extends Activity implements OnClickListener {

	LoadingDialog dialog;
	String seatImageName;
	String blockTicketKey;

	Typeface fontEuphemia;
	boolean insurance_flag, paymentmode_flag;
	int totalfare;
	String rewards_str, email_str, mobile_str;
	String sc, dc, jd;

	Button bs_backarrow, bs_payu_button, bs_paytm_button, bs_wallet_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookingsummary);
		fontEuphemia = Typeface.createFromAsset(getAssets(), "Euphemia.ttf");

		// getExtras() is null when the starter put no extras, so this screen must be started with
		// them; missing booleans and ints read as false and 0, missing strings as null.
		Bundle extras = getIntent().getExtras();
		insurance_flag = extras.getBoolean("insurance_flag");
		paymentmode_flag = extras.getBoolean("paymentmode_flag");
		totalfare = extras.getInt("totalfare");
		rewards_str = extras.getString("rewards_str");

		// The preferences file "" is shared with the other screens; an unset city or date shows as
		// an empty string.
		SharedPreferences prefs = getSharedPreferences("", Context.MODE_PRIVATE);
		sc = prefs.getString("depature_city_str", "");
		dc = prefs.getString("arrival_city_str", "");
		jd = prefs.getString("travel_date_str", "");

		// get(0) needs at least one blocked passenger. The contact values come from this first
		// passenger's getFare and getPinCode and are passed as the email and mobile on every
		// payment path.
		Passenger first = BusLayout_Activity.mBlockTicketslist.get(0);
		email_str = first.getFare();
		mobile_str = first.getPinCode();
		StringBuilder travellers = new StringBuilder();
		for (Passenger p : BusLayout_Activity.mBlockTicketslist) {
			// Each traveller becomes one line: getRemarks, ". ", getPhone, a space, getId, ", ",
			// getAge, " (", getNationality, ")  Seat ", getEmail; trim drops the final newline.
			travellers.append(p.getRemarks()).append(". ").append(p.getPhone()).append(' ').append(p.getId())
					.append(", ").append(p.getAge()).append(" (").append(p.getNationality()).append(")  Seat ")
					.append(p.getEmail()).append('\n');
		}

		((TextView) findViewById(R.id.bs_trip_text)).setText(sc + " - " + dc + "\n" + jd + "\n"
				+ first.getMealOption() + ", " + prefs.getString("bus_type", ""));
		((TextView) findViewById(R.id.bs_boarding_text)).setText("Boarding: " + first.getCity() + " " + first.getState());
		((TextView) findViewById(R.id.bs_passengers_text)).setText(travellers.toString().trim());
		((TextView) findViewById(R.id.bs_amount_text)).setText("Total: \u20B9 " + totalfare
				+ (insurance_flag ? " (with travel insurance)" : ""));

		bs_backarrow = (Button) findViewById(R.id.bs_backarrow);
		bs_payu_button = (Button) findViewById(R.id.bs_payu_button);
		bs_paytm_button = (Button) findViewById(R.id.bs_paytm_button);
		bs_wallet_button = (Button) findViewById(R.id.bs_wallet_button);
		bs_backarrow.setOnClickListener(this);
		bs_payu_button.setOnClickListener(this);
		bs_paytm_button.setOnClickListener(this);
		bs_wallet_button.setOnClickListener(this);
		// Kept disabled until seatsBlocked supplies the key; if offline they stay disabled and
		// only the alert shows.
		bs_payu_button.setEnabled(false);
		bs_paytm_button.setEnabled(false);
		bs_wallet_button.setEnabled(false);

		seatImageName = "seat_" + CommonUtils.currentTimeMillisString() + ".png";
		ConnectivityManager connec = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// All three checks must pass; the null test on the active network comes first so the later
		// calls never run on null.
		if (connec.getActiveNetworkInfo() != null && connec.getActiveNetworkInfo().isAvailable()
				&& connec.getActiveNetworkInfo().isConnected()) {
			new SaveSeatLayoutImageTask(this).execute();
			new BlockTicketTask(this).execute();
		} else {
			CommonUtils.showAlertDialog(this, "No Intenet Connection.");
		}
	}

	/** The seats are held: the payment screens may start, and read the trip from the preferences. */
	final void seatsBlocked(String key) {
		blockTicketKey = key;
		// The trip and fare are committed before the buttons are enabled, so a payment screen
		// reading these preferences finds them; the key here is "totalFare" while the incoming
		// extra is "totalfare".
		SharedPreferences.Editor editor = getSharedPreferences("", Context.MODE_PRIVATE).edit();
		editor.putString("blockTicketKey", blockTicketKey);
		editor.putBoolean("insurance_flag", insurance_flag);
		editor.putBoolean("paymentmode_flag", paymentmode_flag);
		editor.putString("sc", sc);
		editor.putString("dc", dc);
		editor.putString("jd", jd);
		editor.putInt("totalFare", totalfare);
		editor.putString("rewards_str", rewards_str);
		editor.commit();
		bs_payu_button.setEnabled(true);
		bs_paytm_button.setEnabled(true);
		bs_wallet_button.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		if (v == bs_backarrow) {
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else if (v == bs_payu_button) {
			Passenger first = BusLayout_Activity.mBlockTicketslist.get(0);
			// payuForm gets the block key as reference, the fare as a string, a trip description,
			// the first passenger's getPhone value and the contact email and mobile; its result
			// travels on as browserkey with the trip extras.
			String browserkey = CommonUtils.payuForm(blockTicketKey, String.valueOf(totalfare),
					"Bus Ticket " + sc + " - " + dc, first.getPhone(), email_str, mobile_str);
			Intent intent = new Intent(this, SeatPaymentWebview_Activity.class);
			intent.putExtra("blockTicketKey", blockTicketKey);
			intent.putExtra("browserkey", browserkey);
			intent.putExtra("insurance_flag", insurance_flag);
			intent.putExtra("paymentmode_flag", paymentmode_flag);
			intent.putExtra("sc", sc);
			intent.putExtra("dc", dc);
			intent.putExtra("jd", jd);
			intent.putExtra("email_str", email_str);
			intent.putExtra("totalFare", totalfare);
			intent.putExtra("rewards_str", rewards_str);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (v == bs_paytm_button) {
			// Committed before the Paytm screen starts; the other payment screens store
			// "insurance" or "recharge" under this key, so its value marks the purpose of the
			// payment.
			getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("paytm_screen_type", "ticket").commit();
			Intent intent = new Intent(this, PaytmResponse_Activity.class);
			intent.putExtra("amount_str", String.valueOf(totalfare));
			intent.putExtra("phoneNumber_str", mobile_str);
			intent.putExtra("emailId_str", email_str);
			intent.putExtra("merchantReferenceNo", blockTicketKey);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (v == bs_wallet_button) {
			CommonUtils.walletPayment(this, "ticket", blockTicketKey, String.valueOf(totalfare), email_str, mobile_str);
		}
	}
}
