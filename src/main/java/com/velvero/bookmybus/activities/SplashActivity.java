/*
 * Shows a splash screen that records device identity, decides whether station data must be
 * refreshed, and registers the device for push messages. onCreate compares the current time with a
 * timestamp saved in shared preferences. When no earlier run is recorded, more than four hours
 * have passed, or the local station table is empty, it saves a new timestamp and calls loadData.
 * loadData starts StationListTask when the network is up, or opens MainActivity after three
 * seconds when it is not; in every other case onCreate opens MainActivity after the same delay.
 * Registration goes through GCMRegistrar, loadData11 starts RegisterDeviceTask when connected, and
 * onDestroy cancels a pending task and unregisters the receiver.
 */
package com.velvero.bookmybus.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.velvero.bookmybus.AlertDialogHelper;
import com.velvero.bookmybus.DeviceRegistrar;
import com.velvero.bookmybus.ProgressHelper;
import com.velvero.bookmybus.R;
import com.velvero.bookmybus.database.BookMyBusDatabase;
import com.velvero.bookmybus.util.AppSession;
import com.velvero.bookmybus.util.LoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SplashActivity extends Activity {

	/**
	 * These fields are static, so the values set in onCreate stay readable after this activity has
	 * finished.
	 */
	public static String regId = "";
	public static String did = "";
	public static String deviceName = "";
	public static String name = "TicketApp";
	public static String email;

	AsyncTask<Void, Void, Void> mRegisterTask;
	BookMyBusDatabase mETravelSmartDataBase;

	/**
	 * Both timestamps use the "dd-MM-yyyy HH:mm:ss" pattern; flag and flag1 mirror the stored
	 * preferences that mark an earlier recorded load.
	 */
	private String currenttimestamp = null;
	private String oldtimestamp = null;
	private boolean flag = false;
	private boolean flag1 = false;
	private AlertDialogHelper alert = new AlertDialogHelper();

	LoadingDialog dialog;

	/**
	 * Returns "" for null or empty input and the string unchanged when it already starts
	 * upper-case; otherwise only the first character is raised, so "samsung" becomes "Samsung".
	 */
	private String capitalize(String s) {
		if (s == null 					|| s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	/**
	 * Takes the first "com.google" account, or null when there is none, which leaves email null.
	 */
	private Account getAccount(AccountManager accountManager) {
		Account[] accounts = accountManager
				.getAccountsByType("com.google");
		Account account;
		if (accounts.length > 0) {
			account = accounts[0];
		} else {
			account = null;
		}
		return account;
	}

	/**
	 * Uses the first non-null of IMEI, ANDROID_ID and serial, tagged "01", "02" or "03"; with IMEI
	 * null and ANDROID_ID "abc" the result is "02abc", and it is null when all three are null.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = null;

		String Imeistring = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.getDeviceId();
		String serial = null;
		String android_id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// Build.SERIAL is read only above API level 8; on older devices serial stays null.
		if (android.os.Build.VERSION.SDK_INT > 8) {
			serial = android.os.Build.SERIAL;
		}

		// The prefix tells which source the id came from
		if (Imeistring != null) {
			deviceId = "01" + Imeistring;
		}
		else if ((android_id != null)) {
			deviceId = "02" + android_id;
		} else if ((serial != null)) {
			deviceId = "03" + serial;
		}

		return deviceId;
	}

	private String getEmail(Context context) {
		AccountManager accountManager = AccountManager.get(context);
		Account account = getAccount(accountManager);

		if (account == null) {
			return null;
		} else {
			return account.name;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * The network counts as up only when active network info exists, is available and is
	 * connected; any of these failing takes the delayed offline path.
	 */
	private void loadData() {
		
		
		ConnectivityManager connec = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);

		if (connec.getActiveNetworkInfo() != null && connec.getActiveNetworkInfo().isAvailable() && connec.getActiveNetworkInfo().isConnected()) {
			
			StationListTask stationListTask=new StationListTask(SplashActivity.this);
	        stationListTask.execute();
			
		}else {
			
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent i = new Intent(SplashActivity.this, 
							MainActivity.class);
					startActivity(i);
					// finish() takes the splash off the back stack, so Back from MainActivity does
					// not return here.
					finish();
					overridePendingTransition(R.anim.right_in, R.anim.left_out);
				}
			},3000);

			
		}		
		
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_splash);

		deviceName = getDeviceName();
		email = getEmail(this);
		did = getDeviceId(this);
		// AppSession.userId is set before loadData or registration can start any task.
		AppSession.userId = did;
		
		Tracker tracker100 = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
		tracker100.setScreenName("Android-Splash Screen");
		tracker100.send(new HitBuilders.ScreenViewBuilder().build());		
		
		mETravelSmartDataBase = new BookMyBusDatabase(SplashActivity.this);

		// Get the current time for comparison
		Date date11 = new Date();

		// The same formatter writes and parses the stored timestamp, so parsing depends on this
		// pattern matching what was saved.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

		currenttimestamp = sdf.format(date11);

		SharedPreferences prefs1 = this.getSharedPreferences("",
				Context.MODE_PRIVATE);
		// Defaults are false, false and null, so a first run falls through to the else branch that
		// saves both flags.
		flag = prefs1.getBoolean("flag", flag);
		flag1 = prefs1.getBoolean("flag1", flag1);
		oldtimestamp = prefs1.getString("oldtimestamp", oldtimestamp);
		if (flag == true && flag1 == true) {

			try {
				// Calendar for comparison
				Date date22 = sdf.parse(currenttimestamp);
				Calendar calender1 = Calendar.getInstance();
				calender1.setTime(date22);
				Date date33 = sdf.parse(oldtimestamp);
				Calendar calender2 = Calendar.getInstance();
				calender2.setTime(date33);

				long milliSec1 = calender1.getTimeInMillis();
				long milliSec2 = calender2.getTimeInMillis();
				long dTime = milliSec1 - milliSec2;
				// The hour count truncates: saved 10:00:00 and now 15:00:00 gives 18,000,000 ms,
				// so hrs is 5 and data reloads, while 4 h 59 min gives 4 and keeps the cache.
				int days = (int) (dTime / 86400000);
				int secs = (int) (dTime / 1000);
				int mins = (int) (dTime / (1000 * 60));
				int hrs = (int) (dTime / (1000 * 60 * 60));

				// Reload the data when the last load is more than 4 hours old
				if (hrs > 4) {

					// This branch stores only oldtimestamp and flag; flag1 keeps its earlier
					// stored value, which is true on this path.
					flag = true;
					flag1 = true;
					oldtimestamp = currenttimestamp;
					SharedPreferences prefs = this.getSharedPreferences("",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();

					editor.putString("oldtimestamp", oldtimestamp);
					editor.putBoolean("flag", flag);
					// commit() writes synchronously, so the new timestamp is persisted before
					// loadData starts the network task.
					editor.commit();
					loadData();

				} else {
					// Inside the four-hour window cached stations are reused only if the table has
					// rows; a null or empty cursor forces a reload just like an expired timestamp.
					mETravelSmartDataBase.openDatabase();// open
					Cursor mStationsCursor = mETravelSmartDataBase.getStations();

					if (mStationsCursor != null) {
						if (mStationsCursor.getCount() != 0) {
							mETravelSmartDataBase.close();
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									Intent i = new Intent(SplashActivity.this,
											MainActivity.class);
									startActivity(i);
									finish();
									overridePendingTransition(R.anim.right_in,
											R.anim.left_out);
								}
							}, 3000);
						} else {
							mETravelSmartDataBase.close();
							flag = true;
							flag1 = true;
							oldtimestamp = currenttimestamp;
							SharedPreferences prefs = this
									.getSharedPreferences("",
											Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();

							editor.putString("oldtimestamp", oldtimestamp);
							editor.putBoolean("flag", flag);
							editor.commit();
							loadData();
						}
					} else {
						mETravelSmartDataBase.close();
						flag = true;
						flag1 = true;
						oldtimestamp = currenttimestamp;
						SharedPreferences prefs = this.getSharedPreferences("",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();

						editor.putString("oldtimestamp", oldtimestamp);
						editor.putBoolean("flag", flag);
						editor.commit();
						loadData();
					}
				}

			} catch (ParseException e) {

				// A timestamp that fails to parse only logs the stack trace; neither loadData nor
				// the delayed start of MainActivity runs then.
				e.printStackTrace();
			}

		} else {

			// First run: both flags and the current time are saved before the initial load.
			flag = true;
			flag1 = true;
			oldtimestamp = currenttimestamp;
			SharedPreferences prefs = this.getSharedPreferences("",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();

			editor.putString("oldtimestamp", oldtimestamp);
			editor.putBoolean("flag", flag);
			editor.putBoolean("flag1", flag1);
			editor.commit();
			loadData();
		}

		if ("http://api.ticketing.example/appAPI/api/saveMobileDeviceInfo"
				.equals(null)
				|| ("000000000000".equals(null))
				|| ("http://api.ticketing.example/appAPI/api/saveMobileDeviceInfo"
						.length() == 0)
				|| ("000000000000".length() == 0)) {

			// Throw an Alert here
			alert.showDialog(SplashActivity.this, "Configuration Error!",
					"Please set your Server URL and GCM Sender ID", false);

		} else {

			// GCMRegistrar checks the device and the manifest before any registration call is
			// made.
			GCMRegistrar.checkDevice(this);

			GCMRegistrar.checkManifest(this);

			// Broadcasts with this action are shown as toasts by mHandleMessageReceiver; the
			// receiver is unregistered in onDestroy.
			registerReceiver(mHandleMessageReceiver,
					new IntentFilter("com.velvero.bookmybus.pushnotifications.DISPLAY_MESSAGE"));

			// An empty id means the device has no GCM registration yet; register() requests one
			// with the sender id, and regId stays empty for the rest of this run.
			regId = GCMRegistrar.getRegistrationId(this);

			// Check if regid already presents

			if (regId.equals("")) {

				GCMRegistrar.register(this, new String[] { "000000000000" });

			} else if (GCMRegistrar.isRegisteredOnServer(this)) {

				// Already registered with both GCM and the server, so only RegisterDeviceTask runs
				// and DeviceRegistrar is not called again.
				loadData11();

			}

			else {

				// Runs off the UI thread; the task is cancelled in onDestroy()

				mRegisterTask = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {

						loadData11();

						// Sends name, email and regId from the background thread of mRegisterTask.
						DeviceRegistrar.register(SplashActivity.this, name, email, regId);

						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Clearing the field on completion keeps onDestroy from cancelling a task
						// that has already finished.
						mRegisterTask = null;
					}

				};
				mRegisterTask.execute(null, null, null);

			}

		}

	}

	/**
	 * Starts RegisterDeviceTask only while connected; offline it does nothing and nothing retries
	 * it later.
	 */
	final void loadData11() {

		ConnectivityManager connec = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		if (connec.getActiveNetworkInfo() != null && connec.getActiveNetworkInfo().isAvailable() && connec.getActiveNetworkInfo().isConnected()) {
			RegisterDeviceTask registerDeviceTask = new RegisterDeviceTask(SplashActivity.this);
			registerDeviceTask.execute();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels an unfinished registration task so it does not keep running past this activity.
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}

		// unregisterReceiver throws IllegalArgumentException if the receiver was never registered;
		// the catch logs it so super.onDestroy still runs.
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}

		super.onDestroy();
	}

	// Create a broadcast receiver to get message and show on screen
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "message" extra shows as the text "null", because "" + null yields that
			// string.
			String newMessage = intent.getExtras().getString(
					"message");

			ProgressHelper.acquire(getApplicationContext());
			Toast.makeText(getApplicationContext(), "" + newMessage,
					Toast.LENGTH_LONG).show();
			ProgressHelper.release();
		}
	};

	/**
	 * startsWith is case-sensitive: "Google" with model "Google Pixel" gives "Google Pixel", while
	 * "samsung" with "SM-G900" gives "Samsung SM-G900".
	 */
	public String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

}
