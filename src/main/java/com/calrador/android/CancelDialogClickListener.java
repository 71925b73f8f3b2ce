/*
 * Forwards a tap on the cancel dialog's button to the payment options screen, which then cancels
 * the current transaction.
 */
package com.calrador.android;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final PaymentOptionsSelector selector;

    CancelDialogClickListener(PaymentOptionsSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        selector.cancelTransaction();
    }
}
