/*
 * Drives TravellerDetails_Activity through the Trip helpers. A seat is picked and a passenger
 * entered on the seat layout, then the traveller form and its coupon, reward-point and wallet OTP
 * checks are exercised, up to the Intent for the booking summary. Assertions read both the screens
 * and the BookingServer's records (seat blocks, taken seats, OTPs, images) to confirm what each
 * step sent.
 */
package com.velvero.bookmybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velvero.bookmybus.activities.BookingSummary_Activity1;
import com.velvero.bookmybus.activities.TravellerDetails_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

import standin.BookingServer;

@RunWith(AppTestRunner.class)
public class TravellerTest {

	BookingServer server;

	@Before
	public void startServer() throws Exception {
		server = BookingServer.start();
	}

	/**
	 * Both helpers cast the view found by id, so the id must name a TextView (an EditText for
	 * type), or the cast throws ClassCastException.
	 */
	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void travellerDetailsLeadToTheSummaryWhichHoldsTheSeats() {
		String date = SearchResultsTest.day(8);
		TravellerDetails_Activity details = Trip.travellerDetails(date, "L3");
		details.findViewById(R.id.td_proceed_button).performClick();
		// Proceeding before the form is filled is refused with an alert, here from the address
		// check.
		assertEquals("Enter Address", Screens.alert());
		Trip.fillTravellerDetails(details);
		assertEquals("PAN Card", text(details, R.id.td_idproof_button));
		BookingSummary_Activity1 summary = Trip.bookingSummary(details);
		// One seat costs 650 here; the coupon and reward tests below work their totals from this
		// figure.
		assertEquals("Total: \u20B9 650", text(summary, R.id.bs_amount_text));
		assertEquals("Miss. Asha Rao, 30 (F)  Seat L3", text(summary, R.id.bs_passengers_text));
		assertTrue(summary.findViewById(R.id.bs_payu_button).isEnabled());
		// Reaching the summary holds the seat: exactly one block request on the server, and L3
		// among the seats taken for RS101 on that date.
		assertEquals(1, server.blocks.size());
		assertTrue(server.taken.get("RS101/" + date).contains("L3"));
		// Keeps the test running until the server has received at least one image.
		Screens.waitFor(() -> !server.images.isEmpty());
	}

	@Test
	public void aCouponTakesItsValueOffTheTotal() {
		TravellerDetails_Activity details = Trip.travellerDetails(SearchResultsTest.day(9), "L4");
		((CheckBox) details.findViewById(R.id.td_coupon_checkbox)).setChecked(true);
		// An unknown code must be rejected first; FIRST50 then takes 50 off, so totalfare becomes
		// 650 - 50 = 600.
		type(details, R.id.td_couponcode_edittext, "NOSUCH");
		details.findViewById(R.id.td_checkcoupon_button).performClick();
		Screens.waitFor(() -> text(details, R.id.td_coupon_message).equals("Invalid Coupon Code"));
		type(details, R.id.td_couponcode_edittext, "FIRST50");
		details.findViewById(R.id.td_checkcoupon_button).performClick();
		Screens.waitFor(() -> text(details, R.id.td_coupon_message).startsWith("Coupon applied"));
		Trip.fillTravellerDetails(details);
		details.findViewById(R.id.td_proceed_button).performClick();
		Intent summary = Screens.nextActivity(details);
		assertEquals(600, summary.getIntExtra("totalfare", 0));
	}

	@Test
	public void rewardPointsMustBeAtLeastFiftyAndLessThanTheTotal() {
		Map<String, Object> user = Trip.signIn(server, "rewards@mail.example");
		// The balance is set on the server's user record before the screen opens, so the screen
		// must show 120.
		user.put("totalRewards", "120");
		TravellerDetails_Activity details = Trip.travellerDetails(SearchResultsTest.day(10), "L6");
		Screens.waitFor(() -> text(details, R.id.td_rewardpoints_total).equals("Your Current Rewards: 120"));
		((CheckBox) details.findViewById(R.id.td_rewardpoints_checkbox)).setChecked(true);
		Trip.fillTravellerDetails(details);
		// 40 is below the minimum of 50 and is refused with an alert naming 50; 60 is accepted and
		// deducted, giving 650 - 60 = 590.
		type(details, R.id.td_rewardspoints_edittext, "40");
		details.findViewById(R.id.td_proceed_button).performClick();
		assertTrue(Screens.alert().contains("50"));
		type(details, R.id.td_rewardspoints_edittext, "60");
		details.findViewById(R.id.td_proceed_button).performClick();
		assertEquals(590, Screens.nextActivity(details).getIntExtra("totalfare", 0));
	}

	@Test
	public void walletPaymentNeedsTheCodeSentToTheSecureMobile() {
		Map<String, Object> user = Trip.signIn(server, "wallet@mail.example");
		// A secure mobile number and a balance of 1000 make the wallet payment choice usable; rb1
		// selects it.
		user.put("secureMobileNumber", "9000000001");
		user.put("balanceAmount", "1000.0");
		TravellerDetails_Activity details = Trip.travellerDetails(SearchResultsTest.day(11), "L7");
		Screens.settle(details);
		details.findViewById(R.id.td_select_payment_rb1).performClick();
		Screens.idle();
		Trip.fillTravellerDetails(details);
		details.findViewById(R.id.td_proceed_button).performClick();
		assertEquals("Please Generate OTP and Verify it by using Secure Mobile Number.", Screens.alert());
		details.findViewById(R.id.td_generateotp_button).performClick();
		Screens.waitFor(() -> server.otps.containsKey("wallet@mail.example"));
		Screens.settle(details);
		// A wrong code (000000) leaves the OTP unverified, so proceeding still alerts; the code
		// the server recorded for this email then passes.
		type(details, R.id.td_otp_edittext, "000000");
		details.findViewById(R.id.td_otpverify_button).performClick();
		Screens.settle(details);
		details.findViewById(R.id.td_proceed_button).performClick();
		assertEquals("Verify Your OTP", Screens.alert());
		type(details, R.id.td_otp_edittext, server.otps.get("wallet@mail.example"));
		details.findViewById(R.id.td_otpverify_button).performClick();
		Screens.settle(details);
		details.findViewById(R.id.td_proceed_button).performClick();
		Intent summary = Screens.nextActivity(details);
		// The summary is told the wallet was chosen and that insurance was not taken.
		assertTrue(summary.getBooleanExtra("paymentmode_flag", false));
		assertFalse(summary.getBooleanExtra("insurance_flag", true));
	}
}
