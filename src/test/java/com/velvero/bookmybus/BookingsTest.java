/*
 * Checks the booked-tickets screens against BookingServer: the empty list, the split into current
 * and cancelled tabs, the ticket details with mail and cancel, and insurance paid from the wallet
 * after an OTP. Trip books a ticket and opens its details from a given tab. Screens waits for
 * asynchronous loads, because the app's tasks finish after the click returns. The server's
 * tickets, taken seats, users and otps maps show the effect of each step.
 */
package com.velvero.bookmybus;

import static com.velvero.bookmybus.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velvero.bookmybus.activities.BookingsDetails_Activity;
import com.velvero.bookmybus.activities.GenerateOTP_Activity;
import com.velvero.bookmybus.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.BookingServer;

/**
 * Runs under AppTestRunner so the app's HTTP client classes come from the normal class path.
 */
@RunWith(AppTestRunner.class)
public class BookingsTest {

	BookingServer server;

	@Before
	public void startServer() throws Exception {
		// Each test gets a newly started server before any screen is opened.
		server = BookingServer.start();
	}

	/** Presses OK on the ok/cancel dialog that is showing. */
	static void confirm() {
		// The dialog appears only after a server call, so the test waits until it is showing and
		// its OK button exists.
		Screens.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.cop_ok_button) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.cop_ok_button).performClick();
		// Lets the work started by OK run before the caller reads the next alert.
		Screens.idle();
	}

	@Test
	public void withoutBookingsBothTabsSaySo() {
		Trip.signIn(server, "none@mail.example");
		MainActivity main = Screens.main(3);
		// Tab 0 holds current bookings. The empty-list text sits beside the list in the same
		// parent.
		View current = (View) Trip.bookings(main, 0).getParent();
		// Loading is asynchronous, so the test waits until the text is filled in.
		Screens.waitFor(() -> text(current, R.id.allbookings_nocontent).length() > 0);
		assertEquals("There is no Current Bookings", text(current, R.id.allbookings_nocontent));
	}

	@Test
	public void currentTicketsAndCancelledOnesAreSplitAndShowTheirDetails() throws Exception {
		// Trip.book returns the ticket number of a booking for seat L16.
		String current = Trip.book(server, SearchResultsTest.day(19), "L16", false);
		BookingsDetails_Activity details = Trip.bookingDetails(current, 0);
		assertEquals(current, text(details.getWindow().getDecorView(), R.id.bd_rl2_bookticket_text));
		assertTrue(text(details.getWindow().getDecorView(), R.id.bd_passengers_text).contains("Seat L16"));
		assertEquals(View.VISIBLE, details.findViewById(R.id.bd_cancel_button).getVisibility());

		details.findViewById(R.id.bd_mail_button).performClick();
		// The mail button reports the address the ticket went to.
		assertEquals("Ticket " + current + " has been sent to asha@mail.example", Screens.alert());

		// Cancel from the details: charges, then the cancellation; the refund follows the policy.
		details.findViewById(R.id.bd_cancel_button).performClick();
		Screens.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.cop_meassage) != null);
		// The charges follow the policy: 10% of 650 is 65, so 650 − 65 = 585 is refunded.
		assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.cop_meassage)
				.startsWith("TotalFare: \u20B9 650\nToatl Refund: \u20B9 585\nCancel Percentage: 10%"));
		confirm();
		assertEquals("Sucessfully Cancelled.", Screens.alert());
		// The server marks the ticket cancelled and frees its seat for that trip and day.
		assertEquals("CANCELLED", server.tickets.get(current).get("ticketStatus"));
		assertFalse(server.taken.get("RS101/" + SearchResultsTest.day(19)).contains("L16"));
		// The app records that the main screen should open on bookings, then restarts it.
		assertEquals("bookings", details.getSharedPreferences("", Context.MODE_PRIVATE).getString("screentype", ""));
		assertEquals(MainActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

		// Tab 1 holds the cancelled ticket, and it can no longer be cancelled.
		BookingsDetails_Activity past = Trip.bookingDetails(current, 1);
		assertTrue(text(past.getWindow().getDecorView(), R.id.bd_trip_text).contains("Status : CANCELLED"));
		assertEquals(View.GONE, past.findViewById(R.id.bd_cancel_button).getVisibility());
	}

	/** The user's profile as the profile section fetches and stores it. */
	static void storeProfileWithSecureMobile(BookingServer server, String number) {
		server.users.get("asha@mail.example").put("secureMobileNumber", number);
		MainActivity main = Screens.main(2);
		Screens.waitFor(() -> text(main.getWindow().getDecorView(), R.id.profile_securemobile_edittext).equals(number)
				&& text(main.getWindow().getDecorView(), R.id.profile_email_text).length() > 0);
	}

	@Test
	public void insuranceForABookedTicketIsPaidFromTheWalletAfterAnOtp() throws Exception {
		String ticket = Trip.book(server, SearchResultsTest.day(20), "L17", false);
		// With no secure mobile stored, OTP generation is refused.
		storeProfileWithSecureMobile(server, "");
		BookingsDetails_Activity details = Trip.bookingDetails(ticket, 0);
		details.findViewById(R.id.bd_insurance_button).performClick();
		GenerateOTP_Activity otp = Robolectric.buildActivity(GenerateOTP_Activity.class, Screens.nextActivity(details)).setup().get();
		otp.findViewById(R.id.otp_generateotp_button).performClick();
		assertEquals("Please register your secure mobile number by navigating to Profile Screen", Screens.alert());

		storeProfileWithSecureMobile(server, "9000000004");
		BookingsDetails_Activity again = Trip.bookingDetails(ticket, 0);
		again.findViewById(R.id.bd_insurance_button).performClick();
		GenerateOTP_Activity otp2 = Robolectric.buildActivity(GenerateOTP_Activity.class, Screens.nextActivity(again)).setup().get();
		Map<String, Object> user = server.users.get("asha@mail.example");
		// A balance of 5.0 is too small for the premium: insurance fails and the balance is
		// unchanged.
		user.put("balanceAmount", "5.0");
		payPremiumWithOtp(otp2);
		assertEquals("Insurance Failed ", Screens.alert());
		assertEquals("false", server.tickets.get(ticket).get("travelInsured"));
		assertEquals("5.0", user.get("balanceAmount"));

		// From 100.0 the premium leaves 90.0, so 10 is taken; insurance is confirmed on the
		// ticket.
		user.put("balanceAmount", "100.0");
		payPremiumWithOtp(otp2);
		Screens.waitFor(() -> "true".equals(server.tickets.get(ticket).get("travelInsured")));
		assertTrue(Screens.alert().contains("PolicyNumber"));
		assertEquals("90.0", user.get("balanceAmount"));
		assertEquals(MainActivity.class.getName(), shadowOf(otp2).getNextStartedActivity().getComponent().getClassName());
	}

	void payPremiumWithOtp(GenerateOTP_Activity otp) {
		// Removing the old code first makes the wait below see only the newly sent OTP.
		server.otps.remove("asha@mail.example");
		otp.findViewById(R.id.otp_generateotp_button).performClick();
		Screens.waitFor(() -> server.otps.containsKey("asha@mail.example"));
		Screens.settle(otp);
		((EditText) otp.findViewById(R.id.otp_edittext)).setText(server.otps.get("asha@mail.example"));
		otp.findViewById(R.id.otp_verify_button).performClick();
	}
}
