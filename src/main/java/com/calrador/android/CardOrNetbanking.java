/*
 * Offers credit card, debit card, netbanking and saved-card payment, and launches
 * PaymentHostActivity with a copy of its own intent plus buyer extras. When debitWallet is not
 * "true" and the global payment method names one option, that option starts at once; proceedToNext
 * then hides the main layout and marks the intent singleOpt. Otherwise it fetches saved cards
 * behind a progress dialog and prefetches bank mapping data without proceeding. Each launch passes
 * through checkMappingData, which starts the payment once mapping data for nbCode exists, fetching
 * it first if needed. A failed fetch, or being offline in single-option mode, returns to the
 * merchant with code "98".
 */
package com.calrador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.calrador.android.model.SavedCardResponse;

public class CardOrNetbanking extends Activity implements SavedCardsListener{

	/**
	 * Replaced in onCreate by a copy of the launching intent. The payBy methods all modify this
	 * one instance, so extras set by an earlier choice, such as methodIsCredit, stay on it.
	 */
	Intent intent = new Intent();
	/**
	 * Set only in onCreate, when a direct payment method matched.
	 */
	private boolean proceedToNext;

	/**
	 * Stays empty unless the direct method is netbanking.
	 */
	private String nbCode = "";

	/**
	 * Forwards the built intent only when mapping data exists and proceedWhenDone is true; with no
	 * network the offline handling in showMessageNoPaymentMappingData applies.
	 */
	private void checkMappingData(final boolean proceedWhenDone) {
		if (NetworkChecker.isNetworkAvailable(this)) {
			String url = BankMappingHelper.getMappingUrl(nbCode);
			if (url == null) {
				showMessageNoPaymentMappingData(proceedWhenDone);
			} else {
				// With proceedWhenDone false, this call only confirms that mapping data is already
				// available.
				if (proceedWhenDone)
					startActivity(intent);
			}
		} else {
			showMessageNoPaymentMappingData(proceedWhenDone);
		}
	}

	private void configSavedCards() {

		View savedCardBtn = findViewById(ViewIdResources.button_saved);
		View savedCreditCardBtn = findViewById(ViewIdResources.button_credit);

		// A null or empty list hides the saved-card button and gives the credit button the
		// sel_btn_top drawable instead of sel_btn.
		if (storedCards != null && storedCards.length != 0) {
			savedCreditCardBtn.setBackgroundDrawable(getResources().getDrawable(
					DrawableResources.sel_btn));
			savedCardBtn.setVisibility(View.VISIBLE);
		} else {
			savedCardBtn.setVisibility(View.GONE);
			savedCreditCardBtn.setBackgroundDrawable(getResources().getDrawable(
					DrawableResources.sel_btn_top));
		}
		CalraDorUtils.setupSavedCards(this, true, true,
				storedCards, proceedToNext);
	}

	private void getSavedCardsForWallet() {
		// Dismissed in onSavedCaredLoded once the fetch reports back through this listener.
		waitDialog = ProgressDialog.show(this, "",
				"Processing...", true);
		new SavedCardsFetchTask(this,
				CalraDorRequestHandler.mid, WalletRequestHandler.email, CardOrNetbanking.this).execute();
	}

	private void showMessageNoPaymentMappingData(final boolean proceedWhenDone) {

		// Network is checked again because this method is also reached from the offline branch of
		// checkMappingData.
		if (NetworkChecker.isNetworkAvailable(getBaseContext())) {

			final ProgressDialog dialog = ProgressDialog
					.show(this, "",
							"Establishing a secure connection...",
							true);

			BankMappingCallback callback = new BankMappingCallback() {

				@Override
				public void onResult(boolean isSuccess) {
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
					// A failed fetch during a prefetch (proceedWhenDone false) does nothing; only
					// a real payment attempt returns to the merchant.
					if (!isSuccess && proceedWhenDone) {
						PaymentRequestHelper
								.returnToMerchant(getIntent(), "98",
										"User Internet Not Working",
										CardOrNetbanking.this);
					} else if (isSuccess && proceedWhenDone) {
						startActivity(intent);
					}
				}
			};

			BankMappingFetchTask task = new BankMappingFetchTask(getBaseContext(),
					true, callback, nbCode);
			task.execute();

		} else {

			// Offline, the decision rests on proceedToNext rather than proceedWhenDone, so only
			// single-option mode returns to the merchant.
			if (proceedToNext)
				PaymentRequestHelper.returnToMerchant(getIntent(), "98",
						"User Internet Not Working", CardOrNetbanking.this);
		}
	}
	
	private ProgressDialog waitDialog;
	
	/**
	 * Static, so it is shared by every instance; onCreate clears it so that a list from an earlier
	 * launch is not shown before the new fetch returns.
	 */
	static SavedCardResponse.CardDetails[] storedCards;

	@Override
	public void onBackPressed() {
		CalraDorUtils.handleBackPress(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (CalraDorUtils.handleSavedState(savedInstanceState, this)) {
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutResources.activity_card_or_netbanking);
		CalraDorUtils.setHeaderTitle(this, "Payment Options");

		storedCards = null;

		intent = new Intent(getIntent());

		// Only a string equal to "true", ignoring case, enables this; a missing extra gives false.
		boolean directPayment = String.valueOf(true).equalsIgnoreCase(
				getIntent().getStringExtra("debitWallet"));
		String directPaymentMethod = CalraDorRequestHandler.paymentMethod;

		// When debitWallet is true, the method check is skipped and all options are shown.
		if (!directPayment) 
			try {
			// Method names match without regard to case, e.g. "MW|CC" selects credit card.
			if ("mw|cc".equalsIgnoreCase(directPaymentMethod)) {
				proceedToNext = true;
				payByCC(null);
				return;
			} else if ("mw|dc".equalsIgnoreCase(directPaymentMethod)) {
				proceedToNext = true;
				payByDC(null);
				return;
			} else if ("mw|nb".equalsIgnoreCase(directPaymentMethod)) {
				nbCode = getIntent().getStringExtra(
						IntentKeys.EXTRA_BANK_CODE);
				proceedToNext = true;
				payByNetbanking(null);
				return;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when no direct method matched or the direct path threw.
		getSavedCardsForWallet();
		checkMappingData(false);

	}

	@Override
	public void onSavedCaredLoded(SavedCardResponse.CardDetails[] cDetails) {
		storedCards = cDetails;
		configSavedCards();
		if (waitDialog != null && waitDialog.isShowing())
			waitDialog.dismiss();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart follows onCreate before the saved cards arrive, so this first pass sees
		// storedCards as null; onSavedCaredLoded configures the buttons again.
		configSavedCards();
		if (proceedToNext) {

			View mainLayout = findViewById(ViewIdResources.layout_card_or_nb_main);
			if (mainLayout != null)
				mainLayout.setVisibility(View.INVISIBLE);
		}

	}

	public void payByCC(View view) {

		intent.setClass(getBaseContext(), PaymentHostActivity.class);
		intent.putExtra("methodIsCredit", true);
		intent.putExtra("extraData", "cc");
		startPayment();
	}

	public void payByDC(View view) {
		intent.setClass(getBaseContext(), PaymentHostActivity.class);
		intent.putExtra("methodIsCredit", false);
		intent.putExtra("extraData", "dc");
		startPayment();
	}

	public void payByNetbanking(View view) {

		intent.setClass(getBaseContext(), PaymentHostActivity.class);
		intent.putExtra("extraData", "nb");
		// Carries the empty string unless onCreate read a bank code for the direct netbanking
		// path.
		intent.putExtra(
				IntentKeys.EXTRA_BANK_CODE, nbCode);
		startPayment();
	}

	public void payBySC(View view) {
		intent.setClass(getBaseContext(),
				PaymentHostActivity.class);
		intent.putExtra("extraData", "sc");
		startPayment();

	}

	/**
	 * Copies the buyer and merchant extras from the launching intent by key; a string extra that
	 * is absent is written as null.
	 */
	void putExtras(Intent intent) {
		intent.putExtra("pgAmount", getIntent()
				.getStringExtra("pgAmount"));
		intent.putExtra("buyerFirstName", getIntent()
				.getStringExtra("buyerFirstName"));
		intent.putExtra("buyerLastName", getIntent()
				.getStringExtra("buyerLastName"));
		intent.putExtra("buyerEmail", getIntent()
				.getStringExtra("buyerEmail"));
		intent.putExtra("buyerPhoneNumber",
				getIntent()
						.getStringExtra("buyerPhoneNumber"));
		intent.putExtra("buyerAddress", getIntent()
				.getStringExtra("buyerAddress"));
		intent.putExtra("buyerCity", getIntent()
				.getStringExtra("buyerCity"));
		intent.putExtra("buyerState", getIntent()
				.getStringExtra("buyerState"));
		intent.putExtra("buyerCountry", getIntent()
				.getStringExtra("buyerCountry"));
		intent.putExtra("buyerPincode", getIntent()
				.getStringExtra("buyerPincode"));
		intent.putExtra("merchantIpAddress",
				getIntent().getStringExtra("merchantIpAddress"));
		intent.putExtra("Mobikwik", getIntent()
				.getStringExtra("Mobikwik"));
		intent.putExtra("returnUrl", getIntent()
				.getStringExtra("returnUrl"));

		intent.putExtra(
				IntentKeys.EXTRA_FORWARDED_INT, getIntent()
						.getIntExtra(IntentKeys.EXTRA_FORWARDED_INT, 0));
	}

	/**
	 * The order matters: the extras are added before checkMappingData, which may start the
	 * activity at once or later from a callback.
	 */
	public void startPayment() {
		putExtras(intent);
		if (proceedToNext)
			intent.putExtra("singleOpt", "true");
		intent.putExtra("CardOrNetbanking", "true");
		
		checkMappingData(true);
		

	}

}
