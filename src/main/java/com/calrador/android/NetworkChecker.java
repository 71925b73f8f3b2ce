/*
 * Static network helpers. postRequestWithAgent sends a bodyless POST with 20-second connect and
 * read timeouts and an optional User-Agent. It returns the body with every line ending in "\n", or
 * a fixed message string on a timeout or an I/O failure. showErrorIfNeeded recognises those
 * message strings, shows an optional long toast and returns false for them, so callers can tell a
 * real body from a failure. isNetworkAvailable reports connectivity and shows a toast when the
 * device is offline, unless CalraDorRequestHandler.disableConnectionCheck equals "true" in any
 * letter case.
 */
package com.calrador.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class NetworkChecker {

	public static String postRequest(Context context, String url) {
		return postRequestWithAgent(context, url, null);
	}

	public static String postRequestWithAgent(Context context, String url,
			String userAgent) {
		// On API level 8 and below, keep-alive is switched off for the whole process through a
		// system property before any connection opens.
		if (Build.VERSION.SDK_INT <= 8)
			System.setProperty("http.keepAlive", "false");
		DebugLog.d(url);
		String result = null;
		HttpURLConnection httpURLConnection = null;
		try {
			Long.valueOf(System.currentTimeMillis());
			URL u = new URL(url);
			httpURLConnection = (HttpURLConnection) u.openConnection();
			httpURLConnection.setConnectTimeout(20 * 1000);
			httpURLConnection.setReadTimeout(20 * 1000);
			httpURLConnection.setRequestMethod("POST");
			// Setting User Agent
			if (null != userAgent) {
				httpURLConnection.setRequestProperty("User-Agent", userAgent);
			}

			// HttpURLConnection throws on getInputStream for error HTTP statuses, so such
			// responses also end up in the catch blocks below as "No Connection available".
			BufferedInputStream in = new BufferedInputStream(
					httpURLConnection.getInputStream());
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(in));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			DebugLog.d(sb.toString());
			result = sb.toString();

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			result = "Connection timed out";
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			result = "No Connection available";
			return result;
		} finally {
			Long.valueOf(System.currentTimeMillis());
			// The finally block also runs on the early returns from the catch blocks, so an opened
			// connection is disconnected on every path.
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		return result;
	}

	public static boolean isNetworkAvailable(Context context) {
		// A null flag fails this comparison and falls through to the real connectivity check.
		if ((String.valueOf(true))
				.equalsIgnoreCase(CalraDorRequestHandler.disableConnectionCheck)) {
			DebugLog.d("NETWORK: CHECK DISABLED");
			return true;
		} else {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			// No active network gives the toast "No Connection available", while an active but
			// disconnected one gives "No internet access".
			if (activeNetworkInfo == null) {
				ToastAndDialogHelper.showShortToast(context,
						"No Connection available");
				return false;

			} else {
				boolean isConnected = activeNetworkInfo.isConnected();
				if (!isConnected)
					ToastAndDialogHelper.showShortToast(context,
							"No internet access");
				return isConnected;
			}
		}
	}

	public static boolean showErrorIfNeeded(Context context, String result,
			boolean shouldShowError) {
		// These checks compare references, so they match the literals returned by
		// postRequestWithAgent because identical string literals are interned; an empty or null
		// result counts as a generic failure.
		if (result == null || result.length() < 1
				|| result == "Something went bad. Please try again later.") {
			if (shouldShowError)
				ToastAndDialogHelper.showLongToast(context,
						"Something went bad. Please try again later.");
			return false;
		}
		if (result == "No Connection available") {
			if (shouldShowError)
				ToastAndDialogHelper.showLongToast(context,
						"No Connection available");
			return false;
		}
		if (result == "Connection timed out") {
			if (shouldShowError)
				ToastAndDialogHelper.showLongToast(context,
						"Connection timed out");
			return false;
		}
		return true;
	}

}
