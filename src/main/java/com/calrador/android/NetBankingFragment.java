/*
 * Shows a list of banks from the cached payments mapping, or skips the list and starts a bank
 * payment right away. onAttach stores the activity, and onCreateView and startBankPayment both
 * read it. onCreateView reads the nb code from the launching intent and looks up the mapping under
 * it. For payment method "nb" or "mw|nb", an empty mapping list sends "Invalid Bank ID" back to
 * the merchant, and a non-empty code starts a payment at position 1 directly. Otherwise a list of
 * the mappings' second fields is shown. startBankPayment copies the request intent, adds the buyer
 * and gateway extras, and hands the copy to the CCAvenue launcher or the web payment launcher.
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

public class NetBankingFragment extends Fragment {

	private PaymentsMapping mapping;
	private Activity activity;
	private Intent intent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view;
		// When the fragment is recreated from saved state, onCreateView returns null and no list
		// is rebuilt.
		if (savedInstanceState != null) {
			view = null;
		} else {

			// The intent field is only filled here, and only the first time, while
			// startBankPayment reads activity.getIntent() directly.
			if (intent == null) {
				intent = activity.getIntent();
			}

			String nbCode = intent.getStringExtra(SdkConstants.NB_CODE_KEY);
			nbCode = nbCode == null ? "" : nbCode;
			DebugLog.d("NetbankingFragment : nbCode " + nbCode);

			// The mapping must already have been stored under this exact code with
			// BankMappingHelper.setMapping, because getMapping yields null for any other key.
			mapping = BankMappingHelper.getMapping(nbCode);

			if ("nb".equalsIgnoreCase(CalraDorRequestHandler.paymentMethod)
					|| "mw|nb"
							.equalsIgnoreCase(CalraDorRequestHandler.paymentMethod)) {

				String firstTwoFields[] = mapping.getNetBankingMappings();
				if (firstTwoFields == null || firstTwoFields.length == 0) {
					PaymentRequestHelper.returnToMerchant(intent, "1",
							"Invalid Bank ID", activity);
					// An empty placeholder view is returned after handing the error back to the
					// merchant, so the fragment still has a non-null view.
					return new View(inflater.getContext());

				}
				if (nbCode.length() > 0) {

					// A bank code in the intent selects position 1, the first mapping entry, and
					// the list is never inflated.
					startBankPayment(1);
					return new View(inflater.getContext());
				}

			}

			view = inflater.inflate(LayoutResources.activity_netbanking,
					container, false);

			final ListView listView = (ListView) view
					.findViewById(ViewIdResources.list_netbanking);
			final android.widget.ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
					activity, android.R.layout.simple_list_item_1,
					MemberIdUtils.getSecondFields(mapping.getNetBankingMappings()));

			listView.setAdapter(arrayAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// List rows count from zero, while startBankPayment treats 0 as no selection
					// and 1 as the first entry; tapping row 0 therefore pays through entry 1.
					startBankPayment(arg2 + 1);

				}
			});
		}

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	public void startBankPayment(final int position) {
		final Intent requestIntent = activity.getIntent();
		final String gatewayName = MemberIdUtils.getFirstField(
				mapping.getNetBankingMappings(), position);
		final String gatewayUrl = MemberIdUtils.getGatewayUrlAt(
				mapping.getNetBankingMappings(), position);

		// The gateway name and URL are looked up before this check, so they are fetched for
		// position 0 as well.
		if (position == 0) {
			return;

		} else if (gatewayName.startsWith("CCAVE")) {
			final Intent intent = new Intent(requestIntent);

			// For Ccavenue gateway
			intent.putExtra("Merchant_Id", "YOUR_CCAVENUE_MERCHANT_ID");
			intent.putExtra("Amount", requestIntent.getStringExtra("pgAmount"));
			intent.putExtra("billing_cust_email",
					requestIntent.getStringExtra("buyerEmail"));
			intent.putExtra("billing_cust_tel",
					requestIntent.getStringExtra("buyerPhoneNumber"));
			intent.putExtra("billing_cust_address",
					requestIntent.getStringExtra("buyerAddress"));
			intent.putExtra("billing_cust_city",
					requestIntent.getStringExtra("buyerCity"));
			intent.putExtra("billing_cust_state",
					requestIntent.getStringExtra("buyerState"));
			intent.putExtra("billing_cust_country",
					requestIntent.getStringExtra("buyerCountry"));
			intent.putExtra("billing_zip_code",
					requestIntent.getStringExtra("buyerPincode"));
			intent.putExtra("merchantIpAddress",
					requestIntent.getStringExtra("merchantIpAddress"));
			intent.putExtra("cardOption", "netBanking");

			intent.putExtra("Redirect_Url",
					requestIntent.getStringExtra("returnUrl"));

			// The text after the first colon is the provider code; for example, "CCAVE:ABC" yields
			// "ABC", and a name without a colon is kept whole because indexOf returns -1.
			String cardProviderCode = gatewayName.substring(
					gatewayName.indexOf(":") + 1, gatewayName.length());
			intent.putExtra("netBankingCards", cardProviderCode);

			intent.putExtra("postUrl", gatewayUrl);

			// When the check fails, isNetworkAvailable has already shown a toast and the payment
			// does not start.
			if (NetworkChecker.isNetworkAvailable(activity)) {
				new CcavenueLauncher().launch(intent, activity);
			}
		} else {
			final Intent intent = new Intent(requestIntent);

			intent.putExtra("pgAmount",
					requestIntent.getStringExtra("pgAmount"));
			intent.putExtra("buyerFirstName",
					requestIntent.getStringExtra("buyerFirstName"));
			intent.putExtra("buyerLastName",
					requestIntent.getStringExtra("buyerLastName"));
			intent.putExtra("buyerEmail",
					requestIntent.getStringExtra("buyerEmail"));
			intent.putExtra("buyerPhoneNumber",
					requestIntent.getStringExtra("buyerPhoneNumber"));
			intent.putExtra("buyerAddress",
					requestIntent.getStringExtra("buyerAddress"));
			intent.putExtra("buyerCity",
					requestIntent.getStringExtra("buyerCity"));
			intent.putExtra("buyerState",
					requestIntent.getStringExtra("buyerState"));
			intent.putExtra("buyerCountry",
					requestIntent.getStringExtra("buyerCountry"));
			intent.putExtra("buyerPincode",
					requestIntent.getStringExtra("buyerPincode"));
			intent.putExtra("Mobikwik", requestIntent.getStringExtra("Mobikwik"));
			intent.putExtra("merchantIpAddress",
					requestIntent.getStringExtra("merchantIpAddress"));
			intent.putExtra("returnUrl",
					requestIntent.getStringExtra("returnUrl"));
			String bankCode = gatewayName.substring(
					gatewayName.indexOf(":") + 1, gatewayName.length());
			intent.putExtra("bankid", bankCode);

			// The integer extra is copied with 0 as the default when the request intent lacks it.
			intent.putExtra(SdkConstants.INT_EXTRA_KEY, requestIntent.getIntExtra(SdkConstants.INT_EXTRA_KEY, 0));

			intent.putExtra("postUrl", gatewayUrl);

			if (NetworkChecker.isNetworkAvailable(activity)) {
				new WebPaymentLauncher().loadIntentData(intent, activity);
			}

		}
	}

}
