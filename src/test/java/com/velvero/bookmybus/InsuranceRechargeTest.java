/*
 * Covers buying travel insurance and topping up the wallet against BookingServer, and checks the
 * server's ticket and user maps after each payment. Trip.book returns a ticket number that keys
 * server.tickets. Insurance is bought either straight after booking, from the confirmation screen,
 * or later from the booking details, while a recharge starts from the recharge screen. Gateway
 * payments run on a webview page that has its own browserkey. They fail first and then succeed, so
 * each test shows that only a success changes the stored flag or balance. After a success, the
 * alert's OK returns to MainActivity, with screentype naming the section to show.
 */
package com.velvero.bookmybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velvero.bookmybus.activities.BookingsDetails_Activity;
import com.velvero.bookmybus.activities.InsurancePaymentWebview_Activity;
import com.velvero.bookmybus.activities.MainActivity;
import com.velvero.bookmybus.activities.RechargePaymentWebview_Activity;
import com.velvero.bookmybus.activities.RechargeWallet_Activity;
import com.velvero.bookmybus.activities.SeatConformation_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.BookingServer;

@RunWith(AppTestRunner.class)
public class InsuranceRechargeTest {

	BookingServer server;

	@Before
	public void startServer() throws Exception {
		server = BookingServer.start();
	}

	/**
	 * Reads a text view of the latest dialog by id; the caller must first wait until that dialog
	 * is showing.
	 */
	static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	@Test
	public void insuranceChosenWithTheBookingIsBoughtAfterIt() throws Exception {
		String ticket = Trip.book(server, SearchResultsTest.day(16), "L13", true);
		Intent confirmation = new Intent(RuntimeEnvironment.getApplication(), SeatConformation_Activity.class)
				.putExtra("success", true).putExtra("etstnumber", ticket).putExtra("insurance_flag", true)
				.putExtra("email_str", "asha@mail.example");
		SeatConformation_Activity screen = Robolectric.buildActivity(SeatConformation_Activity.class, confirmation).setup().get();
		// The policy is bought after the screen opens, so the test waits for the app's alert
		// layout before reading the premium.
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.op_alert_meassage) != null);
		assertTrue(dialogText(R.id.op_alert_meassage).contains("NetPremium : 10"));
		assertEquals("true", server.tickets.get(ticket).get("travelInsured"));

		// A ticket the server does not hold gets no policy.
		confirmation.putExtra("etstnumber", "TD0");
		Robolectric.buildActivity(SeatConformation_Activity.class, confirmation).setup();
		assertEquals("SeatBooking Successful.But Insurance Failed", Screens.alert());
	}

	@Test
	public void insurancePaidOnItsOwnPageForABookedTicket() throws Exception {
		String ticket = Trip.book(server, SearchResultsTest.day(17), "L14", false);
		BookingsDetails_Activity details = Trip.bookingDetails(ticket, 0);
		details.findViewById(R.id.bd_insurance_card_button).performClick();
		InsurancePaymentWebview_Activity page = Robolectric
				.buildActivity(InsurancePaymentWebview_Activity.class, Screens.nextActivity(details)).setup().get();
		// The same browserkey serves both gateway attempts on this one page.
		String browserkey = page.getIntent().getStringExtra("browserkey");
		Trip.payOnGateway(page, browserkey, false, server);
		// Waits for the page's loading spinner to close, so the unchanged flag is checked after
		// the failed reply and not before it.
		Screens.settle(page);
		assertEquals("false", server.tickets.get(ticket).get("travelInsured"));

		Trip.payOnGateway(page, browserkey, true, server);
		// Success is handled in the background, so the test waits first for the flag and then for
		// the alert.
		Screens.waitFor(() -> "true".equals(server.tickets.get(ticket).get("travelInsured")));
		Screens.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.op_alert_ok) != null
				&& ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.op_alert_ok).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// The app's preferences named "" carry screentype: "bookings" here, and "profile" after a
		// recharge.
		assertEquals("bookings", page.getSharedPreferences("", Context.MODE_PRIVATE).getString("screentype", ""));
	}

	@Test
	public void walletRechargeAddsThePaidAmount() throws Exception {
		// The returned map is the server's own user record, so the balance written here is the one
		// the server later updates and the test reads.
		Map<String, Object> user = Trip.signIn(server, "asha@mail.example");
		user.put("secureMobileNumber", "9000000002");
		user.put("balanceAmount", "0.0");
		RechargeWallet_Activity recharge = Trip.rechargeScreen(SearchResultsTest.day(18), "L15");
		recharge.findViewById(R.id.rw_recharge_button).performClick();
		assertEquals("Enter Amount", Screens.alert());
		EditText amount = (EditText) recharge.findViewById(R.id.rw_amount_edittext);
		// The amount field does not keep an eleven-digit entry: typing 30000000000 leaves
		// "300000".
		amount.setText("30000000000");
		assertEquals("300000", amount.getText().toString());
		amount.setText("500");
		recharge.findViewById(R.id.rw_recharge_button).performClick();
		RechargePaymentWebview_Activity page = Robolectric
				.buildActivity(RechargePaymentWebview_Activity.class, Screens.nextActivity(recharge)).setup().get();
		String browserkey = page.getIntent().getStringExtra("browserkey");

		Trip.payOnGateway(page, browserkey, false, server);
		// As with insurance, the spinner must close before the balance is checked, or "0.0" would
		// pass before any reply arrived.
		Screens.settle(page);
		assertEquals("0.0", user.get("balanceAmount"));

		Trip.payOnGateway(page, browserkey, true, server);
		// The stored balance is a string, so 500 paid onto "0.0" reads "500.0".
		Screens.waitFor(() -> "500.0".equals(user.get("balanceAmount")));
		Screens.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.op_alert_ok) != null
				&& ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Wallet recharged. Balance: Rs. 500.0", dialogText(R.id.op_alert_meassage));
		ShadowDialog.getLatestDialog().findViewById(R.id.op_alert_ok).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertEquals("profile", page.getSharedPreferences("", Context.MODE_PRIVATE).getString("screentype", ""));
	}

	@Test
	public void paytmPaysTheInsuranceAndTheRecharge() throws Exception {
		String ticket = Trip.book(server, SearchResultsTest.day(34), "L16", false);
		BookingsTest.storeProfileWithSecureMobile(server, "9000000005");
		BookingsDetails_Activity details = Trip.bookingDetails(ticket, 0);
		details.findViewById(R.id.bd_insurance_paytm_button).performClick();
		// The boolean picks a completed or a failed payment, and this one completes.
		PaymentTest.paytm(details, true, server);
		Screens.waitFor(() -> "true".equals(server.tickets.get(ticket).get("travelInsured")));

		Map<String, Object> user = server.users.get("asha@mail.example");
		// Resets the balance so that the later "300.0" comes from this recharge alone.
		user.put("balanceAmount", "0.0");
		RechargeWallet_Activity recharge = Trip.rechargeScreen(SearchResultsTest.day(34), "L17");
		((EditText) recharge.findViewById(R.id.rw_amount_edittext)).setText("300");
		recharge.findViewById(R.id.rw_paytm_button).performClick();
		PaymentTest.paytm(recharge, false, server);
		// A failed payment leaves the balance unchanged, and pressing the button again starts a
		// new attempt.
		assertEquals("Payment not completed: Payment not received", Screens.alert());
		assertEquals("0.0", user.get("balanceAmount"));
		recharge.findViewById(R.id.rw_paytm_button).performClick();
		PaymentTest.paytm(recharge, true, server);
		Screens.waitFor(() -> "300.0".equals(user.get("balanceAmount")));
	}
}
