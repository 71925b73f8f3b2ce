/*
 * Drives the account screens end to end through real activity views: sign-in, registration,
 * forgotten password, the settings rows, password change and sign-out. BookingServer is started
 * before each test, and its users and mails maps show what the app actually sent. Screens helpers
 * type into fields, read the latest alert and catch the next started activity. signedIn() reads
 * the app's "loginflag" preference, so each test can check the session state the app itself relies
 * on.
 */
package com.velvero.bookmybus;

import static com.velvero.bookmybus.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.velvero.bookmybus.activities.ForgotPassword_Activity;
import com.velvero.bookmybus.activities.Contactus_Activity;
import com.velvero.bookmybus.activities.GeneralWebview_Activity;
import com.velvero.bookmybus.activities.MainActivity;
import com.velvero.bookmybus.tasks.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.BookingServer;

/**
 * Runs under AppTestRunner so the app's HTTP client classes come from the normal class path.
 */
@RunWith(AppTestRunner.class)
public class AccountTest {

	BookingServer server;

	@Before
	public void startServer() throws Exception {
		// Each test gets a newly started server before any screen is opened.
		server = BookingServer.start();
	}

	static boolean signedIn() {
		// Reads the flag the app writes on sign-in; a missing flag counts as signed out.
		return RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("loginflag", false);
	}

	@Test
	public void signInChecksThePasswordThenOpensTheSignedInMainScreen() {
		server.register("Ravi Kumar", "ravi@mail.example", "secret1");
		// Section 2 of the main screen shows the sign-in form when nobody is signed in.
		MainActivity main = Screens.main(2);
		View form = main.findViewById(R.id.signin_login_button).getRootView();
		// An address with no domain suffix fails the email check before the password is looked at.
		type(form, R.id.signin_username_edittext, "ravi@mail");
		type(form, R.id.signin_password_edittext, "secret1");
		main.findViewById(R.id.signin_login_button).performClick();
		// Screens.alert() returns the text of the alert the last click raised.
		assertEquals("Enter Valid Email Id", Screens.alert());
		type(form, R.id.signin_username_edittext, "ravi@mail.example");
		// Five characters, so the length rule rejects it before any server call.
		type(form, R.id.signin_password_edittext, "short");
		main.findViewById(R.id.signin_login_button).performClick();
		assertEquals("Password must be  6 characters", Screens.alert());
		// The right length but the wrong password: the server rejects it and the sign-in flag must
		// stay false.
		type(form, R.id.signin_password_edittext, "wrong12");
		main.findViewById(R.id.signin_login_button).performClick();
		assertEquals("Invalid username or password", Screens.alert());
		assertFalse(signedIn());
		type(form, R.id.signin_password_edittext, "secret1");
		main.findViewById(R.id.signin_login_button).performClick();
		// A successful sign-in restarts MainActivity rather than changing the current screen.
		Intent home = Screens.nextActivity(main);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(signedIn());
		// The restarted screen is built from the captured intent. Its drawer's third entry is the
		// profile item, which shows the signed-in menu is in use.
		MainActivity signedIn = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		android.widget.ListView menu = (android.widget.ListView) signedIn.findViewById(R.id.navigation_drawer_list);
		assertEquals("My Profile", ((com.velvero.bookmybus.model.MenuItem2) menu.getAdapter().getItem(2)).getTitle());
	}

	@Test
	public void registeringSignsTheNewUserIn() {
		MainActivity main = Screens.main(2);
		View form = main.findViewById(R.id.signup_button).getRootView();
		type(form, R.id.signup_username_edittext, "Meera");
		type(form, R.id.signup_email_edittext, "meera@mail.example");
		type(form, R.id.signup_password_edittext, "secret1");
		// A mismatched confirmation is caught on the device, so nothing reaches the server.
		type(form, R.id.signup_conformpassword_edittext, "secret2");
		main.findViewById(R.id.signup_button).performClick();
		assertEquals("Password and ConformPassword are not equal", Screens.alert());
		type(form, R.id.signup_conformpassword_edittext, "secret1");
		main.findViewById(R.id.signup_button).performClick();
		assertEquals("Registration success. Welcome, Meera!", Screens.alert());
		assertEquals(MainActivity.class.getName(), Screens.nextActivity(main).getComponent().getClassName());
		assertTrue(signedIn());
		// The server holds the password exactly as typed.
		assertEquals("secret1", server.users.get("meera@mail.example").get("password"));

		// The same address again: the server refuses the duplicate and its message is shown as the
		// alert.
		type(form, R.id.signup_username_edittext, "Meera");
		type(form, R.id.signup_email_edittext, "meera@mail.example");
		type(form, R.id.signup_password_edittext, "secret1");
		type(form, R.id.signup_conformpassword_edittext, "secret1");
		main.findViewById(R.id.signup_button).performClick();
		assertEquals("User already registered with meera@mail.example", Screens.alert());
	}

	/** The forgot-password screen as the sign-in page's link opens it. */
	private static ForgotPassword_Activity forgotPassword() {
		MainActivity main = Screens.main(2);
		// The link on the sign-in form starts the forgot-password activity, which is then built
		// from that intent.
		main.findViewById(R.id.signin_forgotpassword_text).performClick();
		return Robolectric.buildActivity(ForgotPassword_Activity.class, Screens.nextActivity(main)).setup().get();
	}

	@Test
	public void forgotPasswordSendsTheResetAndCloses() {
		server.register("Ravi Kumar", "ravi@mail.example", "secret1");
		ForgotPassword_Activity forgot = forgotPassword();
		// An address the server does not know gets the server's "no user" message.
		type(forgot.getWindow().getDecorView(), R.id.fp_emailid_edittext, "nobody@mail.example");
		forgot.findViewById(R.id.fp_send_button).performClick();
		assertEquals("No user found with nobody@mail.example", Screens.alert());
		type(forgot.getWindow().getDecorView(), R.id.fp_emailid_edittext, "ravi@mail.example");
		forgot.findViewById(R.id.fp_send_button).performClick();
		assertEquals("A link to reset your password has been sent to ravi@mail.example", Screens.alert());
		// On success the screen closes with result code 565 for its caller.
		assertTrue(forgot.isFinishing());
		assertEquals(565, shadowOf(forgot).getResultCode());
		// server.mails records each message the server sent, so this proves the reset was really
		// requested.
		assertTrue(server.mails.contains("password reset for ravi@mail.example"));
	}

	@Test
	public void forgotPasswordKeepsAPlusInTheEmail() {
		// The plus sign must reach the server unchanged, not be lost or turned into a space, or
		// the registered user would not be found.
		server.register("Asha Rao", "asha+trips@mail.example", "secret1");
		ForgotPassword_Activity forgot = forgotPassword();
		type(forgot.getWindow().getDecorView(), R.id.fp_emailid_edittext, "asha+trips@mail.example");
		forgot.findViewById(R.id.fp_send_button).performClick();
		assertEquals("A link to reset your password has been sent to asha+trips@mail.example", Screens.alert());
	}

	/** Each settings row holds its label and opens its page; change password only when signed in. */
	@Test
	public void settingsRowsShowTheirLabelsAndOpenTheirPages() {
		// Section 7 is settings. Signed out, the change-password row is hidden.
		MainActivity main = Screens.main(7);
		assertEquals("App Version : 1.0", ((TextView) main.findViewById(R.id.settings_appversion_text)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.settings_cpwd_ll).getVisibility());
		// Each row holds a layout id, its label and its expected target. The target is a web
		// address passed as the "myURL" extra, an intent action, or an activity class; null means
		// no page is checked.
		Object[][] rows = { { R.id.settings_pp_ll, "Privacy Policy", "file:///android_asset/policy.html" },
				{ R.id.settings_tc_ll, "Terms & Conditions", "file:///android_asset/Terms.html" },
				{ R.id.settings_faqs_ll, "FAQs", "file:///android_asset/faqs.html" },
				{ R.id.settings_aboutus_ll, "About Us", "file:///android_asset/aboutus.html" },
				{ R.id.settings_contactus_ll, "Contact Us", Contactus_Activity.class.getName() },
				{ R.id.settings_tyf_ll, "Tell a Friend", Intent.ACTION_CHOOSER },
				{ R.id.settings_mu_ll, "Manage Users", null } };
		for (Object[] row : rows) {
			ViewGroup layout = (ViewGroup) main.findViewById((Integer) row[0]);
			// Child 1 of each row layout is its label and child 0 its icon.
			assertEquals(row[1], ((TextView) layout.getChildAt(1)).getText().toString());
			assertTrue(layout.getChildAt(0).isShown());
			layout.performClick();
			if (row[2] != null) {
				Intent page = Screens.nextActivity(main);
				// One of the three forms must match, depending on whether the row opens the web
				// page, a chooser or its own activity.
				assertTrue(row[2].equals(page.getStringExtra("myURL")) || row[2].equals(page.getAction())
						|| row[2].equals(page.getComponent().getClassName()));
			}
		}
		// Builds the web page activity the way the FAQs row does and checks that the WebView
		// loaded the asset it was given.
		Intent page = new Intent(main, GeneralWebview_Activity.class).putExtra("myURL", "file:///android_asset/faqs.html");
		Activity faqs = Robolectric.buildActivity(GeneralWebview_Activity.class, page).setup().get();
		assertEquals("file:///android_asset/faqs.html",
				shadowOf((WebView) faqs.findViewById(R.id.gw_webview)).getLastLoadedUrl());

		// Signed in, the same section shows the change-password row.
		Trip.signIn(server, "ravi@mail.example");
		main = Screens.main(7);
		assertEquals(View.VISIBLE, main.findViewById(R.id.settings_cpwd_ll).getVisibility());
		assertEquals("Change Password", ((TextView) main.findViewById(R.id.settings_cpwd_text)).getText().toString());
	}

	@Test
	public void changingThePasswordSignsOut() {
		Trip.signIn(server, "nina@mail.example");
		MainActivity main = Screens.main(7);
		main.findViewById(R.id.settings_cpwd_ll).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		type(popup.getWindow().getDecorView(), R.id.chpwd_oldp_edittext, "secret1");
		type(popup.getWindow().getDecorView(), R.id.chpwd_newp_edittext, "secret1");
		type(popup.getWindow().getDecorView(), R.id.chpwd_cnewp_edittext, "secret1");
		popup.findViewById(R.id.chpwd_ok_button).performClick();
		// A new password equal to the old one is refused before any server call.
		assertEquals("OldPassword and NewPassword should  not be same.", Screens.alert());
		type(popup.getWindow().getDecorView(), R.id.chpwd_newp_edittext, "secret9");
		type(popup.getWindow().getDecorView(), R.id.chpwd_cnewp_edittext, "secret9");
		popup.findViewById(R.id.chpwd_ok_button).performClick();
		assertEquals("Password changed. Please sign in again.", Screens.alert());
		// A successful change signs the user out, stores the new password on the server and
		// restarts MainActivity.
		assertFalse(signedIn());
		assertEquals("secret9", server.users.get("nina@mail.example").get("password"));
		assertEquals(MainActivity.class.getName(), Screens.nextActivity(main).getComponent().getClassName());
	}

	@Test
	public void signingOutFromTheMenuForgetsTheUser() {
		Trip.signIn(server, "omar@mail.example");
		MainActivity main = Screens.main(2);
		// Signed in, section 2 is the profile rather than the sign-in form.
		assertTrue(Screens.section(main) instanceof com.velvero.bookmybus.tasks.ProfileFragment);
		android.widget.ListView menu = (android.widget.ListView) main.findViewById(R.id.navigation_drawer_list);
		assertEquals("Sign Out", ((com.velvero.bookmybus.model.MenuItem2) menu.getAdapter().getItem(8)).getTitle());
		// Drawer item 8 is Sign Out; clicking it clears the flag and restarts the main screen.
		menu.performItemClick(null, 8, 8);
		assertFalse(signedIn());
		assertEquals(MainActivity.class.getName(), Screens.nextActivity(main).getComponent().getClassName());
		// Signed out, the drawer has exactly 8 items, so the Sign Out entry at index 8 is gone.
		assertEquals(8, ((android.widget.ListView) Screens.main(0).findViewById(R.id.navigation_drawer_list)).getAdapter().getCount());
	}
}
