/*
 * Tests the bus search results screen against BookingServer routes, whose seat state is keyed by
 * route schedule id and a yyyy-MM-dd date. open() builds the screen from a search intent and waits
 * for either result rows or the no-bus popup. rows() turns the list into operator and seat strings
 * that the tests compare. Each test first changes server state, such as the seats in server.taken
 * or route fares, then opens the screen and checks the list, date navigation, sorting, filtering,
 * the reminder popup or the intent a chosen bus starts. Each test searches its own day offset.
 */
package com.velvero.bookmybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvero.bookmybus.activities.BusLayout_Activity;
import com.velvero.bookmybus.activities.SearchBuses_Activity;
import com.velvero.bookmybus.tasks.OneWayFragment;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import standin.BookingServer;

@RunWith(AppTestRunner.class)
public class SearchResultsTest {

	BookingServer server;
	SearchBuses_Activity results;

	/**
	 * Formats today plus fromToday days as yyyy-MM-dd in Locale.US, so day(3) is three days ahead.
	 * The same string is the search date and the date half of the server.taken keys.
	 */
	static String day(int fromToday) {
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_MONTH, fromToday);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
	}

	@Before
	public void startServer() throws Exception {
		server = BookingServer.start();
	}

	/** The results screen as a search opens it; with no results handed over it asks the server. */
	static SearchBuses_Activity open(String from, String to, String date) {
		// sharedJson is static, so results left there by an earlier search would otherwise be
		// handed to this screen.
		OneWayFragment.sharedJson = null;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchBuses_Activity.class)
				.putExtra("depature_city_str", from).putExtra("arrival_city_str", to).putExtra("travel_date_str", date);
		SearchBuses_Activity results = Robolectric.buildActivity(SearchBuses_Activity.class, intent).setup().get();
		// Either outcome ends the wait: at least one row, or the popup shown when no bus runs that
		// day.
		Screens.waitFor(() -> rows(results).size() > 0 || (ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.nobr_popup_ok_button) != null));
		return results;
	}

	/** Each row's operator and seats text, top to bottom. */
	static List<String> rows(SearchBuses_Activity results) {
		// Runs the posted work first, so the list reflects the latest sort or filter.
		Screens.idle();
		ListView list = (ListView) results.findViewById(R.id.searchbuses_listview);
		List<String> rows = new ArrayList<String>();
		// A list with no adapter, or one that is hidden, as after a filter that matches nothing,
		// counts as having no rows.
		if (list.getAdapter() == null || list.getVisibility() != View.VISIBLE) {
			return rows;
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row view is built fresh from the adapter with no view to reuse, so rows off the
			// screen are read too.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.list_item_booktcikets_tname)).getText() + " / "
					+ ((TextView) row.findViewById(R.id.list_item_booktcikets_sa)).getText());
		}
		return rows;
	}

	void click(int id) {
		results.findViewById(id).performClick();
		Screens.idle();
	}

	@Test
	public void resultsListTheDaysBusesWithSoldOutLast() {
		HashSet<String> all = new HashSet<String>();
		// Marking seats 1 to 40 taken on RS102 leaves it none, so its row reads SOLD OUT and is
		// listed after the bus that still has seats.
		for (int seat = 1; seat <= 40; seat++) {
			all.add(String.valueOf(seat));
		}
		server.taken.put("RS102/" + day(3), all);
		results = open("Bangalore", "Chennai", day(3));
		assertEquals(List.of("Sample Travels / Seats Available: 36", "Coastal Coaches / SOLD OUT"), rows(results));
	}

	@Test
	public void previousAndNextDay() {
		results = open("Bangalore", "Chennai", day(0));
		// Today is the earliest date, so the previous-day arrow is hidden.
		assertEquals(View.GONE, results.findViewById(R.id.searchbuses_previousdate).getVisibility());
		click(R.id.searchbuses_nextdate);
		// Tomorrow is now plus 86400000 ms, one day, formatted the way the date header shows it.
		String tomorrow = new SimpleDateFormat("EEEE, dd MMM, yyyy", Locale.getDefault())
				.format(new java.util.Date(System.currentTimeMillis() + 86400000L));
		Screens.waitFor(() -> tomorrow.equals(((TextView) results.findViewById(R.id.searchbuses_date_text)).getText().toString()));
		assertEquals(View.VISIBLE, results.findViewById(R.id.searchbuses_previousdate).getVisibility());
		Screens.waitFor(() -> rows(results).size() == 2);
	}

	/** Fares, seat counts and times whose text order is not their order: each button sorts by value. */
	@Test
	public void sortByPriceSeatsAndDeparture() {
		ObjectNode sample = (ObjectNode) server.data.get("routes").get(0);
		ObjectNode coastal = (ObjectNode) server.data.get("routes").get(1);
		// Taking L1-L18 and U1-U9 on RS101 leaves 9 of its usual 36 available seats.
		HashSet<String> taken = new HashSet<String>();
		for (int seat = 1; seat <= 27; seat++) {
			taken.add(seat <= 18 ? "L" + seat : "U" + (seat - 18));
		}
		server.taken.put("RS101/" + day(4), taken);
		// These values make text order and value order disagree: as text, "1200" precedes "900",
		// "40" precedes "9" and "09:00 PM" precedes "10:00 AM". By value, the index-1 route is
		// cheaper, leaves earlier and has more seats, so it comes first in every sort.
		sample.put("fare", 1200);
		coastal.put("fare", 900);
		coastal.put("departureTime", "10:00 AM");
		try {
			results = open("Bangalore", "Chennai", day(4));
		} finally {
			sample.put("fare", 650);
			coastal.put("fare", 450);
			coastal.put("departureTime", "07:30 AM");
		}
		List<String> order = List.of("Coastal Coaches / Seats Available: 40", "Sample Travels / Seats Available: 9");
		assertEquals(order, rows(results));
		click(R.id.searchbuses_availabity_button);
		assertEquals(order, rows(results));
		click(R.id.searchbuses_dtime_button);
		assertEquals(order, rows(results));
		click(R.id.searchbuses_price_button);
		assertEquals(order, rows(results));
	}

	/** Opens a filter's option list, ticks the option with that name and confirms. */
	void choose(int spinner, String option) {
		// click idles the looper, so the option dialog is the latest dialog when it is read.
		click(spinner);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView options = (ListView) dialog.findViewById(R.id.popup_list1);
		// Every row whose title matches is clicked, not only the first one.
		for (int i = 0; i < options.getAdapter().getCount(); i++) {
			View row = options.getAdapter().getView(i, null, options);
			if (((TextView) row.findViewById(R.id.list_item_title)).getText().toString().equals(option)) {
				options.performItemClick(row, i, i);
			}
		}
		dialog.findViewById(R.id.popup_list1_ok_button).performClick();
		Screens.idle();
	}

	@Test
	public void filterByOperatorAndBoardingPoint() {
		results = open("Bangalore", "Chennai", day(5));
		click(R.id.searchbuses_filtericon);
		// Updating with no filter chosen only raises an alert.
		click(R.id.search_filter_updatesearch_button);
		assertEquals("Select Operator or Bus Type or Boarding Point or Dropping Point to filter", Screens.alert());
		choose(R.id.search_filter_bo_spinner, "Sample Travels");
		assertEquals("Sample Travels", ((EditText) results.findViewById(R.id.search_filter_bo_spinner)).getText().toString());
		click(R.id.search_filter_updatesearch_button);
		assertEquals(List.of("Sample Travels / Seats Available: 36"), rows(results));

		click(R.id.searchbuses_filtericon);
		choose(R.id.search_filter_bp_spinner, "Madiwala");
		click(R.id.search_filter_updatesearch_button);
		// With the boarding point chosen, no bus matches, so the list is hidden and the no-content
		// text appears.
		assertTrue(rows(results).isEmpty());
		assertEquals("No buses available with the given filter criteria",
				((TextView) results.findViewById(R.id.searchbues_nocontent)).getText().toString());

		click(R.id.searchbuses_filtericon);
		click(R.id.search_filter_cancel_button);
		// Cancel brings back both of the day's buses.
		assertEquals(2, rows(results).size());
	}

	@Test
	public void noBusThatDayOffersAReminder() {
		String monday = null;
		// The search starts at today, so today counts if it is a Monday; the route searched has no
		// bus on that day, which brings up the reminder popup.
		for (int i = 0; monday == null; i++) {
			Calendar date = Calendar.getInstance();
			date.add(Calendar.DAY_OF_MONTH, i);
			if (date.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
				monday = day(i);
			}
		}
		results = open("Bangalore", "Mysore", monday);
		Dialog popup = ShadowDialog.getLatestDialog();
		((EditText) popup.findViewById(R.id.nobr_popup_name_edittext)).setText("Ravi");
		((EditText) popup.findViewById(R.id.nobr_popup_email_edittext)).setText("ravi-at-mail");
		((EditText) popup.findViewById(R.id.nobr_popup_mno_edittext)).setText("12345");
		popup.findViewById(R.id.nobr_popup_ok_button).performClick();
		// The email is checked before the mobile number, so with both invalid the email alert
		// comes first.
		assertEquals("Enter Valid Email ID", Screens.alert());
		((EditText) popup.findViewById(R.id.nobr_popup_email_edittext)).setText("ravi@mail.example");
		popup.findViewById(R.id.nobr_popup_ok_button).performClick();
		assertEquals("Enter Valid Mobile Number", Screens.alert());
		// The list size before a valid send is the index the new reminder will take.
		int sent = server.reminders.size();
		((EditText) popup.findViewById(R.id.nobr_popup_name_edittext)).setText("Ravi Kumar");
		((EditText) popup.findViewById(R.id.nobr_popup_mno_edittext)).setText("9123456780");
		popup.findViewById(R.id.nobr_popup_ok_button).performClick();
		assertEquals("We will send you a Mail/SMS when buses are available.", Screens.alert());
		assertEquals(sent + 1, server.reminders.size());
		assertEquals("Ravi Kumar", server.reminders.get(sent).get("name"));
		assertEquals("ravi@mail.example", server.reminders.get(sent).get("emailId"));
		assertEquals("9123456780", server.reminders.get(sent).get("phNum"));
	}

	@Test
	public void choosingABusOpensItsSeats() {
		HashSet<String> all = new HashSet<String>();
		for (int seat = 1; seat <= 40; seat++) {
			all.add(String.valueOf(seat));
		}
		server.taken.put("RS102/" + day(6), all);
		results = open("Bangalore", "Chennai", day(6));
		ListView list = (ListView) results.findViewById(R.id.searchbuses_listview);
		// Row 1 is the sold-out bus, and clicking it starts nothing.
		list.performItemClick(null, 1, 1);
		assertNull(shadowOf(results).getNextStartedActivity());
		// Row 0 opens the seat layout and passes the route's details, fare included, as string
		// extras.
		list.performItemClick(null, 0, 0);
		Intent seats = shadowOf(results).getNextStartedActivity();
		assertEquals(BusLayout_Activity.class.getName(), seats.getComponent().getClassName());
		assertEquals("Sample Travels", seats.getStringExtra("operator_name"));
		assertEquals("650", seats.getStringExtra("fare"));
		assertEquals("RS101", seats.getStringExtra("routeScheduleId"));
		assertEquals("36", seats.getStringExtra("seats"));
		assertEquals("09:00 PM", seats.getStringExtra("dtime"));
		assertEquals("05:00 AM", seats.getStringExtra("atime"));
		assertEquals("AC Sleeper", seats.getStringExtra("bus_type"));
	}
}
