/*
 * Robolectric tests of BusLayout_Activity, reached through search results for the Sample Travels
 * bus, with seats L5 and U1 marked taken on the server before each layout opens. They check the
 * drawn decks and seat states, the six-seat limit, and the boarding point returned from its own
 * screen. They also cover the cancellation table, the save button's validation order, and
 * profile-based suggestions. Seats are found by view tag, and every click is followed by an idle
 * so its effects are drawn before assertions.
 */
package com.velvero.bookmybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.velvero.bookmybus.activities.BoadringPoints_Activity;
import com.velvero.bookmybus.activities.BusLayout_Activity;
import com.velvero.bookmybus.activities.SearchBuses_Activity;
import com.velvero.bookmybus.activities.TravellerDetails_Activity;
import com.velvero.bookmybus.util.AppSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;

import standin.BookingServer;

@RunWith(AppTestRunner.class)
public class SeatLayoutTest {

	BookingServer server;
	BusLayout_Activity seats;

	/** The seat layout of Sample Travels' bus on a search, as the results screen opens it. */
	static BusLayout_Activity open(String from, String to, String date) {
		SearchBuses_Activity results = SearchResultsTest.open(from, to, date);
		int row = 0;
		// Scans rows until one starts with "Sample Travels"; with no such row the lookup runs past
		// the end and the test fails.
		while (!SearchResultsTest.rows(results).get(row).startsWith("Sample Travels")) {
			row++;
		}
		((ListView) results.findViewById(R.id.searchbuses_listview)).performItemClick(null, row, row);
		Intent intent = shadowOf(results).getNextStartedActivity();
		BusLayout_Activity seats = Robolectric.buildActivity(BusLayout_Activity.class, intent).setup().get();
		// The layout loads asynchronously, so the wait accepts either seat-id scheme as proof it
		// is drawn.
		Screens.waitFor(() -> seat(seats, "1") != null || seat(seats, "L1") != null);
		return seats;
	}

	/** The seat button with that seat id, once the layout is drawn. */
	static Button seat(Activity seats, String id) {
		Screens.idle();
		// Seat ids are the buttons' view tags; a missing seat yields null.
		return (Button) seats.findViewById(R.id.buslayout_seats_layout).findViewWithTag(id);
	}

	static int drawable(View view) {
		// Gives the resource id the background was loaded from, so tests can compare it with
		// R.drawable values.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Before
	public void openLayout() throws Exception {
		server = BookingServer.start();
		// The key is the route schedule and date joined by a slash; these two seats must appear
		// taken.
		server.taken.put("RS101/" + SearchResultsTest.day(7), new HashSet<String>(List.of("L5", "U1")));
		seats = open("Bangalore", "Chennai", SearchResultsTest.day(7));
	}

	void type(int id, String text) {
		((EditText) seats.findViewById(id)).setText(text);
	}

	void click(View view) {
		view.performClick();
		Screens.idle();
	}

	@Test
	public void bothDecksAreDrawnWithTakenAndLadiesSeatsApart() {
		int buttons = 0;
		// Lower seats L1..L18 plus upper U1..U18 give the 36 buttons expected.
		for (int deck = 1; deck <= 18; deck++) {
			buttons += (seat(seats, "L" + deck) != null ? 1 : 0) + (seat(seats, "U" + deck) != null ? 1 : 0);
		}
		assertEquals(36, buttons);
		assertEquals(R.drawable.bl_greenbed_vertical, drawable(seat(seats, "L1")));
		assertEquals(R.drawable.bl_ladiesbed_vertical, drawable(seat(seats, "L2")));
		assertEquals(R.drawable.bl_greybed_vertical, drawable(seat(seats, "L5")));
		assertEquals(R.drawable.bl_greybed_vertical, drawable(seat(seats, "U1")));
	}

	@Test
	public void pickingSeatsAddsPassengersUpToSix() {
		click(seat(seats, "L1"));
		assertEquals(View.VISIBLE, seats.findViewById(R.id.buslayout_passenger1_layout).getVisibility());
		assertEquals("Seat : L1", ((TextView) seats.findViewById(R.id.buslayout_passenger1_fare)).getText().toString());
		assertEquals("Total Fare : \u20B9 682.5", ((TextView) seats.findViewById(R.id.buslayout_passenger1_totalfare)).getText().toString());
		click(seat(seats, "L5"));
		// L5 is taken, so clicking it adds no second passenger.
		assertEquals(View.GONE, seats.findViewById(R.id.buslayout_passenger2_layout).getVisibility());
		// With L1 and L3 these make six chosen seats; L9 is then the seventh and is refused.
		for (String id : new String[] { "L3", "L4", "L6", "L7", "L8" }) {
			click(seat(seats, id));
		}
		assertEquals(View.VISIBLE, seats.findViewById(R.id.buslayout_passenger6_layout).getVisibility());
		click(seat(seats, "L9"));
		assertEquals("You can select maximum six seats only.", Screens.alert());
		// Clicking a chosen seat again releases it and hides its passenger block.
		click(seat(seats, "L8"));
		assertEquals(View.GONE, seats.findViewById(R.id.buslayout_passenger6_layout).getVisibility());
	}

	@Test
	public void boardingPointIsChosenOnItsOwnScreen() {
		click(seats.findViewById(R.id.buslayout_bp_edittext));
		Intent pick = shadowOf(seats).getNextStartedActivityForResult().intent;
		BoadringPoints_Activity points = Robolectric.buildActivity(BoadringPoints_Activity.class, pick).setup().get();
		ListView list = (ListView) points.findViewById(R.id.bpoints_list);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		// 3001 is the result code the boarding screen sets; receiveResult hands that result back
		// to the seat screen.
		assertEquals(3001, shadowOf(points).getResultCode());
		shadowOf(seats).receiveResult(pick, 3001, shadowOf(points).getResultIntent());
		assertEquals("Silk Board", ((EditText) seats.findViewById(R.id.buslayout_bp_edittext)).getText().toString());
	}

	@Test
	public void cancellationPolicyIsATable() {
		click(seats.findViewById(R.id.td_infobutton));
		Dialog policy = ShadowDialog.getLatestDialog();
		TableLayout table = (TableLayout) policy.findViewById(R.id.cancellation_tl);
		// Four rows, the last starting with the band "24-".
		assertEquals(4, table.getChildCount());
		TextView band = (TextView) ((ViewGroup) table.getChildAt(3)).getChildAt(0);
		assertEquals("24-", band.getText().toString());
	}

	@Test
	public void passengersAndContactAreCheckedThenTravellerDetailsOpen() {
		Button save = (Button) seats.findViewById(R.id.buslayout_savep_button);
		click(save);
		assertEquals("Select Seats to Book!", Screens.alert());
		click(seat(seats, "L3"));
		click(save);
		assertEquals("Select Boarding Point", Screens.alert());
		Intent result = new Intent().putExtra("bp_location", "Majestic").putExtra("bp_id", "BP1").putExtra("bp_time", "08:30 PM");
		click(seats.findViewById(R.id.buslayout_bp_edittext));
		// Drops the plain started-activity record of the boarding screen so that the next started
		// activity read later is the one the save starts.
		shadowOf(seats).getNextStartedActivity();
		shadowOf(seats).receiveResult(shadowOf(seats).getNextStartedActivityForResult().intent, 3001, result);
		type(R.id.buslayout_emailid_editext, "asha@mail");
		type(R.id.buslayout_mbno_editext, "9876543210");
		click(save);
		assertEquals("Enter Valid Email Id", Screens.alert());
		type(R.id.buslayout_emailid_editext, "asha@mail.example");
		// Ten digits beginning with 5 are refused, while the same number beginning with 9 passes.
		type(R.id.buslayout_mbno_editext, "5876543210");
		click(save);
		assertEquals("Enter Valid Mobile Number", Screens.alert());
		type(R.id.buslayout_mbno_editext, "9876543210");
		click(save);
		assertEquals("Enter Passenger 1 FirstName", Screens.alert());
		type(R.id.buslayout_passenger1_fname_edittext, "Asha");
		type(R.id.buslayout_passenger1_lname_edittext, "Rao");
		type(R.id.buslayout_passenger1_age_edittext, "30");
		click(seats.findViewById(R.id.buslayout_passenger1_female_button));
		click(save);
		Intent next = Screens.nextActivity(seats);
		assertEquals(TravellerDetails_Activity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, BusLayout_Activity.mBlockTicketslist.size());
		// The seat is held in getEmail and the gender in getNationality, the getters
		// BlockTicketTask sends as seatNo and gender.
		assertEquals("L3", BusLayout_Activity.mBlockTicketslist.get(0).getEmail());
		assertEquals("F", BusLayout_Activity.mBlockTicketslist.get(0).getNationality());
		assertTrue(AppSession.sessionKey.length > 0);
	}

	@Test
	public void passengerNamesAreSuggestedFromTheProfilesTravellers() {
		java.util.Map<String, Object> user = Trip.signIn(server, "rahul@mail.example");
		// The traveller list is stored as a JSON string on the signed-in user before the layout
		// opens, so the profile fetch returns it.
		user.put("passengerInfoList", "[{\"gender\":\"M\",\"lastName\":\"Menon\",\"age\":\"41\",\"firstName\":\"Rahul\","
				+ "\"address1\":\"\",\"address2\":\"\",\"isPrimaryUser\":\"true\"}]");
		BusLayout_Activity signedIn = open("Bangalore", "Chennai", SearchResultsTest.day(7));
		Screens.settle(signedIn);
		// The seat map's fetch may close the profile fetch's loading dialog, so settling alone
		// does not wait for the profile.
		Screens.waitFor(() -> !signedIn.mpassengerslist.isEmpty());
		click(seat(signedIn, "L11"));
		android.widget.AutoCompleteTextView first = (android.widget.AutoCompleteTextView) signedIn
				.findViewById(R.id.buslayout_passenger1_fname_edittext);
		first.setText("Ra");
		assertEquals(1, first.getAdapter().getCount());
		// The suggestion row is built from the adapter and passed to the click listener, which
		// fills first name, last name and age.
		View row = first.getAdapter().getView(0, null, (ViewGroup) first.getParent());
		first.getOnItemClickListener().onItemClick(null, row, 0, 0);
		assertEquals("Rahul", first.getText().toString());
		assertEquals("Menon", ((EditText) signedIn.findViewById(R.id.buslayout_passenger1_lname_edittext)).getText().toString());
		assertEquals("41", ((EditText) signedIn.findViewById(R.id.buslayout_passenger1_age_edittext)).getText().toString());
	}

	@Test
	public void nextOnTheEmailFillsAKnownUsersMobileNumber() {
		server.register("Tara Sen", "tara@mail.example", "secret1");
		server.users.get("tara@mail.example").put("phoneNumber", "9845012345");
		type(R.id.buslayout_emailid_editext, "tara@mail.example");
		((EditText) seats.findViewById(R.id.buslayout_emailid_editext)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
		Screens.waitFor(() -> ((EditText) seats.findViewById(R.id.buslayout_mbno_editext)).getText().toString().equals("9845012345"));
	}
}
