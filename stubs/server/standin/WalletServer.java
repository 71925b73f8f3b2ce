/*
 * Sends each named endpoint through answer to a handler that returns a map for a JSON reply, an
 * HTML page or a script string. The transact method merges gateway forms into the order's entry in
 * the shared BookingServer.payments map. The merchant and top-up return pages read that entry
 * back, together with BookingServer.paid, so a return page expects transact to have run for that
 * order first. Wallet sign-in follows a sequence: checkuser or verifyotp issues a token, and
 * verifyotp needs the code that getotp stored in BookingServer.otps under the wallet's email. Only
 * a token issued this way is accepted by fetchCard and debitwallet. A single counter numbers both
 * request ids and tokens.
 */
package standin;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;

/**
 * Stand-in for the payment SDK's servers, inside BookingServer: the wallet server (sdkauth.do,
 * merchantTxn.do, bankMapping.do, verifyMobilePaymentData.do, mobilePaymentResponse.do), the
 * card gateway (zaakpay.js, transact) and the merchant's wallet pages (walletChecksum,
 * walletPaymentResponse, walletSavedCards). Wallets start empty and a gateway payment stays
 * unpaid unless a test calls BookingServer.markPaid with its order id; a wallet debit pays only
 * from a balance topped up that way.
 */
public final class WalletServer {

	private final BookingServer server;
	private final JsonNode sdk;
	/** Wallets by email: email, cell and balance. */
	public final Map<String, Map<String, Object>> wallets = new LinkedHashMap<String, Map<String, Object>>();
	/** Signed-in wallets: token to email. */
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final KeyPair cardKey;
	private int counter;

	WalletServer(BookingServer server) throws Exception {
		this.server = server;
		sdk = server.data.get("sdk");
		for (JsonNode wallet : sdk.get("wallets")) {
			newWallet(wallet.get("email").getTextValue(), wallet.get("cell").getTextValue());
		}
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		cardKey = generator.generateKeyPair();
	}

	Object answer(String endpoint, Map<String, String> p) {
		switch (endpoint) {
		case "merchantTxn.do":
			return sdk.get("merchants").path(String.valueOf(p.get("mid"))).asText();
		case "bankMapping.do":
			Map<String, Object> mapping = new LinkedHashMap<String, Object>();
			mapping.put("failure", false);
			mapping.put("data", new Object[] { sdk.get("mapping") });
			return mapping;
		case "walletChecksum":
		case "verifyMobilePaymentData.do":
			String checksum = sha256(p.get("amount") + "|" + p.get("orderid") + "|" + p.get("mid"));
			return "<checksum><status>SUCCESS</status><checksumValue>" + checksum + "</checksumValue><msg>" + checksum
					+ "</msg></checksum>";
		case "zaakpay.js":
			return "var key = '" + Base64.getEncoder().encodeToString(cardKey.getPublic().getEncoded()) + "';";
		case "transact":
			return transact(p);
		case "walletPaymentResponse":
			return merchantAnswer(p.get("orderId"));
		case "mobilePaymentResponse.do":
			// version 4 marks a wallet top-up; any other payment is answered for the merchant
			return "4".equals(p.get("version")) ? topUp(p) : merchantAnswer(p.get("orderId"));
		case "walletSavedCards":
			return cards(p.get("email"));
		case "sdkauth.do":
			return auth(p);
		default:
			return null;
		}
	}

	/** The gateway takes the card, bank or CCAvenue form and sends the browser on to the return address. */
	private Object transact(Map<String, String> form) {
		if (form.containsKey("Order_Id")) {
			form.put("orderId", form.get("Order_Id"));
			form.put("returnUrl", form.get("Redirect_Url"));
			form.put("amount", String.valueOf(Math.round(Double.parseDouble(form.get("Amount")) * 100)));
		}
		String orderId = form.get("orderId");
		Map<String, String> payment = server.payments.get(orderId);
		if (payment == null) {
			payment = new HashMap<String, String>();
			server.payments.put(orderId, payment);
		}
		payment.putAll(form);
		String back = form.get("returnUrl") + (form.get("returnUrl").contains("?") ? "&" : "?") + "orderId=" + orderId;
		return "<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + back + "\"></head></html>";
	}

	/** The page a merchant's payment returns to. */
	private Object merchantAnswer(String orderId) {
		boolean paid = server.paid(orderId);
		return script("checkStatusForMerchant", paid ? "0" : "1", rupees(server.payments.get(orderId).get("amount")),
				orderId, paid ? "Payment successful" : "Payment not received");
	}

	/** The page a wallet top-up returns to: a paid top-up is added to the wallet once. */
	private Object topUp(Map<String, String> p) {
		Map<String, String> payment = server.payments.get(p.get("orderId"));
		Map<String, Object> wallet = wallets.get(p.get("userId"));
		if (payment == null || wallet == null || !server.paid(p.get("orderId"))) {
			return script("checkStatusForMK", "FAILURE") + script("showResponse", "Payment not received");
		}
		if (payment.put("credited", "true") == null) {
			wallet.put("balance", (Double) wallet.get("balance") + Double.parseDouble(rupees(payment.get("amount"))));
		}
		return script("checkStatusForMK", "SUCCESS") + script("showResponse", String.valueOf(wallet.get("balance")));
	}

	private Object auth(Map<String, String> p) {
		String action = String.valueOf(p.get("action"));
		String email = p.get("email");
		Map<String, Object> byEmail = isEmpty(email) ? null : wallets.get(email);
		Map<String, Object> byCell = walletOfCell(p.get("cell"));
		Map<String, Object> signedIn = wallets.get(tokens.get(p.get("token")));
		switch (action) {
		case "validatesdkparams":
			if (isEmpty(p.get("sdksign")) || !sdk.get("merchants").has(String.valueOf(p.get("mid")))) {
				return reply("25", "Merchant SDK signature does not match");
			}
			return reply("0", "OK", "requestid", "REQ" + (++counter));
		case "checkuser":
			if (signedIn != null && (signedIn == byEmail || !isEmpty(p.get("secondaryCell"))
					|| !isEmpty(p.get("secondaryEmail")))) {
				return signedIn(signedIn, null);
			}
			if (byEmail == null && byCell == null) {
				return signedIn(newWallet(email, p.get("cell")), "1");
			}
			if (byEmail != null && byCell != null && byEmail != byCell) {
				return reply("1", "Choose your account", "loginCase", "4", "accountDetails",
						account(byEmail) + "#" + account(byCell));
			}
			if (byEmail == null) {
				return reply("1", "Your mobile number has a wallet", "loginCase", "3", "accountDetails", account(byCell));
			}
			return reply("1", "Sign in with a one-time password", "loginCase", "2");
		case "getotp":
			Map<String, Object> wallet = byEmail != null ? byEmail : byCell;
			if (wallet == null) {
				return reply("1", "No wallet for this user");
			}
			server.otps.put((String) wallet.get("email"), String.valueOf(100000 + server.random.nextInt(900000)));
			return reply("0", "OTP sent", "primarycell", wallet.get("cell"));
		case "verifyotp":
			Map<String, Object> owner = !isEmpty(p.get("emailToBlock")) ? wallets.get(p.get("emailToBlock"))
					: !isEmpty(p.get("secondaryEmail")) ? byCell : byEmail;
			if (owner == null || !String.valueOf(p.get("otp")).equals(server.otps.get(owner.get("email")))) {
				return reply("1", "Invalid OTP", "retryOtp", "yes");
			}
			server.otps.remove(owner.get("email"));
			if (!isEmpty(p.get("emailForNewAccount"))) {
				owner.put("cell", "");
				return signedIn(newWallet(p.get("emailForNewAccount"), p.get("cell")), null);
			}
			return signedIn(owner, null);
		case "cancelTxn":
			return reply("43", "User Cancelled Transaction");
		case "fetchCard":
			return signedIn == null ? reply("60", "User Authentication Failed") : cards((String) signedIn.get("email"));
		case "debitwallet":
			if (signedIn == null) {
				return reply("60", "User Authentication Failed");
			}
			double amount = Double.parseDouble(p.get("amount"));
			double balance = (Double) signedIn.get("balance");
			if (amount > balance) {
				return reply("1", "Insufficient wallet balance");
			}
			signedIn.put("balance", balance - amount);
			server.markPaid(p.get("orderid"));
			return reply("0", "Payment Successful", "walletBalance", String.valueOf(balance - amount));
		default:
			return reply("99", "Unknown action " + action);
		}
	}

	private Map<String, Object> newWallet(String email, String cell) {
		Map<String, Object> wallet = new HashMap<String, Object>();
		wallet.put("email", email);
		wallet.put("cell", cell == null ? "" : cell);
		wallet.put("balance", 0.0);
		wallets.put(email, wallet);
		return wallet;
	}

	private Map<String, Object> walletOfCell(String cell) {
		for (Map<String, Object> wallet : wallets.values()) {
			if (!isEmpty(cell) && cell.equals(wallet.get("cell"))) {
				return wallet;
			}
		}
		return null;
	}

	private Object signedIn(Map<String, Object> wallet, String loginCase) {
		String token = "TOKEN" + (++counter);
		tokens.put(token, (String) wallet.get("email"));
		return reply("0", "OK", "token", token, "walletBalance", String.valueOf(wallet.get("balance")), "isSemiClosed",
				"yes", "loginCase", loginCase);
	}

	private Object cards(String email) {
		List<JsonNode> cards = new ArrayList<JsonNode>();
		for (JsonNode card : sdk.get("cards")) {
			if (card.get("email").getTextValue().equals(email)) {
				cards.add(card);
			}
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("responseCode", "100");
		reply.put("cards", cards);
		return reply;
	}

	private static String account(Map<String, Object> wallet) {
		return wallet.get("email") + "~" + wallet.get("cell");
	}

	private static Map<String, Object> reply(String statuscode, String message, Object... keysAndValues) {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("statusmessage", message);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			body.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("statuscode", statuscode);
		reply.put("body", body);
		return reply;
	}

	/** A page that answers the app through its script bridge. */
	private static String script(String method, String... args) {
		StringBuilder call = new StringBuilder("<script>Android.").append(method).append('(');
		for (int i = 0; i < args.length; i++) {
			call.append(i > 0 ? "," : "").append('\'').append(args[i]).append('\'');
		}
		return call.append(");</script>").toString();
	}

	private static String rupees(String paise) {
		return String.valueOf(Integer.parseInt(paise) / 100.0);
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty() || "null".equals(value);
	}

	private static String sha256(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
