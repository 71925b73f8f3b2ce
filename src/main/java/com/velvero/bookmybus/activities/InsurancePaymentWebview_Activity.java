/*
 * Hosts a payment page for an insurance booking inside a WebView. onCreate reads the "browserkey"
 * and "intent_etstnumber_str" extras and the stored login state, then styles the header and its
 * three buttons. When browserkey is usable, it configures the WebView and exposes
 * InsurancePaymentActivityHolder to page scripts as "HTMLOUT". It then POSTs browserkey to the
 * payment endpoint, and PaymentWebViewClient2 handles navigation. loadData starts
 * InsurancePaymentPolicyTask only when the network is up. The previous and next buttons walk the
 * WebView history, and back leaves with result 565.
 */
package com.velvero.bookmybus.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

/**
 * Silences the lint warning for enabling JavaScript in onCreate.
 */
@SuppressLint("SetJavaScriptEnabled")
public class InsurancePaymentWebview_Activity extends Activity implements View.OnClickListener{

	/**
	 * Remains null unless browserkey was usable, which is why onClick null-checks it.
	 */
	WebView view;  
	Typeface fontEuphemia;
	private String browserkey;
	LoadingDialog dialog;
	Button mButton;
	private Button pw_previous,pw_next;
	/*
	 * Android Material Settings
	 */
	protected float ORIG_APP_W = 768;
	protected float ORIG_APP_H = 1004;
	/**
	 * These four, like email_str, have package visibility, so classes in the same package can read
	 * or set them; here they start as null.
	 */
	String status =null;
	String mihpayid =null;
	String txnid =null;
	String amount =null;
	/*
	 * SharedPreferences
	 */
	boolean loginflag=false;
	String email_str;

	/*InsuranceBooking Variables*/
	String intent_etstnumber_str;

	/* 
	 * Custom method
	 * Starts the insurance policy task when a network connection is available.
	 */
	final void loadData(){
		// Create connectivity manager to check connecttivity.
		ConnectivityManager connectivity_mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo may return null, so it is checked before isAvailable and
		// isConnected.
		if (connectivity_mgr.getActiveNetworkInfo() != null && connectivity_mgr.getActiveNetworkInfo().isAvailable()
				&& connectivity_mgr.getActiveNetworkInfo().isConnected()) {
			// The task receives this activity.
			new InsurancePaymentPolicyTask(this).execute();
		} else {
			/*Alert Dialog*/
			CommonUtils.showAlertDialog(InsurancePaymentWebview_Activity.this, "No Intenet Connection.");
		}
	}

	/**
	 * Created with the activity instance, so it is empty but never null before any code fills it.
	 */
	JSONObject insurance_booking_jsonobejct = new JSONObject();

	/*
	 * ANDROID LIFECYCLE METHODS
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymentwebview);
		/*
		 * Google Analytics
		 */
		com.google.android.gms.analytics.Tracker tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(InsurancePaymentWebview_Activity.this).newTracker("UA-XXXXXXXX-X");
		tracker.setScreenName("Android-InsurancePaymentGateway Screen");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		/*
		 * Font Initilaization.
		 */
		fontEuphemia = Typeface.createFromAsset(getAssets(), "Euphemia.ttf");
		/*
		 * Getting The Intent values.
		 */
		browserkey = getIntent().getExtras().getString("browserkey");
		/*
		 * Getting The Intent values.
		 */
		intent_etstnumber_str = getIntent().getExtras().getString("intent_etstnumber_str");
		/*
		 * Shared Preferences 
		 */
		SharedPreferences settings = getSharedPreferences("", MODE_PRIVATE);
		// Stored values override these defaults; absent keys leave false and null.
		loginflag = settings.getBoolean("loginflag", loginflag);
		email_str = settings.getString("emailid", email_str);
		/*
		 * UI Initilaization.
		 */
		mButton=(Button) findViewById(R.id.pw_backarrow);
		pw_previous=(Button) findViewById(R.id.pw_previous);
		pw_next=(Button) findViewById(R.id.pw_next);
		TextView title_textview=(TextView) findViewById(R.id.pw_title_text);
		// Fixed header text, unlike the title extra used by GeneralWebview_Activity.
		title_textview.setText("Travel Insurance Payment");
		/*
		 * Font Settings.
		 */
		title_textview.setTypeface(fontEuphemia);
		mButton.setTypeface(fontEuphemia);
		pw_previous.setTypeface(fontEuphemia);
		pw_next.setTypeface(fontEuphemia);
		/*
		 * Click Listeners
		 */
		mButton.setOnClickListener(this);
		pw_previous.setOnClickListener(this);
		pw_next.setOnClickListener(this);
		/*
		 * Loading The WebView
		 */
		if(browserkey != null && browserkey.length() > 0 && !browserkey.equals("null") && !browserkey.equals("")){
			/*
			 * Load The WebView
			 */
			view = (WebView) findViewById(R.id.pw_webview);
			/*
			 * Zoom factor from the display width (computed, not applied)
			 */
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			int width = display.getWidth();
			display.getHeight();

			// Float division of the display width; for example, width 768 gives 1.0 × 100 = 100.
			float xZoom=(float)(width/ORIG_APP_W)*100;
			Math.floor(xZoom);
			/*
			 * Set Java Script Enabled
			 */
			view.getSettings().setJavaScriptEnabled(true);
			/*
			 * Enable Plugins Brovser Settings
			 */
			view.getSettings().setPluginState(WebSettings.PluginState.ON);
			/*
			 * Enable Files Access
			 */
			view.getSettings().setAllowFileAccess(true);
			/*
			 * Load with ZOOM Out Setting
			 */
			view.getSettings().setLoadWithOverviewMode(true);
			/*
			 * Set Wide view port
			 */
			view.getSettings().setUseWideViewPort(true);
			/*
			 * Enable Dom Storage Settings
			 */
			view.getSettings().setDomStorageEnabled(true);
			/*
			 * Set The WebView Client.
			 */
			view.setWebViewClient(new PaymentWebViewClient2(this));
			/*
			 * Enable Built In Zoom controls
			 */
			view.getSettings().setBuiltInZoomControls(true);
			/*
			 * Load with ZOOM Out Setting
			 */
			view.getSettings().setLoadWithOverviewMode(true);
			/*
			 * Show The Loading Dialog
			 */
			dialog = new LoadingDialog(this, R.drawable.spinner_loading_imag); 
			// Shown before the POST is sent; onbackmethod dismisses it if still set.
			dialog.show();
			// Registered before the page loads, so its scripts can reach the holder as
			// window.HTMLOUT; from Android 4.2 only methods annotated with @JavascriptInterface
			// are callable.
			view.addJavascriptInterface(new InsurancePaymentActivityHolder(InsurancePaymentWebview_Activity.this), "HTMLOUT");
			// postUrl sends the encoded bytes as the body of a POST, not as query parameters.
			view.postUrl("https://secure.payu.in/_payment", EncodingUtils.getBytes(browserkey, "base64"));

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Metod For onFinished Activity
	 */
	private void onbackmethod() {
		if (dialog != null)
			dialog.dismiss();
		Intent i = new Intent();
		setResult(565, i);
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	public void onBackPressed() {
		onbackmethod();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v == mButton)
			onbackmethod();

		if(v == pw_previous){
			// canGoBack is false on the first page, so the button does nothing there.
			if (view != null &&  view.canGoBack()){
				view.goBack();
			}
		}

		if(v == pw_next){
			// Moves forward only after an earlier goBack has left a forward entry.
			if (view != null && view.canGoForward()){
				view.goForward();
			}
		}
	}
}
