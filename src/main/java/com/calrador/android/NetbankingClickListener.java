/*
 * Forwards a click on the netbanking button to the selector's payByNetbanking, passing the clicked
 * view along.
 */
package com.calrador.android;

import android.view.View;

/**
 * The netbanking button of the options list.
 */
class NetbankingClickListener implements View.OnClickListener {
    final PaymentOptionsSelector selector;

    NetbankingClickListener(PaymentOptionsSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View view) {
        selector.payByNetbanking(view);
    }
}
