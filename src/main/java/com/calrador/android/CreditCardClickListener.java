package com.calrador.android;

import android.view.View;

/**
 * The credit card button of the options list.
 */
class CreditCardClickListener implements View.OnClickListener {
    /**
     * Forwards the clicked view unchanged to PaymentOptionsSelector.payByCC.
     */
    final PaymentOptionsSelector selector;

    CreditCardClickListener(PaymentOptionsSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View view) {
        selector.payByCC(view);
    }
}
