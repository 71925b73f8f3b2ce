/*
 * Receives the outcome of a bank mapping fetch and dismisses the progress dialog it was given. On
 * success with startOnSuccess set, it starts the payment intent held by the selector. Otherwise,
 * when exactly one payment option exists and startOnSuccess is set, it returns code 98 to the
 * merchant.
 */
package com.calrador.android;

import android.app.ProgressDialog;

class MappingResultCallback implements BankMappingCallback {
    private final ProgressDialog dialog;
    private final boolean startOnSuccess;
    final PaymentOptionsSelector selector;

    MappingResultCallback(PaymentOptionsSelector selector, ProgressDialog dialog, boolean startOnSuccess) {
        this.selector = selector;
        this.dialog = dialog;
        this.startOnSuccess = startOnSuccess;
    }

    @Override
    public void onResult(boolean result) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        if (result && startOnSuccess)
            selector.startActivity(selector.intent);
        else {
            if (PaymentOptionsSelector.paymentOptionsCount == 1 && startOnSuccess)
                PaymentRequestHelper.returnToMerchant(selector.getIntent(), "98",
                        "User Internet Not Working", selector);
        }
    }
}
