package com.calrador.android;

import android.view.View;

/**
 * The debit card button of the options list.
 */
class DebitCardClickListener implements View.OnClickListener {
    /**
     * Forwards the clicked view unchanged to PaymentOptionsSelector.payByDC.
     */
    final PaymentOptionsSelector selector;

    DebitCardClickListener(PaymentOptionsSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View view) {
        selector.payByDC(view);
    }
}
