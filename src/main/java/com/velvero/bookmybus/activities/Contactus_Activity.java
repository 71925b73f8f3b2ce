/*
 * Contact screen with a map of the office, buttons that place a phone call or open an email app,
 * and a back arrow. onCreate finds and styles the views, runs the MapView setup and, only when
 * getMap returned a map, positions the camera and adds a marker at fixed coordinates. It then
 * attaches Contactus_Activity$1 so that dragging the map does not scroll the page. onClick places
 * calls with ACTION_CALL and passes the email button to sendEmail, which prefers a Gmail activity
 * and otherwise falls back to a chooser.
 */
package com.velvero.bookmybus.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velvero.bookmybus.R;

import java.util.Iterator;

public class Contactus_Activity extends Activity
  implements View.OnClickListener
{
  private TextView contactus_address;
  private TextView contactus_address_text;
  private Button contactus_backarrow;
  private Button contactus_call_cc_button;
  private Button contactus_call_ho_button;
  private Button contactus_email_button;
  private TextView contactus_getintouch;
  private TextView contactus_title_text;
  private Typeface fontEuphemia;
  /**
   * Map returned by mapView.getMap(). It is null when no map was obtained, so each use below is
   * guarded.
   */
  private com.google.android.gms.maps.c googleMap;
  private MapView mapView;
  private RelativeLayout map_layout;
  /**
   * Package-visible so that Contactus_Activity$1 can block and release its touch interception.
   */
  ScrollView map_scrollview;

  @Override
  public void onClick(View view)
  {
    // Separate if tests; each click matches at most one button.
    if (view == this.contactus_backarrow)
    {
      Intent intent = new Intent();
      setResult(565, intent);
      finish();
      overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
    if (view == this.contactus_call_cc_button)
    {
      // ACTION_CALL places the call directly instead of only opening the dialer as ACTION_DIAL
      // would.
      Intent intent = new Intent("android.intent.action.CALL");
      intent.setData(Uri.parse("tel:+915550100100"));
      startActivity(intent);
    }
    if (view == this.contactus_call_ho_button)
    {
      Intent intent = new Intent("android.intent.action.CALL");
      intent.setData(Uri.parse("tel:+915550100100"));
      startActivity(intent);
    }
    if (view == this.contactus_email_button)
      sendEmail("info@coachline.example");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contactus);
    // The font is loaded from assets once and set on each text view and button below.
    this.fontEuphemia = Typeface.createFromAsset(getAssets(), "Euphemia.ttf");
    // Sends one screen view to Analytics per creation of this activity.
    com.google.android.gms.analytics.Tracker tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
    tracker.setScreenName("Android-ContactUs Screen");
    tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    this.contactus_backarrow = ((Button)findViewById(R.id.contactus_backarrow));
    this.contactus_title_text = ((TextView)findViewById(R.id.contactus_title_text));
    this.contactus_title_text.setTypeface(this.fontEuphemia);
    this.contactus_backarrow.setOnClickListener(this);
    this.map_scrollview = ((ScrollView)findViewById(R.id.contactus_scrollview));
    this.map_layout = ((RelativeLayout)findViewById(R.id.contactus_layout));
    this.contactus_address = ((TextView)findViewById(R.id.contactus_address));
    this.contactus_address_text = ((TextView)findViewById(R.id.contactus_address_text));
    this.contactus_getintouch = ((TextView)findViewById(R.id.contactus_getintouch));
    this.contactus_call_cc_button = ((Button)findViewById(R.id.contactus_call_cc_button));
    this.contactus_call_ho_button = ((Button)findViewById(R.id.contactus_call_ho_button));
    this.contactus_email_button = ((Button)findViewById(R.id.contactus_email_button));
    this.contactus_address.setTypeface(this.fontEuphemia);
    this.contactus_address_text.setTypeface(this.fontEuphemia);
    this.contactus_getintouch.setTypeface(this.fontEuphemia);
    this.contactus_call_cc_button.setTypeface(this.fontEuphemia);
    this.contactus_call_ho_button.setTypeface(this.fontEuphemia);
    this.contactus_email_button.setTypeface(this.fontEuphemia);
    this.contactus_call_cc_button.setOnClickListener(this);
    this.contactus_call_ho_button.setOnClickListener(this);
    this.contactus_email_button.setOnClickListener(this);
    this.mapView = ((MapView)findViewById(R.id.contactus_mapview));
    // These MapView calls run before getMap, in this order, and the saved bundle goes to the first
    // one.
    this.mapView.a(savedInstanceState);
    this.mapView.a();
    this.googleMap = this.mapView.getMap();
    // The map settings are applied only when getMap returned a map.
    if (this.googleMap != null)
    {
      this.googleMap.a().a(true);
      this.googleMap.a(true);
    }
    // Any exception from this call is printed, and onCreate carries on with the map setup.
    try
    {
      com.google.android.gms.maps.f.a(this);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    if (this.googleMap != null)
    {
      // Both camera updates use the same point, one at zoom 15 and the other at zoom 10, and they
      // go to different map methods.
      LatLng officeLocation = new LatLng(12.988922000000001D, 77.574096000000004D);
      com.google.android.gms.maps.a closeUpdate = com.google.android.gms.maps.b.a(officeLocation, 15.0F);
      this.googleMap.a(closeUpdate);
      LatLng wideLocation = new LatLng(12.988922000000001D, 77.574096000000004D);
      com.google.android.gms.maps.a wideUpdate = com.google.android.gms.maps.b.a(wideLocation, 10.0F);
      this.googleMap.b(wideUpdate);
      // The marker sits at officeLocation and carries the two strings given to its builder.
      MarkerOptions markerOptions = new MarkerOptions().a(officeLocation).a("Sample Coach Company,").b("CoachLine, 1 Example Street, Sample City 000000.");
      this.googleMap.a(markerOptions);
    }
    // The listener is attached to the map's layout, not to the MapView itself.
    this.map_layout.setOnTouchListener(new Contactus_Activity$1(this));
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }

  /**
   * Opens a mail composer addressed to the single address given, with a fixed subject and an empty
   * HTML body.
   */
  protected void sendEmail(String address)
  {
    String[] recipients = new String[1];
    recipients[0] = address;
    Intent intent = new Intent("android.intent.action.SEND");
    intent.setData(Uri.parse("mailto:"));
    intent.setType("text/html");
    intent.putExtra("android.intent.extra.EMAIL", recipients);
    intent.putExtra("android.intent.extra.SUBJECT", "Check out CoachLine!");
    intent.putExtra("android.intent.extra.TEXT", Html.fromHtml(""));
    try
    {
      // Asks the package manager for every activity that can take this SEND intent.
      Iterator<ResolveInfo> iterator = getPackageManager().queryIntentActivities(intent, 0).iterator();
      ResolveInfo gmailInfo = null;
      // Remembers the last Gmail activity that can handle the mail.
      while (iterator.hasNext())
      {
        ResolveInfo candidate = iterator.next();
        // A candidate matches when its package name ends in ".gm" or its lowercased class name
        // contains "gmail". The loop has no break, so a later match replaces an earlier one.
        if ((!candidate.activityInfo.packageName.endsWith(".gm")) && (!candidate.activityInfo.name.toLowerCase().contains("gmail")))
          continue;
        gmailInfo = candidate;
      }
      if (gmailInfo != null)
      {
        // Targeting that activity directly means no chooser is shown.
        intent.setClassName(gmailInfo.activityInfo.packageName, gmailInfo.activityInfo.name);
        startActivity(intent);
        return;
      }
      // The chooser intent carries the type, recipient, subject and text.
      Intent chooserIntent = new Intent("android.intent.action.SEND");
      chooserIntent.setType("text/html");
      chooserIntent.putExtra("android.intent.extra.EMAIL", recipients);
      chooserIntent.putExtra("android.intent.extra.SUBJECT", "Check out CoachLine!");
      chooserIntent.putExtra("android.intent.extra.TEXT", Html.fromHtml(""));
      // With no match, the user picks an app from a chooser titled "email:".
      startActivity(Intent.createChooser(chooserIntent, "email:"));
      return;
    }
    catch (Exception e)
    {
      // Any exception from the lookup or from starting the targeted activity lands here, and a
      // chooser built the same way as the one above is shown.
      Intent fallbackIntent = new Intent("android.intent.action.SEND");
      fallbackIntent.setType("text/html");
      fallbackIntent.putExtra("android.intent.extra.EMAIL", recipients);
      fallbackIntent.putExtra("android.intent.extra.SUBJECT", "Check out CoachLine!");
      fallbackIntent.putExtra("android.intent.extra.TEXT", Html.fromHtml(""));
      startActivity(Intent.createChooser(fallbackIntent, "email:"));
    }
  }
}
