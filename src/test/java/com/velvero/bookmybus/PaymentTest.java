/*
 * Robolectric tests that walk one seat through the booking summary into PayU or Paytm against a
 * BookingServer that is started before each test. A paid gateway must lead to
 * SeatConformation_Activity and a ticket stored under the user's email. An unpaid or unreadable
 * payment must book nothing or show an error. Backing out goes to the seat layout. The static
 * helpers are shared with other tests and chain Trip, Screens and SearchResultsTest to reach each
 * screen.
 */
package com.velvero.bookmybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.velvero.bookmybus.activities.BookingSummary_Activity1;
import com.velvero.bookmybus.activities.BusLayout_Activity;
import com.velvero.bookmybus.activities.PaytmResponse_Activity;
import com.velvero.bookmybus.activities.SeatConformation_Activity;
import com.velvero.bookmybus.activities.SeatPaymentWebview_Activity;
import com.velvero.bookmybus.activities.TravellerDetails_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.BookingServer;

@RunWith(AppTestRunner.class)
public class PaymentTest {

	BookingServer server;

	@Before
	public void startServer() throws Exception {
		server = BookingServer.start();
	}

	/** The booking summary of one seat, with the payment button pressed. */
	static BookingSummary_Activity1 pay(String date, String seat, int button) {
		TravellerDetails_Activity details = Trip.travellerDetails(date, seat);
		Trip.fillTravellerDetails(details);
		BookingSummary_Activity1 summary = Trip.bookingSummary(details);
		summary.findViewById(button).performClick();
		return summary;
	}

	/** The PayU payment page that the booking summary opens for one seat. */
	static SeatPaymentWebview_Activity payUPage(String date, String seat) {
		BookingSummary_Activity1 summary = pay(date, seat, R.id.bs_payu_button);
		// Robolectric only records the intent the summary started, so the payment page is built
		// from that intent here.
		Intent intent = Screens.nextActivity(summary);
		return Robolectric.buildActivity(SeatPaymentWebview_Activity.class, intent).setup().get();
	}

	@Test
	public void anUnpaidPayUPaymentBooksNothing() throws Exception {
		SeatPaymentWebview_Activity page = payUPage(SearchResultsTest.day(12), "L9");
		// The request count taken before paying limits the check to requests the payment itself
		// causes.
		int before = server.requests.size();
		Trip.payOnGateway(page, page.getIntent().getStringExtra("browserkey"), false, server);
		// contains matches a whole recorded entry, so this only fails if a request named exactly
		// seatBookingForMobileUsers was made.
		assertFalse(server.requests.subList(before, server.requests.size()).contains("seatBookingForMobileUsers"));
	}

	@Test
	public void aPaidPayUPaymentConfirmsTheTicketAndTakesTheSeat() throws Exception {
		String date = SearchResultsTest.day(13);
		SeatPaymentWebview_Activity page = payUPage(date, "L10");
		Trip.payOnGateway(page, page.getIntent().getStringExtra("browserkey"), true, server);
		Intent confirmation = Screens.nextActivity(page);
		assertEquals(SeatConformation_Activity.class.getName(), confirmation.getComponent().getClassName());
		assertTrue(confirmation.getBooleanExtra("success", false));
		String ticket = confirmation.getStringExtra("etstnumber");
		// The server stores tickets under the ticket number the confirmation carries in
		// etstnumber.
		assertEquals("asha@mail.example", server.tickets.get(ticket).get("email"));

		SeatConformation_Activity screen = Robolectric.buildActivity(SeatConformation_Activity.class, confirmation).setup().get();
		assertEquals("Your ticket is booked.", ((TextView) screen.findViewById(R.id.sc_status_text)).getText().toString());
		assertTrue(((TextView) screen.findViewById(R.id.sc_details_text)).getText().toString().startsWith("Ticket No : " + ticket));

		// A new search counts the seat as taken.
		assertEquals("Sample Travels / Seats Available: 35",
				SearchResultsTest.rows(SearchResultsTest.open("Bangalore", "Chennai", date)).get(1));
	}

	@Test
	public void aPaidPayUPaymentWhoseAnswerCannotBeReadSaysSo() throws Exception {
		SeatPaymentWebview_Activity page = payUPage(SearchResultsTest.day(35), "L13");
		// The next response.php call answers 500 with an empty body, which leaves the app unable
		// to read the payment status.
		server.answerNext("response.php", 500, "");
		Trip.payOnGateway(page, page.getIntent().getStringExtra("browserkey"), true, server);
		assertEquals("Unable to confirm payment status. Please check your connection.",
				org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	/** The Paytm screen that the given one starts, once the test has or has not marked its order paid. */
	static PaytmResponse_Activity paytm(android.app.Activity from, boolean paid, BookingServer server) {
		Intent start = Screens.nextActivity(from);
		if (paid) {
			// The order named by the intent's merchantReferenceNo is marked before setup() runs
			// the screen's lifecycle.
			server.markPaid(start.getStringExtra("merchantReferenceNo"));
		}
		return Robolectric.buildActivity(PaytmResponse_Activity.class, start).setup().get();
	}

	@Test
	public void paytmAnswersUnpaidAndLeadsBackToTheSeats() {
		BookingSummary_Activity1 summary = pay(SearchResultsTest.day(14), "L11", R.id.bs_paytm_button);
		PaytmResponse_Activity paytm = paytm(summary, false, server);
		assertEquals("Payment not completed: Payment not received", Screens.alert());
		Dialog leave = ShadowDialog.getLatestDialog();
		// Confirming the alert's dialog sends the user on; idle lets that start run before the
		// next activity is read.
		leave.findViewById(R.id.cop_ok_button).performClick();
		Screens.idle();
		Intent next = shadowOf(paytm).getNextStartedActivity();
		assertEquals(BusLayout_Activity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void paytmPaidBooksTheTicket() {
		BookingSummary_Activity1 summary = pay(SearchResultsTest.day(33), "L12", R.id.bs_paytm_button);
		Intent confirmation = Screens.nextActivity(paytm(summary, true, server));
		assertEquals(SeatConformation_Activity.class.getName(), confirmation.getComponent().getClassName());
		assertTrue(confirmation.getBooleanExtra("success", false));
		assertEquals("asha@mail.example", server.tickets.get(confirmation.getStringExtra("etstnumber")).get("email"));
	}

	@Test
	public void backDuringPaymentAsksThenReturnsToTheSeats() {
		SeatPaymentWebview_Activity page = payUPage(SearchResultsTest.day(15), "L12");
		// The first back press is answered with cancel, which must close the dialog and keep the
		// page. The second is answered with ok.
		page.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.cop_cancel_button).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		page.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.cop_ok_button).performClick();
		Intent seats = shadowOf(page).getNextStartedActivity();
		assertEquals(BusLayout_Activity.class.getName(), seats.getComponent().getClassName());
		// RS101 is the route schedule that the seat layout is reopened for.
		assertEquals("RS101", seats.getStringExtra("routeScheduleId"));
	}
}
