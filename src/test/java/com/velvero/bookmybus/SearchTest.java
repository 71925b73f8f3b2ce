/*
 * Robolectric tests of the one-way search form on MainActivity, each run against a freshly started
 * BookingServer once the station table has been fetched. They cover station suggestions, the
 * travel date and its picker across a recreate, and the extras passed to SearchBuses_Activity.
 * They also check the validation alerts in the order the form raises them and the reminder popup
 * shown when no bus runs.
 */
package com.velvero.bookmybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.velvero.bookmybus.activities.MainActivity;
import com.velvero.bookmybus.activities.SearchBuses_Activity;
import com.velvero.bookmybus.autocompletetextview.Suggestion;
import com.velvero.bookmybus.tasks.OneWayFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import standin.BookingServer;

@RunWith(AppTestRunner.class)
public class SearchTest {

	BookingServer server;
	MainActivity main;

	@Before
	public void openSearch() throws Exception {
		server = BookingServer.start();
		main = Screens.main(1);
		// The station table is empty on a fresh install: the search screen fetches it.
		Screens.waitFor(() -> StartTest.storedStations() > 0);
	}

	AutoCompleteTextView field(int id) {
		return (AutoCompleteTextView) main.findViewById(id);
	}

	/**
	 * Clicks search without waiting, so callers read either an alert or the next started activity
	 * afterwards.
	 */
	void search(String from, String to) {
		field(R.id.oneway_dcity_edittext).setText(from);
		field(R.id.oneway_acity_edittext).setText(to);
		main.findViewById(R.id.oneway_search_button).performClick();
	}

	/** Sets the travel date through the date picker, days from today. */
	void pickDate(int days) {
		main.findViewById(R.id.oneway_traveldate_calendaricon).performClick();
		// Idling lets the click show the picker before it is read as the latest dialog.
		Screens.idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_MONTH, days);
		// Calendar months start at 0, as DatePickerDialog expects, so the fields pass through
		// unchanged.
		picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		// Clicking the positive button writes the date back; the second idle lets the field
		// update.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
	}

	@Test
	public void typingLooksUpStations() {
		field(R.id.oneway_dcity_edittext).setText("Ba");
		ListAdapter suggestions = field(R.id.oneway_dcity_edittext).getAdapter();
		// Exactly one station matches "Ba", taken from the table fetched in setup.
		assertEquals(1, suggestions.getCount());
		assertEquals("Bangalore", ((Suggestion) suggestions.getItem(0)).label);
	}

	@Test
	public void travelDateIsTodayUntilPicked() {
		EditText date = (EditText) main.findViewById(R.id.oneway_traveldate_edittext);
		// The field shows the default-locale long form, while the results intent uses yyyy-MM-dd
		// in Locale.US.
		SimpleDateFormat shown = new SimpleDateFormat("EEEE, dd MMM, yyyy", Locale.getDefault());
		assertEquals(shown.format(Calendar.getInstance().getTime()), date.getText().toString());
		pickDate(3);
		Calendar later = Calendar.getInstance();
		later.add(Calendar.DAY_OF_MONTH, 3);
		assertEquals(shown.format(later.getTime()), date.getText().toString());
	}

	@Test
	public void theDatePickerComesBackAfterARotation() {
		main.findViewById(R.id.oneway_traveldate_calendaricon).performClick();
		Screens.idle();
		// recreate mimics a rotation; the open picker must be restored and still showing
		// afterwards.
		main.recreate();
		Screens.idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void searchOpensTheResultsForTheRouteAndDate() {
		pickDate(2);
		search("Bangalore", "Chennai");
		Intent results = Screens.nextActivity(main);
		assertEquals(SearchBuses_Activity.class.getName(), results.getComponent().getClassName());
		assertEquals("Bangalore", results.getStringExtra("depature_city_str"));
		assertEquals("Chennai", results.getStringExtra("arrival_city_str"));
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_MONTH, 2);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime()),
				results.getStringExtra("travel_date_str"));
		assertEquals(2, OneWayFragment.sharedJson.size());
	}

	@Test
	public void searchChecksItsFields() {
		search("", "Chennai");
		assertEquals("Enter Depature City", Screens.alert());
		search("Bangalore", "");
		assertEquals("Enter Arrival City", Screens.alert());
		// Same cities are detected regardless of case, as "Chennai" against "chennai" shows.
		search("Chennai", "chennai");
		assertEquals("Depature City and Arrival City should not be Same.", Screens.alert());
		search("Atlantis", "Chennai");
		assertEquals("Enter Valid Depature City and Arrival City to Search .", Screens.alert());
		// Both stations are known here, so the alert reports that the search found no bus.
		search("Mumbai", "Pune");
		assertEquals("No Buses found to match Request", Screens.alert());
	}

	@Test
	public void noBusThatDayOffersAReminder() {
		Calendar weekday = Calendar.getInstance();
		int days = 0;
		// Steps forward from today to the first weekday: 0 days on a weekday, 2 from Saturday, 1
		// from Sunday.
		while (weekday.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || weekday.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			weekday.add(Calendar.DAY_OF_MONTH, 1);
			days++;
		}
		pickDate(days);
		search("Bangalore", "Mysore");
		// The latest dialog may be another one, so the wait also requires the popup's ok button.
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.nobr_popup_ok_button) != null);
		android.app.Dialog popup = ShadowDialog.getLatestDialog();
		((EditText) popup.findViewById(R.id.nobr_popup_name_edittext)).setText("Asha");
		((EditText) popup.findViewById(R.id.nobr_popup_email_edittext)).setText("asha@mail.example");
		((EditText) popup.findViewById(R.id.nobr_popup_mno_edittext)).setText("12345");
		((Button) popup.findViewById(R.id.nobr_popup_ok_button)).performClick();
		// A five-digit number is rejected before any reminder is sent.
		assertEquals("Enter Valid Mobile Number", Screens.alert());
		((EditText) popup.findViewById(R.id.nobr_popup_mno_edittext)).setText("9876543210");
		((Button) popup.findViewById(R.id.nobr_popup_ok_button)).performClick();
		assertEquals("We will send you a Mail/SMS when buses are available.", Screens.alert());
		// The reminder the server recorded last must carry the email entered in the popup.
		assertTrue(server.reminders.get(server.reminders.size() - 1).get("emailId").equals("asha@mail.example"));
	}
}
