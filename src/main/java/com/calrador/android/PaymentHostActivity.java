/*
 * Hosts the payment page and swaps a fragment into payment_frame according to a two-letter code in
 * the intent's "extraData" extra. onCreate builds the layout and reads launch flags. Each onStart
 * chooses the stored card list and the add option from PaymentOptionsSelector.isWallet, applies
 * the fragment code, and sets up the saved-card drawer. On the first start after creation, and on
 * every new intent, it also applies any "selected_card_index". The wallet login steps hand their
 * fragments the WalletRequestHandler made by the latest setMWFragment call. proceedToNext switches
 * the app into wallet mode and leaves this screen.
 */
package com.calrador.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Spinner;

import com.calrador.android.model.SavedCardResponse;

public class PaymentHostActivity extends FragmentActivity implements ServerCallbackListener, WalletFlowListener, DebitCardSelectionListener {
	
	/**
	 * Set in onCreate and cleared by the first onStart, so a preselected card is applied once per
	 * creation rather than on every restart.
	 */
	private boolean isAfterCreate;
	private Spinner spinnerPayOption;
	private boolean singleOpt;
	private boolean fromCardOrNetBanking;
	private SavedCardFragment savedCardFragment;
	private WalletRequestHandler walletReqHandler;
	SavedCardResponse.CardDetails[] storedCards;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (CalraDorUtils.handleSavedState(savedInstanceState, this)) {
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutResources.payment_page);
		CalraDorUtils.setHeaderTitle(this, "Payment Gateway");
		final DrawerLayout drawerLayout = (DrawerLayout) findViewById(ViewIdResources.drawer_layout);
		drawerLayout.setDrawerShadow(DrawableResources.drawer_shadow, Gravity.START);
		isAfterCreate = true;
		spinnerPayOption = (Spinner) findViewById(ViewIdResources.payment_selector_spinner);
		// Both flags arrive as strings, so only the exact text "true" enables them; a missing
		// extra gives false.
		singleOpt = String.valueOf(true).equals(getIntent().getStringExtra("singleOpt"));
		fromCardOrNetBanking = String.valueOf(true).equals(getIntent().getStringExtra("CardOrNetbanking"));
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setFragment(intent);
		proceedWithSavedCard(intent);
	}
	
	private void setFragment(Intent intent) {
		final String extraData = intent.getStringExtra("extraData");
		// Removing the code means a later call with the same intent, such as onStart using
		// getIntent() after a restart, leaves the current fragment in place.
		intent.removeExtra("extraData");
		DebugLog.log("stringExtra  " + extraData);
		// The selector row is hidden whatever the code is, even when the code is null or unknown.
		spinnerPayOption.setVisibility(View.GONE);
		((View) spinnerPayOption.getParent()).setVisibility(View.GONE);
		// Codes match case-insensitively, and an unmatched code replaces no fragment.
		if ("sc".equalsIgnoreCase(extraData)) {
			setSavedFragment();
		}
		if ("cc".equalsIgnoreCase(extraData)) {
			setCCFragment();
		}
		if ("dc".equalsIgnoreCase(extraData)) {
			setDCFragment();
		}
		if ("nb".equalsIgnoreCase(extraData)) {
			setNBFragment();
		}
		if ("mw".equalsIgnoreCase(extraData)) {
			setMWFragment();
		}
	}
	
	private void setCCFragment() {
		final CreditCardFragment fragment = new CreditCardFragment();
		// This passes the activity's current intent, not the one handed to onNewIntent.
		fragment.setIntent(getIntent());
		
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(ViewIdResources.payment_frame, fragment);
		ft.commit();
	}
	
	private void setDCFragment() {
		final DebitCardsFragment fragment = new DebitCardsFragment();
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(ViewIdResources.payment_frame, fragment);
		ft.commit();
	}
	
	private void setNBFragment() {
		final NetBankingFragment fragment = new NetBankingFragment();
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(ViewIdResources.payment_frame, fragment);
		ft.commit();
	}
	
	/**
	 * Installs a view-less WalletRequestHandler under a fixed tag and replaces any earlier one. It
	 * then empties payment_frame until a login step fills it.
	 */
	private void setMWFragment() {
		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("WalletRequestHandler");
		if (prev != null) {
			transaction.remove(prev);
		}
		walletReqHandler = new WalletRequestHandler();
		transaction.add(walletReqHandler, "WalletRequestHandler");
		transaction.commit();
		// commit only schedules its transaction, so this lookup sees whatever occupied the frame
		// before the handler was added.
		final Fragment frag = getSupportFragmentManager().findFragmentById(ViewIdResources.payment_frame);
		DebugLog.log("setMWFragment  " + frag);
		if (frag != null) {
			final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.remove(frag);
			fragmentTransaction.commit();
		}
	}
	
	private void setSavedFragment() {
		savedCardFragment = new SavedCardFragment();
		savedCardFragment.setIntent(getIntent());
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(ViewIdResources.payment_frame, savedCardFragment);
		ft.commit();
	}
	
	@Override
	public void case3Login(Intent intent) {
		final LoginCase3Fragment partnerLoginFragment = new LoginCase3Fragment();
		// Login results go to the handler created by setMWFragment, so this relies on that method
		// having run first.
		partnerLoginFragment.setResultListener(walletReqHandler);
		partnerLoginFragment.setLoginIntent(intent);
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(ViewIdResources.payment_frame, partnerLoginFragment);
		ft.commit();
	}
	
	@Override
	public void case4Login(Intent intent) {
		final AccountSelectionFragment accountSelectionFragment = new AccountSelectionFragment();
		accountSelectionFragment.setListener(walletReqHandler);
		accountSelectionFragment.setIntent(intent);
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(ViewIdResources.payment_frame, accountSelectionFragment);
		ft.commit();
	}
	
	@Override
	public void otpLogin(Intent intent) {
		final OtpLoginFragment otpLoginFragment = new OtpLoginFragment();
		otpLoginFragment.setListener(walletReqHandler);
		otpLoginFragment.setIntent(intent);
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(ViewIdResources.payment_frame, otpLoginFragment);
		ft.commit();
	}
	
	@Override
	public void proceedToNext(Intent intent) {
		// This static flag changes how onStart picks cards and how PGResponseHandler routes the
		// gateway result.
		PaymentOptionsSelector.isWallet = true;
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onNewCardSelected() {
	}
	
	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		// Removes the wallet handler by its tag before the activity state is written.
		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("WalletRequestHandler");
		if (prev != null) {
			transaction.remove(prev);
			transaction.commit();
		}
		super.onSaveInstanceState(bundle);
	}
	
	@Override
	public void onBackPressed() {
		CalraDorUtils.handleBackPress(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// A local copy is used so that forcing a single option in wallet mode never changes the
		// field.
		boolean singleOpt = this.singleOpt;
		final boolean addOp;
		// In wallet mode adding is always offered and cards come from CardOrNetbanking; unless the
		// activity was launched with the "CardOrNetbanking" flag, only a single option is shown.
		// Otherwise canShowSavedCard decides whether adding is offered.
		if (PaymentOptionsSelector.isWallet) {
			addOp = true;
			storedCards = CardOrNetbanking.storedCards;
			if (!fromCardOrNetBanking) {
				singleOpt = addOp;
			}
		}
		else {
			addOp = PaymentOptionsSelector.canShowSavedCard;
			storedCards = PaymentOptionsSelector.storedCards;
		}
		// This runs before proceedWithSavedCard, so an "sc" code has already created
		// savedCardFragment when the card is applied.
		setFragment(getIntent());
		CalraDorUtils.setupSavedCards(this, addOp, true, storedCards, singleOpt);
		findViewById(ViewIdResources.imageViewAddCard).setVisibility(View.INVISIBLE);
		if (isAfterCreate) {
			proceedWithSavedCard(getIntent());
			isAfterCreate = false;
		}
	}
	
	private void proceedWithSavedCard(final Intent intent) {
		try {
			// The default -1 means no card was chosen. A null storedCards or an index past its end
			// throws; the catch below prints the error and no card is set.
			final int index = intent.getIntExtra("selected_card_index", -1);
			if (index >= 0) {
				if (savedCardFragment != null) {
					savedCardFragment.setCardDetails(storedCards[index]);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDebitCardSelected(Intent intent) {
		// A chosen debit card is shown in the credit card form, which receives the given intent.
		final CreditCardFragment fragment = new CreditCardFragment();
		fragment.setIntent(intent);
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(ViewIdResources.payment_frame, fragment);
		ft.commit();
	}
}
