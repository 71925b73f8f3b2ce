/*
 * Shows one web page whose address arrives in the "myURL" extra, under a header taken from the
 * "title" extra. onCreate reads both extras, logs a screen view named after the title, styles the
 * header and wires the back arrow. When the address is non-empty and not the text "null", it
 * enables JavaScript, attaches GeneralWebViewClient with this activity, shows a LoadingDialog and
 * loads the page. Leaving by the arrow or the system back key dismisses the dialog, returns result
 * 565 and finishes with a slide animation.
 */
package com.velvero.bookmybus.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.LoadingDialog;

/**
 * Silences the lint warning raised by the setJavaScriptEnabled call below.
 */
@SuppressLint("SetJavaScriptEnabled")
public class GeneralWebview_Activity extends Activity{

	/**
	 * Stays null when no usable URL was passed.
	 */
	private WebView view;  
	private Typeface fontEuphemia;
	private String browserkey;
	private String title;
	LoadingDialog dialog;

	/*
	 * Android Material Settings
	 */
	protected float ORIG_APP_W = 768;
	protected float ORIG_APP_H = 1004;

	/*
	 * ANDROID LIFECYCLE METHODS
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generalwebview);
		/*
		 * Getting The Intent values.
		 */
		browserkey = getIntent().getExtras().getString("myURL");
		title = getIntent().getExtras().getString("title");
		/*
		 * Google Analytics
		 */
		com.google.android.gms.analytics.Tracker tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(GeneralWebview_Activity.this).newTracker("UA-XXXXXXXX-X");
		// A missing title yields the screen name "Android-null Screen", because Java string
		// concatenation prints null as "null".
		tracker.setScreenName("Android-"+title+" Screen");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		/*
		 * Font Initilaization.
		 */
		fontEuphemia = Typeface.createFromAsset(getAssets(), "Euphemia.ttf");
		/*
		 * UI Initilaization.
		 */
		Button backarrow_button=(Button) findViewById(R.id.gw_backarrow);
		TextView title_textview=(TextView) findViewById(R.id.gw_title_text);
		title_textview.setText(title);
		/*
		 * Font Settings.
		 */
		title_textview.setTypeface(fontEuphemia);
		backarrow_button.setTypeface(fontEuphemia);
		/*
		 * Click Listeners
		 */
		backarrow_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onbackmethod();
			}
		});
		/*
		 * Loading The WebView
		 */
		if(browserkey != null && browserkey.length() > 0 && !browserkey.equals("null") && !browserkey.equals("")){
			/*
			 * Load The WebView
			 */
			view = (WebView) findViewById(R.id.gw_webview);
			/*
			 * Zoom factor from the display width (computed, not applied)
			 */
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			int width = display.getWidth();
			display.getHeight();

			// The int width is divided by a float, so the division is fractional; for example,
			// width 1536 gives 1536 / 768 = 2.0, times 100 = 200.
			float xZoom=(float)(width/ORIG_APP_W)*100;
			Math.floor(xZoom);
			/*
			 * Set Java Script Enabled
			 */
			view.getSettings().setJavaScriptEnabled(true);
			/*
			 * Set The WebView Client.
			 */
			view.setWebViewClient(new GeneralWebViewClient(this));
			/*
			 * Show The Loading Dialog
			 */
			dialog = new LoadingDialog(this, R.drawable.spinner_loading_imag); 
			// Shown before loadUrl starts; onbackmethod dismisses it when the user leaves.
			dialog.show();
			/*
			 * Load The URL.
			 */
			view.loadUrl(browserkey);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Metod For onFinished Activity
	 */
	final void onbackmethod() {
		if (dialog != null)
			dialog.dismiss();
		Intent i = new Intent();
		// Same result code 565 and empty intent as the app's other sub-screens.
		setResult(565, i);
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	public void onBackPressed() {
		onbackmethod();
		super.onBackPressed();
	}
}
