/*
 * Wraps Android's debug log under one tag and gathers the checks the screens run on text: blank
 * and numeric tests, email and ten-digit phone checks, masking, and EditText checks that focus the
 * field and show an error. It also builds the device-id fragment that is appended to checksum
 * requests, and the result intent whose five extras report a payment's outcome.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The SDK's log and the small text checks its screens share.
 */
public class DebugLog {
	private static final String TAG = "CalraDor";

	public static void log(String message) {
		// String.valueOf turns a null message into the text "null" rather than passing null on.
		Log.d(TAG, String.valueOf(message));
	}

	public static void d(String message) {
		log(message);
	}

	public static void debug(String message) {
		log(message);
	}

	/**
	 * Unlike isNullOrEmpty, text made only of whitespace counts as empty here: "  " is empty here
	 * but not there.
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean isNumeric(String value) {
		// The value needs at least one ASCII digit and nothing else, so "" and "12a" both fail.
		return value != null && value.matches("[0-9]+");
	}

	// Keeps the first two and the last four characters, so that the owner knows the account.
	public static String mask(String value) {
		// Values of six characters or fewer come back unmasked, since the two kept at the front
		// and the four at the back would cover them.
		if (value == null || value.length() <= 6)
			return value;
		StringBuilder masked = new StringBuilder(value.substring(0, 2));
		// A sixteen-character value "4111111111111111" becomes "41", then ten stars, then "1111".
		for (int i = 2; i < value.length() - 4; i++)
			masked.append('*');
		return masked.append(value.substring(value.length() - 4)).toString();
	}

	public static boolean isValidEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static boolean isValidPhone(String phone) {
		// Exactly ten digits, with no sign, spaces or country code.
		return phone != null && phone.matches("[0-9]{10}");
	}

	public static boolean validateEmail(EditText edit) {
		return check(edit, isValidEmail(edit.getText().toString().trim()), "Please enter valid email id.");
	}

	public static boolean validatePhone(EditText edit) {
		return check(edit, isValidPhone(edit.getText().toString().trim()), "Please enter valid mobile number.");
	}

	public static boolean hasText(EditText edit) {
		return check(edit, !isEmpty(edit.getText().toString()), "This field is required.");
	}

	/**
	 * Returns valid unchanged; on failure it also moves focus to the field and shows the error
	 * there.
	 */
	private static boolean check(EditText edit, boolean valid, String error) {
		if (!valid) {
			edit.requestFocus();
			edit.setError(error);
		}
		return valid;
	}

	public static void hideKeyboard(View view) {
		InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * The device's id as a query fragment for the checksum request.
	 */
	public static String getDeviceId() {
		// Build.SERIAL is URL-encoded because it lands in a query string.
		return "&deviceId=" + InputSanitizer.sanitize(Build.SERIAL);
	}

	public static String getExtraChecksumParams() {
		return getDeviceId();
	}

	/**
	 * The result of a card payment in the wallet flow, for the screen that started it.
	 */
	public static Intent getWalletResultIntent(Activity activity, String statusCode, String statusMessage) {
		Intent request = activity.getIntent();
		// Reads merchantname, amount and orderid from the intent that started the activity.
		return getResultIntentCommon(request.getStringExtra("merchantname"), statusCode,
				request.getStringExtra("amount"), request.getStringExtra("orderid"), statusMessage);
	}

	public static Intent getResultIntentCommon(String merchantName, String statusCode, String amount, String orderId,
			String statusMessage) {
		Intent result = new Intent();
		result.putExtra("merchantname", merchantName);
		result.putExtra("statuscode", statusCode);
		result.putExtra("amount", amount);
		result.putExtra("orderid", orderId);
		result.putExtra("statusmessage", statusMessage);
		return result;
	}
}
