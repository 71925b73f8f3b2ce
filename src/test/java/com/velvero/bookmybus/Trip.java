package com.velvero.bookmybus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.velvero.bookmybus.activities.BookingSummary_Activity1;
import com.velvero.bookmybus.activities.BusLayout_Activity;
import com.velvero.bookmybus.activities.TravellerDetails_Activity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.BookingServer;

/** Test helper: walks a trip through the app's screens, as a person would, up to a given screen. */
public final class Trip {

	private Trip() {
	}

	/** A user the server knows, signed in on the device as the sign-in screens leave it. */
	public static Map<String, Object> signIn(BookingServer server, String email) {
		// Registers on the server, then writes the preference flags the sign-in screens would
		// leave, without opening those screens.
		server.register("Asha Rao", email, "secret1");
		RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit()
				.putBoolean("loginflag", true).putString("emailid", email).commit();
		// Tests put fields on this record before opening screens that read the user.
		return server.users.get(email);
	}

	/** Picks the seat on the first bus (Sample Travels) and fills its passenger, then saves. */
	public static TravellerDetails_Activity travellerDetails(String date, String seat) {
		return travellerDetails(date, seat, "asha@mail.example", "9876543210");
	}

	/** The same, with the booking's contact email and mobile number. */
	public static TravellerDetails_Activity travellerDetails(String date, String seat, String email, String mobile) {
		// Always the Bangalore to Chennai search, whose first bus is the one the seat is picked
		// on.
		BusLayout_Activity seats = SeatLayoutTest.open("Bangalore", "Chennai", date);
		SeatLayoutTest.seat(seats, seat).performClick();
		seats.findViewById(R.id.buslayout_bp_edittext).performClick();
		// The boarding-point tap starts an activity that is dropped here. The next one, started
		// for a result, is answered as if Majestic was picked.
		shadowOf(seats).getNextStartedActivity();
		shadowOf(seats).receiveResult(shadowOf(seats).getNextStartedActivityForResult().intent, 3001,
				new Intent().putExtra("bp_location", "Majestic").putExtra("bp_id", "BP1").putExtra("bp_time", "08:30 PM"));
		((EditText) seats.findViewById(R.id.buslayout_emailid_editext)).setText(email);
		((EditText) seats.findViewById(R.id.buslayout_mbno_editext)).setText(mobile);
		((EditText) seats.findViewById(R.id.buslayout_passenger1_fname_edittext)).setText("Asha");
		((EditText) seats.findViewById(R.id.buslayout_passenger1_lname_edittext)).setText("Rao");
		((EditText) seats.findViewById(R.id.buslayout_passenger1_age_edittext)).setText("30");
		// The summary shows this passenger as (F).
		seats.findViewById(R.id.buslayout_passenger1_female_button).performClick();
		seats.findViewById(R.id.buslayout_savep_button).performClick();
		TravellerDetails_Activity details = Robolectric
				.buildActivity(TravellerDetails_Activity.class, Screens.nextActivity(seats)).setup().get();
		// Settled before returning, so callers see the screen after its start-up loads.
		Screens.settle(details);
		return details;
	}

	/** Fills the traveller details (emergency number, address, ID proof) without proceeding. */
	public static void fillTravellerDetails(TravellerDetails_Activity details) {
		((EditText) details.findViewById(R.id.td_eno_editext)).setText("9123456780");
		((EditText) details.findViewById(R.id.td_address_editext)).setText("1 Example Street");
		// The ID proof button opens a list dialog. Item 3 is chosen below.
		details.findViewById(R.id.td_idproof_button).performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		((ListView) list.findViewById(R.id.popup_list)).performItemClick(null, 3, 3);
		((EditText) details.findViewById(R.id.td_idnumber_editext)).setText("ABCDE1234F");
	}

	/** The booking summary as TravellerDetails_Activity opens it, once the seats are held. */
	public static BookingSummary_Activity1 bookingSummary(TravellerDetails_Activity details) {
		details.findViewById(R.id.td_proceed_button).performClick();
		Intent intent = Screens.nextActivity(details);
		BookingSummary_Activity1 summary = Robolectric.buildActivity(BookingSummary_Activity1.class, intent).setup().get();
		// Waits until pay is enabled (seats held) or an alert dialog shows, so a failed hold also
		// ends the wait.
		Screens.waitFor(() -> summary.findViewById(R.id.bs_payu_button).isEnabled() || (ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.op_alert_meassage) != null));
		return summary;
	}

	/** What the payment page's WebView does: posts the prepared form to the gateway, then lets
	 * the page's client see the gateway's answer page; a test may first set the payment paid. */
	public static void payOnGateway(android.app.Activity screen, String browserkey, boolean paid, BookingServer server)
			throws Exception {
		// Posts the form so the server records the transaction. The answer body is closed unread.
		java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL("https://secure.payu.in/_payment")
				.openConnection();
		post.setDoOutput(true);
		post.getOutputStream().write(browserkey.getBytes("UTF-8"));
		post.getInputStream().close();
		// Pulls txnid out of the URL-encoded form and decodes it. With no txnid field, the whole
		// form would come back unchanged.
		String txnid = java.net.URLDecoder.decode(browserkey.replaceAll(".*txnid=([^&]*).*", "$1"), "UTF-8");
		// Marked paid before the answer page is seen, so that page reports the payment.
		if (paid) {
			server.markPaid(txnid);
		}
		android.webkit.WebView page = (android.webkit.WebView) screen.findViewById(R.id.pw_webview);
		// Counts earlier response.php requests, so the wait below sees only the one this page load
		// causes.
		int answered = java.util.Collections.frequency(server.requests, "response.php");
		// Calling the client's onPageFinished stands for the WebView reaching the gateway's answer
		// page.
		shadowOf(page).getWebViewClient().onPageFinished(page, "https://secure.payu.in/response.php?txnid=" + txnid);
		Screens.waitFor(() -> java.util.Collections.frequency(server.requests, "response.php") > answered);
		Screens.settle(screen);
	}

	/** Books one seat for the signed-in user asha@mail.example and pays for it; the ticket number. */
	public static String book(BookingServer server, String date, String seat, boolean insurance) throws Exception {
		signIn(server, "asha@mail.example");
		TravellerDetails_Activity details = travellerDetails(date, seat);
		fillTravellerDetails(details);
		((android.widget.CheckBox) details.findViewById(R.id.td_tc_checkbox_insurance)).setChecked(insurance);
		BookingSummary_Activity1 summary = bookingSummary(details);
		summary.findViewById(R.id.bs_payu_button).performClick();
		android.app.Activity page = Robolectric.buildActivity(
				com.velvero.bookmybus.activities.SeatPaymentWebview_Activity.class, Screens.nextActivity(summary)).setup().get();
		payOnGateway(page, page.getIntent().getStringExtra("browserkey"), true, server);
		// The ticket number comes from the screen the payment page opens once paid.
		return Screens.nextActivity(page).getStringExtra("etstnumber");
	}

	/** The wallet recharge screen, as a signed-in user with a secure number opens it from the
	 * traveller details' payment choice. */
	public static com.velvero.bookmybus.activities.RechargeWallet_Activity rechargeScreen(String date, String seat) {
		TravellerDetails_Activity details = travellerDetails(date, seat);
		// Choosing wallet payment shows the recharge button pressed next.
		details.findViewById(R.id.td_select_payment_rb1).performClick();
		Screens.idle();
		details.findViewById(R.id.td_mypayment_rw_button).performClick();
		return Robolectric.buildActivity(com.velvero.bookmybus.activities.RechargeWallet_Activity.class,
				Screens.nextActivity(details)).setup().get();
	}

	/** The booking details of a ticket as the bookings section opens them (current or history tab). */
	public static com.velvero.bookmybus.activities.BookingsDetails_Activity bookingDetails(String etstnumber, int tab) {
		// Section 3 of the drawer is the bookings section.
		com.velvero.bookmybus.activities.MainActivity main = Screens.main(3);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.pager);
		pager.setCurrentItem(tab);
		Screens.idle();
		ListView list = bookings(main, tab);
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Opens each row until one carries this ticket. Each row's intent is consumed even when it
		// is another ticket's.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			list.performItemClick(null, i, i);
			Intent intent = Screens.nextActivity(main);
			if (etstnumber.equals(intent.getStringExtra("etstnumber"))) {
				return Robolectric.buildActivity(com.velvero.bookmybus.activities.BookingsDetails_Activity.class, intent)
						.setup().get();
			}
		}
		throw new AssertionError("no booking " + etstnumber);
	}

	/** The list of the bookings tab shown (0 current, 1 history). */
	public static ListView bookings(com.velvero.bookmybus.activities.MainActivity main, int tab) {
		// The tabs are child fragments of the bookings section, matched by exact class.
		for (android.support.v4.app.Fragment page : Screens.section(main).getChildFragmentManager().getFragments()) {
			if (page.getClass() == (tab == 0 ? com.velvero.bookmybus.tasks.CurrentBookingsFragment.class
					: com.velvero.bookmybus.tasks.BookingHistoryFragment.class)) {
				return (ListView) page.getView().findViewById(R.id.allbookings_list);
			}
		}
		throw new AssertionError("no bookings tab " + tab);
	}
}
