/*
 * Reuses CreditCardFragment's request copy, text reading and result handling, but sends a saved
 * card's id and CVV instead of a full card. The card may be set before or after the view exists:
 * setCardDetails and onCreateView both call showCard, which fills in the number once both are
 * present.
 */
package com.calrador.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrador.android.model.SavedCardResponse;

/**
 * Pays with a card the user saved before, chosen from the drawer; only its CVV is asked.
 */
public class SavedCardFragment extends CreditCardFragment {

	private SavedCardResponse.CardDetails card;

	public void setCardDetails(SavedCardResponse.CardDetails card) {
		this.card = card;
		showCard();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(LayoutResources.fragment_saved_cards, container, false);
		view.findViewById(ViewIdResources.btnContinueWithSavedCard).setOnClickListener(this);
		showCard();
		return view;
	}

	private void showCard() {
		if (view != null && card != null)
			((TextView) view.findViewById(ViewIdResources.textView2)).setText(card.cardNumber);
	}

	@Override
	public void onClick(View v) {
		// Without a chosen card, a click does nothing.
		if (card == null)
			return;
		Intent pay = payIntent();
		pay.putExtra("cardId", card.cardId);
		pay.putExtra("cardCVV", text(ViewIdResources.editSelectedCardCvv));
		startActivityForResult(pay, DirectPayActivity.SENDER_DIRECT_PAY);
	}
}
