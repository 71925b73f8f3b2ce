/*
 * Lists debit card banks from the mapping that BankMappingHelper holds under the empty key, and
 * turns a tapped row into a payment request. openSelectedBank looks up the bank id and gateway URL
 * for the row. It then either launches an external card flow directly, or builds an intent of
 * buyer details and hands it to the hosting activity if that activity implements
 * DebitCardSelectionListener. The mapping must be stored before the view is created, since
 * onCreateView reads it at once.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calrador.android.model.PaymentsMappingAPIResponse.PaymentsMapping;

public class DebitCardsFragment extends Fragment {

	Activity activity;
	DebitCardSelectionListener listener;
	private PaymentsMapping mapping;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null;
		// On restore no view is inflated and null is returned.
		if (savedInstanceState != null) {
			return v;
		}

		mapping = BankMappingHelper.getMapping("");

		v = inflater.inflate(LayoutResources.activity_debit_cards, container,
				false);
		ListView debitCardsList = (ListView) v
				.findViewById(ViewIdResources.list_debitcards);
		// Row labels come from the second field of each debit card mapping entry.
		ArrayAdapter<String> creditCardsAdapter = new ArrayAdapter<String>(
				activity, android.R.layout.simple_list_item_1,
				MemberIdUtils.getSecondFields(mapping.getDebitCardMappings()));
		debitCardsList.setAdapter(creditCardsAdapter);

		debitCardsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Every row tap takes the debit card path and uses the activity's own intent as
				// the source of buyer details.
				openSelectedBank(activity.getIntent(), false, position);
			}

		});
		return v;
	}

	/**
	 * Row position p is looked up at index p + 1 in both the bank id and gateway URL helpers, so
	 * the first row reads index 1. A bank id equal to "NULL" produces no action. Ids with the
	 * tested prefix are launched directly, and only when the network is available. Any other id
	 * goes to the listener with no network check here.
	 */
	private void openSelectedBank(Intent intent, boolean isCreditCard, int position) {
		String bankId = null;
		String postUrl;
		if (isCreditCard) {
			bankId = MemberIdUtils.getFirstField(
					mapping.getCreditCardMappings(), position + 1);
			postUrl = MemberIdUtils.getGatewayUrlAt(
					mapping.getCreditCardMappings(), position + 1);
		} else {
			bankId = MemberIdUtils.getFirstField(
					mapping.getDebitCardMappings(), position + 1);
			postUrl = MemberIdUtils.getGatewayUrlAt(
					mapping.getDebitCardMappings(), position + 1);
		}

		if (bankId.compareTo("NULL") != 0) {

			if (bankId.startsWith("CCAVE")) {
				// Starts from a copy of the source intent and adds the billing extras that the
				// launcher reads.
				Intent i = new Intent(intent);
				i.putExtra("Merchant_Id", "YOUR_MERCHANT_ID");
				i.putExtra("Amount", intent.getStringExtra("pgAmount"));
				i.putExtra("billing_cust_email",
						intent.getStringExtra("buyerEmail"));
				i.putExtra("billing_cust_tel",
						intent.getStringExtra("buyerPhoneNumber"));
				i.putExtra("billing_cust_address",
						intent.getStringExtra("buyerAddress"));
				i.putExtra("billing_cust_city",
						intent.getStringExtra("buyerCity"));
				i.putExtra("billing_cust_state",
						intent.getStringExtra("buyerState"));
				i.putExtra("billing_cust_country",
						intent.getStringExtra("buyerCountry"));
				i.putExtra("billing_zip_code",
						intent.getStringExtra("buyerPincode"));
				i.putExtra("Redirect_Url", intent.getStringExtra("returnUrl"));
				i.putExtra("cardOption", "NonMoto");
				// Keeps the text after the first colon, so "PFX:VISA" gives "VISA"; with no colon
				// indexOf returns -1 and the whole id is kept.
				i.putExtra("netBankingCards", bankId.substring(
						bankId.indexOf(":") + 1, bankId.length()));
				i.putExtra("postUrl", postUrl);

				if (NetworkChecker.isNetworkAvailable(activity)) {
					CcavenueLauncher ccavenueLauncher = new CcavenueLauncher();
					ccavenueLauncher.launch(i, activity);
				}

			} else {
				// The listener path carries the raw bank id and gateway URL along with the buyer
				// fields under their original names.
				Intent i = new Intent(intent);
				i.putExtra("pgAmount", intent.getStringExtra("pgAmount"));
				i.putExtra("buyerFirstName",
						intent.getStringExtra("buyerFirstName"));
				i.putExtra("buyerLastName",
						intent.getStringExtra("buyerLastName"));
				i.putExtra("buyerEmail", intent.getStringExtra("buyerEmail"));
				i.putExtra("buyerPhoneNumber",
						intent.getStringExtra("buyerPhoneNumber"));
				i.putExtra("buyerAddress",
						intent.getStringExtra("buyerAddress"));
				i.putExtra("buyerCity", intent.getStringExtra("buyerCity"));
				i.putExtra("buyerState", intent.getStringExtra("buyerState"));
				i.putExtra("buyerCountry",
						intent.getStringExtra("buyerCountry"));
				i.putExtra("buyerPincode",
						intent.getStringExtra("buyerPincode"));
				i.putExtra("Mobikwik", intent.getStringExtra("Mobikwik"));
				i.putExtra("merchantIpAddress",
						intent.getStringExtra("merchantIpAddress"));
				i.putExtra("returnUrl", intent.getStringExtra("returnUrl"));
				i.putExtra("bankid", bankId);
				i.putExtra("postUrl", postUrl);

				// With no listener, because the activity does not implement the interface, the
				// selection is dropped silently.
				if (listener != null)
					listener.onDebitCardSelected(i);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The listener is taken only from an activity that implements DebitCardSelectionListener.
		if (activity instanceof DebitCardSelectionListener) {
			listener = (DebitCardSelectionListener) activity;
		}

		this.activity = activity;
	}
}
