/*
 * Shows the signed-in user's stored profile and sends the user's edits back. The string fields are
 * package-private and the tasks are given the fragment itself, so they can reach the same fields.
 * updateProfileViews() copies one stored row into those fields and the widgets. onClick() copies
 * the edited widgets back into the fields before starting UpdateUserTask. The views must exist
 * before any profile is shown, which is why onCreateView finds every widget before calling
 * reloadProfile().
 */
package com.velvero.bookmybus.tasks;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.database.BookMyBusDatabase;
import com.velvero.bookmybus.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The signed-in user's profile: FetchUserTask stores it and updateProfileViews() shows it; the
 * update button sends the edited values with UpdateUserTask, after which the profile is reloaded.
 */
public class ProfileFragment extends Fragment implements OnClickListener {

	/**
	 * Created in onCreateView; updateProfileViews() opens it before each read and closes it
	 * afterwards.
	 */
	BookMyBusDatabase dbHelper;
	/**
	 * Read from the app's private preferences under the key "emailid" each time the view is
	 * created.
	 */
	String emailOrPhone;
	/**
	 * Clicking this field opens the date picker. It displays dates as dd-MMM-yyyy, while birthDate
	 * keeps the same day as yyyy-MM-dd.
	 */
	EditText birthDateField;
	/** yyyy-MM-dd */
	String birthDate;

	/**
	 * Filled from fixed cursor columns by updateProfileViews(). The editable ones (name, phone,
	 * secure mobile, address, city, state, pin code and gender) are overwritten from the form in
	 * onClick() just before an update is sent.
	 */
	String isEmailConfirmed, isSponsorGiftCodeActive, password, phoneNumber, socialNetworkName, passengerInfoList,
			pinCode, isSocialNetwork, secureMobileNumber, lastLogin, emailConfirmed, emailId, referralCode,
			balanceAmount, city, gender, sponsorGiftCode, registrationDate, sponsorGiftCodeActive,
			socialNetWorkUserId, noOfConfirmedBookings, noOfCancelledBookings, totalCharityAmount, clickCount,
			bookCount, address, name, state, type, country, totalRewards;

	private EditText nameField, phoneField, secureMobileField, addressField, cityField, stateField, pinCodeField;
	private RadioButton maleButton, femaleButton;
	private TextView emailText, walletText;
	private Button updateButton;

	/**
	 * A retained instance outlives configuration changes, so values such as birthDate are kept
	 * while onCreateView rebuilds the widgets.
	 */
	public ProfileFragment() {
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_profile, container, false);
		// The font is loaded from the app's assets each time the view is created and is applied
		// only to the update button.
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "Euphemia.ttf");
		emailText = (TextView) view.findViewById(R.id.profile_email_text);
		walletText = (TextView) view.findViewById(R.id.profile_wallet_text);
		nameField = (EditText) view.findViewById(R.id.profile_name_edittext);
		phoneField = (EditText) view.findViewById(R.id.profile_phone_edittext);
		secureMobileField = (EditText) view.findViewById(R.id.profile_securemobile_edittext);
		addressField = (EditText) view.findViewById(R.id.profile_address_edittext);
		cityField = (EditText) view.findViewById(R.id.profile_city_edittext);
		stateField = (EditText) view.findViewById(R.id.profile_state_edittext);
		pinCodeField = (EditText) view.findViewById(R.id.profile_pincode_edittext);
		maleButton = (RadioButton) view.findViewById(R.id.profile_male_radio);
		femaleButton = (RadioButton) view.findViewById(R.id.profile_female_radio);
		birthDateField = (EditText) view.findViewById(R.id.profile_dob_edittext);
		updateButton = (Button) view.findViewById(R.id.profile_update_button);
		updateButton.setTypeface(typeface);
		// Both listeners point at this fragment, so onClick() has to tell the two views apart.
		birthDateField.setOnClickListener(this);
		updateButton.setOnClickListener(this);

		// The helper must exist before reloadProfile(), because its offline path reads the
		// database at once.
		dbHelper = new BookMyBusDatabase(getActivity());
		emailOrPhone = getActivity().getSharedPreferences("", Context.MODE_PRIVATE).getString("emailid", "");
		reloadProfile();
		return view;
	}

	private boolean isOnline() {
		ConnectivityManager connec = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true only when an active network exists and reports itself both available and
		// connected; no active network gives false.
		return connec.getActiveNetworkInfo() != null && connec.getActiveNetworkInfo().isAvailable()
				&& connec.getActiveNetworkInfo().isConnected();
	}

	/** Fetches the profile from the server; offline, the stored one is shown. */
	void reloadProfile() {
		// Online, the server copy is fetched. Offline, whatever row is already stored is shown,
		// followed by the alert.
		if (isOnline()) {
			new FetchUserTask(this).execute();
		} else {
			updateProfileViews();
			CommonUtils.showAlertDialog(getActivity(), "No Intenet Connection.");
		}
	}

	/** "7" -> "07" */
	String getDateValue(int value) {
		// For example, 12 gives "12"; any value below 10 gets a single zero in front.
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/** Shows the stored profile (columns in the order of insertUserProfile). */
	void updateProfileViews() {
		// The database is closed after the branch below, so it is released even when there is no
		// row.
		dbHelper.openDatabase();
		Cursor cursor = dbHelper.getUserProfile();
		// With no stored row, the fields and widgets keep whatever they held before.
		if (cursor != null && cursor.moveToFirst()) {
			isEmailConfirmed = cursor.getString(0);
			isSponsorGiftCodeActive = cursor.getString(1);
			password = cursor.getString(2);
			// Columns 3 and 17 are not read here.
			phoneNumber = cursor.getString(4);
			socialNetworkName = cursor.getString(5);
			passengerInfoList = cursor.getString(6);
			pinCode = cursor.getString(7);
			isSocialNetwork = cursor.getString(8);
			String dateOfBirth = cursor.getString(9);
			secureMobileNumber = cursor.getString(10);
			lastLogin = cursor.getString(11);
			totalRewards = cursor.getString(12);
			emailConfirmed = cursor.getString(13);
			emailId = cursor.getString(14);
			referralCode = cursor.getString(15);
			balanceAmount = cursor.getString(16);
			city = cursor.getString(18);
			gender = cursor.getString(19);
			sponsorGiftCode = cursor.getString(20);
			registrationDate = cursor.getString(21);
			sponsorGiftCodeActive = cursor.getString(22);
			socialNetWorkUserId = cursor.getString(23);
			noOfConfirmedBookings = cursor.getString(24);
			noOfCancelledBookings = cursor.getString(25);
			totalCharityAmount = cursor.getString(26);
			clickCount = cursor.getString(27);
			bookCount = cursor.getString(28);
			address = cursor.getString(29);
			name = cursor.getString(30);
			state = cursor.getString(31);
			type = cursor.getString(32);
			country = cursor.getString(33);

			emailText.setText(emailId);
			// For example, a balance of 250.0 with 10 rewards shows "Wallet: ₹ 250.0   Rewards:
			// 10". These two values do not pass through shown().
			walletText.setText("Wallet: \u20B9 " + balanceAmount + "   Rewards: " + totalRewards);
			nameField.setText(shown(name));
			phoneField.setText(shown(phoneNumber));
			secureMobileField.setText(shown(secureMobileNumber));
			addressField.setText(shown(address));
			cityField.setText(shown(city));
			stateField.setText(shown(state));
			pinCodeField.setText(shown(pinCode));
			// Only "M" or "F" checks a button. Any other value, null included, leaves both
			// unchecked.
			maleButton.setChecked("M".equals(gender));
			femaleButton.setChecked("F".equals(gender));
			// The birth date is stored as epoch milliseconds in text, optionally negative. Null or
			// any other form leaves birthDate and the field as they were. For example, "86400000"
			// formats as 1970-01-02 in a UTC zone.
			if (dateOfBirth != null && dateOfBirth.matches("-?\\d+")) {
				Date date = new Date(Long.parseLong(dateOfBirth));
				// Both formats use the default time zone and locale, so the month name in the
				// displayed form follows the device language, e.g. 05-Mar-1990 in English.
				birthDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
				birthDateField.setText(new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(date));
			}
			// The cursor is closed only when it returned a row.
			cursor.close();
		}
		dbHelper.close();
	}

	private static String shown(String value) {
		// Maps null and the literal text "null" to an empty field.
		return value == null || value.equals("null") ? "" : value;
	}

	@Override
	public void onClick(View v) {
		// Compares by identity with the two views that were given this listener.
		if (v == birthDateField) {
			new BirthDatePickerFragment(this).show(getFragmentManager(), "BirthDatePicker");
		} else if (v == updateButton) {
			// The checks run in order (name, then birth date, then connection), and the first
			// failure shows its alert and sends nothing. A name made only of spaces counts as
			// empty.
			if (nameField.getText().toString().trim().length() == 0) {
				CommonUtils.showAlertDialog(getActivity(), "Enter Name");
			} else if (birthDate == null || birthDate.length() == 0) {
				CommonUtils.showAlertDialog(getActivity(), "Select Date of Birth");
			} else if (!isOnline()) {
				CommonUtils.showAlertDialog(getActivity(), "No Intenet Connection.");
			} else {
				// The trimmed values replace the fields before the task starts, so UpdateUserTask
				// sees the edited profile.
				name = nameField.getText().toString().trim();
				phoneNumber = phoneField.getText().toString().trim();
				secureMobileNumber = secureMobileField.getText().toString().trim();
				address = addressField.getText().toString().trim();
				city = cityField.getText().toString().trim();
				state = stateField.getText().toString().trim();
				pinCode = pinCodeField.getText().toString().trim();
				// Female only when its button is checked; otherwise "M" is sent, even when neither
				// button is checked.
				gender = femaleButton.isChecked() ? "F" : "M";
				new UpdateUserTask(this).execute();
			}
		}
	}
}
