/*
 * Shows a card form, turns its fields into extras on a copy of the host's intent, and starts
 * DirectPayActivity for a result. A successful result goes to
 * PaymentRequestHelper.returnToMerchant together with the request intent. setIntent must be called
 * before a click, because payIntent copies that intent. SavedCardFragment reuses payIntent, text
 * and the result handling with its own layout.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Calendar;

/**
 * The card form. DirectPayActivity checks the card and pays; its answer goes back to the merchant.
 */
public class CreditCardFragment extends Fragment implements View.OnClickListener {

	/**
	 * This is the host's request, null until setIntent is called; payIntent and onActivityResult
	 * both read it.
	 */
	Intent intent;
	View view;

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(LayoutResources.activity_add_card, container, false);
		Spinner months = (Spinner) view.findViewById(ViewIdResources.spinner_month);
		months.setAdapter(ArrayAdapter.createFromResource(getActivity(), ArrayResources.months,
				android.R.layout.simple_spinner_item));
		// Twenty years, counted from the current one, so the list offers the current year and the
		// next nineteen.
		String[] years = new String[20];
		int year = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = 0; i < years.length; i++)
			years[i] = String.valueOf(year + i);
		((Spinner) view.findViewById(ViewIdResources.spinner_year)).setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, years));
		view.findViewById(ViewIdResources.cardPay).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		Intent pay = payIntent();
		// Spinner positions count from 0, so position 0 becomes "01" and position 11 becomes "12".
		String month = String.format("%02d", ((Spinner) view.findViewById(ViewIdResources.spinner_month))
				.getSelectedItemPosition() + 1);
		String year = ((Spinner) view.findViewById(ViewIdResources.spinner_year)).getSelectedItem().toString();
		// Spaces typed into the card number are removed before it is sent.
		pay.putExtra("cardNumber", text(ViewIdResources.card_number).replace(" ", ""));
		// The expiry is the month, a colon and the last two digits of the four-digit year; month
		// "03" with year "2031" gives "03:31".
		pay.putExtra("cardExpiry", month + ":" + year.substring(2));
		pay.putExtra("cardCVV", text(ViewIdResources.editText_cvv));
		pay.putExtra("nameoncard", text(ViewIdResources.name_on_card));
		pay.putExtra("saveCard", String.valueOf(((CheckBox) view.findViewById(ViewIdResources.cbSaveCardDetails)).isChecked()));
		startActivityForResult(pay, DirectPayActivity.SENDER_DIRECT_PAY);
	}

	/**
	 * The request for DirectPayActivity, for the gateway's share of the amount.
	 */
	final Intent payIntent() {
		Intent pay = new Intent(intent);
		pay.setClass(getActivity(), DirectPayActivity.class);
		// When the host set pgAmount, it replaces amount in the copy, so DirectPayActivity charges
		// only that share; otherwise the copied amount stands.
		if (intent.getStringExtra("pgAmount") != null)
			pay.putExtra("amount", intent.getStringExtra("pgAmount"));
		return pay;
	}

	final String text(int id) {
		return ((EditText) view.findViewById(id)).getText().toString().trim();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this screen's request code together with RESULT_OK reaches the merchant; any other
		// result does nothing here.
		if (requestCode == DirectPayActivity.SENDER_DIRECT_PAY && resultCode == Activity.RESULT_OK)
			PaymentRequestHelper.returnToMerchant(intent, data.getStringExtra("statuscode"),
					data.getStringExtra("statusmessage"), getActivity());
	}
}
