/*
 * Payment screen for a seat booking. onCreate reads the booking details from the launching intent.
 * When a usable browserkey is present, it sets up a WebView, shows a loading dialog and posts the
 * browserkey bytes to the payment gateway. A web view client and a JavaScript object exposed as
 * "HTMLOUT" both receive this activity. The back arrow and the system back key both open a
 * confirmation dialog whose buttons either stay or return to the seat-layout screen. The previous
 * and next buttons step through the web view's history, and loadData starts SeatBookingTask only
 * when a network is connected.
 */
package com.velvero.bookmybus.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class SeatPaymentWebview_Activity extends Activity implements View.OnClickListener
{
    private Button pw_next;
    private Button pw_previous;
    protected float ORIG_APP_H;
    protected float ORIG_APP_W;
    String additionalCharges;
    String amount;
    String blockTicketKey;
    String browserkey;
    String dc;
    String email_str;
    /**
     * Loading spinner shown while the payment page loads. backbuttonmethod dismisses it before
     * opening the confirmation.
     */
    LoadingDialog dialog;
    String etstnumber;
    private Typeface fontEuphemia;
    boolean insurance_flag;
    String jd;
    String mihpayid;
    Button mButton;
    String mode;
    String net_amount_debit;
    boolean paymentmode_flag;
    String rewards_str;
    String sc;
    JSONObject seat_booking_jsonobejct;
    JSONObject seat_booking_jsonobejct11;
    JSONObject seat_booking_jsonobejct2;
    String status;
    int totalfare11;
    String txnid;
    String wallet_amount;
    /**
     * Stays null when browserkey is unusable, which is why onClick checks it before navigating.
     */
    WebView view;
    private boolean loginflag;
    
    public SeatPaymentWebview_Activity() {
        this.ORIG_APP_W = 768.0f;
        this.ORIG_APP_H = 1004.0f;
        this.insurance_flag = false;
        this.paymentmode_flag = false;
        this.blockTicketKey = null;
        this.status = null;
        this.mihpayid = null;
        this.txnid = null;
        this.amount = null;
        this.mode = null;
        // wallet_amount starts at "0.0", and the three JSON objects start empty rather than null.
        this.wallet_amount = "0.0";
        this.additionalCharges = null;
        this.net_amount_debit = null;
        this.seat_booking_jsonobejct = new JSONObject();
        this.seat_booking_jsonobejct11 = new JSONObject();
        this.seat_booking_jsonobejct2 = new JSONObject();
        this.etstnumber = "";
        this.rewards_str = null;
        this.loginflag = false;
        this.totalfare11 = 0;
    }
    /**
     * Dismisses the loading dialog first so it does not sit over the confirmation. The
     * confirmation cannot be cancelled by back or an outside touch, so the user must press one of
     * its two buttons.
     */
    private void backbuttonmethod() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(1);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.popup_default_alert_okcancel);
        // -1 and -2 give match-parent width and wrap-content height.
        dialog.getWindow().setLayout(-1, -2);
        final TextView textView = (TextView)dialog.findViewById(R.id.copno_ttile);
        final TextView textView2 = (TextView)dialog.findViewById(R.id.cop_meassage);
        final Button button = (Button)dialog.findViewById(R.id.cop_ok_button);
        final Button button2 = (Button)dialog.findViewById(R.id.cop_cancel_button);
        textView.setTypeface(this.fontEuphemia);
        textView2.setTypeface(this.fontEuphemia);
        button.setTypeface(this.fontEuphemia);
        button2.setTypeface(this.fontEuphemia);
        textView2.setText("This will take you to NewSeatBooking page, and previously selected seat will be blocked for sometime.");
        // Cancel only closes the dialog, while OK returns to the seat layout through
        // SeatPaymentWebview_Activity$2.
        button2.setOnClickListener(new SeatPaymentWebview_Activity$1(this, dialog));
        button.setOnClickListener(new SeatPaymentWebview_Activity$2(this, dialog));
        dialog.show();
    }

    final void loadData() {
        // getActiveNetworkInfo returns null when no network is active, so the null test runs
        // first. Without an available, connected network the method shows an alert and starts no
        // task.
        final ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService("connectivity");
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
            new SeatBookingTask(this).execute(new String[0]);
        }
        else {
            CommonUtils.showAlertDialog(this, "No Intenet Connection.");
        }
    }
    
    @Override
    public void onBackPressed() {
        // Replaces the default finish-on-back, so pressing back only opens the confirmation
        // dialog.
        this.backbuttonmethod();
    }
    
    @Override
    public void onClick(final View view) {
        // The three checks are separate ifs, and each view matches at most one. canGoBack and
        // canGoForward make taps with no history do nothing.
        if (view == this.mButton) {
            this.backbuttonmethod();
        }
        if (view == this.pw_previous && this.view != null && this.view.canGoBack()) {
            this.view.goBack();
        }
        if (view == this.pw_next && this.view != null && this.view.canGoForward()) {
            this.view.goForward();
        }
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_paymentwebview);
        final com.google.android.gms.analytics.Tracker tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
        tracker.setScreenName("Android-SeatBookingPaymentGateway Screen");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        // The login flag and the email both start from stored preferences. The email is then
        // replaced by the intent's "email_str" extra, which is null if that extra is missing.
        final SharedPreferences sharedPreferences = this.getSharedPreferences("", 0);
        this.loginflag = sharedPreferences.getBoolean("loginflag", this.loginflag);
        this.email_str = sharedPreferences.getString("emailid", this.email_str);
        this.fontEuphemia = Typeface.createFromAsset(this.getAssets(), "Euphemia.ttf");
        // getExtras() is used directly, so this activity expects to be started with an extras
        // bundle.
        this.blockTicketKey = this.getIntent().getExtras().getString("blockTicketKey");
        this.browserkey = this.getIntent().getExtras().getString("browserkey");
        this.insurance_flag = this.getIntent().getExtras().getBoolean("insurance_flag");
        this.paymentmode_flag = this.getIntent().getExtras().getBoolean("paymentmode_flag");
        this.sc = this.getIntent().getExtras().getString("sc");
        this.dc = this.getIntent().getExtras().getString("dc");
        this.jd = this.getIntent().getExtras().getString("jd");
        this.email_str = this.getIntent().getExtras().getString("email_str");
        // totalFare is read as an int and comes back as 0 when absent.
        this.totalfare11 = this.getIntent().getExtras().getInt("totalFare");
        this.rewards_str = this.getIntent().getExtras().getString("rewards_str");
        this.mButton = (Button)this.findViewById(R.id.pw_backarrow);
        this.pw_previous = (Button)this.findViewById(R.id.pw_previous);
        this.pw_next = (Button)this.findViewById(R.id.pw_next);
        final TextView textView = (TextView)this.findViewById(R.id.pw_title_text);
        textView.setText("Seat Booking Payment");
        textView.setTypeface(this.fontEuphemia);
        this.mButton.setTypeface(this.fontEuphemia);
        this.pw_previous.setTypeface(this.fontEuphemia);
        this.pw_next.setTypeface(this.fontEuphemia);
        this.mButton.setOnClickListener(this);
        this.pw_previous.setOnClickListener(this);
        this.pw_next.setOnClickListener(this);
        // Without a usable browserkey (null, empty or the text "null"), the web view is never set
        // up, no loading dialog shows and view stays null.
        if (this.browserkey != null && this.browserkey.length() > 0 && !this.browserkey.equals("null") && !this.browserkey.equals("")) {
            this.view = (WebView)this.findViewById(R.id.pw_webview);
            final Display defaultDisplay = ((WindowManager)this.getSystemService("window")).getDefaultDisplay();
            final int width = defaultDisplay.getWidth();
            final int height = defaultDisplay.getHeight();
            Math.floor(100.0f * width / this.ORIG_APP_W);
            // JavaScript and DOM storage are enabled for the gateway page. The wide viewport
            // together with overview mode fits the page to the screen width.
            this.view.getSettings().setJavaScriptEnabled(true);
            this.view.getSettings().setAllowFileAccess(true);
            this.view.getSettings().setLoadWithOverviewMode(true);
            this.view.getSettings().setUseWideViewPort(true);
            this.view.getSettings().setDomStorageEnabled(true);
            this.view.setWebViewClient(new PaymentWebViewClient(this));
            this.view.getSettings().setBuiltInZoomControls(true);
            (this.dialog = new LoadingDialog(this, R.drawable.spinner_loading_imag)).show();
            // Exposes an ActivityHolder built on this activity to page scripts under the name
            // "HTMLOUT".
            this.view.addJavascriptInterface(new ActivityHolder(this), "HTMLOUT");
            // Sends a POST whose body is the bytes EncodingUtils produces from browserkey.
            this.view.postUrl("https://secure.payu.in/_payment", EncodingUtils.getBytes(this.browserkey, "base64"));
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
