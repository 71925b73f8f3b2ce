package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

/**
 * Stand-in for the Paytm payment SDK's service (billing, not rebuilt here; obfuscated names
 * kept). It takes no payment itself: it asks the merchant's checksum validation address for the
 * order's status and answers success only for an order that the stand-in server holds as paid
 * (which only a test's own call sets); any other ends unpaid through the failure callback.
 */
public class g {

	private e order;
	private d configuration;

	public static g b() {
		return new g();
	}

	/** Registers the order and the checksum endpoints. */
	public void a(e order, d configuration, Object certificate) {
		this.order = order;
		this.configuration = configuration;
	}

	/** Starts the transaction; the callback hears its outcome on the activity's thread. */
	public void a(final Activity activity, boolean sendAllChecksumResponseParams, boolean hideHeader, final i callback) {
		// The real SDK opens its payment page; this stub posts the order straight to the
		// validation address.
		new Thread() {
			@Override
			public void run() {
				final Bundle response = new Bundle();
				response.putString("ORDERID", order.params.get("ORDER_ID"));
				response.putString("STATUS", "TXN_FAILURE");
				try {
					StringBuilder form = new StringBuilder();
					for (Map.Entry<String, String> param : order.params.entrySet()) {
						form.append(form.length() == 0 ? "" : "&").append(param.getKey()).append('=')
								.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(configuration.checksumValidationUrl)
							.openConnection();
					connection.setDoOutput(true);
					connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
					try (InputStream in = connection.getInputStream();
							Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
						JSONObject answer = new JSONObject(all.next());
						for (Iterator<String> keys = answer.keys(); keys.hasNext();) {
							String key = keys.next();
							response.putString(key, answer.getString(key));
						}
					}
				} catch (Exception e) {
					response.putString("RESPMSG", String.valueOf(e));
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if ("TXN_SUCCESS".equals(response.getString("STATUS"))) {
							callback.a(response);
						} else {
							callback.a("Payment not completed: " + response.getString("RESPMSG"), response);
						}
					}
				});
			}
		}.start();
	}
}
