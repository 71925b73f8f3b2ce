package com.calrador.android;

import android.view.View;

/**
 * The saved card button of the options list.
 */
class SavedCardClickListener implements View.OnClickListener {
    /**
     * Forwards the clicked view unchanged to PaymentOptionsSelector.payBySC.
     */
    final PaymentOptionsSelector selector;

    SavedCardClickListener(PaymentOptionsSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View view) {
        selector.payBySC(view);
    }
}
