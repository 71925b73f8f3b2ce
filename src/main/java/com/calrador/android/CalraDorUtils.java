package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrador.android.model.SavedCardResponse;

/**
 * What the SDK's screens share: closing after a restore, going back, the header and the drawer
 * of payment options.
 */
public class CalraDorUtils {

	/**
	 * The request lives in static fields, so a screen restored after its process was killed has
	 * nothing to pay for and closes; true when it did.
	 */
	public static boolean handleSavedState(Bundle savedInstanceState, Activity activity) {
		// A first start, with no saved state, is never closed here, even when mid is null.
		if (savedInstanceState != null && CalraDorRequestHandler.mid == null) {
			activity.finish();
			return true;
		}
		return false;
	}

	/**
	 * Back from a payment screen returns to the options list, which cancels when there was only
	 * one option.
	 */
	public static void handleBackPress(Activity activity) {
		Intent back = new Intent(activity, PaymentOptionsSelector.class);
		back.putExtra("extraData", "true");
		// CLEAR_TOP with SINGLE_TOP reuses the options screen already in the task and drops the
		// screens above it, rather than stacking a new one.
		back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(back);
		activity.finish();
	}

	public static void setHeaderTitle(Activity activity, String title) {
		TextView header = (TextView) activity.findViewById(ViewIdResources.header_text);
		if (header != null)
			header.setText(title);
	}

	/**
	 * Fills the drawer of the screen, where it has one, with the payment options; a single option
	 * keeps the drawer closed.
	 */
	public static void setupSavedCards(final Activity activity, boolean enableSavedCardOption, boolean showNewCardOption,
			SavedCardResponse.CardDetails[] savedCards, boolean singleOpt) {
		ListView list = (ListView) activity.findViewById(ViewIdResources.drawer_list);
		final DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(ViewIdResources.drawer_layout);
		// A screen without both the list and the drawer gets no options, and nothing else is set
		// up.
		if (list == null || drawerLayout == null)
			return;
		final PaymentOptionsAdapter adapter = new PaymentOptionsAdapter(activity, drawerLayout, savedCards,
				enableSavedCardOption, showNewCardOption);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// -1 because a drawer row stands for no particular saved card.
				openOption(activity, drawerLayout, adapter.getOption(position).code, -1);
			}
		});
		// Locked closed also stops the swipe that would open it.
		drawerLayout.setDrawerLockMode(singleOpt ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	/**
	 * One saved card, or the new-card entry when card is null, in the saved-cards row.
	 */
	public static void addSavedCardView(final Activity activity, LinearLayout parent, final DrawerLayout drawerLayout,
			SavedCardResponse.CardDetails card, int margin, final int index, Drawable selectedDrawable) {
		TextView cardView = new TextView(activity);
		cardView.setText(card == null ? "New Card" : card.cardNumber);
		cardView.setBackgroundDrawable(selectedDrawable);
		cardView.setPadding(margin, margin, margin, margin);
		// A null card opens the form as a new credit card ("cc"); a saved card opens "sc" with its
		// index.
		final String code = card == null ? "cc" : "sc";
		cardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openOption(activity, drawerLayout, code, index);
			}
		});
		parent.addView(cardView);
	}

	private static void openOption(Activity activity, DrawerLayout drawerLayout, String code, int cardIndex) {
		// A copy of the current intent, so the request's extras carry over to the next screen.
		Intent option = new Intent(activity.getIntent());
		option.setClass(activity, PaymentHostActivity.class);
		option.putExtra("extraData", code);
		option.putExtra("selected_card_index", cardIndex);
		// If PaymentHostActivity is already on top, it receives this intent instead of a second
		// copy starting.
		option.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		drawerLayout.closeDrawers();
		activity.startActivity(option);
	}
}
