/*
 * Screen where the user types a mobile number and asks for a free call back. onCreate logs a
 * screen view, applies the Euphemia font to the views it finds and routes both buttons to onClick.
 * The call-me button validates the number, and loadData then checks connectivity and starts
 * ClickToCallTask. The back arrow and the back key both go through onbackmethod, which closes any
 * loading dialog and finishes with result 565.
 */
package com.velvero.bookmybus.activities;

import android.app.Activity;
import android.content.Intent;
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

public class CallFree_Activity extends Activity
  implements View.OnClickListener
{
  /**
   * Loading dialog, which may be null here; onbackmethod checks it before dismissing.
   */
  LoadingDialog dialog;
  private Typeface fontEuphemia;
  private Button freecalls_backarrow;
  private Button freecalls_callme_button;
  EditText freecalls_mobileno_edittext;
  private TextView freecalls_no_text;
  private TextView freecalls_text;
  private TextView freecalls_title_text;
  /**
   * Last number read from the edit text; it starts empty and is read again on each call-me click
   * before validation.
   */
  String mno_str = "";

  private void loadData()
  {
    ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService("connectivity");
    // All three checks call getActiveNetworkInfo, which returns null when there is no active
    // network, so the null test has to come first.
    if ((connectivityManager.getActiveNetworkInfo() != null) && (connectivityManager.getActiveNetworkInfo().isAvailable()) && (connectivityManager.getActiveNetworkInfo().isConnected()))
    {
      ClickToCallTask clickToCallTask = new ClickToCallTask(this);
      String[] params = new String[0];
      // The task gets this activity through its constructor and an empty argument array.
      clickToCallTask.execute(params);
      return;
    }
    CommonUtils.showAlertDialog(this, "No Intenet Connection.");
  }

  private void onbackmethod()
  {
    if (this.dialog != null)
      this.dialog.dismiss();
    Intent intent = new Intent();
    setResult(565, intent);
    finish();
    overridePendingTransition(R.anim.left_in, R.anim.right_out);
  }

  @Override
  public void onBackPressed()
  {
    // onbackmethod sets result 565 and the exit animation before super.onBackPressed finishes.
    onbackmethod();
    super.onBackPressed();
  }

  @Override
  public void onClick(View view)
  {
    // The two if tests are independent, and a view matches at most one of the buttons.
    if (view == this.freecalls_backarrow)
      onbackmethod();
    if (view == this.freecalls_callme_button)
    {
      // Closes the keyboard before any alert shows.
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      this.mno_str = this.freecalls_mobileno_edittext.getText().toString();
      // An empty box or the literal text "null" leads to the "Enter Mobile Number" alert.
      if ((this.mno_str != null) && (this.mno_str.length() > 0) && (!this.mno_str.equals("null")) && (!this.mno_str.equals("")))
      {
        // A number must start with 9, 8 or 7 and be exactly 10 characters long. "9876543210"
        // reaches loadData, while "6876543210" fails the prefix test and "98765" fails the length
        // test, and both show the same alert. The remaining characters are not checked here.
        if ((!this.mno_str.startsWith("9")) && (!this.mno_str.startsWith("8")) && (!this.mno_str.startsWith("7")))
          CommonUtils.showAlertDialog(this, "Enter Valid Mobile Number");
        else if (this.mno_str.length() == 10)
          loadData();
        else
          CommonUtils.showAlertDialog(this, "Enter Valid Mobile Number");
      }
      else
      {
        CommonUtils.showAlertDialog(this, "Enter Mobile Number");
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_freecalls);
    // Sends one screen view to Analytics each time the activity is created.
    com.google.android.gms.analytics.Tracker tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
    tracker.setScreenName("Android-CallFree Screen");
    tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    // The font is loaded from assets once and shared by the six views below.
    this.fontEuphemia = Typeface.createFromAsset(getAssets(), "Euphemia.ttf");
    this.freecalls_title_text = ((TextView)findViewById(R.id.freecalls_title_text));
    this.freecalls_text = ((TextView)findViewById(R.id.freecalls_text));
    this.freecalls_no_text = ((TextView)findViewById(R.id.freecalls_no_text));
    this.freecalls_mobileno_edittext = ((EditText)findViewById(R.id.freecalls_mobileno_edittext));
    this.freecalls_backarrow = ((Button)findViewById(R.id.freecalls_backarrow));
    this.freecalls_callme_button = ((Button)findViewById(R.id.freecalls_callme_button));
    this.freecalls_title_text.setTypeface(this.fontEuphemia);
    this.freecalls_text.setTypeface(this.fontEuphemia);
    this.freecalls_no_text.setTypeface(this.fontEuphemia);
    this.freecalls_mobileno_edittext.setTypeface(this.fontEuphemia);
    this.freecalls_callme_button.setTypeface(this.fontEuphemia);
    this.freecalls_backarrow.setTypeface(this.fontEuphemia);
    this.freecalls_callme_button.setOnClickListener(this);
    // Only these two buttons report to onClick; the text views and the edit text have no listener.
    this.freecalls_backarrow.setOnClickListener(this);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }
}
