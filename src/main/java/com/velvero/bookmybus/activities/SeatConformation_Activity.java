/*
 * onCreate shows the ticket or the failure from the extras. Only for a booked ticket with
 * insurance chosen and a connected network does it start InsuranceTask. Any exit, by the back
 * arrow or the back key, goes through onClick, which records where MainActivity should open and
 * restarts it with CLEAR_TOP.
 */
package com.velvero.bookmybus.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.LoadingDialog;

/**
 * The booking's outcome: the ticket (ticket number, operator PNR, trip, amount) or the failure.
 * When travel insurance was chosen and the seats are booked, InsuranceTask buys the policy.
 * Leaving the screen goes home, to the bookings when a ticket was issued.
 */
public class SeatConformation_Activity extends Activity implements OnClickListener {

	LoadingDialog dialog;
	Typeface fontEuphemia;
	String email_str;
	String etstnumber;
	boolean success;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seatconformation);
		fontEuphemia = Typeface.createFromAsset(getAssets(), "Euphemia.ttf");

		Bundle extras = getIntent().getExtras();
		success = extras.getBoolean("success");
		etstnumber = extras.getString("etstnumber");
		email_str = extras.getString("email_str");
		boolean insurance_flag = extras.getBoolean("insurance_flag");

		TextView status = (TextView) findViewById(R.id.sc_status_text);
		TextView details = (TextView) findViewById(R.id.sc_details_text);
		status.setTypeface(fontEuphemia);
		details.setTypeface(fontEuphemia);
		if (success) {
			status.setText("Your ticket is booked.");
			// The amount comes from the int extra totalFare; a missing one shows 0.
			details.setText("Ticket No : " + etstnumber + "\nOperator PNR : " + extras.getString("opPNR") + "\n"
					+ extras.getString("sc") + " - " + extras.getString("dc") + "\n" + extras.getString("jd")
					+ "\nAmount : \u20B9 " + extras.getInt("totalFare"));
		} else {
			status.setText("Seat booking failed.");
			details.setText(extras.getString("sc") + " - " + extras.getString("dc") + "\n" + extras.getString("jd"));
		}
		Button back = (Button) findViewById(R.id.sc_backarrow);
		back.setOnClickListener(this);

		ConnectivityManager connec = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// Only isConnected is checked; with no connection the policy purchase is not started and
		// nothing is shown.
		if (success && insurance_flag && connec.getActiveNetworkInfo() != null
				&& connec.getActiveNetworkInfo().isConnected()) {
			new InsuranceTask(this).execute();
		}
	}

	@Override
	public void onBackPressed() {
		// onClick does not read its argument, so passing null takes the same path as the back
		// arrow.
		onClick(null);
	}

	@Override
	public void onClick(View v) {
		// screentype "bookings" makes MainActivity's row 0 open the bookings once; "" falls back
		// to the search.
		getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("screentype", success ? "bookings" : "").commit();
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
}
