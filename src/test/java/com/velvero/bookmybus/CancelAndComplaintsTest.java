/*
 * Checks cancellation by ticket number and email, and the complaint flow: write, search, then add
 * a comment. The first test turns a one-seat booking into two seats directly in the server maps,
 * so a partial cancel can be seen in the fare, passengers and taken seats. Both tests answer the
 * app's dialogs with BookingsTest.confirm() and wait on asynchronous server replies through
 * Screens.
 */
package com.velvero.bookmybus;

import static com.velvero.bookmybus.Screens.text;
import static com.velvero.bookmybus.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velvero.bookmybus.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import java.util.Set;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import standin.BookingServer;

/**
 * Runs under AppTestRunner so the app's HTTP client classes come from the normal class path.
 */
@RunWith(AppTestRunner.class)
public class CancelAndComplaintsTest {

	BookingServer server;

	@Before
	public void startServer() throws Exception {
		// Each test gets a newly started server before any screen is opened.
		server = BookingServer.start();
	}

	@Test
	public void aTicketIsCancelledByItsNumberAndEmail() throws Exception {
		String ticket = Trip.book(server, SearchResultsTest.day(21), "L18", false);
		// A second seat on the same ticket: only the seat the app names is cancelled.
		Map<String, Object> booked = server.tickets.get(ticket);
		// Copies the first passenger, gives the copy seat L17 and doubles the fare to 1300 (2 ×
		// 650), so the ticket holds two seats of 650 each.
		ArrayNode passengers = (ArrayNode) booked.get("passengers");
		passengers.addObject().putAll((ObjectNode) passengers.get(0));
		((ObjectNode) passengers.get(1)).put("seatNo", "L17");
		booked.put("fare", 1300);
		Set<String> taken = server.taken.get("RS101/" + SearchResultsTest.day(21));
		// The extra seat is also marked taken, so freeing it can be checked.
		taken.add("L17");
		// Section 4 is the cancel form, prefilled with the booking user's email.
		MainActivity main = Screens.main(4);
		View form = main.getWindow().getDecorView();
		assertEquals("asha@mail.example", text(form, R.id.canceltickets_emailid_edittext));
		// The checks run in order: an empty ticket number is refused on the device, then an
		// unknown number is refused by the server.
		main.findViewById(R.id.canceltickets_canceltixket_button).performClick();
		assertEquals("Enter TravelDesk Ticket No", Screens.alert());
		type(form, R.id.canceltickets_ticketno_edittext, "TD1");
		main.findViewById(R.id.canceltickets_canceltixket_button).performClick();
		assertEquals("No ticket TD1 for asha@mail.example", Screens.alert());

		type(form, R.id.canceltickets_ticketno_edittext, ticket);
		main.findViewById(R.id.canceltickets_canceltixket_button).performClick();
		// Cancelling asks twice: first for confirmation, then with the charges. Each dialog is
		// awaited and confirmed.
		Screens.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.cop_meassage) != null);
		assertEquals("Are you sure want to Cancel your Ticket?",
				text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.cop_meassage));
		BookingsTest.confirm();
		Screens.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.cop_meassage) != null
				&& text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.cop_meassage).startsWith("TotalFare"));
		BookingsTest.confirm();
		assertEquals("Sucessfully Cancelled.", Screens.alert());
		// Only one seat is cancelled, so the ticket stays confirmed with one passenger. The kept
		// seat stays taken and the other is freed; the fare drops to 650 and 585 (650 less 10%) is
		// refunded.
		assertEquals("CONFIRMED", booked.get("ticketStatus"));
		assertEquals(1, ((ArrayNode) booked.get("passengers")).size());
		String kept = ((ArrayNode) booked.get("passengers")).get(0).get("seatNo").getTextValue();
		assertTrue(taken.contains(kept) && !taken.contains(kept.equals("L17") ? "L18" : "L17"));
		assertEquals(650, booked.get("fare"));
		assertEquals("585", booked.get("refundAmount"));
		Intent home = Screens.nextActivity(main);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
	}

	@Test
	public void aComplaintIsWrittenFoundAndCommentedOn() {
		// Section 5 is the complaint form.
		MainActivity main = Screens.main(5);
		View form = main.getWindow().getDecorView();
		type(form, R.id.writetous_username_edittext, "Asha");
		type(form, R.id.writetous_email_edittext, "asha@mail.example");
		type(form, R.id.writetous_mobileno_edittext, "6123456789");
		main.findViewById(R.id.writetous_submit_button).performClick();
		// The first number is rejected and the second accepted, so the mobile check looks at more
		// than the length.
		assertEquals("Enter Valid Mobile Number", Screens.alert());
		type(form, R.id.writetous_mobileno_edittext, "9123456789");
		main.findViewById(R.id.writetous_submit_button).performClick();
		assertEquals("Select Category", Screens.alert());
		main.findViewById(R.id.writetous_category_edittext).performClick();
		Dialog categories = ShadowDialog.getLatestDialog();
		((ListView) categories.findViewById(R.id.popup_list)).performItemClick(null, 3, 3);
		type(form, R.id.writetous_feedback_edittext, "My refund has not arrived.");
		main.findViewById(R.id.writetous_submit_button).performClick();
		String reply = Screens.alert();
		assertTrue(reply.startsWith("Thank you. Your complaint number is CS"));
		// The complaint number is the last word of the reply and is used to find the record on the
		// server.
		String number = reply.substring(reply.lastIndexOf(' ') + 1);
		Map<String, Object> complaint = server.complaints.get(number);
		assertEquals("Refund_Related: My refund has not arrived.", complaint.get("ticketDescription"));
		// The feedback field is cleared after a successful submit.
		assertEquals("", text(form, R.id.writetous_feedback_edittext));

		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.pager);
		// Page 1 of the pager is the complaint search.
		pager.setCurrentItem(1);
		Screens.idle();
		type(form, R.id.sc_search_edittext, "CS0");
		main.findViewById(R.id.sc_search_button).performClick();
		// An unknown number fills the no-complaints text instead of the details.
		Screens.waitFor(() -> text(form, R.id.sc_nocomplaints_text).equals("your ticket does not found, please give valid ticket number"));
		type(form, R.id.sc_search_edittext, number);
		main.findViewById(R.id.sc_search_button).performClick();
		Screens.waitFor(() -> text(form, R.id.sc_complaint).equals(number));
		assertEquals("OPEN", text(form, R.id.sc_status));
		assertEquals("Mobile App", text(form, R.id.sc_complaintsource));

		// The comment dialog sends its text to the server, and the complaint view then reloads to
		// show it among the previous comments.
		main.findViewById(R.id.sc_addmorecomments_button).performClick();
		Dialog comment = ShadowDialog.getLatestDialog();
		((EditText) comment.findViewById(R.id.p_change_phoneno)).setText("Please call me.");
		comment.findViewById(R.id.p_ok_button).performClick();
		assertEquals("Your comment has been added.", Screens.alert());
		assertEquals("Please call me.", complaint.get("customeradditionalComments"));
		Screens.waitFor(() -> text(form, R.id.sc_previouscomments).contains("Please call me."));
	}
}
