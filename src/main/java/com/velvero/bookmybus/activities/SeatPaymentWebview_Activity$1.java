/*
 * Cancel handler for the leave-payment confirmation: it closes that dialog, so the user stays on
 * the payment page with the web view untouched.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.view.View;

class SeatPaymentWebview_Activity$1 implements View.OnClickListener
{
    final SeatPaymentWebview_Activity activity;
    private final Dialog dialog;
    
    SeatPaymentWebview_Activity$1(final SeatPaymentWebview_Activity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        this.dialog.dismiss();
    }
}
