/*
 * Builds the sign-in screen, checks the typed email and password, and starts login work only when
 * the device reports an active, available and connected network. onCreateView inflates the layout,
 * sends an analytics screen view, applies one shared typeface and routes every tappable view to
 * onClick. onClick compares the tapped view against the stored widgets and either opens a local
 * HTML page, opens the forgot-password screen, runs the email/password checks before startLogin,
 * or hands off to LoginManager. The context field is set on attach and view creation and cleared
 * on detach, so the click and login paths rely on the fragment being attached.
 */
package com.velvero.bookmybus.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.activities.ForgotPassword_Activity;
import com.velvero.bookmybus.activities.GeneralWebview_Activity;
import com.velvero.bookmybus.database.BookMyBusDatabase;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.ValidationUtil;
import com.velvero.login.LoginManager;

/**
 * Acts as its own click listener, so one onClick serves the buttons and the clickable text views.
 */
public class SignInFragment extends Fragment implements View.OnClickListener {

	private Button loginButton, facebookButton;
	EditText usernameField, passwordField;
	private TextView termsText, policyText, signupText,bottomText4;
	private TextView forgotPasswordText;
	Context context;
	private Typeface typeface;
	/**
	 * Hold the trimmed values from the last login-button tap; email stays null until that button
	 * is pressed at least once.
	 */
	String email,password;
	BookMyBusDatabase dbAdapter;

	/**
	 * Forwarded to LoginManager.initialize on the Facebook path; nothing in this class changes it
	 * from false.
	 */
	boolean loggedIn = false;
	public SignInFragment() {
		// Keeps this instance across activity re-creation, so fields such as email survive while
		// onAttach points context at the new activity.
		setRetainInstance(true);
	}

	/**
	 * Builds a LoginTask with this fragment and starts it with an empty argument array, or shows
	 * an alert when no connected network is reported.
	 */
	private void startLogin() {
		ConnectivityManager mgr1 = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mgr1.getActiveNetworkInfo() != null
				&& mgr1.getActiveNetworkInfo().isAvailable()
				&& mgr1.getActiveNetworkInfo().isConnected()) {
			LoginTask task = new LoginTask(this);
			task.execute(new String[] {});
		} else {
			CommonUtils.showAlertDialog(context, "No Intenet Connection.");
		}
	}

	/**
	 * Runs the same three-part network check as startLogin, but starts LoginTask2 instead.
	 */
	final void startPostLogin() {

		ConnectivityManager mgr1 = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mgr1.getActiveNetworkInfo() != null
				&& mgr1.getActiveNetworkInfo().isAvailable()
				&& mgr1.getActiveNetworkInfo().isConnected()) {
			LoginTask2 task = new LoginTask2(this);
			task.execute(new String[] {});
		} else {
			CommonUtils.showAlertDialog(context, "No Intenet Connection.");
		}

	}

	private boolean isEmailValid() {
		boolean valid = false;
		// Delegates to ValidationUtil with the field itself rather than the trimmed email string.
		if (ValidationUtil.isValidEmail(usernameField, true))  valid = true;
		else	valid = false;
		return valid;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_signin, container, false);
		// Set here as well as in onAttach, so the context is the hosting activity before any view
		// setup below uses it.
		context = getActivity();
		
		com.google.android.gms.analytics.Tracker t = com.google.android.gms.analytics.GoogleAnalytics.getInstance(getActivity()).newTracker("UA-XXXXXXXX-X");
		// Set screen name.
		t.setScreenName("Android-SignIn Screen");
		// Send a screen view.
		t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		
		
		dbAdapter = new BookMyBusDatabase(context);
		// Loaded from assets each time the view is created, then applied to every text widget
		// below.
		typeface = Typeface.createFromAsset(context.getAssets(), "Euphemia.ttf");

		usernameField = (EditText) v.findViewById(R.id.signin_username_edittext);
		passwordField = (EditText) v.findViewById(R.id.signin_password_edittext);
		termsText = (TextView) v.findViewById(R.id.signin_bottom_text1);
		policyText = (TextView) v.findViewById(R.id.signin_bottom_text2);
		signupText = (TextView) v.findViewById(R.id.signin_bottom_text3);
		bottomText4 = (TextView) v.findViewById(R.id.signin_bottom_text4);
		forgotPasswordText = (TextView) v.findViewById(R.id.signin_forgotpassword_text);
		loginButton = (Button) v.findViewById(R.id.signin_login_button);
		facebookButton = (Button) v.findViewById(R.id.signin_fblogin_button);

		policyText.setText(Html.fromHtml(getString(R.string.signin_bottom_text1)));
		bottomText4.setText(Html.fromHtml(getString(R.string.signin_bottom_text2)));

		usernameField.setTypeface(typeface);
		passwordField.setTypeface(typeface);
		termsText.setTypeface(typeface);
		policyText.setTypeface(typeface);
		signupText.setTypeface(typeface);
		bottomText4.setTypeface(typeface);
		loginButton.setTypeface(typeface);
		facebookButton.setTypeface(typeface);
		forgotPasswordText.setTypeface(typeface);
		// Adds the underline flag and an extra bit to whatever paint flags the text view already
		// has, keeping the existing ones.
		forgotPasswordText.setPaintFlags(forgotPasswordText.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG | 0x8000);

		loginButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);
		forgotPasswordText.setOnClickListener(this);
		policyText.setOnClickListener(this);
		bottomText4.setOnClickListener(this);
		
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		context = null;
	}

	@Override
	public void onClick(View v) {
		// Separate if blocks rather than else-if; at most one matches because each compares
		// identity with a different stored view.
		if (v == policyText) {
			Intent screenIntent = new Intent(context,
					GeneralWebview_Activity.class);
			screenIntent.putExtra("myURL", "file:///android_asset/Terms.html");
			screenIntent.putExtra("title", "Terms & Conditions");
			context.startActivity(screenIntent);
			getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
		if (v == bottomText4) {
			Intent screenIntent = new Intent(context,
					GeneralWebview_Activity.class);
			screenIntent.putExtra("myURL", "file:///android_asset/policy.html");
			screenIntent.putExtra("title", "Privacy Policy");
			context.startActivity(screenIntent);
			getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
		if (v == loginButton) {
			
			// Keeps the soft keyboard hidden for this window once the login button is tapped.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			email = usernameField.getText().toString().trim();
			password = passwordField.getText().toString().trim();
			// Checks run in order: empty email, then email format, then empty password, then
			// length, showing the first failing message. For example, "abc12" has length 5, so 5 >
			// 5 is false and the six-character alert appears, while "abc123" passes and startLogin
			// runs.
			if (email != null && email.length() > 0 && !email.equals("")
					&& !email.equals("null")) {
				if (isEmailValid()) {
					// Password is trimmed first, so surrounding spaces do not count toward the six
					// characters.
					if (password != null && password.length() > 0 && !password.equals("") && !password.equals("null")) {
						if (password.length() >5) {
							startLogin();
						}else{
							CommonUtils.showAlertDialog(context, "Password must be  6 characters");
						}
					} else {
						CommonUtils.showAlertDialog(context, "Enter Password");
					}
				} else {
					CommonUtils.showAlertDialog(context, "Enter Valid Email Id");
				}
			} else {
				CommonUtils.showAlertDialog(context, "Enter Email Id");
			}
		}
		
		if (v == facebookButton) {
			ConnectivityManager mgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mgr.getActiveNetworkInfo() != null
					&& mgr.getActiveNetworkInfo().isAvailable()
					&& mgr.getActiveNetworkInfo().isConnected()) {
				LoginManager facebookLoginManager = new LoginManager();
				// Passes the email from the last login-button tap, which is null if that button
				// was never used.
				facebookLoginManager.initialize("YOUR_FACEBOOK_APP_ID", getActivity(), context,
						LoginManager.DEFAULT_PERMISSIONS, loggedIn, email);

				facebookLoginManager.login("YOUR_FACEBOOK_APP_ID");
			} else {
				CommonUtils.showAlertDialog(context, "No Intenet Connection.");
			}

		}
			// Opens the forgot-password screen with the same slide-in animation as the two
			// web-page links.
			if (v == forgotPasswordText) {
			Intent screenIntent = new Intent(context,
					ForgotPassword_Activity.class);
			context.startActivity(screenIntent);
			getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
