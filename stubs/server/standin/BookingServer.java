/*
 * Each request is routed on the text after /api/, or else on the last path segment. It is then
 * answered under the server's lock in this order: a one-time reply set by answerNext, then the
 * switch in answer, then WalletServer for any other endpoint. A null answer or a RuntimeException
 * becomes an empty 404. Users, seat holds, tickets and balances live only in this process's maps,
 * so every new JVM starts again from data.json.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Stand-in for the booking API server that the app calls (/etsAPI/api/..., /appAPI/api/... on
 * many host names), for the PayU payment pages and for the click-to-call service: listens on
 * 127.0.0.1:80 and :443, routes on the path, ignores the host and demands no auth. It keeps its
 * own state (users, seats, tickets, complaints, wallet balances), seeded from
 * stubs/server/data.json, and prints one line per request. The payment SDK's servers answer
 * through WalletServer. Payments are billing: they stay unpaid
 * unless a test calls {@link #markPaid}.
 */
public final class BookingServer implements HttpHandler {

	private static BookingServer running;

	static final ObjectMapper JSON = new ObjectMapper();
	static final Locale US = Locale.US;

	public final JsonNode data;
	/** Devices the app told of: their fields, by device token or registration id. */
	public final Map<String, Map<String, String>> devices = new LinkedHashMap<String, Map<String, String>>();
	/** Registered users by email: the 34 profile fields, as the app reads them. */
	public final Map<String, Map<String, Object>> users = new LinkedHashMap<String, Map<String, Object>>();
	/** Saved "notify me" reminders. */
	public final List<Map<String, String>> reminders = new ArrayList<Map<String, String>>();
	/** The last verification code sent to each email. */
	public final Map<String, String> otps = new HashMap<String, String>();
	/** Seats held for payment, by block key. */
	public final Map<String, Map<String, Object>> blocks = new LinkedHashMap<String, Map<String, Object>>();
	/** Issued tickets by ticket number. */
	public final Map<String, Map<String, Object>> tickets = new LinkedHashMap<String, Map<String, Object>>();
	/** Seat ids taken (held or booked) per routeScheduleId + "/" + date. */
	public final Map<String, Set<String>> taken = new HashMap<String, Set<String>>();
	/** Gateway transactions by txnid: the form posted, and whether a test set it paid. */
	public final Map<String, Map<String, String>> payments = new LinkedHashMap<String, Map<String, String>>();
	/** Complaints by complaint number. */
	public final Map<String, Map<String, Object>> complaints = new LinkedHashMap<String, Map<String, Object>>();
	/** Seat-layout images by name. */
	public final Map<String, byte[]> images = new HashMap<String, byte[]>();
	/** The endpoints called, in order. */
	public final List<String> requests = new ArrayList<String>();
	/** Mails the server would have sent (reset links, tickets), one line each. */
	public final List<String> mails = new ArrayList<String>();

	private final Map<String, Object[]> next = new HashMap<String, Object[]>();
	final Random random = new Random();
	/** The payment SDK's servers. */
	public final WalletServer wallet;
	private int counter = 1000;

	private BookingServer() throws Exception {
		data = JSON.readTree(new File("stubs/server/data.json"));
		wallet = new WalletServer(this);
	}

	/** Starts the server once for this JVM and returns it. */
	public static synchronized BookingServer start() throws Exception {
		if (running == null) {
			running = new BookingServer();
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			http.createContext("/", running);
			http.start();
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			https.createContext("/", running);
			https.start();
		}
		return running;
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
			store.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	/** The next request to this endpoint gets this status and body instead of its answer. */
	public synchronized void answerNext(String endpoint, int status, String body) {
		next.put(endpoint, new Object[] { status, body });
	}

	/** For tests only: the gateway reports this transaction as paid. */
	public synchronized void markPaid(String txnid) {
		Map<String, String> payment = payments.get(txnid);
		if (payment == null) {
			payment = new HashMap<String, String>();
			payments.put(txnid, payment);
		}
		payment.put("paid", "true");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int api = path.indexOf("/api/");
		String endpoint = api >= 0 ? path.substring(api + 5) : path.substring(path.lastIndexOf('/') + 1);
		if (endpoint.endsWith("/")) {
			endpoint = endpoint.substring(0, endpoint.length() - 1);
		}
		String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
		Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
		JsonNode json = null;
		if (body.startsWith("{")) {
			json = JSON.readTree(body);
		} else {
			params.putAll(form(body));
		}
		int status = 200;
		Object reply;
		Object[] set;
		synchronized (this) {
			set = next.remove(endpoint);
			requests.add(endpoint);
		}
		if (set != null) {
			status = (Integer) set[0];
			reply = set[1];
		} else {
			try {
				synchronized (this) {
					reply = answer(endpoint, params, json);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply = null;
			}
			if (reply == null) {
				status = 404;
				reply = "";
			}
		}
		String shown = json == null ? "" : " " + json;
		System.out.println("standin: " + exchange.getRequestMethod() + " " + path + " " + params
				+ (shown.length() > 300 ? shown.substring(0, 300) + "..." : shown) + " -> " + status);
		boolean html = reply instanceof String && ((String) reply).startsWith("<");
		byte[] out = (reply instanceof String ? (String) reply : JSON.writeValueAsString(reply)).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", html ? "text/html" : "application/json");
		exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream o = exchange.getResponseBody()) {
			o.write(out);
		}
	}

	private Object answer(String endpoint, Map<String, String> p, JsonNode json) {
		switch (endpoint) {
		case "getStations":
			return withStatus(true, "Stations", "stationList", data.get("stations"));
		case "saveMobileDeviceInfo":
			if (json != null) {
				p.put("deviceId", json.path("deviceId").getTextValue());
				p.put("deviceToken", json.path("deviceToken").getTextValue());
				p.put("deviceType", json.path("deviceType").getTextValue());
				p.put("deviceName", json.path("deviceName").getTextValue());
			}
			devices.put(p.containsKey("deviceToken") ? p.get("deviceToken") : p.get("regId"), p);
			return status(true, "Device saved");
		case "saveMobileDeviceInfo/unregister":
			return devices.remove(p.get("regId")) != null ? status(true, "Device removed") : null;
		case "getAvailableBuses":
			return availableBuses(p.get("sourceCity"), p.get("destinationCity"), p.get("doj"));
		case "saveSearchResultsReminder":
			reminders.add(p);
			return message(true, "We will send you a Mail/SMS when buses are available.");
		case "getBusLayout":
			return busLayout(p.get("routeScheduleId"), p.get("doj"));
		case "deleteSearchHistory":
			return status(true, "Search history deleted");
		case "validateLogin":
			return login(p.get("userName"), p.get("password"));
		case "registerMobileUser":
			return register(p.get("name"), p.get("userName"), p.get("password"));
		case "getUserByEmailORphNo":
			return user(p.get("emailIdORphno"));
		case "changePassword":
			return changePassword(p.get("email"), p.get("oldPassword"), p.get("newPassword"));
		case "forgetPassword":
			return forgetPassword(p.get("email"));
		case "updateUser":
			return updateUser(json);
		case "sendVerificationCodeToMobile":
			return sendCode(p.get("email"));
		case "verifySMSVerificationCode":
			return verifyCode(p.get("email"), p.get("code"));
		case "getCoupon":
			return coupon(json);
		case "blockTicket":
			return block(json);
		case "saveSeatLayoutImage":
			return saveImage(json);
		case "_payment":
			return gatewayPage(p);
		case "response.php":
			return gatewayResponse(p.get("txnid"));
		case "paytmCheckSumValidator.jsp":
			return paytmStatus(p);
		case "seatBookingForMobileUsers":
			return book(p.get("blockTicketKey"), json);
		case "travelInsurance":
		case "insuranceFromTicketPage":
			return insure(p.get("email"), p.get("ticketNo"), json);
		case "travelRecharge":
			return recharge(p.get("email"), json);
		case "getTicketsByEmail":
			return ticketsOf(p.get("email"));
		case "getTicketByTnoEmail":
			return ticket(p.get("ETSTNumber"), p.get("email"));
		case "cancelTicketConfirmation":
			return cancel(json, false);
		case "cancelTicket":
			return cancel(json, true);
		case "sendTicketByEmail":
			return mailTicket(p.get("ticketNo"), p.get("email"));
		case "writeToUs":
			return writeToUs(json);
		case "searchCustomerServiceTicket":
			return complaint(p.get("customerTicketNumber"));
		case "updateCustomeradditionalComments":
			return addComment(json);
		case "offersPage.htm":
			StringBuilder offers = new StringBuilder("<html><body><h1>Current offers</h1>");
			for (JsonNode coupon : data.get("coupons")) {
				offers.append("<p>").append(coupon.get("code").getTextValue()).append(": ")
						.append(coupon.get("message").getTextValue()).append("</p>");
			}
			return offers.append("</body></html>").toString();
		case "click2call":
			return clickToCall(p.get("agent_number"));
		default:
			return wallet.answer(endpoint, p);
		}
	}

	// ---- replies ----

	static Map<String, Object> status(boolean success, String message) {
		Map<String, Object> apiStatus = new LinkedHashMap<String, Object>();
		apiStatus.put("success", success);
		apiStatus.put("message", message);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("apiStatus", apiStatus);
		return reply;
	}

	static Map<String, Object> withStatus(boolean success, String message, Object... keysAndValues) {
		Map<String, Object> reply = status(success, message);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			reply.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return reply;
	}

	/** Replies that carry success and message at the top level. */
	static Map<String, Object> message(boolean success, String message) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("success", success);
		reply.put("message", message);
		return reply;
	}

	private String nextNumber(String prefix) {
		return prefix + (++counter);
	}

	// ---- search and seats ----

	private static String squash(String city) {
		return city == null ? "" : city.replace(" ", "").toLowerCase(US);
	}

	private List<JsonNode> routes(String from, String to) {
		List<JsonNode> found = new ArrayList<JsonNode>();
		for (JsonNode route : data.get("routes")) {
			if (squash(route.get("sourceCity").getTextValue()).equals(squash(from))
					&& squash(route.get("destinationCity").getTextValue()).equals(squash(to))) {
				found.add(route);
			}
		}
		return found;
	}

	private JsonNode route(String routeScheduleId) {
		for (JsonNode route : data.get("routes")) {
			if (route.get("routeScheduleId").getTextValue().equals(routeScheduleId)) {
				return route;
			}
		}
		return null;
	}

	private static boolean runsOn(JsonNode route, String doj) {
		if (!route.has("days")) {
			return true;
		}
		String day = new SimpleDateFormat("EEE", US).format(parse("yyyy-MM-dd", doj)).toUpperCase(US);
		for (JsonNode d : route.get("days")) {
			if (d.getTextValue().equals(day)) {
				return true;
			}
		}
		return false;
	}

	private Set<String> taken(String routeScheduleId, String doj) {
		String key = routeScheduleId + "/" + doj;
		if (!taken.containsKey(key)) {
			taken.put(key, new HashSet<String>());
		}
		return taken.get(key);
	}

	/** The seats of a route's layout: a seater has 10 rows of 4, a sleeper two decks of 6 rows of 3. */
	private List<Map<String, Object>> seats(JsonNode route, String doj) {
		List<Map<String, Object>> seats = new ArrayList<Map<String, Object>>();
		boolean sleeper = route.get("layout").getTextValue().equals("sleeper");
		int[] columns = sleeper ? new int[] { 0, 2, 3 } : new int[] { 0, 1, 3, 4 };
		int rows = sleeper ? 6 : 10;
		Set<String> ladies = new HashSet<String>();
		for (JsonNode id : route.get("ladiesSeats")) {
			ladies.add(id.getTextValue());
		}
		Set<String> taken = taken(route.get("routeScheduleId").getTextValue(), doj);
		int fare = route.get("fare").getIntValue();
		double taxPer = data.get("serviceTaxPer").getDoubleValue();
		double tax = fare * taxPer / 100;
		for (int deck = 0; deck < (sleeper ? 2 : 1); deck++) {
			int number = 0;
			for (int row = 0; row < rows; row++) {
				for (int column : columns) {
					String id = (sleeper ? (deck == 0 ? "L" : "U") : "") + (++number);
					Map<String, Object> seat = new LinkedHashMap<String, Object>();
					seat.put("id", id);
					seat.put("row", row);
					seat.put("column", column);
					seat.put("zIndex", deck);
					seat.put("width", sleeper ? 2 : 1);
					seat.put("length", sleeper ? 2 : 1);
					seat.put("bookedBy", "1");
					seat.put("ladiesSeat", ladies.contains(id));
					seat.put("fare", fare);
					seat.put("commission", route.get("commPCT").toString());
					seat.put("ac", route.get("busType").getTextValue().startsWith("AC"));
					seat.put("sleeper", sleeper);
					seat.put("available", !taken.contains(id));
					seat.put("serviceTaxAmount", tax);
					seat.put("totalFareWithTaxes", fare + tax);
					seat.put("serviceTaxPer", taxPer);
					seats.add(seat);
				}
			}
		}
		return seats;
	}

	private int seatsLeft(JsonNode route, String doj) {
		int left = 0;
		for (Map<String, Object> seat : seats(route, doj)) {
			if ((Boolean) seat.get("available")) {
				left++;
			}
		}
		return left;
	}

	private Object availableBuses(String from, String to, String doj) {
		List<JsonNode> routes = routes(from, to);
		if (routes.isEmpty()) {
			return status(false, "No Buses found to match Request");
		}
		List<Map<String, Object>> buses = new ArrayList<Map<String, Object>>();
		for (JsonNode route : routes) {
			if (!runsOn(route, doj)) {
				continue;
			}
			Map<String, Object> bus = new LinkedHashMap<String, Object>();
			bus.put("promotionalCouponApplicable", true);
			bus.put("etsGivenCommissionPrepaidRechargeUser", 0.0);
			for (String key : new String[] { "operatorId", "operatorName", "commPCT", "departureTime", "arrivalTime",
					"serviceId", "busType", "routeScheduleId", "inventoryType", "boardingPoints", "droppingPoints" }) {
				bus.put(key, route.get(key));
			}
			bus.put("availableSeats", seatsLeft(route, doj));
			bus.put("partialCancellationAllowed", true);
			bus.put("mTicketAllowed", true);
			bus.put("idProofRequired", false);
			bus.put("fare", String.valueOf(route.get("fare").getIntValue()));
			bus.put("cancellationPolicy", route.get("cancellationPolicy").toString());
			buses.add(bus);
		}
		Map<String, Object> reply = status(true, buses.size() + " buses found");
		// The route is served, but not on that date: the app offers to notify the user.
		reply.put("servicesAvailable", buses.isEmpty());
		reply.put("apiAvailableBuses", buses);
		return reply;
	}

	private Object busLayout(String routeScheduleId, String doj) {
		JsonNode route = route(routeScheduleId);
		if (route == null || doj == null || !runsOn(route, doj)) {
			return status(false, "No service on that date");
		}
		return withStatus(true, "Layout", "boardingPoints", route.get("boardingPoints"), "seats", seats(route, doj));
	}

	// ---- users ----

	private Map<String, Object> findUser(String emailOrPhone) {
		if (emailOrPhone == null) {
			return null;
		}
		for (Map<String, Object> user : users.values()) {
			if (emailOrPhone.equalsIgnoreCase((String) user.get("emailId")) || emailOrPhone.equals(user.get("phoneNumber"))) {
				return user;
			}
		}
		return null;
	}

	private Object login(String email, String password) {
		Map<String, Object> user = findUser(email);
		if (user == null || !String.valueOf(password).equals(user.get("password"))) {
			return message(false, "Invalid username or password");
		}
		user.put("lastLogin", String.valueOf(System.currentTimeMillis()));
		return message(true, "Login SUCCESS");
	}

	public Object register(String name, String email, String password) {
		if (email == null || email.length() == 0) {
			return message(false, "Email is required");
		}
		if (findUser(email) != null) {
			return message(false, "User already registered with " + email);
		}
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		for (String key : new String[] { "emergencyPhNumber", "phoneNumber", "socialNetworkName", "pinCode",
				"secureMobileNumber", "referralCode", "city", "gender", "sponsorGiftCode", "socialNetWorkUserId",
				"address", "state", "country", "dateOfBirth" }) {
			user.put(key, "");
		}
		user.put("name", name);
		user.put("emailId", email);
		user.put("password", password);
		user.put("isEmailConfirmed", "false");
		user.put("emailConfirmed", "false");
		user.put("isSponsorGiftCodeActive", "false");
		user.put("sponsorGiftCodeActive", "false");
		user.put("isSocialNetwork", String.valueOf("null".equals(password)));
		user.put("passengerInfoList", "[]");
		user.put("lastLogin", String.valueOf(System.currentTimeMillis()));
		user.put("registrationDate", new SimpleDateFormat("yyyy-MM-dd", US).format(new Date()));
		user.put("balanceAmount", "0.0");
		user.put("totalRewards", "0");
		user.put("currentRewards", "0");
		user.put("noOfConfirmedBookings", "0");
		user.put("noOfCancelledBookings", "0");
		user.put("totalCharityAmount", "0.0");
		user.put("clickCount", "0");
		user.put("bookCount", "0");
		user.put("type", "CUSTOMER");
		users.put(email.toLowerCase(US), user);
		return message(true, "Registration success. Welcome, " + name + "!");
	}

	private Object user(String emailOrPhone) {
		Map<String, Object> user = findUser(emailOrPhone);
		if (user == null) {
			return status(false, "No user found with " + emailOrPhone);
		}
		return withStatus(true, "User found", "user", user);
	}

	private Object changePassword(String email, String oldPassword, String newPassword) {
		Map<String, Object> user = findUser(email);
		if (user == null || !String.valueOf(oldPassword).equals(user.get("password"))) {
			return message(false, "Old password is wrong");
		}
		user.put("password", newPassword);
		return message(true, "Password changed. Please sign in again.");
	}

	private Object forgetPassword(String email) {
		Map<String, Object> user = findUser(email);
		if (user == null) {
			return message(false, "No user found with " + email);
		}
		// No mail goes out: the reset only adds a line to mails, though the reply tells the user a
		// link was sent.
		mails.add("password reset for " + email);
		return message(true, "A link to reset your password has been sent to " + email);
	}

	private Object updateUser(JsonNode json) {
		Map<String, Object> user = findUser(json.path("emailId").getTextValue());
		if (user == null) {
			return message(false, "No such user");
		}
		for (String key : user.keySet().toArray(new String[0])) {
			JsonNode value = json.get(key);
			if (value != null && !key.equals("emergencyPhNumber")) {
				user.put(key, value.isTextual() ? value.getTextValue() : value.toString());
			}
		}
		return message(true, "Profile updated successfully.");
	}

	private Object sendCode(String email) {
		Map<String, Object> user = findUser(email);
		if (user == null || String.valueOf(user.get("secureMobileNumber")).length() == 0) {
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("error", message(false, "No secure mobile number is registered for " + email));
			return reply;
		}
		// No SMS is sent: the six-digit code (100000 to 999999) is only kept in otps and printed
		// to standard output, though the reply says it went to the secure mobile number.
		String code = String.valueOf(100000 + random.nextInt(900000));
		otps.put(email.toLowerCase(US), code);
		System.out.println("standin: verification code for " + email + " (mobile " + user.get("secureMobileNumber")
				+ ") is " + code);
		return status(true, "Verification code sent to your secure mobile number");
	}

	private Object verifyCode(String email, String code) {
		String sent = email == null ? null : otps.get(email.toLowerCase(US));
		if (sent == null || !sent.equals(code)) {
			return message(false, "Invalid verification code");
		}
		otps.remove(email.toLowerCase(US));
		return message(true, "Verified");
	}

	// ---- booking ----

	private Object coupon(JsonNode json) {
		String code = json.path("couponID").getTextValue();
		for (JsonNode coupon : data.get("coupons")) {
			if (coupon.get("code").getTextValue().equalsIgnoreCase(code)) {
				if (json.path("totalFare").getIntValue() <= coupon.get("value").getIntValue()) {
					return status(false, "Coupon needs a larger fare");
				}
				Map<String, Object> status = new LinkedHashMap<String, Object>();
				status.put("message", coupon.get("message").getTextValue());
				Map<String, Object> coupons = new LinkedHashMap<String, Object>();
				coupons.put("value", coupon.get("value").getLongValue());
				coupons.put("payuContribution", coupon.get("payuContribution").getLongValue());
				coupons.put("status", status);
				coupons.put("couponType", coupon.get("couponType").getTextValue());
				return withStatus(true, coupon.get("message").getTextValue(), "coupons", coupons);
			}
		}
		return status(false, "Invalid Coupon Code");
	}

	private Object block(JsonNode json) {
		JsonNode route = route(json.path("routeScheduleId").getTextValue());
		String doj = json.path("doj").getTextValue();
		if (route == null) {
			return status(false, "Unknown service");
		}
		Set<String> taken = taken(route.get("routeScheduleId").getTextValue(), doj);
		List<String> seats = new ArrayList<String>();
		int amount = 0;
		for (JsonNode passenger : json.get("passengers")) {
			String seat = passenger.get("seatNo").getTextValue();
			if (taken.contains(seat)) {
				return status(false, "Seat " + seat + " is no longer available");
			}
			seats.add(seat);
			amount += Double.valueOf(passenger.get("fare").getTextValue()).intValue();
		}
		taken.addAll(seats);
		String key = nextNumber("BLK");
		Map<String, Object> block = new LinkedHashMap<String, Object>();
		block.put("request", json);
		block.put("route", route);
		block.put("seats", seats);
		block.put("amount", amount);
		blocks.put(key, block);
		return withStatus(true, "Seats blocked", "blockTicketKey", key);
	}

	private Object saveImage(JsonNode json) {
		JsonNode ref = json.get("imageRef");
		byte[] bytes = new byte[ref.size()];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) ref.get(i).getIntValue();
		}
		images.put(json.path("seatImageName").getTextValue(), bytes);
		return status(true, "Image saved");
	}

	/** The gateway's payment page: records the transaction and sends the browser to surl. */
	private Object gatewayPage(Map<String, String> form) {
		// Unlike the PayU page, this asks for no card or bank details. It stores the posted form
		// and sends the browser straight back to surl, so gatewayResponse reports the transaction
		// as failed until a test calls markPaid for its txnid.
		String txnid = form.get("txnid");
		Map<String, String> payment = payments.containsKey(txnid) ? payments.get(txnid) : new HashMap<String, String>();
		payment.putAll(form);
		payments.put(txnid, payment);
		String surl = form.get("surl") + "?txnid=" + txnid;
		return "<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + surl + "\"></head><body>"
				+ "<a href=\"" + surl + "\">Continue</a></body></html>";
	}

	boolean paid(String txnid) {
		Map<String, String> payment = txnid == null ? null : payments.get(txnid);
		return payment != null && "true".equals(payment.get("paid"));
	}

	/** The gateway's answer page, as the merchant's response page shows it. */
	private Object gatewayResponse(String txnid) {
		Map<String, String> payment = payments.get(txnid);
		if (payment == null) {
			return null;
		}
		boolean paid = paid(txnid);
		StringBuilder page = new StringBuilder("<html><body><h1>").append(paid ? "Payment successful" : "Payment failed")
				.append("</h1>");
		String[][] fields = { { "status", paid ? "success" : "failure" }, { "mihpayid", "MIH" + txnid },
				{ "txnid", txnid }, { "amount", payment.get("amount") }, { "mode", "CC" } };
		for (String[] field : fields) {
			page.append("<input type=\"hidden\" name=\"").append(field[0]).append("\" value=\"").append(field[1])
					.append("\">");
		}
		return page.append("</body></html>").toString();
	}

	/** The Paytm order's status, as the checksum validation page reports it to the SDK. */
	private Object paytmStatus(Map<String, String> order) {
		String orderId = order.get("ORDER_ID");
		if (!payments.containsKey(orderId)) {
			payments.put(orderId, order);
		}
		boolean paid = paid(orderId);
		Map<String, Object> status = new LinkedHashMap<String, Object>();
		status.put("STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE");
		status.put("ORDERID", orderId);
		status.put("MID", order.get("MID"));
		status.put("TXNID", "PTM" + orderId);
		status.put("TXNAMOUNT", order.get("TXN_AMOUNT"));
		status.put("CURRENCY", "INR");
		status.put("TXNDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", US).format(new Date()));
		status.put("PAYMENTMODE", "PPI");
		status.put("GATEWAYNAME", "WALLET");
		status.put("BANKTXNID", "BTX" + orderId);
		status.put("BANKNAME", "");
		status.put("RESPCODE", paid ? "01" : "227");
		status.put("RESPMSG", paid ? "Txn Successful." : "Payment not received");
		// The checksum fields come from no merchant key as Paytm's do: IS_CHECKSUM_VALID is always
		// Y, and CHECKSUMHASH is only the hex hash code of the order id.
		status.put("IS_CHECKSUM_VALID", "Y");
		status.put("CHECKSUMHASH", Integer.toHexString(orderId.hashCode()));
		return status;
	}

	private Object book(String key, JsonNode json) {
		Map<String, Object> block = blocks.get(key);
		if (block == null) {
			return status(false, "Unknown or expired block key");
		}
		JsonNode payment = json == null ? null : json.get("paymentDetailsRespEBS");
		if (payment == null || !"0".equals(payment.path("responseCode").getTextValue())
				|| !paid(payment.path("paymentID").getTextValue())) {
			return status(false, "Payment not received; no seats were booked");
		}
		blocks.remove(key);
		JsonNode request = (JsonNode) block.get("request");
		JsonNode route = (JsonNode) block.get("route");
		String etstnumber = nextNumber("TD");
		String pnr = "PNR" + (100000 + random.nextInt(900000));
		Map<String, Object> ticket = new LinkedHashMap<String, Object>();
		int fare = (Integer) block.get("amount");
		ticket.put("etstnumber", etstnumber);
		ticket.put("opPNR", pnr);
		ticket.put("email", request.path("email").getTextValue());
		ticket.put("doj", request.path("doj").getTextValue());
		ticket.put("route", route);
		ticket.put("passengers", request.get("passengers"));
		ticket.put("fare", fare);
		ticket.put("paymentID", payment.path("paymentID").getTextValue());
		ticket.put("ticketStatus", "CONFIRMED");
		ticket.put("bookingDate", new SimpleDateFormat("EEE,dd-MMM-yyyy", US).format(new Date()));
		ticket.put("refundAmount", "0");
		ticket.put("cancelDate", "");
		ticket.put("travelInsured", "false");
		ticket.put("insuranceResponse", "null");
		tickets.put(etstnumber, ticket);
		Map<String, Object> user = findUser((String) ticket.get("email"));
		if (user != null) {
			user.put("noOfConfirmedBookings", String.valueOf(Integer.parseInt((String) user.get("noOfConfirmedBookings")) + 1));
		}
		return withStatus(true, "Ticket booked", "etstnumber", etstnumber, "totalFare", fare, "opPNR", pnr);
	}

	private Object insure(String email, String ticketNo, JsonNode json) {
		Map<String, Object> ticket = tickets.get(ticketNo);
		if (ticket == null || !"CONFIRMED".equals(ticket.get("ticketStatus"))) {
			return status(false, "No confirmed ticket " + ticketNo);
		}
		if (json != null && json.has("paymentID")
				&& (!"0".equals(json.path("responseCode").getTextValue()) || !paid(json.get("paymentID").getTextValue()))) {
			return status(false, "Payment not received");
		}
		int premium = data.get("insurancePremium").getIntValue() * ((JsonNode) ticket.get("passengers")).size();
		if (json != null && !json.has("paymentID")) {
			// Paid from the wallet (the one-time password page posts no payment): the premium
			// comes off the user's balance.
			Map<String, Object> user = findUser(email);
			double balance = user == null ? 0 : Double.parseDouble((String) user.get("balanceAmount"));
			if (balance < premium) {
				return status(false, "Wallet balance too low for the premium of Rs. " + premium);
			}
			user.put("balanceAmount", String.valueOf(balance - premium));
		}
		Map<String, Object> policy = new LinkedHashMap<String, Object>();
		policy.put("basicPremium", String.valueOf(premium * 0.9));
		policy.put("serviceTax", String.valueOf(premium * 0.1));
		policy.put("netPremium", String.valueOf(premium));
		policy.put("policyNumber", nextNumber("POL"));
		policy.put("policyStartDate", ticket.get("doj"));
		policy.put("policyEndDate", ticket.get("doj"));
		ticket.put("travelInsured", "true");
		ticket.put("insuranceResponse", policy);
		Map<String, Object> policies = new LinkedHashMap<String, Object>();
		List<Object> list = new ArrayList<Object>();
		list.add(policy);
		policies.put("policy", list);
		Map<String, Object> booking = new LinkedHashMap<String, Object>();
		booking.put("policies", policies);
		return withStatus(true, "Policy issued", "booking", booking);
	}

	private Object recharge(String email, JsonNode json) {
		Map<String, Object> user = findUser(email);
		if (user == null) {
			return message(false, "No such user");
		}
		if (json == null || !"0".equals(json.path("responseCode").getTextValue())
				|| !paid(json.path("paymentID").getTextValue())) {
			return message(false, "Payment not received; the wallet was not recharged");
		}
		double amount = Double.parseDouble(json.path("amount").getTextValue());
		double balance = Double.parseDouble((String) user.get("balanceAmount")) + amount;
		user.put("balanceAmount", String.valueOf(balance));
		return message(true, "Wallet recharged. Balance: Rs. " + balance);
	}

	// ---- tickets ----

	private Map<String, Object> ticketFields(Map<String, Object> ticket) {
		JsonNode route = (JsonNode) ticket.get("route");
		Map<String, Object> t = new LinkedHashMap<String, Object>();
		int fare = (Integer) ticket.get("fare");
		t.put("rewardPoints", "0");
		t.put("serviceTaxAmount", "0");
		t.put("totalFareWithTaxes", String.valueOf(fare));
		t.put("totaleTSFare", String.valueOf(fare));
		t.put("totalActualAPIFare", String.valueOf(fare));
		t.put("paymentID", ticket.get("paymentID"));
		t.put("totalDicountAmount", "0");
		t.put("commPCT", route.get("commPCT").toString());
		t.put("cancellationPolicy", route.get("cancellationPolicy").toString());
		t.put("departureTime", route.get("departureTime").getTextValue());
		t.put("service_type", route.get("busType").getTextValue());
		t.put("serviceId", route.get("serviceId").getTextValue());
		t.put("etstnumber", ticket.get("etstnumber"));
		t.put("sourceCity", route.get("sourceCity").getTextValue());
		t.put("destinationCity", route.get("destinationCity").getTextValue());
		t.put("boardingPoint", route.get("boardingPoints").get(0).get("location").getTextValue());
		t.put("routeScheduleId", route.get("routeScheduleId").getTextValue());
		t.put("droppingPoint", route.get("droppingPoints").get(0).get("location").getTextValue());
		t.put("serviceProvider", route.get("operatorName").getTextValue());
		t.put("refundAmount", ticket.get("refundAmount"));
		t.put("journeyDate", new SimpleDateFormat("EEE,dd-MMM-yyyy", US).format(parse("yyyy-MM-dd", (String) ticket.get("doj"))));
		t.put("cancelDate", ticket.get("cancelDate"));
		t.put("bookingDate", ticket.get("bookingDate"));
		List<Map<String, Object>> travellers = new ArrayList<Map<String, Object>>();
		for (JsonNode p : (JsonNode) ticket.get("passengers")) {
			Map<String, Object> traveller = new LinkedHashMap<String, Object>();
			traveller.put("seatNo", p.get("seatNo").getTextValue());
			traveller.put("name", p.get("firstName").getTextValue());
			traveller.put("lastName", p.get("lastName").getTextValue());
			traveller.put("age", p.get("age").getTextValue());
			traveller.put("gender", p.get("gender").getTextValue());
			traveller.put("fare", p.get("fare").getTextValue());
			travellers.add(traveller);
		}
		t.put("travelerDetails", travellers);
		t.put("ticketStatus", ticket.get("ticketStatus"));
		t.put("inventoryType", route.get("inventoryType").toString());
		t.put("serviceProviderContact", "+91 5550100100");
		t.put("opPNR", ticket.get("opPNR"));
		t.put("rewardsUsed", "0");
		t.put("wallet_amount", "0");
		t.put("travelInsured", ticket.get("travelInsured"));
		t.put("insuranceResponse", ticket.get("insuranceResponse"));
		return t;
	}

	private Object ticketsOf(String email) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> ticket : tickets.values()) {
			if (String.valueOf(ticket.get("email")).equalsIgnoreCase(email)) {
				list.add(ticketFields(ticket));
			}
		}
		return withStatus(true, list.size() + " tickets", "mobileTicketResponses", list);
	}

	private Object ticket(String etstnumber, String email) {
		Map<String, Object> ticket = tickets.get(etstnumber);
		if (ticket == null || !String.valueOf(ticket.get("email")).equalsIgnoreCase(email)) {
			return status(false, "No ticket " + etstnumber + " for " + email);
		}
		Map<String, Object> reply = status(true, "Ticket found");
		reply.putAll(ticketFields(ticket));
		return reply;
	}

	/** The refund percentage of a policy for the hours left before departure. */
	static int refundPercent(String policy, double hoursLeft) throws IOException {
		for (JsonNode band : JSON.readTree(policy)) {
			String[] range = band.get("cutoffTime").getTextValue().split("-", -1);
			double from = Double.parseDouble(range[0]);
			double to = range[1].length() == 0 ? Double.MAX_VALUE : Double.parseDouble(range[1]);
			if (hoursLeft >= from && hoursLeft < to) {
				return Integer.parseInt(band.get("refundInPercentage").getTextValue());
			}
		}
		return 0;
	}

	private Object cancel(JsonNode json, boolean really) {
		String etstnumber = json.path("etsTicketNo").getTextValue();
		Map<String, Object> ticket = tickets.get(etstnumber);
		if (ticket == null) {
			return status(false, "No ticket " + etstnumber);
		}
		if (!"CONFIRMED".equals(ticket.get("ticketStatus"))) {
			return status(false, "Ticket " + etstnumber + " is " + ticket.get("ticketStatus"));
		}
		JsonNode route = (JsonNode) ticket.get("route");
		Date departure = parse("yyyy-MM-dd hh:mm a", ticket.get("doj") + " " + route.get("departureTime").getTextValue());
		double hoursLeft = (departure.getTime() - System.currentTimeMillis()) / 3600000.0;
		if (hoursLeft < 0) {
			return status(false, "The bus has left; the ticket cannot be cancelled");
		}
		// Only the seats the request names are cancelled, on their share of the fare.
		List<JsonNode> cancelled = new ArrayList<JsonNode>();
		List<JsonNode> kept = new ArrayList<JsonNode>();
		JsonNode passengers = (JsonNode) ticket.get("passengers");
		for (JsonNode p : passengers) {
			boolean named = false;
			for (JsonNode seat : json.path("seatNbrsToCancel")) {
				named |= seat.getTextValue().equals(p.get("seatNo").getTextValue());
			}
			(named ? cancelled : kept).add(p);
		}
		if (cancelled.isEmpty()) {
			return status(false, "Ticket " + etstnumber + " has no seat " + json.path("seatNbrsToCancel"));
		}
		int fare = (Integer) ticket.get("fare");
		int share = fare * cancelled.size() / passengers.size();
		int percent;
		try {
			percent = refundPercent(route.get("cancellationPolicy").toString(), hoursLeft);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		int refund = share * percent / 100;
		if (!really) {
			return withStatus(true, "Cancellation charges", "totalTicketFare", String.valueOf(share),
					"totalRefundAmount", String.valueOf(refund), "cancelChargesPercentage", (100 - percent) + "%");
		}
		Map<String, Object> user = findUser((String) ticket.get("email"));
		if (kept.isEmpty()) {
			ticket.put("ticketStatus", "CANCELLED");
			if (user != null) {
				user.put("noOfCancelledBookings", String.valueOf(Integer.parseInt((String) user.get("noOfCancelledBookings")) + 1));
			}
		} else {
			ticket.put("passengers", JSON.valueToTree(kept));
			ticket.put("fare", fare - share);
		}
		ticket.put("refundAmount", String.valueOf(Integer.parseInt((String) ticket.get("refundAmount")) + refund));
		ticket.put("cancelDate", new SimpleDateFormat("EEE,dd-MMM-yyyy", US).format(new Date()));
		for (JsonNode p : cancelled) {
			taken(route.get("routeScheduleId").getTextValue(), (String) ticket.get("doj")).remove(p.get("seatNo").getTextValue());
		}
		if (user != null) {
			user.put("balanceAmount", String.valueOf(Double.parseDouble((String) user.get("balanceAmount")) + refund));
		}
		return status(true, "Ticket cancelled; Rs. " + refund + " refunded to the wallet");
	}

	private Object mailTicket(String etstnumber, String email) {
		Map<String, Object> ticket = tickets.get(etstnumber);
		if (ticket == null || !String.valueOf(ticket.get("email")).equalsIgnoreCase(email)) {
			return message(false, "No ticket " + etstnumber + " for " + email);
		}
		// As with password resets, nothing is mailed; the ticket is only recorded as a line in
		// mails.
		mails.add("ticket " + etstnumber + " to " + email);
		return message(true, "Ticket " + etstnumber + " has been sent to " + email);
	}

	// ---- complaints, click to call ----

	private Object writeToUs(JsonNode json) {
		String number = nextNumber("CS");
		Map<String, Object> complaint = new LinkedHashMap<String, Object>();
		complaint.put("ticketNum", number);
		complaint.put("status", "OPEN");
		complaint.put("customerName", json.path("customerName").getTextValue());
		complaint.put("mobileNumber", json.path("mobileNumber").getTextValue());
		complaint.put("createdDate", System.currentTimeMillis());
		complaint.put("productType", json.path("productType").getTextValue());
		complaint.put("complaintSource", "MOBILE");
		complaint.put("claimedBy", "Customer Care");
		complaint.put("customerEmailId", json.path("customerEmailId").getTextValue());
		complaint.put("ticketDescription", json.path("typeOfTicket").getTextValue() + ": "
				+ json.path("ticketDescription").getTextValue());
		complaint.put("customeradditionalComments", "");
		complaints.put(number, complaint);
		return message(true, "Thank you. Your complaint number is " + number);
	}

	private Object complaint(String number) {
		Map<String, Object> complaint = complaints.get(number);
		if (complaint == null) {
			return status(false, "No complaint " + number);
		}
		return withStatus(true, "Complaint found", "customerTicketTracking", complaint);
	}

	private Object addComment(JsonNode json) {
		Map<String, Object> complaint = complaints.get(json.path("ticketNum").getTextValue());
		if (complaint == null) {
			return message(false, "No complaint " + json.path("ticketNum").getTextValue());
		}
		complaint.put("customeradditionalComments", json.path("customeradditionalComments").getTextValue());
		return message(true, "Your comment has been added.");
	}

	/**
	 * Stand-in for the click-to-call provider: it accepts the call request, but places no call; a
	 * number on its do-not-call list is refused.
	 */
	private Object clickToCall(String agentNumber) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		for (JsonNode refused : data.get("doNotCall")) {
			if (agentNumber != null && agentNumber.endsWith(refused.getTextValue())) {
				reply.put("error", message(false, "The number " + agentNumber + " does not take calls."));
				return reply;
			}
		}
		Map<String, Object> success = new LinkedHashMap<String, Object>();
		success.put("status", "success");
		success.put("message", "You will get a call on " + agentNumber + " shortly.");
		reply.put("success", success);
		return reply;
	}

	// ---- helpers ----

	static Date parse(String pattern, String text) {
		try {
			return new SimpleDateFormat(pattern, US).parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException(text, e);
		}
	}

	static Map<String, String> form(String text) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (text == null || text.isEmpty()) {
			return params;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0;) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toByteArray();
	}
}
