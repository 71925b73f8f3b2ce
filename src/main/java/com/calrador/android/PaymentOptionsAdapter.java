/*
 * Builds the rows of a ListView of payment methods, choosing the entries from static flags on
 * PaymentOptionsSelector and from whether saved cards exist. Each row is a vertical LinearLayout
 * whose first child is a label TextView with id 1. Because getView reuses recycled rows, it resets
 * the label's text, icon, typeface and click state and removes any extra children on every call.
 * The "sc" row then gets one child per saved card, plus an optional new-card entry, through
 * CalraDorUtils.addSavedCardView.
 */
package com.calrador.android;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrador.android.model.SavedCardResponse;

import java.util.ArrayList;

class PaymentOptionsAdapter extends BaseAdapter {

    ArrayList<PaymentOption> options = new ArrayList<PaymentOption>();

    Activity activity;

    DrawerLayout drawerLayout;

    boolean showNewCardOption;

    private int margin;

    private SavedCardResponse.CardDetails[] savedCards;

    public PaymentOptionsAdapter(Activity activity, DrawerLayout drawerLayout, SavedCardResponse.CardDetails[] savedCards,
                                 boolean enableSavedCardOption, boolean showNewCardOption) {

        this.activity = activity;
        this.drawerLayout = drawerLayout;

        this.showNewCardOption = showNewCardOption;

        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics());

        // The saved-cards row needs the option enabled and also either the new-card entry or at
        // least one saved card. For example, with the option enabled, showNewCardOption false and
        // an empty array, no row is added.
        if (enableSavedCardOption && (showNewCardOption || !(savedCards == null || savedCards.length == 0))) {
            options.add(new PaymentOption("Saved Cards", "sc", 0));
        }

        if (PaymentOptionsSelector.isCCEnabled || PaymentOptionsSelector.isWallet) {
            options.add(new PaymentOption("Credit Card", "cc", DrawableResources.ic_craditcard));
        }

        if (PaymentOptionsSelector.isDCEnabled || PaymentOptionsSelector.isWallet) {
            options.add(new PaymentOption("Debit Card", "dc", DrawableResources.ic_craditcard));
        }

        if (PaymentOptionsSelector.isNBEnabled || PaymentOptionsSelector.isWallet) {
            options.add(new PaymentOption("Netbanking", "nb", DrawableResources.ic_netbanking));
        }

        if (PaymentOptionsSelector.isWalletEnabled && !PaymentOptionsSelector.isWallet) {
            options.add(new PaymentOption("Mobikwik Wallet", "mw", DrawableResources.ic_wallet));
        }

        this.savedCards = savedCards;
    }

    /**
     * Positions follow the order in which the constructor added options, and getItemId reuses that
     * position as the id.
     */
    public PaymentOption getOption(int position) {
        return options.get(position);
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return getOption(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LinearLayout topLevel;

        TextView nameTextView;

        if (convertView == null) {

            topLevel = new LinearLayout(activity);
            topLevel.setOrientation(LinearLayout.VERTICAL);

            nameTextView = new TextView(activity);
            nameTextView.setId(1);
            nameTextView.setGravity(Gravity.CENTER_VERTICAL);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin / 2, margin);
            // TextView should be first, then there may be cardOptions added dynamically
            topLevel.addView(nameTextView, params);

            convertView = topLevel;
        } else {
            topLevel = (LinearLayout) convertView;
            nameTextView = (TextView) convertView.findViewById(1);
        }

        PaymentOption option = getOption(position);

        nameTextView.setText(option.label);
        nameTextView.setCompoundDrawablesWithIntrinsicBounds(option.iconResId, 0, 0, 0);
        // Only rows other than "sc" set 18sp text and icon padding.
        if (!"sc".equalsIgnoreCase(option.code)) {
            nameTextView.setTextSize(18);
            nameTextView.setCompoundDrawablePadding(margin);
        }

        nameTextView.setTypeface(null, Typeface.NORMAL);

        // A recycled row may still hold card views from an earlier "sc" row, so every child after
        // index 0 is removed and only the label stays.
        while (topLevel.getChildCount() > 1) {
            topLevel.removeViewAt(1);
        }

        // Click handling is cleared first, so only the "sc" branch makes the row clickable.
        topLevel.setOnClickListener(null);
        topLevel.setClickable(false);

        if ("sc".equalsIgnoreCase(option.code)) {

            nameTextView.setTypeface(null, Typeface.BOLD);

            topLevel.setBackgroundColor(Color.WHITE);

            // The empty listener makes the row consume taps, so the ListView's item click does not
            // fire for this row and only its card views respond.
            topLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // no action
                }
            });

            if (savedCards != null && savedCards.length > 0) {
                for (int i = 0; i < savedCards.length; i++) {
                    SavedCardResponse.CardDetails card = savedCards[i];
                    // The cast assumes the parent is a ListView. Building a new drawable from the
                    // mutated selector's constant state gives each card view its own instance.
                    Drawable selectedDrawable = ((ListView) parent).getSelector().mutate().getConstantState().newDrawable();
                    CalraDorUtils.addSavedCardView(activity, topLevel, drawerLayout, card, margin, i, selectedDrawable);
                }
            }

            if (showNewCardOption) {
                Drawable selectedDrawable = ((ListView) parent).getSelector().mutate().getConstantState().newDrawable();
                // The new-card entry gets the index after the saved cards: with 3 cards (indices 0
                // to 2) it gets 4, and with a null array it gets 1.
                int id = savedCards == null ? 1 : savedCards.length + 1;
                CalraDorUtils.addSavedCardView(activity, topLevel, drawerLayout, null, margin, id, selectedDrawable);
            }
        } else {
            topLevel.setBackgroundColor(Color.TRANSPARENT);
        }

        return convertView;
    }
}
