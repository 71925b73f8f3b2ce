/*
 * Collects a ticket number and email, checks them, and starts an async task once the device
 * reports a live network connection. onCreateView inflates the layout, logs a screen view and
 * reads the login flag and stored email from shared preferences. It uses them to decide whether
 * the email field is prefilled and locked, then routes button clicks to onClick. onClick validates
 * the ticket number, then email presence, then email format, and only then calls runCancelRequest.
 * Three methods repeat one connectivity check, each starting a different task with this fragment;
 * when the check fails an alert is shown instead.
 */
package com.velvero.bookmybus.tasks;

import android.content.Intent;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.ValidationUtil;

public class CancelTicketsFragment extends Fragment implements
		View.OnClickListener {
	Context context;
	Typeface fontTypeface;

	EditText emailEdit, ticketNoEdit;

	private Button cancelButton;

	String ticketNoInput, emailInput;
	/**
	 * None of these strings is assigned within this class, so they stay null unless set from
	 * outside it.
	 */
	String commPct, cancellationPolicy, departureTime, serviceType, serviceId,
			etsTicketNumber, sourceCity, destinationCity, boardingPoint, routeScheduleId,
			droppingPoint, serviceProvider, refundAmount, journeyDate, cancelDate,
			bookingDate, seatNo, gender, fare, lastName,
			age, passengerName, ticketStatus, inventoryType, serviceProviderContact,
			opPnr;

	/**
	 * Also serves as the default in the preferences lookup, so a missing key leaves the user
	 * treated as logged out.
	 */
	boolean loggedIn = false;
	String savedEmail;

	void launchIntent(Intent intent) {
		startActivity(intent);
	}

	/**
	 * Retaining the instance keeps these fields across configuration changes such as rotation; the
	 * framework still needs this public no-argument constructor.
	 */
	public CancelTicketsFragment() {
		setRetainInstance(true);
	}

	private void runCancelRequest() {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo returns null when there is no default network, so the null test
		// must come first to short-circuit the two calls after it.
		if (connManager.getActiveNetworkInfo() != null
				&& connManager.getActiveNetworkInfo().isAvailable()
				&& connManager.getActiveNetworkInfo().isConnected()) {
			// Passing this fragment gives the task access to its package-visible fields and
			// context.
			FetchTicketTask2 fet = new FetchTicketTask2(this);
			fet.execute();
		} else {
			CommonUtils.showAlertDialog(context, "No Intenet Connection.");

		}
	}

	final void searchTicketsByEmail() {
		ConnectivityManager connManager = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE));

		if (connManager.getActiveNetworkInfo() != null
				&& connManager.getActiveNetworkInfo().isAvailable()
				&& connManager.getActiveNetworkInfo().isConnected()) {
			ConfirmCancelTask confirmTask = new ConfirmCancelTask(this);
			confirmTask.execute();
		} else {
			CommonUtils.showAlertDialog(context, "No Intenet Connection.");

		}
	};

	final void fetchTicketDetails() {
		ConnectivityManager connManager = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		if (connManager.getActiveNetworkInfo() != null
				&& connManager.getActiveNetworkInfo().isAvailable()
				&& connManager.getActiveNetworkInfo().isConnected()) {
			CancelTicketTask cancelTask = new CancelTicketTask(this);
			cancelTask.execute();
		} else {
			CommonUtils.showAlertDialog(context, "No Intenet Connection.");

		}

	};

	private boolean isEmailValid() {
		return ValidationUtil.isValidEmail(emailEdit, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_canceltickets,
				container, false);

		// Overwrites the value from onAttach with the same host activity, so views and services
		// below use a non-null context.
		context = getActivity();
		com.google.android.gms.analytics.Tracker tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(context).newTracker(
				"UA-XXXXXXXX-X");
		tracker.setScreenName("Android-CancelTickets Screen");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

		SharedPreferences app_preferences1 = context.getSharedPreferences("",
				Context.MODE_PRIVATE);
		// Defaults come from the current field values, so a missing login flag gives false and a
		// missing email gives null.
		loggedIn = app_preferences1.getBoolean("loginflag", loggedIn);
		savedEmail = app_preferences1.getString("emailid", savedEmail);

		fontTypeface = Typeface.createFromAsset(context.getAssets(),
				"Euphemia.ttf");

		ticketNoEdit = (EditText) view
				.findViewById(R.id.canceltickets_ticketno_edittext);
		emailEdit = (EditText) view
				.findViewById(R.id.canceltickets_emailid_edittext);
		cancelButton = (Button) view
				.findViewById(R.id.canceltickets_canceltixket_button);

		ticketNoEdit.setTypeface(fontTypeface);
		emailEdit.setTypeface(fontTypeface);
		cancelButton.setTypeface(fontTypeface);

		// A logged-in user's saved email is prefilled and locked
		if (loggedIn) {

			// A stored literal "null" is treated like an absent email, so the field stays editable
			// and empty.
			if (savedEmail != null && savedEmail.length() > 0
					&& (!savedEmail.equals("null")) && (!savedEmail.equals(""))) {
				emailEdit.setText(savedEmail);
				emailEdit.setEnabled(false);
			} else {
				emailEdit.setText("");
				emailEdit.setEnabled(true);
			}
		} else {
			emailEdit.setText("");
			emailEdit.setEnabled(true);
		}

		cancelButton.setOnClickListener(this);

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Dialogs and system-service lookups depend on this; after onDetach clears it, those calls
		// would fail.
		this.context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.context = null;
	}

	@Override
	public void onClick(View v) {
		// The cancel button is the only view registered with this listener.
		if (v == cancelButton) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			emailInput = emailEdit.getText().toString().trim();
			ticketNoInput = ticketNoEdit.getText().toString().trim();
			// Inputs are trimmed first, so an entry of only spaces becomes "" and gets the
			// ticket-number prompt.
			if (ticketNoInput == null || ticketNoInput.length() <= 0
					|| ticketNoInput.equals("null") || ticketNoInput.equals("")) {
				CommonUtils.showAlertDialog(context,
						"Enter TravelDesk Ticket No");
			} else if (emailInput == null || emailInput.length() <= 0
					|| emailInput.equals("null") || emailInput.equals("")) {
				CommonUtils.showAlertDialog(context,
						"Enter Email Id");
			} else {
				// The format check reads emailEdit itself rather than the trimmed emailInput.
				if (isEmailValid()) {
					runCancelRequest();
				} else {
					CommonUtils.showAlertDialog(context,
							"Enter Valid Email Id");
				}
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
