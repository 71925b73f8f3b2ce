package com.velvero.bookmybus.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.database.BookMyBusDatabase;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

/**
 * Sends an OTP to the secure mobile number stored in the local profile and verifies the code the
 * user enters. loadData4 starts the insurance task.
 */
public class GenerateOTP_Activity extends Activity implements View.OnClickListener{
	Typeface fontEuphemia;
	LoadingDialog dialog;
	/**
	 * Empty-string defaults keep the checks in onClick from seeing null when preferences or the
	 * profile lack a value.
	 */
	String email_str= "", verficationcode_str = "";
	private Button otp_generateotp_button,otp_verify_button,otp_backarrow;
	private String secureMobileNumber_str="", totalRewards_str="", balanceAmount_str="";
	private TextView otp_title_text,otp_mypayment_normaltext;
	String intent_etstnumber_str="";

	/*
	 * SQLiteDatabase
	 */
	private BookMyBusDatabase db;

	/*
	 * UI Initilaize
	 */
	private EditText otp_edittext;
	/*
	 * SharedPreferences
	 */
	boolean loginflag=false;

	/*
	 * ANDROID LIFECYCLE METHODS
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generateotp);
		/*
		 * Google Analytics
		 */
		com.google.android.gms.analytics.Tracker tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(GenerateOTP_Activity.this).newTracker("UA-XXXXXXXX-X");
		tracker.setScreenName("Android-InsuranceGenerateOTP Screen");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		/*
		 * SQLitedatabase
		 */
		db = new BookMyBusDatabase(GenerateOTP_Activity.this);
		/*
		 * Shared Preferences 
		 */
		SharedPreferences settings = getSharedPreferences("", MODE_PRIVATE);
		loginflag = settings.getBoolean("loginflag", loginflag);
		email_str = settings.getString("emailid", email_str);
		/*
		 * Getting The Intent values.
		 */
		intent_etstnumber_str = getIntent().getExtras().getString("intent_etstnumber_str");
		/*
		 * UI
		 */
		otp_backarrow=(Button) findViewById(R.id.otp_backarrow);
		otp_generateotp_button=(Button) findViewById(R.id.otp_generateotp_button);
		otp_verify_button=(Button) findViewById(R.id.otp_verify_button);
		otp_title_text=(TextView) findViewById(R.id.otp_title_text);
		otp_mypayment_normaltext=(TextView) findViewById(R.id.otp_mypayment_normaltext);
		otp_mypayment_normaltext.setTypeface(fontEuphemia);
		otp_edittext=(EditText) findViewById(R.id.otp_edittext);
		/*
		 * Font Initilaization.
		 */
		fontEuphemia = Typeface.createFromAsset(getAssets(), "Euphemia.ttf");
		/*
		 * Font Settings.
		 */
		otp_title_text.setTypeface(fontEuphemia);
		otp_edittext.setTypeface(fontEuphemia);
		otp_backarrow.setTypeface(fontEuphemia);
		otp_generateotp_button.setTypeface(fontEuphemia);
		otp_verify_button.setTypeface(fontEuphemia);
		/*
		 * Click Listeners
		 */
		otp_backarrow.setOnClickListener(this);
		otp_generateotp_button.setOnClickListener(this);
		otp_verify_button.setOnClickListener(this);

		/*
		 * For Secure MobileNumber , Routes Earned And Balance Amount.
		 */
		getuserprofiledata();
	}

	/* 
	 * Custom method
	 * Getting User additional profile Data Like Secure MobileNumber , Routes Earned And Balance Amount.
	 */
	private void getuserprofiledata() {
		/*
		 * Opening The Database
		 */
		db.openDatabase();
		/*
		 * Getting User Profile Data
		 */
		Cursor cursor = db.getUserProfile();
		/*
		 * Checking If Cursor is null
		 */
		if(cursor != null){
			/*
			 * Checking If results not empty.
			 */
			if(cursor.getCount() != 0){
				/*
				 * Traversing The Cursor 
				 */
				if(cursor.moveToFirst()){
					// Columns 10, 12 and 16 are read by position from the getUserProfile cursor.
					// With several rows the last row's values win. With no rows the fields keep
					// their empty defaults.
					do {
						secureMobileNumber_str = cursor.getString(10);
						totalRewards_str = cursor.getString(12);
						balanceAmount_str = cursor.getString(16);
					} while (cursor.moveToNext());
				}
			}
			/*
			 * Closing The Cursor.
			 */
			cursor.close();
		}
		/*
		 * Closing The DataBase.
		 */
		db.close();
	}

	/*
	 * CUSTOM METHODS
	 */

	/*
	 * Method For Sending The Otp Number.
	 */
	private void loadData2() {
		// Create connectivity manager to check connecttivity.
		ConnectivityManager connectivity_mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// The send and verify tasks start only with an active, available and connected network.
		// Otherwise an alert is shown and nothing is sent.
		if (connectivity_mgr.getActiveNetworkInfo() != null && connectivity_mgr.getActiveNetworkInfo().isAvailable()
				&& connectivity_mgr.getActiveNetworkInfo().isConnected()) {
			new SendOtpTask(this).execute();
		} else {
			/*Alert Dialog*/
			CommonUtils.showAlertDialog(GenerateOTP_Activity.this, "No Intenet Connection.");
		}
	}

	/*
	 * Method For Getting The Verify OTd Status.
	 */
	private void loadData3() {
		// Create connectivity manager to check connecttivity.
		ConnectivityManager connectivity_mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity_mgr.getActiveNetworkInfo() != null && connectivity_mgr.getActiveNetworkInfo().isAvailable()
				&& connectivity_mgr.getActiveNetworkInfo().isConnected()) {
			new VerifyOtpTask2(this).execute();
		} else {
			/*Alert Dialog*/
			CommonUtils.showAlertDialog(GenerateOTP_Activity.this, "No Intenet Connection.");
		}
	}

	/* 
	 * Custom method
	 * Starts the insurance task when a network connection is available.
	 */
	final void loadData4(){
		// Create connectivity manager to check connecttivity.
		ConnectivityManager connectivity_mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity_mgr.getActiveNetworkInfo() != null && connectivity_mgr.getActiveNetworkInfo().isAvailable()
				&& connectivity_mgr.getActiveNetworkInfo().isConnected()) {
			new InsuranceTask2(this).execute();
		} else {
			/*Alert Dialog*/
			CommonUtils.showAlertDialog(GenerateOTP_Activity.this, "No Intenet Connection.");
		}
	}

	/**
	 * Dismisses any loading dialog, then returns result code 565 with an empty intent.
	 */
	private void onbackmethod() {
		if (dialog != null)
			dialog.dismiss();
		Intent i = new Intent();
		setResult(565, i);
		finish();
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
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v == otp_backarrow)
			onbackmethod();
		// An OTP is requested only if a secure mobile number was read from the profile. Otherwise
		// the user is sent to the Profile screen to register one.
		if (v == otp_generateotp_button) {
			/*
			 * If Secure MobileNumber Entered OR NOT
			 */

			if(secureMobileNumber_str != null && secureMobileNumber_str.length() > 0 && !secureMobileNumber_str.equals("null") && !secureMobileNumber_str.equals("")){
				/*
				 * Sending The Otp Number.
				 */
				loadData2();
			}else{
				/*Alert Dialog*/
				CommonUtils.showAlertDialog(GenerateOTP_Activity.this, "Please register your secure mobile number by navigating to Profile Screen");
			}

		}
		if (v == otp_verify_button) {
			/*
			 * Checking The Otp Number Entered , if the Otp Number Is null show alert
			 */

			verficationcode_str=otp_edittext.getText().toString();
			// Any non-empty code other than the literal "null" goes to verification. No length or
			// digit check is made here.
			if(verficationcode_str != null && verficationcode_str.length() > 0 && !verficationcode_str.equals("null") && !verficationcode_str.equals(""))
				/*
				 * Getting The Verify OTp Status.
				 */
				loadData3();
			else{
				/*Alert Dialog*/
				CommonUtils.showAlertDialog(GenerateOTP_Activity.this, "Enter Verification Code");
			}
		}
	}

}
