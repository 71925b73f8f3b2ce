/*
 * Screen where the user enters an email address to start a password reset. onCreate logs a screen
 * view and reads the stored login flag and email. When the flag is set and the stored email is
 * usable, it fills the field with it. Tapping send requires the text to be non-empty, then valid,
 * then a live network before ForgotPasswordTask starts with this activity, and each failed check
 * shows an alert instead. The back arrow and the system back key both leave through onbackmethod.
 */
package com.velvero.bookmybus.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;
import com.velvero.bookmybus.util.ValidationUtil;

public class ForgotPassword_Activity extends Activity implements View.OnClickListener {
	Typeface fontEuphemia;
	/**
	 * Email read from preferences in onCreate, used only to prefill the field.
	 */
	private String email_str;
	LoadingDialog dialog;
	private Button fp_send_button, fp_backarrow;
	private TextView fp_title_text;
	/**
	 * Also passed as the default to getBoolean, so a missing key reads as false.
	 */
	private boolean loginflag = false;
	EditText fp_emailid_edittext;
	/**
	 * Field text captured on each send tap; it is overwritten every time, never read back from
	 * storage.
	 */
	String emailid_str;

	private boolean checkValidation() 
	{ 
		return ValidationUtil.isValidEmail(fp_emailid_edittext, true); 
	}

	/*
	 * ANDROID LIFECYCLE METHODS
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgotpassword);

		/*
		 * Google Analytics
		 */
		com.google.android.gms.analytics.Tracker tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(ForgotPassword_Activity.this).newTracker("UA-XXXXXXXX-X");
		tracker.setScreenName("Android-ForgotPassword Screen");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		/*
		 * Font Initilaization.
		 */
		fontEuphemia = Typeface.createFromAsset(getAssets(), "Euphemia.ttf");
		/*
		 * Shared Preferences 
		 */
		SharedPreferences settings = getSharedPreferences("", MODE_PRIVATE);
		// The current field values act as defaults, so absent keys give false and null.
		loginflag = settings.getBoolean("loginflag", loginflag);
		// email_str starts null, so a missing key leaves it null; the null check below handles
		// that case.
		email_str = settings.getString("emailid", email_str);
		/*
		 * UI Initilaization.
		 */
		fp_send_button = (Button) findViewById(R.id.fp_send_button);
		fp_backarrow = (Button) findViewById(R.id.fp_backarrow);
		fp_title_text = (TextView) findViewById(R.id.fp_title_text);
		fp_emailid_edittext = (EditText) findViewById(R.id.fp_emailid_edittext);
		/*
		 * Font Settings.
		 */
		fp_send_button.setTypeface(fontEuphemia);
		fp_backarrow.setTypeface(fontEuphemia);
		fp_title_text.setTypeface(fontEuphemia);
		fp_emailid_edittext.setTypeface(fontEuphemia);
		/*
		 * Click Listeners
		 */
		fp_send_button.setOnClickListener(this);
		fp_backarrow.setOnClickListener(this);

		/*
		 * If Login Flag enable the previous saved email id.
		 */
		if(loginflag==true){
			// Rejects null, empty and the literal text "null", so a stored "null" never reaches
			// the field.
			if(email_str != null && email_str.length() > 0 && !email_str.equals("null") && !email_str.equals("")){
				fp_emailid_edittext.setText(email_str);
			}
		}

	}


	/*
	 * CUSTOM METHODS
	 */
	private void loadData() {
		// Create connectivity manager to check connecttivity.
		ConnectivityManager connectivity_mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, so the null test
		// must come first; the task starts only when the network is both available and connected.
		if (connectivity_mgr.getActiveNetworkInfo() != null && connectivity_mgr.getActiveNetworkInfo().isAvailable()
				&& connectivity_mgr.getActiveNetworkInfo().isConnected()) {
			// The task receives this activity.
			new ForgotPasswordTask(this).execute();
		} else {
			/*Alert Dialog*/
			CommonUtils.showAlertDialog(ForgotPassword_Activity.this, "No Intenet Connection.");
		}
	}

	/**
	 * Metod For onFinished Activity
	 */
	private void onbackmethod() {
		// dialog may still be null if nothing was ever shown, hence the guard.
		if (dialog != null)
			dialog.dismiss();
		Intent i = new Intent();
		// Result code 565 with an empty intent reaches the caller's onActivityResult when this
		// screen was started for a result.
		setResult(565, i);
		finish();
		// Called right after finish so the slide-out animation replaces the default exit
		// transition.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/*
	 * ANDROID LIFECYCLE METHODS
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		onbackmethod();
		// onbackmethod has already called finish; super then runs the default back handling.
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v == fp_backarrow)
			onbackmethod();

		if (v == fp_send_button) {
			// Hides the keyboard before any alert or network work.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			emailid_str = fp_emailid_edittext.getText().toString();
			/*
			 * If Email Id Is Not Null All The Values Are Filled/
			 */
			if (emailid_str != null && emailid_str.length() > 0 && !emailid_str.equals("null")&& !emailid_str.equals("")){
				/*
				 * If Email is valid
				 */
				if(checkValidation()){
					/*
					 * Load The Data
					 */
					loadData();
				}else{
					/*Alert Dialog*/
					CommonUtils.showAlertDialog(ForgotPassword_Activity.this, "Enter Valid Email Id");
				}
			}else{
				/*Alert Dialog*/
				CommonUtils.showAlertDialog(ForgotPassword_Activity.this, "Enter Email Id");
			}
		}
	}
}
