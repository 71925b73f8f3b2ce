/*
 * Tests the payment SDK as the booking summary, booking details and wallet recharge screens launch
 * it, against a BookingServer that records requests, payments, tickets, OTPs and wallet balances.
 * Robolectric builds each activity separately, so the helpers carry each started Intent into the
 * next screen by hand: options screen, host screen, card or netbanking forms, DirectPayActivity,
 * the gateway WebView and its answer handlers, and finally the merchant's WalletResponseActivity.
 * Gateway traffic is posted over HTTP and the page's script bridge is called by reflection, so the
 * SDK sees the answer a browser would have produced.
 */
package com.velvero.bookmybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calrador.android.CardOrNetbanking;
import com.calrador.android.DirectPayActivity;
import com.calrador.android.PGPaymentConfirmation;
import com.calrador.android.PGWebView;
import com.calrador.android.PaymentHostActivity;
import com.calrador.android.PaymentOptionsSelector;
import com.calrador.android.WalletDebitConfirmation;
import com.example.mymerchantapp.response.WalletResponseActivity;
import com.velvero.bookmybus.activities.BookingSummary_Activity1;
import com.velvero.bookmybus.activities.BookingsDetails_Activity;
import com.velvero.bookmybus.activities.RechargeWallet_Activity;
import com.velvero.bookmybus.activities.SeatConformation_Activity;
import com.velvero.bookmybus.activities.TravellerDetails_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.BookingServer;

/** The payment SDK, as the booking summary's "More payment options" starts it. */
@RunWith(AppTestRunner.class)
public class WalletSdkTest {

	BookingServer server;

	@Before
	public void startServer() throws Exception {
		server = BookingServer.start();
	}

	/** The SDK's options screen for one seat, once its options are loaded. */
	static PaymentOptionsSelector options(String date, String seat) {
		return options(date, seat, "asha@mail.example", "9876543210");
	}

	static PaymentOptionsSelector options(String date, String seat, String email, String mobile) {
		TravellerDetails_Activity details = Trip.travellerDetails(date, seat, email, mobile);
		Trip.fillTravellerDetails(details);
		BookingSummary_Activity1 summary = Trip.bookingSummary(details);
		// bs_wallet_button is the summary's way into the SDK; optionsOf builds the options screen
		// it starts.
		summary.findViewById(R.id.bs_wallet_button).performClick();
		return optionsOf(summary);
	}

	/** The options screen that the screen's "More payment options" opened, once its options are loaded. */
	static PaymentOptionsSelector optionsOf(Activity screen) {
		PaymentOptionsSelector selector = next(screen);
		// The container can still be empty right after setup; waiting for a first button avoids
		// reading a half-built list.
		Screens.waitFor(() -> buttons(selector).size() > 0);
		return selector;
	}

	/**
	 * Collects the trimmed labels in child order; every child of new_po_container is cast to
	 * Button.
	 */
	static List<String> buttons(PaymentOptionsSelector selector) {
		LinearLayout container = (LinearLayout) selector.findViewById(R.id.new_po_container);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < container.getChildCount(); i++) {
			texts.add(((Button) container.getChildAt(i)).getText().toString().trim());
		}
		return texts;
	}

	static Button button(PaymentOptionsSelector selector, String text) {
		LinearLayout container = (LinearLayout) selector.findViewById(R.id.new_po_container);
		// indexOf gives -1 for an absent label and getChildAt(-1) returns null, so an unknown
		// option shows up as a NullPointerException at the caller's click.
		return (Button) container.getChildAt(buttons(selector).indexOf(text));
	}

	/** The SDK's host screen that the option's button opens. */
	static PaymentHostActivity choose(PaymentOptionsSelector selector, String option) {
		button(selector, option).performClick();
		return next(selector);
	}

	/** The host's list of banks (id list_netbanking or list_debitcards), once its fragment shows it. */
	static ListView banks(PaymentHostActivity host, int id) {
		// Polls until a view with that id exists, then returns it cast to ListView; callers pass
		// the list id that matches the option they chose.
		Screens.waitFor(() -> host.findViewById(id) != null);
		return (ListView) host.findViewById(id);
	}

	/** Builds the activity that the given one starts next. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) {
		// The class named by the started Intent is loaded by name and built through create, start
		// and resume by setup.
		Intent intent = Screens.nextActivity(from);
		try {
			// T is inferred from the caller's assignment, so expecting the wrong screen fails
			// there with ClassCastException, not here.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			// A class the test classpath cannot load fails the test instead of returning null.
			throw new AssertionError(e);
		}
	}

	/**
	 * Posts body as UTF-8 to url, even when the body is empty, and returns the whole response
	 * body.
	 */
	static String fetch(String url, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(body.getBytes("UTF-8"));
		try (InputStream in = connection.getInputStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			// The \A delimiter makes Scanner read to the end of the stream in one token; an empty
			// response yields "" instead of NoSuchElementException.
			return all.hasNext() ? all.next() : "";
		}
	}

	/** What the gateway page's WebView does: posts the form, follows the gateway back to the
	 * return page and runs that page's calls of the script bridge; then presses the dialog's OK. */
	static void payOnGateway(PGWebView page) throws Exception {
		// First the SDK's own form data goes to its postUrl. The answer must contain url= followed
		// by a value ending at a double quote; the regex keeps that value, and without it
		// replaceAll returns the whole answer, which then fails as a URL.
		String answer = fetch(page.getIntent().getStringExtra("postUrl"), page.getIntent().getStringExtra("postData"));
		String script = fetch(answer.replaceAll("(?s).*url=([^\"]*)\".*", "$1"), "");
		// The PGWebView's WebView is the first child of its content view; the object registered
		// under the name Android is the bridge that the return page's script calls.
		WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		Object bridge = shadowOf(webView).getJavascriptInterface("Android");
		// Each Android.name(args) call in the returned script is replayed in order: the outer
		// single quotes are stripped and the arguments split on ',', so Android.f('a','b') becomes
		// f("a", "b").
		Matcher call = Pattern.compile("Android\\.(\\w+)\\(([^)]*)\\)").matcher(script);
		while (call.find()) {
			String[] args = call.group(2).replaceAll("^'|'$", "").split("','");
			// Every public method with that name is invoked, so its parameter count must match the
			// number of arguments or invoke throws IllegalArgumentException.
			for (Method method : bridge.getClass().getMethods()) {
				if (method.getName().equals(call.group(1))) {
					method.setAccessible(true);
					method.invoke(bridge, (Object[]) args);
				}
			}
		}
		// Runs the queued main-thread work, so the result dialog exists before its OK button is
		// pressed.
		Screens.idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static void fillCard(PaymentHostActivity host, String number) {
		// The card form appears after the host itself; the other fields get fixed values (year
		// index 1, CVV 123, the name) that let the payment go through.
		Screens.waitFor(() -> host.findViewById(R.id.card_number) != null);
		((EditText) host.findViewById(R.id.card_number)).setText(number);
		((Spinner) host.findViewById(R.id.spinner_year)).setSelection(1);
		((EditText) host.findViewById(R.id.editText_cvv)).setText("123");
		((EditText) host.findViewById(R.id.name_on_card)).setText("Asha Rao");
	}

	/** Presses the card form's pay button and pays through DirectPayActivity and the gateway;
	 * the merchant screen that the SDK answers. */
	static WalletResponseActivity payThroughDirectPay(PaymentHostActivity host, int payButton, boolean paid,
			BookingServer server) throws Exception {
		// Chain: pay button, DirectPayActivity (kept as a controller so it can receive a new
		// Intent later), PGWebView, the gateway answer handler, and the screen that handler
		// starts, whose answer goes back to DirectPay.
		host.findViewById(payButton).performClick();
		Intent request = Screens.nextActivity(host);
		ActivityController<DirectPayActivity> directPay = Robolectric.buildActivity(DirectPayActivity.class, request).setup();
		Intent pageIntent = Screens.nextActivity(directPay.get());
		// Marking the order paid before the gateway post decides what the gateway reports; left
		// unmarked, the SDK answers statuscode 1, as the unpaid debit-card test expects.
		if (paid) {
			server.markPaid(pageIntent.getStringExtra("orderid"));
		}
		PGWebView page = Robolectric.buildActivity(PGWebView.class, pageIntent).setup().get();
		payOnGateway(page);
		Activity handler = next(page);
		return backToDirectPay(host, directPay, next(handler));
	}

	/** The answer that the last screen sends back to DirectPayActivity, which hands its result to
	 * the card form that asked for it; the merchant screen that the SDK answers. */
	static WalletResponseActivity backToDirectPay(PaymentHostActivity host, ActivityController<DirectPayActivity> directPay,
			Activity last) {
		// Delivers the last screen's Intent to the existing DirectPayActivity through onNewIntent,
		// then idles so it can set its result.
		directPay.newIntent(Screens.nextActivity(last));
		Screens.idle();
		// Separately built activities are not linked, so DirectPay's result code and Intent are
		// handed to the fragment in payment_frame by calling onActivityResult with
		// SENDER_DIRECT_PAY directly.
		host.getSupportFragmentManager().findFragmentById(R.id.payment_frame).onActivityResult(
				DirectPayActivity.SENDER_DIRECT_PAY, shadowOf(directPay.get()).getResultCode(),
				shadowOf(directPay.get()).getResultIntent());
		return merchant(host);
	}

	/** Pays, paid, at the first bank of the host's netbanking list; the screen that the gateway's
	 * answer (PGResponseHandler) opens next. */
	static Activity payAtFirstBank(PaymentHostActivity host, BookingServer server) throws Exception {
		// Position 0 of the netbanking list opens the gateway page directly, with no card form.
		banks(host, R.id.list_netbanking).performItemClick(null, 0, 0);
		PGWebView page = next(host);
		// The order id is cut from postData after &orderId=; if that field is absent, replaceAll
		// leaves the whole postData and a different order id is marked.
		server.markPaid(page.getIntent().getStringExtra("postData").replaceAll(".*&orderId=([^&]*).*", "$1"));
		payOnGateway(page);
		return next(page);
	}

	/** The merchant screen that the SDK's answer reaches: the options screen, started again with
	 * the answer, passes it on and finishes in onCreate. */
	static WalletResponseActivity merchant(Activity last) {
		// Only create() runs, because the options screen passes the answer on and finishes during
		// onCreate; the assertion checks that it did.
		PaymentOptionsSelector selector = Robolectric.buildActivity(PaymentOptionsSelector.class,
				Screens.nextActivity(last)).create().get();
		assertTrue(selector.isFinishing());
		return next(selector);
	}

	/** Signs in to the wallet with the one-time password the stand-in sent; the screen that follows. */
	static <T extends Activity> T signInToWallet(PaymentOptionsSelector selector, BookingServer server) {
		PaymentHostActivity host = choose(selector, "Zentra Wallet");
		// First checks that the OTP went to the booking's mobile, then enters 000000 to confirm
		// that a wrong code sets an error on the field, and only then signs in with the code the
		// server recorded.
		assertEquals("Please enter the One Time Password sent to your mobile no. 9876543210", otpScreen(host));
		EditText otp = (EditText) host.findViewById(R.id.otp);
		otp.setText("000000");
		host.findViewById(R.id.LoginButton).performClick();
		Screens.waitFor(() -> otp.getError() != null);
		assertEquals("Please enter correct OTP.", otp.getError().toString());
		return enterOtp(host, "asha@mail.example", server);
	}

	static String otpScreen(PaymentHostActivity host) {
		Screens.waitFor(() -> host.findViewById(R.id.otp) != null);
		return ((TextView) host.findViewById(R.id.otpMsg)).getText().toString();
	}

	static <T extends Activity> T enterOtp(PaymentHostActivity host, String email, BookingServer server) {
		((EditText) host.findViewById(R.id.otp)).setText(server.otps.get(email));
		host.findViewById(R.id.LoginButton).performClick();
		return next(host);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void theOptionsScreenOffersWhatTheMerchantAllows() {
		PaymentOptionsSelector selector = options(SearchResultsTest.day(20), "L13");
		// Both the set and the order of the options rendered into new_po_container are checked.
		assertEquals("[Saved Card, Credit Card, Debit Card, Netbanking, Zentra Wallet]", buttons(selector).toString());
	}

	@Test
	public void cancellingTellsTheMerchantTheUserCancelled() {
		PaymentOptionsSelector selector = options(SearchResultsTest.day(20), "L14");
		// Back asks for confirmation; OK sends statuscode 43 to WalletResponseActivity, which
		// shows the cancellation text in its alert.
		selector.onBackPressed();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent merchant = Screens.nextActivity(selector);
		assertEquals(WalletResponseActivity.class.getName(), merchant.getComponent().getClassName());
		assertEquals("43", merchant.getStringExtra("statuscode"));
		Robolectric.buildActivity(WalletResponseActivity.class, merchant).setup();
		Dialog shown = ShadowDialog.getLatestDialog();
		assertEquals("User Cancelled Transaction", ((TextView) shown.findViewById(R.id.op_alert_meassage)).getText().toString());
	}

	@Test
	public void cancellingAfterTheWalletSignInTellsTheMerchantTheUserCancelled() {
		PaymentOptionsSelector selector = options(SearchResultsTest.day(31), "L2");
		signInToWallet(selector, server);
		// The sign-in has already opened a further screen, yet the options screen is still the one
		// that reports the cancellation.
		selector.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent merchant = Screens.nextActivity(selector);
		assertEquals("43", merchant.getStringExtra("statuscode"));
		Robolectric.buildActivity(WalletResponseActivity.class, merchant).setup();
		assertEquals("User Cancelled Transaction", Screens.alert());
	}

	@Test
	public void aPaidCardPaymentBooksTheTicket() throws Exception {
		PaymentOptionsSelector selector = options(SearchResultsTest.day(21), "L15");
		PaymentHostActivity host = choose(selector, "Credit Card");
		fillCard(host, "4111111111111111");
		// A paid credit-card payment returns statuscode 0 and a successful SeatConformation; the
		// server's ticket for the returned etstnumber holds the booking email.
		WalletResponseActivity merchant = payThroughDirectPay(host, R.id.cardPay, true, server);
		assertEquals("0", merchant.getIntent().getStringExtra("statuscode"));
		Intent confirmation = Screens.nextActivity(merchant);
		assertEquals(SeatConformation_Activity.class.getName(), confirmation.getComponent().getClassName());
		assertTrue(confirmation.getBooleanExtra("success", false));
		assertEquals("asha@mail.example", server.tickets.get(confirmation.getStringExtra("etstnumber")).get("email"));
	}

	@Test
	public void walletSignInByOneTimePasswordAsksToAddTheShortfall() {
		PaymentOptionsSelector selector = options(SearchResultsTest.day(22), "L16");
		Activity confirmation = signInToWallet(selector, server);
		assertEquals(PGPaymentConfirmation.class, confirmation.getClass());
		// With a balance of 0.0, the whole fare of 650.0 is the shortfall.
		assertEquals("Rs. 0.0", ((TextView) confirmation.findViewById(R.id.walletBalAmt)).getText().toString());
		assertEquals("You need to add Rs. 650.0 to your Zentro wallet.",
				((TextView) confirmation.findViewById(R.id.addAmountMsg)).getText().toString());
	}

	@Test
	public void addingBalanceByNetbankingThenPayingFromTheWalletBooksTheTicket() throws Exception {
		PaymentOptionsSelector selector = options(SearchResultsTest.day(23), "L17");
		PGPaymentConfirmation confirmation = signInToWallet(selector, server);
		// The click handlers are called directly with a null View; two screens follow before the
		// card-or-netbanking choice.
		confirmation.confPayment(null);
		CardOrNetbanking choice = next(next(confirmation));
		// The saved-card button turning visible is taken as the sign that the choice screen has
		// finished loading.
		Screens.waitFor(() -> choice.findViewById(R.id.button_saved).getVisibility() == View.VISIBLE);
		choice.payByNetbanking(null);
		PaymentHostActivity host = next(choice);
		assertEquals("HDFC Bank", banks(host, R.id.list_netbanking).getAdapter().getItem(0));
		// Adding 650.0 by bank brings the balance to exactly the fare; confirming the debit then
		// leaves 0.0, which the last line checks.
		WalletDebitConfirmation debit = next(payAtFirstBank(host, server));
		assertEquals("Wallet balance Rs. 650.0", ((TextView) debit.findViewById(R.id.walletBalTxt)).getText().toString());
		debit.findViewById(R.id.confPay).performClick();
		WalletResponseActivity merchant = merchant(next(debit));
		assertEquals("0", merchant.getIntent().getStringExtra("statuscode"));
		Intent ticket = Screens.nextActivity(merchant);
		assertEquals(SeatConformation_Activity.class.getName(), ticket.getComponent().getClassName());
		assertEquals(0.0, server.wallet.wallets.get("asha@mail.example").get("balance"));
	}

	@Test
	public void addingBalanceByCardThenPayingFromTheWalletBooksTheTicket() throws Exception {
		// Starting from 200.0, the shortfall is 650 - 200 = 450.0; after the card top-up the
		// balance reads 650.0, and the debit brings it back to 0.0.
		server.wallet.wallets.get("asha@mail.example").put("balance", 200.0);
		PaymentOptionsSelector selector = options(SearchResultsTest.day(32), "L3");
		PGPaymentConfirmation confirmation = signInToWallet(selector, server);
		assertEquals("You need to add Rs. 450.0 to your Zentro wallet.", text(confirmation, R.id.addAmountMsg));
		confirmation.confPayment(null);
		CardOrNetbanking choice = next(next(confirmation));
		Screens.waitFor(() -> choice.findViewById(R.id.button_saved).getVisibility() == View.VISIBLE);
		choice.payByCC(null);
		PaymentHostActivity host = next(choice);
		fillCard(host, "4111111111111111");
		host.findViewById(R.id.cardPay).performClick();
		// DirectPay is kept as a controller because the final wallet debit answer is delivered
		// back to it.
		ActivityController<DirectPayActivity> directPay = Robolectric.buildActivity(DirectPayActivity.class,
				Screens.nextActivity(host)).setup();
		PGWebView page = next(directPay.get());
		server.markPaid(page.getIntent().getStringExtra("postData").replaceAll(".*&orderId=([^&]*).*", "$1"));
		payOnGateway(page);
		// The gateway's answer handler opens the debit confirmation.
		WalletDebitConfirmation debit = next(next(page));
		assertEquals("Wallet balance Rs. 650.0", text(debit, R.id.walletBalTxt));
		debit.findViewById(R.id.confPay).performClick();
		WalletResponseActivity merchant = backToDirectPay(host, directPay, next(debit));
		assertEquals("0", merchant.getIntent().getStringExtra("statuscode"));
		assertEquals(SeatConformation_Activity.class.getName(), Screens.nextActivity(merchant).getComponent().getClassName());
		assertEquals(0.0, server.wallet.wallets.get("asha@mail.example").get("balance"));
	}

	@Test
	public void anUnpaidDebitCardPaymentBooksNothing() throws Exception {
		PaymentOptionsSelector selector = options(SearchResultsTest.day(24), "L18");
		PaymentHostActivity host = choose(selector, "Debit Card");
		ListView banks = banks(host, R.id.list_debitcards);
		assertEquals("State Bank Debit Card", banks.getAdapter().getItem(0));
		banks.performItemClick(null, 0, 0);
		fillCard(host, "5105105105105100");
		// Only requests after this point are checked, so the seat hold from the summary does not
		// count; no seatBookingForMobileUsers call means no ticket was issued.
		int before = server.requests.size();
		WalletResponseActivity merchant = payThroughDirectPay(host, R.id.cardPay, false, server);
		assertEquals("1", merchant.getIntent().getStringExtra("statuscode"));
		assertEquals("Payment not received", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.op_alert_meassage))
				.getText().toString());
		assertFalse(server.requests.subList(before, server.requests.size()).contains("seatBookingForMobileUsers"));
	}

	@Test
	public void aSavedCardChosenInTheMenuIsPaidWithItsCvv() throws Exception {
		PaymentOptionsSelector selector = options(SearchResultsTest.day(25), "L1");
		button(selector, "Saved Card").performClick();
		ActivityController<PaymentHostActivity> controller = Robolectric.buildActivity(PaymentHostActivity.class,
				Screens.nextActivity(selector)).setup();
		PaymentHostActivity host = controller.get();
		ListView menu = (ListView) host.findViewById(R.id.drawer_list);
		// getView(0) builds the first drawer row on demand; its second child is the masked saved
		// card, showing the first and last four digits.
		ViewGroup savedCards = (ViewGroup) menu.getAdapter().getView(0, null, menu);
		TextView card = (TextView) savedCards.getChildAt(1);
		assertEquals("4111 XXXX XXXX 1111", card.getText().toString());
		card.performClick();
		// Choosing the card starts the host again; newIntent delivers that Intent to the same
		// instance, which then shows the card and asks for its CVV.
		controller.newIntent(Screens.nextActivity(host));
		Screens.idle();
		assertEquals("4111 XXXX XXXX 1111", ((TextView) host.findViewById(R.id.textView2)).getText().toString());
		((EditText) host.findViewById(R.id.editSelectedCardCvv)).setText("123");
		WalletResponseActivity merchant = payThroughDirectPay(host, R.id.btnContinueWithSavedCard, true, server);
		assertEquals("0", merchant.getIntent().getStringExtra("statuscode"));
		assertEquals(SeatConformation_Activity.class.getName(), Screens.nextActivity(merchant).getComponent().getClassName());
		// The server recorded the payment under the order id with the saved card's id, CARD1.
		assertTrue(server.payments.get(merchant.getIntent().getStringExtra("orderid")).get("cardId").equals("CARD1"));
	}

	/** What DirectPayActivity, started by a merchant with this card and amount, answers at once. */
	static String directPayAnswer(String number, String expiry, String cvv, String amount) {
		// A merchant request sent straight to DirectPayActivity, with no host screen;
		// statusmessage is read from the result already set after setup and idle.
		Intent request = new Intent(RuntimeEnvironment.getApplication(), DirectPayActivity.class)
				.putExtra("cardNumber", number).putExtra("cardExpiry", expiry).putExtra("cardCVV", cvv)
				.putExtra("amount", amount).putExtra("email", "asha@mail.example").putExtra("orderid", "ORD1");
		DirectPayActivity directPay = Robolectric.buildActivity(DirectPayActivity.class, request).setup().get();
		Screens.idle();
		return shadowOf(directPay).getResultIntent().getStringExtra("statusmessage");
	}

	@Test
	public void cardAndAmountChecksTurnAwayBadPaymentsBeforeAnyRequest() {
		// Each row changes one field of the good card 4111111111111111 / 12:30 / 123: the last
		// digit, the length (12 digits), the expiry (01:20 or 13:30) or the CVV length (2).
		String[][] cards = { { "4111111111111112", "12:30", "123" }, { "411111111111", "12:30", "123" },
				{ "4111111111111111", "01:20", "123" }, { "4111111111111111", "13:30", "123" },
				{ "4111111111111111", "12:30", "12" } };
		int before = server.requests.size();
		for (String[] card : cards) {
			assertEquals(String.join(" ", card), "Invalid card details", directPayAnswer(card[0], card[1], card[2], "100"));
		}
		// Zero, three decimals (10.505) and non-numeric text all get the same refusal.
		for (String amount : new String[] { "0", "10.505", "ten" }) {
			assertEquals(amount, "Amount must be numeric with max 2 decimal places only",
					directPayAnswer("4111111111111111", "12:30", "123", amount));
		}
		// No request reached the server, so every refusal happened inside the SDK.
		assertEquals(before, server.requests.size());
	}

	@Test
	public void insuranceForABookedTicketIsPaidThroughTheSdk() throws Exception {
		// Booked without insurance, so the booking details still offer it; tab 0 is the current
		// bookings.
		String ticket = Trip.book(server, SearchResultsTest.day(26), "L2", false);
		BookingsDetails_Activity details = Trip.bookingDetails(ticket, 0);
		details.findViewById(R.id.bd_insurance_wallet_button).performClick();
		// Options, Netbanking, first bank paid, the handler's next screen, then the merchant
		// screen; after this the server marks the ticket travelInsured.
		merchant(next(payAtFirstBank(choose(optionsOf(details), "Netbanking"), server)));
		Screens.waitFor(() -> "true".equals(server.tickets.get(ticket).get("travelInsured")));
	}

	@Test
	public void aWalletRechargeIsPaidThroughTheSdk() throws Exception {
		Map<String, Object> user = Trip.signIn(server, "asha@mail.example");
		user.put("secureMobileNumber", "9000000002");
		user.put("balanceAmount", "0.0");
		RechargeWallet_Activity recharge = Trip.rechargeScreen(SearchResultsTest.day(27), "L3");
		((EditText) recharge.findViewById(R.id.rw_amount_edittext)).setText("500");
		recharge.findViewById(R.id.rw_wallet_button).performClick();
		merchant(next(payAtFirstBank(choose(optionsOf(recharge), "Netbanking"), server)));
		// A 500 top-up from 0.0 must reach the server's user record as "500.0".
		Screens.waitFor(() -> "500.0".equals(user.get("balanceAmount")));
	}

	@Test
	public void aMobileNumberWithItsOwnWalletSignsInToThatWallet() {
		PaymentOptionsSelector selector = options(SearchResultsTest.day(28), "L4", "new@mail.example", "9876543210");
		PaymentHostActivity host = choose(selector, "Zentra Wallet");
		Screens.waitFor(() -> host.findViewById(R.id.btn_case3_sendOTP) != null);
		assertEquals("9876543210", text(host, R.id.edit_case3_ph));
		host.findViewById(R.id.btn_case3_sendOTP).performClick();
		ViewFlipper pages = (ViewFlipper) host.findViewById(R.id.vf_case3_container);
		Screens.waitFor(() -> pages.getDisplayedChild() == 1);
		((EditText) host.findViewById(R.id.edit_case3_otp)).setText(server.otps.get("asha@mail.example"));
		host.findViewById(R.id.btn_case3_continue).performClick();
		// The owner's email is masked, keeping the first two and the last four characters: its 17
		// characters become 2 + 11 asterisks + 4.
		assertEquals("as***********mple", text(host, R.id.edit_case3_email));
		host.findViewById(R.id.btn_case3_yes).performClick();
		((EditText) host.findViewById(R.id.edit_case3_type_email)).setText("ravi@mail.example");
		host.findViewById(R.id.btn_case3_login).performClick();
		assertEquals("Email Not matched.", ((EditText) host.findViewById(R.id.edit_case3_type_email)).getError().toString());
		((EditText) host.findViewById(R.id.edit_case3_type_email)).setText("asha@mail.example");
		host.findViewById(R.id.btn_case3_login).performClick();
		Activity confirmation = next(host);
		assertEquals("Dear asha@mail.example,", text(confirmation, R.id.UsrMsg));
	}

	@Test
	public void anEmailAndAMobileNumberWithTwoWalletsSignInToTheOneChosen() {
		// The email and the mobile point to two different wallets; the second row shows the other
		// owner's masked email, and choosing it sends the OTP to the booking mobile, 9988776655.
		PaymentOptionsSelector selector = options(SearchResultsTest.day(29), "L5", "asha@mail.example", "9988776655");
		PaymentHostActivity host = choose(selector, "Zentra Wallet");
		Screens.waitFor(() -> host.findViewById(R.id.btn_case4_continue) != null);
		assertEquals("asha@mail.example", text(host, R.id.txt_case4_email_1));
		assertEquals("ra***********mple", text(host, R.id.txt_case4_email_2));
		host.findViewById(R.id.rlayout_case4_2).performClick();
		host.findViewById(R.id.btn_case4_continue).performClick();
		assertEquals("Please enter the One Time Password sent to your mobile no. 9988776655", otpScreen(host));
		Activity confirmation = enterOtp(host, "ravi@mail.example", server);
		assertEquals("Dear ravi@mail.example,", text(confirmation, R.id.UsrMsg));
	}

	@Test
	public void otherDebitCardsArePaidOnTheCcavenueForm() throws Exception {
		PaymentOptionsSelector selector = options(SearchResultsTest.day(30), "L6");
		PaymentHostActivity host = choose(selector, "Debit Card");
		ListView banks = banks(host, R.id.list_debitcards);
		// Position 2 goes straight to a gateway form whose postData carries the merchant id,
		// Amount=650 and netBankingCards=DEBIT.
		assertEquals("Other Debit Cards", banks.getAdapter().getItem(2));
		banks.performItemClick(null, 2, 2);
		PGWebView page = next(host);
		String form = page.getIntent().getStringExtra("postData");
		assertTrue(form, form.contains("&Merchant_Id=YOUR_MERCHANT_ID&Amount=650&") && form.contains("&netBankingCards=DEBIT"));
		// This form's order id comes from the orderid extra, not from postData.
		server.markPaid(page.getIntent().getStringExtra("orderid"));
		payOnGateway(page);
		WalletResponseActivity merchant = merchant(next(next(page)));
		assertEquals("0", merchant.getIntent().getStringExtra("statuscode"));
		assertEquals(SeatConformation_Activity.class.getName(), Screens.nextActivity(merchant).getComponent().getClassName());
	}
}
