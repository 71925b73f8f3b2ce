/*
 * onCreate takes the payment form from the browserkey extra and wires the back, previous and next
 * buttons. It sets up the WebView with JavaScript, DOM storage, PaymentWebViewClient3 and a script
 * bridge, then posts the form to the PayU payment address behind a loading dialog. loadData runs
 * WalletRechargeTask only when the network is up.
 */
package com.velvero.bookmybus.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

/**
 * Hosts the PayU page that pays a wallet recharge, like InsurancePaymentWebview_Activity does for
 * insurance; PaymentWebViewClient3 reads the gateway's answer and loadData() sends it on.
 */
@SuppressLint("SetJavaScriptEnabled")
public class RechargePaymentWebview_Activity extends Activity implements View.OnClickListener {
	WebView view;
	Typeface fontEuphemia;
	LoadingDialog dialog;
	Button mButton;
	private Button pw_previous, pw_next;
	String status = null;
	String mihpayid = null;
	String txnid = null;
	String amount = null;
	boolean loginflag = false;
	String email_str;
	JSONObject recharge_wallet_jsonobejct = new JSONObject();

	/** Sends the payment's outcome to the server when a network connection is available. */
	final void loadData() {
		ConnectivityManager connectivity_mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// The null test on the active network comes first; offline, only the alert shows and the
		// outcome is not sent.
		if (connectivity_mgr.getActiveNetworkInfo() != null && connectivity_mgr.getActiveNetworkInfo().isAvailable()
				&& connectivity_mgr.getActiveNetworkInfo().isConnected()) {
			new WalletRechargeTask(this).execute();
		} else {
			CommonUtils.showAlertDialog(this, "No Intenet Connection.");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymentwebview);
		fontEuphemia = Typeface.createFromAsset(getAssets(), "Euphemia.ttf");
		String browserkey = getIntent().getExtras().getString("browserkey");
		// The sign-in flag and email come from the shared preferences file ""; without an emailid,
		// email_str stays null.
		SharedPreferences settings = getSharedPreferences("", MODE_PRIVATE);
		loginflag = settings.getBoolean("loginflag", loginflag);
		email_str = settings.getString("emailid", email_str);

		mButton = (Button) findViewById(R.id.pw_backarrow);
		pw_previous = (Button) findViewById(R.id.pw_previous);
		pw_next = (Button) findViewById(R.id.pw_next);
		TextView title_textview = (TextView) findViewById(R.id.pw_title_text);
		title_textview.setText("Wallet Recharge Payment");
		title_textview.setTypeface(fontEuphemia);
		mButton.setOnClickListener(this);
		pw_previous.setOnClickListener(this);
		pw_next.setOnClickListener(this);

		view = (WebView) findViewById(R.id.pw_webview);
		view.getSettings().setJavaScriptEnabled(true);
		view.getSettings().setDomStorageEnabled(true);
		view.setWebViewClient(new PaymentWebViewClient3(this));
		dialog = new LoadingDialog(this, R.drawable.spinner_loading_imag);
		// The dialog is shown before the page loads; the back arrow dismisses it if it is set.
		dialog.show();
		// Page scripts reach the ActivityHolder2 object under the name HTMLOUT.
		view.addJavascriptInterface(new ActivityHolder2(this), "HTMLOUT");
		view.postUrl("https://secure.payu.in/_payment", EncodingUtils.getBytes(browserkey, "base64"));
	}

	@Override
	public void onBackPressed() {
		// The back key leaves the screen like the back arrow instead of stepping back in the
		// WebView history.
		onClick(mButton);
	}

	@Override
	public void onClick(View v) {
		if (v == mButton) {
			if (dialog != null)
				dialog.dismiss();
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
		// Previous and next only move through the WebView history when there is a page in that
		// direction.
		if (v == pw_previous && view.canGoBack()) {
			view.goBack();
		}
		if (v == pw_next && view.canGoForward()) {
			view.goForward();
		}
	}
}
