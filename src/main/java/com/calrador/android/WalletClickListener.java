/*
 * Forwards a click on the wallet button to the selector's payByMkWallet, passing the clicked view
 * along.
 */
package com.calrador.android;

import android.view.View;

/**
 * The wallet button of the options list.
 */
class WalletClickListener implements View.OnClickListener {
    final PaymentOptionsSelector selector;

    WalletClickListener(PaymentOptionsSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View view) {
        selector.payByMkWallet(view);
    }
}
