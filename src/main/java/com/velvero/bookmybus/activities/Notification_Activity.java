/*
 * Shows a notification message passed in the launching intent, or a fixed fallback text, after
 * logging a screen view to Google Analytics. The system back key and the on-screen arrow both
 * leave through onbackmethod, which returns to SplashActivity.
 */
package com.velvero.bookmybus.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.bookmybus.R;

public class Notification_Activity extends Activity {

	private Typeface fontEuphemia;
	private Button notification_backarrow;
	private TextView notification_text;
	private TextView notification_title_text;
	private String message;

	@Override
	public void onBackPressed() {
		onbackmethod();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		com.google.android.gms.analytics.Tracker tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
		tracker.setScreenName("Android-Notification Screen");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

		// setting instances to the variables

		fontEuphemia = Typeface.createFromAsset(getAssets(), "Euphemia.ttf");
		 // The message comes from the "message" extra. The check below treats null, an empty
		 // string and the literal text "null" alike as no message.
		 message = getIntent().getExtras().getString("message");

		notification_backarrow = (Button) findViewById(R.id.notification_backarrow);
		notification_text = (TextView) findViewById(R.id.notification_text);
		notification_title_text = (TextView) findViewById(R.id.notification_title_text);

		notification_text.setTypeface(fontEuphemia);
		notification_title_text.setTypeface(fontEuphemia);

		// Example: an extra of "null" fails the third test, so the view shows "There is no
		// Notification!" instead.
		if (message != null && message.length() > 0
				&& !message.equals("null") && !message.equals("")) {
			notification_text.setText("" + message);
		} else {
			notification_text.setText("There is no Notification!");
		}
         // adding onclick listener for the back arrow

		notification_backarrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onbackmethod();
			}
		});
	}

	/**
	 * Starts SplashActivity with FLAG_ACTIVITY_CLEAR_TOP, so any activities above an existing
	 * SplashActivity in the task are removed, then finishes this screen. The transition override
	 * comes last so that the left-in/right-out animation replaces the default one for this exit.
	 */
	protected void onbackmethod() {
		Intent i = new Intent(Notification_Activity.this, SplashActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

}
