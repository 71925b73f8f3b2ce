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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Stand-in for the booking API server that the app calls (/etsAPI/api/..., /appAPI/api/... on
 * many host names): listens on 127.0.0.1:80 and :443, routes on the last part of the path,
 * ignores the host and demands no auth. It keeps its own state, seeded from stubs/server/data.json,
 * and prints one line per request.
 */
public final class BookingServer implements HttpHandler {

	private static BookingServer running;

	static final ObjectMapper JSON = new ObjectMapper();

	public final JsonNode data;
	/** Devices the app told of: their fields, by device token or registration id. */
	public final Map<String, Map<String, String>> devices = new LinkedHashMap<String, Map<String, String>>();
	/** Answers a test has set for an endpoint: status and body, used once. */
	private final Map<String, Object[]> next = new HashMap<String, Object[]>();

	private BookingServer() throws IOException {
		data = JSON.readTree(new File("stubs/server/data.json"));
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

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String endpoint = path.substring(path.indexOf("/api/") + 5);
		String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
		Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
		if (body.startsWith("{")) {
			params.putAll(JSON.readValue(body, Map.class));
		} else {
			params.putAll(form(body));
		}
		int status = 200;
		Object reply;
		Object[] set;
		synchronized (this) {
			set = next.remove(endpoint);
		}
		if (set != null) {
			status = (Integer) set[0];
			reply = set[1];
		} else {
			try {
				reply = answer(endpoint, params);
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply = null;
			}
			if (reply == null) {
				status = 404;
				reply = "";
			}
		}
		System.out.println("standin: " + exchange.getRequestMethod() + " " + path + " " + params + " -> " + status);
		byte[] out = (reply instanceof String ? (String) reply : JSON.writeValueAsString(reply)).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream o = exchange.getResponseBody()) {
			o.write(out);
		}
	}

	private synchronized Object answer(String endpoint, Map<String, String> p) {
		if (endpoint.equals("getStations")) {
			Map<String, Object> reply = status(true, "Stations");
			reply.put("stationList", data.get("stations"));
			return reply;
		}
		if (endpoint.equals("saveMobileDeviceInfo")) {
			String token = p.containsKey("deviceToken") ? p.get("deviceToken") : p.get("regId");
			devices.put(token, p);
			return status(true, "Device saved");
		}
		if (endpoint.equals("saveMobileDeviceInfo/unregister")) {
			return devices.remove(p.get("regId")) != null ? status(true, "Device removed") : null;
		}
		return null;
	}

	static Map<String, Object> status(boolean success, String message) {
		Map<String, Object> apiStatus = new LinkedHashMap<String, Object>();
		apiStatus.put("success", success);
		apiStatus.put("message", message);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("apiStatus", apiStatus);
		return reply;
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
