/*
 * Tests the profile section that drawer row 2 shows once a user is signed in. Before each test,
 * the server's record for the signed-in user gets a name and a city. profile() waits until the
 * loaded email appears, so the fields are filled before any check. pickBirthDate goes through the
 * real DatePickerDialog, which is how these tests set the birth date. The tests check the shown
 * record, the screentype redirect, that an update needs a birth date and writes the name and
 * secure mobile back to the server, and that a date less than ten years ago is refused.
 */
package com.velvero.bookmybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.velvero.bookmybus.activities.MainActivity;
import com.velvero.bookmybus.tasks.ProfileFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Map;

import standin.BookingServer;

@RunWith(AppTestRunner.class)
public class ProfileTest {

	BookingServer server;
	/**
	 * The server's own record for the signed-in user: values put here show on the screen, and the
	 * screen's updates land here.
	 */
	Map<String, Object> user;

	@Before
	public void signIn() throws Exception {
		server = BookingServer.start();
		user = Trip.signIn(server, "priya@mail.example");
		user.put("city", "Mysore");
		user.put("name", "Asha Rao");
	}

	static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	MainActivity profile() {
		MainActivity main = Screens.main(2);
		// The profile loads from the server after the section opens, so a filled email field marks
		// the end of loading.
		Screens.waitFor(() -> text(main, R.id.profile_email_text).equals("priya@mail.example"));
		return main;
	}

	void pickBirthDate(MainActivity main, int year, int month, int day) {
		main.findViewById(R.id.profile_dob_edittext).performClick();
		// Lets the click's dialog show, so getLatestDialog returns the picker.
		Screens.idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based Calendar constants, as with Calendar.MARCH in the update test.
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
	}

	@Test
	public void theProfileSectionShowsTheStoredProfile() {
		MainActivity main = profile();
		assertTrue(Screens.section(main) instanceof ProfileFragment);
		assertEquals("Asha Rao", text(main, R.id.profile_name_edittext));
		assertEquals("Mysore", text(main, R.id.profile_city_edittext));

		// Screens that end on the profile send the user to it through screentype.
		RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit()
				.putString("screentype", "profile").commit();
		// A fresh MainActivity, opened with no drawer click, still shows the profile because of
		// the stored screentype.
		MainActivity home = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
		Screens.idle();
		assertTrue(Screens.section(home) instanceof ProfileFragment);
	}

	@Test
	public void updatingTheProfileStoresItAndShowsItAgain() {
		MainActivity main = profile();
		((EditText) main.findViewById(R.id.profile_name_edittext)).setText("Priya Nair");
		((EditText) main.findViewById(R.id.profile_securemobile_edittext)).setText("9000000003");
		main.findViewById(R.id.profile_update_button).performClick();
		// The update is refused until a birth date is picked.
		assertEquals("Select Date of Birth", Screens.alert());
		pickBirthDate(main, 1990, Calendar.MARCH, 14);
		// The picked date shows as day, short month name and year, separated by dashes.
		assertEquals("14-Mar-1990", text(main, R.id.profile_dob_edittext));
		main.findViewById(R.id.profile_update_button).performClick();
		assertEquals("Profile updated successfully.", Screens.alert());
		assertEquals("Priya Nair", user.get("name"));
		assertEquals("9000000003", user.get("secureMobileNumber"));
		// Waits for the screen to reload the saved record, which shows the same values again.
		Screens.waitFor(() -> text(main, R.id.profile_dob_edittext).equals("14-Mar-1990") && text(main, R.id.profile_name_edittext).equals("Priya Nair"));
	}

	@Test
	public void aBirthDateMustBeMoreThanTenYearsAgo() {
		MainActivity main = profile();
		Calendar recent = Calendar.getInstance();
		// The first of January five years before this year makes the user under ten, so the alert
		// follows and the field stays empty.
		pickBirthDate(main, recent.get(Calendar.YEAR) - 5, Calendar.JANUARY, 1);
		assertEquals("Age must be atleast 10 years", Screens.alert());
		assertEquals("", text(main, R.id.profile_dob_edittext));
	}
}
