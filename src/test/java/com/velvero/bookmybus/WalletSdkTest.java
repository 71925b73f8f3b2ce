package com.velvero.bookmybus;

import static org.junit.Assert.assertEquals;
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

import com.calrador.android.CardOrNetbanking;
import com.calrador.android.DirectPayActivity;
import com.calrador.android.PGPaymentConfirmation;
import com.calrador.android.PGWebView;
import com.calrador.android.PaymentHostActivity;
import com.calrador.android.PaymentOptionsSelector;
import com.calrador.android.WalletDebitConfirmation;
import com.example.mymerchantapp.response.WalletResponseActivity;
import com.velvero.bookmybus.activities.BookingSummary_Activity1;
import com.velvero.bookmybus.activities.SeatConformation_Activity;
import com.velvero.bookmybus.activities.TravellerDetails_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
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
		TravellerDetails_Activity details = Trip.travellerDetails(date, seat);
		Trip.fillTravellerDetails(details);
		BookingSummary_Activity1 summary = Trip.bookingSummary(details);
		summary.findViewById(R.id.bs_wallet_button).performClick();
		PaymentOptionsSelector selector = Robolectric.buildActivity(PaymentOptionsSelector.class,
				Screens.nextActivity(summary)).setup().get();
		Screens.waitFor(() -> buttons(selector).size() > 0);
		return selector;
	}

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
		return (Button) container.getChildAt(buttons(selector).indexOf(text));
	}

	/** Builds the activity that the given one starts next. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) {
		Intent intent = Screens.nextActivity(from);
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static String fetch(String url, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(body.getBytes("UTF-8"));
		try (InputStream in = connection.getInputStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return all.hasNext() ? all.next() : "";
		}
	}

	/** What the gateway page's WebView does: posts the form, follows the gateway back to the
	 * return page and runs that page's calls of the script bridge; then presses the dialog's OK. */
	static void payOnGateway(PGWebView page) throws Exception {
		String answer = fetch(page.getIntent().getStringExtra("postUrl"), page.getIntent().getStringExtra("postData"));
		String script = fetch(answer.replaceAll("(?s).*url=([^\"]*)\".*", "$1"), "");
		WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		Object bridge = shadowOf(webView).getJavascriptInterface("Android");
		Matcher call = Pattern.compile("Android\\.(\\w+)\\(([^)]*)\\)").matcher(script);
		while (call.find()) {
			String[] args = call.group(2).replaceAll("^'|'$", "").split("','");
			for (Method method : bridge.getClass().getMethods()) {
				if (method.getName().equals(call.group(1))) {
					method.setAccessible(true);
					method.invoke(bridge, (Object[]) args);
				}
			}
		}
		Screens.idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Pays on the card form of the SDK's host screen, through DirectPayActivity and the gateway,
	 * and returns the merchant screen the SDK answers. */
	static WalletResponseActivity payByCard(PaymentHostActivity host, String number, boolean paid, BookingServer server)
			throws Exception {
		((EditText) host.findViewById(R.id.card_number)).setText(number);
		((EditText) host.findViewById(R.id.editText_cvv)).setText("123");
		((EditText) host.findViewById(R.id.name_on_card)).setText("Asha Rao");
		((Spinner) host.findViewById(R.id.spinner_year)).setSelection(1);
		host.findViewById(R.id.cardPay).performClick();
		Intent request = Screens.nextActivity(host);
		ActivityController<DirectPayActivity> directPay = Robolectric.buildActivity(DirectPayActivity.class, request).setup();
		Intent pageIntent = Screens.nextActivity(directPay.get());
		if (paid) {
			server.markPaid(pageIntent.getStringExtra("orderid"));
		}
		PGWebView page = Robolectric.buildActivity(PGWebView.class, pageIntent).setup().get();
		payOnGateway(page);
		Activity handler = next(page);
		Intent back = Screens.nextActivity(next(handler));
		directPay.newIntent(back);
		Screens.idle();
		// DirectPayActivity's result, as the system hands it to the card form that asked for it
		host.getSupportFragmentManager().findFragmentById(R.id.payment_frame).onActivityResult(
				DirectPayActivity.SENDER_DIRECT_PAY, shadowOf(directPay.get()).getResultCode(),
				shadowOf(directPay.get()).getResultIntent());
		return merchant(host);
	}

	/** The merchant screen that the SDK's answer reaches: the options screen, started again with
	 * the answer, passes it on and finishes in onCreate. */
	static WalletResponseActivity merchant(Activity last) {
		PaymentOptionsSelector selector = Robolectric.buildActivity(PaymentOptionsSelector.class,
				Screens.nextActivity(last)).create().get();
		assertTrue(selector.isFinishing());
		return next(selector);
	}

	/** Signs in to the wallet with the one-time password the stand-in sent; the screen that follows. */
	static <T extends Activity> T signInToWallet(PaymentOptionsSelector selector, BookingServer server) {
		button(selector, "Zentra Wallet").performClick();
		PaymentHostActivity host = next(selector);
		Screens.waitFor(() -> host.findViewById(R.id.otp) != null);
		assertEquals("Please enter the One Time Password sent to your mobile no. 9876543210",
				((TextView) host.findViewById(R.id.otpMsg)).getText().toString());
		((EditText) host.findViewById(R.id.otp)).setText(server.otps.get("asha@mail.example"));
		host.findViewById(R.id.LoginButton).performClick();
		return next(host);
	}

	@Test
	public void theOptionsScreenOffersWhatTheMerchantAllows() {
		PaymentOptionsSelector selector = options(SearchResultsTest.day(20), "L13");
		assertEquals("[Saved Card, Credit Card, Debit Card, Netbanking, Zentra Wallet]", buttons(selector).toString());
	}

	@Test
	public void cancellingTellsTheMerchantTheUserCancelled() {
		PaymentOptionsSelector selector = options(SearchResultsTest.day(20), "L14");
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
	public void aPaidCardPaymentBooksTheTicket() throws Exception {
		PaymentOptionsSelector selector = options(SearchResultsTest.day(21), "L15");
		button(selector, "Credit Card").performClick();
		PaymentHostActivity host = next(selector);
		WalletResponseActivity merchant = payByCard(host, "4111111111111111", true, server);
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
		assertEquals("Rs. 0.0", ((TextView) confirmation.findViewById(R.id.walletBalAmt)).getText().toString());
		assertEquals("You need to add Rs. 650.0 to your Zentro wallet.",
				((TextView) confirmation.findViewById(R.id.addAmountMsg)).getText().toString());
	}

	@Test
	public void addingBalanceByNetbankingThenPayingFromTheWalletBooksTheTicket() throws Exception {
		PaymentOptionsSelector selector = options(SearchResultsTest.day(23), "L17");
		PGPaymentConfirmation confirmation = signInToWallet(selector, server);
		confirmation.confPayment(null);
		CardOrNetbanking choice = next(next(confirmation));
		Screens.waitFor(() -> choice.findViewById(R.id.button_saved).getVisibility() == View.VISIBLE);
		choice.payByNetbanking(null);
		PaymentHostActivity host = next(choice);
		Screens.waitFor(() -> host.findViewById(R.id.list_netbanking) != null);
		ListView banks = (ListView) host.findViewById(R.id.list_netbanking);
		assertEquals("HDFC Bank", banks.getAdapter().getItem(0));
		banks.performItemClick(null, 0, 0);
		PGWebView page = next(host);
		server.markPaid(page.getIntent().getStringExtra("postData").replaceAll(".*&orderId=([^&]*).*", "$1"));
		payOnGateway(page);
		WalletDebitConfirmation debit = next(next(page));
		assertEquals("Wallet balance Rs. 650.0", ((TextView) debit.findViewById(R.id.walletBalTxt)).getText().toString());
		debit.findViewById(R.id.confPay).performClick();
		WalletResponseActivity merchant = merchant(next(debit));
		assertEquals("0", merchant.getIntent().getStringExtra("statuscode"));
		Intent ticket = Screens.nextActivity(merchant);
		assertEquals(SeatConformation_Activity.class.getName(), ticket.getComponent().getClassName());
		assertEquals(0.0, server.wallet.wallets.get("asha@mail.example").get("balance"));
	}
}
