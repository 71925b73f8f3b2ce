/*
 * Reads order, merchant and buyer details from the launching intent and forwards them to
 * CardOrNetbanking, then finishes. It builds a return URL from the mode's base URL and sanitized
 * query values, and takes the buyer's first name from the email. An email without "@" or an empty
 * amount shows a dialog whose OK button ends the activity. Any exception while reading the extras
 * shows a toast and stops. Address fields keep fixed defaults, while the phone number and IP
 * address are replaced when a value is available.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

public class AddBalance extends Activity {

	private static final String TAG = "AddBalance";
	private String amount;
	private String merchantName;
	/**
	 * Defaults sent to the next screen whenever the intent or the IP lookup supplies nothing
	 * better.
	 */
	private String buyerLastName = " ", buyerPhoneNumber = "9000000000",
			buyerAddress = "Delhi";

	private String buyerState = "Delhi", buyerPincode = "110075",
			buyerCity = "Delhi", buyerCountry = "India";
	private String buyerEmail, buyerFirstName;
	EditText amountField;
	ProgressDialog dialog;

	private String ipAddr = "127.0.0.1";

	final int statusIndex = 0;
	final int balanceIndex = 1;
	final int messageIndex = 2;
	final int versionIndex = 3;

	String returnUrl = "";

	/**
	 * The dialog cannot be cancelled, so the only way out is OK, which finishes this activity and
	 * abandons the flow.
	 */
	private void showMessage(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the helper reports that it dealt with a restored state, the rest of setup is
		// skipped.
		if(CalraDorUtils.handleSavedState(savedInstanceState, this)){
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		try {

			Intent intent = getIntent();
			String orderid = intent.getStringExtra("orderid");
			String mid = intent.getStringExtra("mid");

			// A missing pgAmount throws here and is caught below, which shows the toast and stops.
			amount = intent.getStringExtra("pgAmount").trim();
			merchantName = intent.getStringExtra("merchantname");

			String ipForWallet = CardUtils.getIpAddress();
			if (ipForWallet != null) {
				ipAddr = ipForWallet;
			}
			String phoneNumber = intent.getStringExtra("cell");
			if (phoneNumber != null) {
				buyerPhoneNumber = phoneNumber;
			}
			buyerEmail = intent.getStringExtra("email");
			String baseUrl = String.valueOf(IntentKeys.getBaseUrl(intent
					.getStringExtra("mode")));

			returnUrl = baseUrl + "mobilePaymentResponse.do";
			// The query values are URL-encoded; a null extra becomes the text "null" in the URL.
			returnUrl += "?userId="+InputSanitizer.sanitize(buyerEmail)+"&param1="+InputSanitizer.sanitize(mid)
					+"&param2="+InputSanitizer.sanitize(orderid)+"&param3="+InputSanitizer.sanitize(amount)+"&version=4";


			if (buyerEmail.contains("@"))
				buyerFirstName = buyerEmail.substring(0,
						buyerEmail.indexOf("@"));
			else {
				showMessage("Invalid email!", "Please enter valid email id.");
				return;
			}

			// The check runs on the trimmed value, so an amount made only of spaces counts as
			// empty.
			if (amount.length() < 1) {
				showMessage("Sorry!", "Please enter a valid amount.");
				return;
			}
		} catch (Exception e) {
			Toast.makeText(this, "something went wrong", Toast.LENGTH_LONG).show();
			return;
		}

		{
			double amountn = 0;
			try {
				amountn = Double.parseDouble(amount);
			} catch (Exception e) {
			}

		}

		try {
			// Copying the incoming intent carries all its original extras forward, with the puts
			// below adding or overriding keys.
			Intent dataIntent = new Intent(getIntent());
			dataIntent.setClass(getBaseContext(), CardOrNetbanking.class);
			dataIntent.putExtra("pgAmount", amount);
			dataIntent.putExtra("buyerFirstName", buyerFirstName);
			dataIntent.putExtra("buyerLastName", buyerLastName);
			dataIntent.putExtra("buyerEmail", buyerEmail);
			dataIntent.putExtra("buyerPhoneNumber", buyerPhoneNumber);
			dataIntent.putExtra("buyerAddress", buyerAddress);
			dataIntent.putExtra("buyerCity", buyerCity);
			dataIntent.putExtra("buyerState", buyerState);
			dataIntent.putExtra("buyerCountry", buyerCountry);
			dataIntent.putExtra("buyerPincode", buyerPincode);
			dataIntent.putExtra("Mobikwik", merchantName);
			dataIntent.putExtra("merchantIpAddress", ipAddr);
			dataIntent.putExtra("returnUrl", returnUrl);
			// Falls back to 0 when the launching intent did not carry this value.
			dataIntent.putExtra(
							IntentKeys.EXTRA_FORWARDED_INT, getIntent()
									.getIntExtra(IntentKeys.EXTRA_FORWARDED_INT, 0));

			startActivity(dataIntent);
			// Finishing here removes this screen from the back stack once the next one starts.
			finish();

		} catch (Exception e) {
			// The recovery is wrapped in its own try so that a failure while reporting still ends
			// in a plain toast.
			try {
				ToastAndDialogHelper
						.showShortToast(getApplicationContext(),
								"something went wrong");
				if (dialog != null)
					dialog.dismiss();
				e.printStackTrace();
			} catch (Exception e2) {
				Toast.makeText(this, "something went wrong", Toast.LENGTH_LONG).show();
			}

		}
	}

}
