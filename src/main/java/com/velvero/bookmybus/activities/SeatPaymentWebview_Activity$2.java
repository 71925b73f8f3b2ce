/*
 * Confirm handler for leaving the payment page. It closes the confirmation dialog and rebuilds the
 * seat-layout screen's launch extras from values kept in shared preferences. It then starts
 * BusLayout_Activity and finishes the payment activity. Each preference falls back to "" when
 * absent, so the layout screen receives empty strings rather than nulls for anything not stored
 * earlier.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.velvero.bookmybus.R;

class SeatPaymentWebview_Activity$2 implements View.OnClickListener
{
    final SeatPaymentWebview_Activity activity;
    private final Dialog dialog;
    
    SeatPaymentWebview_Activity$2(final SeatPaymentWebview_Activity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        this.dialog.dismiss();
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // Each key read here must match the key it was stored under, since a missing key silently
        // yields "".
        final SharedPreferences sharedPreferences = this.activity.getSharedPreferences("", 0);
        final Intent intent = new Intent(this.activity, BusLayout_Activity.class);
        intent.putExtra("depature_city_str", sharedPreferences.getString("depature_city_str", ""));
        intent.putExtra("arrival_city_str", sharedPreferences.getString("arrival_city_str", ""));
        intent.putExtra("travel_date_str", sharedPreferences.getString("travel_date_str", ""));
        intent.putExtra("commPCT", sharedPreferences.getString("commPCT", ""));
        intent.putExtra("partialCancellationAllowed", sharedPreferences.getString("partialCancellationAllowed", ""));
        intent.putExtra("cancellationPolicy", sharedPreferences.getString("cancellationPolicy", ""));
        intent.putExtra("mTicketAllowed", sharedPreferences.getString("mTicketAllowed", ""));
        intent.putExtra("idProofRequired", sharedPreferences.getString("idProofRequired", ""));
        intent.putExtra("serviceId", sharedPreferences.getString("serviceId", ""));
        intent.putExtra("boardingPoints", sharedPreferences.getString("boardingPoints", ""));
        intent.putExtra("droppingPoints", sharedPreferences.getString("droppingPoints", ""));
        intent.putExtra("operator_name", sharedPreferences.getString("operator_name", ""));
        intent.putExtra("operator_id", sharedPreferences.getString("operator_id", ""));
        intent.putExtra("bus_type", sharedPreferences.getString("bus_type", ""));
        intent.putExtra("rating", sharedPreferences.getString("rating", ""));
        intent.putExtra("promotionalCouponApplicable", sharedPreferences.getString("promotionalCouponApplicable", ""));
        intent.putExtra("etsGivenCommissionPrepaidRechargeUser", sharedPreferences.getString("etsGivenCommissionPrepaidRechargeUser", ""));
        intent.putExtra("fare", sharedPreferences.getString("fare", ""));
        intent.putExtra("dtime", sharedPreferences.getString("dtime", ""));
        intent.putExtra("atime", sharedPreferences.getString("atime", ""));
        intent.putExtra("seats", sharedPreferences.getString("seats", ""));
        intent.putExtra("inventoryType", sharedPreferences.getString("inventoryType", ""));
        intent.putExtra("routeScheduleId", sharedPreferences.getString("routeScheduleId", ""));
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP: if BusLayout_Activity is already on the back
        // stack, the activities above it are cleared and it receives this intent.
        intent.addFlags(67108864);
        this.activity.startActivity(intent);
        this.activity.finish();
        // Called right after startActivity and finish, which is when the platform applies an
        // override to the transition.
        this.activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
