/*
 * Builds the sign-up screen and handles its taps through one onClick. Every label, field and
 * button gets the same asset font. The two footer texts open a web view activity on a bundled HTML
 * page. The sign-up button checks the trimmed inputs one rule at a time, shows the first failing
 * rule in an alert dialog, and starts a RegisterTask only when all rules pass and a network
 * connection is up. The context field is set in onCreateView and onAttach and cleared in onDetach,
 * so click handling relies on the fragment being attached.
 */
package com.velvero.bookmybus.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.activities.GeneralWebview_Activity;
import com.velvero.bookmybus.database.BookMyBusDatabase;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.ValidationUtil;

public class SignUpFragment extends Fragment implements View.OnClickListener{
	private TextView bottomText1,bottomText2,bottomText3,bottomText4;
	EditText usernameField,emailField,passwordField,confirmPasswordField;
	private Button signUpButton;
	/**
	 * Overwritten with the trimmed field text on every sign-up tap, before any check runs.
	 */
	String username,email,password;
	private String confirmPassword;
	Typeface typeface;
	boolean registered = false ;
	
	Context context;
	/**
	 * A new database object is created each time the view is inflated.
	 */
	BookMyBusDatabase userStore;

	public SignUpFragment(){
		// Retaining the instance keeps these fields across configuration changes, while
		// onCreateView still runs again and rebinds every view reference.
		setRetainInstance(true);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
               
		View signUpView = inflater.inflate(R.layout.fragment_signup, container, false);
		
		// Each inflation creates a tracker and sends one screen-view hit under a fixed screen
		// name.
		com.google.android.gms.analytics.Tracker tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(getActivity()).newTracker("UA-XXXXXXXX-X"); 
	    tracker.setScreenName("Android-SignUp Screen");
	    tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		       
		// Set here as well as in onAttach; both refer to the host activity.
		context = getActivity();
		userStore = new BookMyBusDatabase(context);
				
		typeface = Typeface.createFromAsset(context.getAssets(), "Euphemia.ttf");
		
		bottomText1 = (TextView)signUpView.findViewById(R.id.signup_bottom_text1);
		bottomText2 = (TextView)signUpView.findViewById(R.id.signup_bottom_text2);
		bottomText3 = (TextView)signUpView.findViewById(R.id.signup_bottom_text3);
		bottomText4 = (TextView)signUpView.findViewById(R.id.signup_bottom_text4);
		
		usernameField = (EditText)signUpView.findViewById(R.id.signup_username_edittext);
		
		emailField = (EditText)signUpView.findViewById(R.id.signup_email_edittext);
		
		passwordField = (EditText)signUpView.findViewById(R.id.signup_password_edittext);
		
		confirmPasswordField = (EditText)signUpView.findViewById(R.id.signup_conformpassword_edittext);
		
		// Only the username field gets word capitalization and auto-correct; the other fields keep
		// their layout input types.
		usernameField.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_CLASS_TEXT);
		
		signUpButton = (Button)signUpView.findViewById(R.id.signup_button);
		
		// The resource strings are parsed as HTML so their markup renders; these two views are the
		// ones wired as tappable links.
		bottomText2.setText(Html.fromHtml(getString(R.string.signin_bottom_text1)));
		bottomText4.setText(Html.fromHtml(getString(R.string.signin_bottom_text2)));
		
		bottomText1.setTypeface(typeface);
		bottomText2.setTypeface(typeface);
		bottomText3.setTypeface(typeface);
		bottomText4.setTypeface(typeface);
		usernameField.setTypeface(typeface);
		emailField.setTypeface(typeface);
		passwordField.setTypeface(typeface);
		confirmPasswordField.setTypeface(typeface);
		signUpButton.setTypeface(typeface);
		
		signUpButton.setOnClickListener(this);
		bottomText2.setOnClickListener(this);
		bottomText4.setOnClickListener(this);
		
		return signUpView;
	}
	
	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		this.context = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		this.context = null;
	}
	
	@Override
	public void onClick(View v) {

		// Views are compared by reference against the stored fields, so a tap matches at most one
		// branch.
		if(v== bottomText2){
			Intent intent = new Intent(context, GeneralWebview_Activity.class);
			intent.putExtra("myURL", "file:///android_asset/Terms.html");
			intent.putExtra("title", "Terms & Conditions");
			context.startActivity(intent);
			// The slide animation is applied after startActivity so that it affects the transition
			// into the web view.
			getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
		
		if(v== bottomText4){
			Intent intent = new Intent(context, GeneralWebview_Activity.class);
			intent.putExtra("myURL", "file:///android_asset/policy.html");
			intent.putExtra("title", "Privacy Policy");
			context.startActivity(intent);
			getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
		
		if(v== signUpButton){
			
			// Hides the soft keyboard before an alert or the task takes over the screen.
			getActivity().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			username = usernameField.getText().toString().trim();
			email = emailField.getText().toString().trim();
			password = passwordField.getText().toString().trim();
			confirmPassword = confirmPasswordField.getText().toString().trim();
			// The checks run in a fixed order: username, email present, email format, password
			// present, password length, confirm present, confirm length, then equality. The
			// literal text "null" counts as empty. For example, a password of "abc12" trims to 5
			// characters, fails the length check and shows the six-character message, while
			// "abc123" passes.
			if((username != null) && (username.length() > 0) && (!username.equals("")) && (!username.equals("null"))){
				if((email != null) && (email.length() > 0) && (!email.equals("")) && (!email.equals("null"))){
					if(validateEmail()){
						if((password != null) && (password.length() > 0) && (!password.equals("")) && (!password.equals("null"))){
							if(password.length() > 5){
								if((confirmPassword != null) && (confirmPassword.length() > 0) && (!confirmPassword.equals("")) && (!confirmPassword.equals("null"))){
									if(confirmPassword.length() > 5){

										// Equality is tested only after both lengths pass, so a
										// short, mismatched pair reports the length rule first.
										if (password.equals(confirmPassword)) {
											signUp();
										}else {
											CommonUtils.showAlertDialog(context, "Password and ConformPassword are not equal");
										}

									}else{
										CommonUtils.showAlertDialog(context, "ConformPassword  must be  " +"6"+ " characters");
									}

								}else{
									CommonUtils.showAlertDialog(context, "Enter ConformPassword");
								}

							}else{
								CommonUtils.showAlertDialog(context, "Password must be  " +"6"+ " characters");
							}

						}else{
							CommonUtils.showAlertDialog(context, "Enter Password");
						}

					}else{
						CommonUtils.showAlertDialog(context, "Enter Valid Email Id");

					}
				}else{
					CommonUtils.showAlertDialog(context, "Enter Email Id");
				}
			}else{
				CommonUtils.showAlertDialog(context, "Enter Username");
			}
			
		}
	}
	
	private void signUp() {

		// The network must be present, available and connected; otherwise an alert is shown and no
		// task is started.
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
			// The task is given this fragment itself rather than the entered values.
			RegisterTask regTask = new RegisterTask(this);
			regTask.execute();
		} else {
			CommonUtils.showAlertDialog(context, "No Intenet Connection.");
		}
	}

	/**
	 * Uses the same connectivity gate as signUp but starts a UserFetchTask; it is not called from
	 * within this class.
	 */
	final void loginUser() {
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
			UserFetchTask userFetchTask = new UserFetchTask(this);
			userFetchTask.execute();
		} else {			
			CommonUtils.showAlertDialog(context, "No Intenet Connection.");
		}
	}
	
	private boolean validateEmail() {
		// The field is already an EditText, so this cast changes nothing; the view itself, not its
		// text, is passed on.
		EditText emailEntry = (EditText) emailField;
		return ValidationUtil.isValidEmail(emailEntry, true);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
