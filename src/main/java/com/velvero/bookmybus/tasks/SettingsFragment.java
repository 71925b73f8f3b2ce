/*
 * Builds the settings screen as a list of rows, each made of a text, an icon and a layout, and
 * sends every tap to one click handler that opens help pages, a contact screen, a share intent or
 * a change-password dialog. onCreateView reads the login flag from shared preferences, binds the
 * views, shows the installed version name and hides the change-password row when the user is not
 * logged in. The dialog checks the typed passwords, then startPasswordChange checks connectivity
 * before starting ChangePasswordTask with this fragment. The activity field is set on attach and
 * on view creation, and cleared on detach.
 */
package com.velvero.bookmybus.tasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.activities.Contactus_Activity;
import com.velvero.bookmybus.activities.GeneralWebview_Activity;
import com.velvero.bookmybus.util.CommonUtils;

import java.util.List;

/**
 * The fragment listens for clicks on its own rows, so onClick tells rows apart by comparing the
 * clicked view's identity with the stored fields.
 */
public class SettingsFragment extends Fragment implements OnClickListener {

	/**
	 * Row views bound in onCreateView; the text, layout and icon of a row all lead to the same
	 * action in onClick.
	 */
	private TextView appVersionText, privacyText, termsText, faqsText, tellFriendText, manageUsersText,
	changePasswordText, aboutUsText, contactUsText;
	private LinearLayout appVersionLayout, privacyLayout, termsLayout, faqsLayout, tellFriendLayout, manageUsersLayout,
	changePasswordLayout, aboutUsLayout, contactUsLayout;
	private ImageView appVersionIcon, privacyIcon, termsIcon, faqsIcon, tellFriendIcon, manageUsersIcon,
	changePasswordIcon, aboutUsIcon, contactUsIcon;
	/**
	 * Separators between rows; only divider7 is shown or hidden, together with the change-password
	 * row.
	 */
	private View divider1, divider2, divider3, divider4, divider5, divider6,divider7;

	Typeface typeface;
	/**
	 * Host activity used for intents, dialogs and system services; it is null between onDetach and
	 * the next onAttach.
	 */
	Activity activity;
	/**
	 * Set each time the change-password dialog is opened, so the OK listener reads the fields of
	 * the dialog now on screen.
	 */
	EditText oldPasswordEdit,newPasswordEdit,confirmPasswordEdit;
	/**
	 * Copied from the stored login flag in onCreateView; it controls both whether the
	 * change-password row is visible and whether tapping it opens the dialog.
	 */
	boolean loggedIn=false;
	/**
	 * Filled from the dialog just before startPasswordChange runs, so they hold the trimmed,
	 * checked values when ChangePasswordTask is created with this fragment.
	 */
	String oldPassword=null, newPassword=null, confirmPassword=null, emailId;
	public SettingsFragment(){
		// A retained instance survives configuration changes, so these fields keep their values
		// while the view and the activity are rebuilt.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_settings, container, false);
		activity=getActivity();
		// A screen-view hit is sent every time the view is created, including after a rotation.
		com.google.android.gms.analytics.Tracker t = com.google.android.gms.analytics.GoogleAnalytics.getInstance(getActivity()).newTracker("UA-00000000-0");
		t.setScreenName("Android-Support Screen");
		t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		typeface = Typeface.createFromAsset(activity.getAssets(),"Euphemia.ttf");
		SharedPreferences preferences=activity.getSharedPreferences("", activity.MODE_PRIVATE);

		// The current field values are the defaults, so a missing key leaves loggedIn false and
		// emailId null.
		loggedIn=preferences.getBoolean("loginflag", loggedIn);
		emailId=preferences.getString("emailid", emailId);
		appVersionText=(TextView)view.findViewById(R.id.settings_appversion_text);
		privacyText=(TextView)view.findViewById(R.id.settings_pp_text);
		termsText=(TextView)view.findViewById(R.id.settings_tc_text);
		faqsText=(TextView)view.findViewById(R.id.settings_faqs_text);
		tellFriendText=(TextView)view.findViewById(R.id.settings_tyf_text);
		manageUsersText=(TextView)view.findViewById(R.id.settings_mu_text);
		changePasswordText=(TextView)view.findViewById(R.id.settings_cpwd_text);
		aboutUsText=(TextView)view.findViewById(R.id.settings_aboutus_text);
		contactUsText=(TextView)view.findViewById(R.id.settings_contactus_text);


		appVersionLayout=(LinearLayout)view.findViewById(R.id.settings_appversion_ll);
		privacyLayout=(LinearLayout)view.findViewById(R.id.settings_pp_ll);
		termsLayout=(LinearLayout)view.findViewById(R.id.settings_tc_ll);
		faqsLayout=(LinearLayout)view.findViewById(R.id.settings_faqs_ll);
		tellFriendLayout=(LinearLayout)view.findViewById(R.id.settings_tyf_ll);
		manageUsersLayout=(LinearLayout)view.findViewById(R.id.settings_mu_ll);
		changePasswordLayout=(LinearLayout)view.findViewById(R.id.settings_cpwd_ll);
		aboutUsLayout=(LinearLayout)view.findViewById(R.id.settings_aboutus_ll);
		contactUsLayout=(LinearLayout)view.findViewById(R.id.settings_contactus_ll);

		appVersionIcon=(ImageView)view.findViewById(R.id.settings_appversion_icon);
		privacyIcon=(ImageView)view.findViewById(R.id.settings_pp_icon);
		termsIcon=(ImageView)view.findViewById(R.id.settings_tc_icon);
		faqsIcon=(ImageView)view.findViewById(R.id.settings_faqs_icon);
		tellFriendIcon=(ImageView)view.findViewById(R.id.settings_tyf_icon);
		manageUsersIcon=(ImageView)view.findViewById(R.id.settings_mu_icon);
		changePasswordIcon=(ImageView)view.findViewById(R.id.settings_cpwd_icon);
		aboutUsIcon=(ImageView)view.findViewById(R.id.settings_aboutus_icon);
		contactUsIcon=(ImageView)view.findViewById(R.id.settings_contactus_icon);

		divider1=(View)view.findViewById(R.id.settings_view1);
		divider2=(View)view.findViewById(R.id.settings_view2);
		divider3=(View)view.findViewById(R.id.settings_view3);
		divider4=(View)view.findViewById(R.id.settings_view4);
		divider5=(View)view.findViewById(R.id.settings_view5);
		divider6=(View)view.findViewById(R.id.settings_view6);
		divider7=(View)view.findViewById(R.id.settings_view7);

		// The asset font is applied to all nine row labels.
		appVersionText.setTypeface(typeface);
		privacyText.setTypeface(typeface);
		termsText.setTypeface(typeface);
		faqsText.setTypeface(typeface);
		tellFriendText.setTypeface(typeface);
		manageUsersText.setTypeface(typeface);
		changePasswordText.setTypeface(typeface);
		aboutUsText.setTypeface(typeface);
		contactUsText.setTypeface(typeface);

		// Text, layout and icon of each row are all registered, so a tap anywhere on a row reaches
		// onClick.
		appVersionText.setOnClickListener(this);
		privacyText.setOnClickListener(this);
		termsText.setOnClickListener(this);
		faqsText.setOnClickListener(this);
		tellFriendText.setOnClickListener(this);
		manageUsersText.setOnClickListener(this);
		changePasswordText.setOnClickListener(this);
		aboutUsText.setOnClickListener(this);
		contactUsText.setOnClickListener(this);

		appVersionLayout.setOnClickListener(this);
		privacyLayout.setOnClickListener(this);
		termsLayout.setOnClickListener(this);
		faqsLayout.setOnClickListener(this);
		tellFriendLayout.setOnClickListener(this);
		manageUsersLayout.setOnClickListener(this);
		changePasswordLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		contactUsLayout.setOnClickListener(this);

		appVersionIcon.setOnClickListener(this);
		privacyIcon.setOnClickListener(this);
		termsIcon.setOnClickListener(this);
		faqsIcon.setOnClickListener(this);
		tellFriendIcon.setOnClickListener(this);
		manageUsersIcon.setOnClickListener(this);
		changePasswordIcon.setOnClickListener(this);
		aboutUsIcon.setOnClickListener(this);
		contactUsIcon.setOnClickListener(this);

		Context context = getActivity().getApplicationContext();
		PackageManager manager = context.getPackageManager();
		PackageInfo info;
		String appVersion="not available";
		try {
			// Flag 0 asks only for basic package data, which is enough for versionName; if the
			// lookup fails, the text keeps "not available".
			info = manager.getPackageInfo(context.getPackageName(), 0);
			appVersion = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		appVersionText.setText("App Version : "+appVersion);



		// The row is hidden with GONE rather than INVISIBLE so that it and its separator take no
		// space when the user is logged out.
		if(loggedIn)
		{
			changePasswordLayout.setVisibility(View.VISIBLE);
			divider7.setVisibility(View.VISIBLE);
		}
		else{
			changePasswordLayout.setVisibility(View.GONE);
			divider7.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Tries to send the share text straight to a matching mail handler and otherwise falls back to
	 * a system chooser, so sharing still works on devices without that handler.
	 */
	protected void shareApp() {
		final Intent email = new Intent(Intent.ACTION_SEND);
		email.setData(Uri.parse("mailto:"));
		email.setType("text/html");
		email.putExtra(Intent.EXTRA_EMAIL, "");
		email.putExtra(Intent.EXTRA_SUBJECT, "Check out CoachPass!");
		email.putExtra(
				Intent.EXTRA_TEXT,
				Html.fromHtml("Hey,<br><br>I just downloaded CoachPass on my phone.It is an online bus ticket booking portal come up with <b>Smart</b> technology to serve the people.It has largest bus inventory of operators covering nook and corner of India with secure payments and unique features.<b>CoachPass</b> is available for iPhone,Android.It's so simple to book bus tickets online with CoachPass with few touches and it only uses your internet data plan!<br><br>Download it now from :<br><br> <b>http://coachpass.example/download</b>"));
		try {
			// Lists every activity that can handle the send intent as configured above.
			final PackageManager packageManager = activity.getPackageManager();
			final List<ResolveInfo> list = packageManager.queryIntentActivities(
					email, 0);
			int flag = 0;
			// Prefer the Gmail app when it is among the handlers
			ResolveInfo revinfo = null;
			// The loop does not break, so when several handlers match, the last one in the list is
			// used.
			for (ResolveInfo info : list) {
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase().contains(
								"gmail")) {
					revinfo = info;
				}
			}
			if (revinfo != null) {
				flag = 1;
			}
			// Setting an explicit class name makes the intent skip the chooser and open that
			// handler directly.
			if (flag == 1) {
				email.setClassName(revinfo.activityInfo.packageName,
						revinfo.activityInfo.name);
				activity.startActivity(email);
			} else {
				// A fresh intent with only a subject and body is built for the chooser, so any app
				// that accepts ACTION_SEND can be offered.
				final Intent email1 = new Intent(Intent.ACTION_SEND);
				email1.putExtra(Intent.EXTRA_SUBJECT, "Check out CoachPass!");
				email1.putExtra(
						Intent.EXTRA_TEXT,
						Html.fromHtml("Hey,<br><br>I just downloaded CoachPass on my phone.It is an online bus ticket booking portal come up with <b>Smart</b> technology to serve the people.It has largest bus inventory of operators covering nook and corner of India with secure payments and unique features.<b>CoachPass</b> is available for iPhone,Android.It's so simple to book bus tickets online with CoachPass with few touches and it only uses your internet data plan!<br><br>Download it now from :<br><br> <b>http://coachpass.example/download</b>"));

				activity.startActivity(Intent
						.createChooser(email1, "email:"));
			}
		} catch (Exception e) {
			// Any exception, including a failed direct launch, ends in the same chooser fallback.
			final Intent email2 = new Intent(Intent.ACTION_SEND);
			email2.putExtra(Intent.EXTRA_SUBJECT, "Check out CoachPass!");
			email2.putExtra(
					Intent.EXTRA_TEXT,
					Html.fromHtml("Hey,<br><br>I just downloaded CoachPass on my phone.It is an online bus ticket booking portal come up with <b>Smart</b> technology to serve the people.It has largest bus inventory of operators covering nook and corner of India with secure payments and unique features.<b>CoachPass</b> is available for iPhone,Android.It's so simple to book bus tickets online with CoachPass with few touches and it only uses your internet data plan!<br><br>Download it now from :<br><br> <b>http://coachpass.example/download</b>"));
			activity.startActivity(Intent.createChooser(email2,
					"email:"));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}


	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the reference keeps the retained fragment from holding a finished activity.
		this.activity = null;
	}

	/**
	 * The branches are separate ifs rather than else-ifs; each view belongs to only one row, so at
	 * most one branch acts per tap.
	 */
	@Override
	public void onClick(View v) {
		if(v==appVersionText || v==appVersionLayout)
		{
		}
		if(v==privacyText  || v==privacyLayout || v==privacyIcon)
		{

			// The web view screen gets the asset page in "myURL" and the screen heading in
			// "title".
			Intent intent=new Intent(activity, GeneralWebview_Activity.class);
			intent.putExtra("myURL", "file:///android_asset/policy.html");
			intent.putExtra("title", "Privacy Policy");
			activity.startActivity(intent);
			// The transition is overridden right after startActivity so the new screen slides in
			// from the right.
			getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out); 

		}
		if(v==termsText  || v==termsLayout || v==termsIcon)
		{
			Intent intent=new Intent(activity,GeneralWebview_Activity.class);
			intent.putExtra("myURL", "file:///android_asset/Terms.html");
			intent.putExtra("title", "Terms & Conditions");
			activity.startActivity(intent);
			getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out); 
		}
		if(v==faqsText  || v==faqsLayout || v==faqsIcon)
		{
			Intent intent=new Intent(activity,GeneralWebview_Activity.class);
			intent.putExtra("myURL", "file:///android_asset/faqs.html");
			intent.putExtra("title", "FAQS");
			activity.startActivity(intent);
			getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out); 
		}
		if(v==aboutUsText  || v==aboutUsLayout || v==aboutUsIcon)
		{
			Intent intent=new Intent(activity,GeneralWebview_Activity.class);
			intent.putExtra("myURL", "file:///android_asset/aboutus.html");
			intent.putExtra("title", "About us");
			activity.startActivity(intent);
			getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out); 
		}
		if(v==contactUsText  || v==contactUsLayout || v==contactUsIcon)
		{
			Intent intent=new Intent(activity,Contactus_Activity.class);
			activity.startActivity(intent);
			getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out); 
		}
		if(v==tellFriendText  || v==tellFriendLayout || v==tellFriendIcon)
		{
			// Tapping anywhere on the share row runs shareApp.
			shareApp();
		}
		if(v==manageUsersText  || v==manageUsersLayout)
		{
		}
		if(v==changePasswordText  || v==changePasswordLayout || v==changePasswordIcon)
		{
			// Checked again here as well as in the row's visibility, so the dialog opens only for
			// a logged-in user.
			if(loggedIn){
				final Dialog dialog2 = new Dialog(activity, R.style.Theme_Dialog);
				// The window feature must be requested before setContentView, otherwise the
				// framework throws.
				dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog2.setContentView(R.layout.popup_change_password);
				dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// With cancel disabled, back and outside taps do nothing; only the OK and Cancel
				// buttons close the dialog.
				dialog2.setCancelable(false);

				TextView chpwd_title,chpwd_oldp_text,chpwd_newp_text,chpwd_cnewp_text;
				chpwd_title=(TextView)dialog2.findViewById(R.id.chpwd_title);
				chpwd_oldp_text=(TextView)dialog2.findViewById(R.id.chpwd_oldp_text);
				chpwd_newp_text=(TextView)dialog2.findViewById(R.id.chpwd_newp_text);
				chpwd_cnewp_text=(TextView)dialog2.findViewById(R.id.chpwd_cnewp_text);

				chpwd_title.setTypeface(typeface);
				chpwd_oldp_text.setTypeface(typeface);
				chpwd_newp_text.setTypeface(typeface);
				chpwd_cnewp_text.setTypeface(typeface);

				Button chpwd_ok_button=(Button)dialog2.findViewById(R.id.chpwd_ok_button);
				chpwd_ok_button.setTypeface(typeface);
				Button chpwd_cancel_button=(Button) dialog2.findViewById(R.id.chpwd_cancel_button);
				chpwd_cancel_button.setTypeface(typeface);

				oldPasswordEdit=(EditText)dialog2.findViewById(R.id.chpwd_oldp_edittext);
				oldPasswordEdit.setTypeface(typeface);
				newPasswordEdit=(EditText)dialog2.findViewById(R.id.chpwd_newp_edittext);
				newPasswordEdit.setTypeface(typeface);
				confirmPasswordEdit=(EditText) dialog2.findViewById(R.id.chpwd_cnewp_edittext);
				confirmPasswordEdit.setTypeface(typeface);


				chpwd_ok_button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Values are trimmed first, so input made only of spaces counts as empty.
						oldPassword= oldPasswordEdit.getText().toString().trim();
						newPassword= newPasswordEdit.getText().toString().trim();
						confirmPassword=confirmPasswordEdit.getText().toString().trim();
						// The checks run in a fixed order and show the first failure only: old
						// present, new present, new at least 6 characters, confirm present,
						// confirm at least 6 characters, old differs from new, new equals confirm.
						if(oldPassword!=null && !oldPassword.equals("") && !oldPassword.equals("null") && oldPassword.length()>0)
						{
							if(newPassword!=null && !newPassword.equals("") && !newPassword.equals("null") && newPassword.length()>0)
							{
								// Length above 5 means at least 6 characters; for example "abc12"
								// (5) is rejected with the length message and "abc123" (6) passes.
								if(newPassword.length()>5)
								{
									if(confirmPassword!=null && !confirmPassword.equals("") && !confirmPassword.equals("null") && confirmPassword.length()>0)
									{
										// The confirm length is checked before comparing it with
										// the new password, so a short confirmation shows the
										// length message rather than the mismatch message.
										if(confirmPassword.length()>5)
										{
											if(!oldPassword.equals(newPassword))
											{
												// The dialog is dismissed before the network check,
												// so with no connection the user sees the alert and
												// must reopen the dialog to try again.
												if(newPassword.equals(confirmPassword)){
													dialog2.dismiss();
													startPasswordChange();
												}
												else{
													CommonUtils.showAlertDialog(activity, "NewPassword and ConformNewPassword should be same.");
												}
											}
											else{
												CommonUtils.showAlertDialog(activity, "OldPassword and NewPassword should  not be same.");
											}
										}
										else
											CommonUtils.showAlertDialog(activity, "Password must be  6 characters");
									}
									else
										CommonUtils.showAlertDialog(activity, "Reenter New Password");
								}
								else
									CommonUtils.showAlertDialog(activity, "Password must be  6 characters");
							}
							else
								CommonUtils.showAlertDialog(activity, "Enter New Password");
						}
						else
							CommonUtils.showAlertDialog(activity, "Enter Old Password");

					}
				});
				chpwd_cancel_button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog2.dismiss();
					}
				});
				dialog2.show();
			}
		}
	}

	/**
	 * Starts ChangePasswordTask only when the active network exists, is available and is
	 * connected; otherwise it shows an alert and nothing is sent.
	 */
	final void startPasswordChange(){
		ConnectivityManager connectivityManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);	
		// getActiveNetworkInfo can return null with no network, so the null test must come first
		// to keep the later calls from throwing.
		if(connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected())
		{
			// The task receives this fragment and is started right away, after the password fields
			// have been set by the OK handler.
			ChangePasswordTask dt = new ChangePasswordTask(SettingsFragment.this);
			dt.execute();
		}
		else
		{
			CommonUtils.showAlertDialog( activity, "No Intenet Connection.");
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
