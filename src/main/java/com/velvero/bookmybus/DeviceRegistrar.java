/*
 * Tells the app server about this device's GCM registration ID through form-encoded HTTPS POSTs,
 * and reports progress through MessageHelper broadcasts. register retries up to MAX_ATTEMPTS times
 * with a randomized, doubling delay. On success it flags the device as registered on server
 * through GCMRegistrar. unregister tries once and clears that flag. Both send only the regId
 * parameter and hand the request to post, which throws IOException on a network failure or a
 * non-200 reply; that exception drives the retries and the error messages.
 */
package com.velvero.bookmybus;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public final class DeviceRegistrar 
{
	 static final String TAG = "TravelDesk";
	
    /**
     * Total attempts register makes, counting the first; it is also the second argument of the
     * progress string, e.g. attempt 2 of 5.
     */
    private static final int MAX_ATTEMPTS = 5;
    private static final int BACKOFF_MILLI_SECONDS = 2000;
    /**
     * Shared by every register call, only to jitter the first delay.
     */
    private static final Random random = new Random();
    
    /**
     * Unregister this account/device pair within the server.
     */
    static void unregister(final Context context, final String regId) {
        Log.i(TAG, "unregistering device (regId = " + regId + ")");
        String serverUrl = "https://api.traveldesk.example/etsAPI/api/saveMobileDeviceInfo/unregister";
        Map<String, String> params = new HashMap<String, String>();
        params.put("regId", regId);
        try {
            post(serverUrl, params);
            // Reached only when post returned normally, so the flag is cleared only after the
            // server answered 200.
            GCMRegistrar.setRegisteredOnServer(context, false);
            String message = context.getString(R.string.server_unregistered);
            MessageHelper.showMessage(context, message);
        } catch (IOException e) {
            String message = context.getString(R.string.server_unregister_error,
                    e.getMessage());
            MessageHelper.showMessage(context, message);
        }
    }
    public static void register(final Context context, String name,
            String email, final String regId) {
        Log.i(TAG, "registering device (regId = " + regId + ")");
        String serverUrl = "https://api.traveldesk.example/etsAPI/api/saveMobileDeviceInfo";
        Map<String, String> params = new HashMap<String, String>();
        params.put("regId", regId);
        // The first delay is 2000 plus 0 to 999 ms. If random gives 500, failures sleep 2500,
        // 5000, 10000 and 20000 ms; the fifth failure breaks before sleeping, so at most four
        // sleeps happen.
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
        // Retry the server registration a few times with exponential backoff.
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
            Log.d(TAG, "Attempt #" + i + " to register");
            try {
                MessageHelper.showMessage(context,
                        context.getString(R.string.server_registering, i, MAX_ATTEMPTS));
                post(serverUrl, params);
                GCMRegistrar.setRegisteredOnServer(context, true);
                String message = context.getString(R.string.server_registered);
                MessageHelper.showMessage(context, message);
                return;
            } catch (IOException e) {
                Log.e(TAG, "Failed to register on attempt " + i + ":" + e);
                // No sleep after the last attempt; control falls through to the final error
                // message.
                if (i == MAX_ATTEMPTS) {
                    break;
                }
                try {
                    Log.d(TAG, "Sleeping for " + backoff + " ms before retry");
                    Thread.sleep(backoff);
                } catch (InterruptedException e1) {
                    Log.d(TAG, "Thread interrupted: abort remaining retries!");
                    // Restores the interrupt flag that the catch cleared, so callers can still see
                    // it; this path returns without showing the final error message.
                    Thread.currentThread().interrupt();
                    return;
                }
                // increase backoff exponentially
                backoff *= 2;
            }
        }
        String message = context.getString(R.string.server_register_error,
                MAX_ATTEMPTS);
        MessageHelper.showMessage(context, message);
    }
    /**
     * Issue a POST request to the server.
     *
     * @param endpoint POST address.
     * @param params request parameters.
     *
     * @throws IOException propagated from POST.
     */
    private static void post(String endpoint, Map<String, String> params)
            throws IOException {
        URL url;
        try {
            url = new URL(endpoint);
        } catch (MalformedURLException e) {
            // A malformed endpoint becomes an unchecked exception, so the IOException handlers in
            // register and unregister do not catch it.
            throw new IllegalArgumentException("invalid url: " + endpoint);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        // Entries are joined as key=value with '&' between them and none after the last, e.g.
        // regId=abc; keys and values are appended exactly as given.
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        // constructs the POST body using the parameters
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            bodyBuilder.append(param.getKey()).append('=')
                    .append(param.getValue());
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        Log.v(TAG, "Posting '" + body + "' to " + url);
        // Encoded with the platform default charset; the byte count, not the string length, sets
        // the fixed streaming length below.
        byte[] bytes = body.getBytes();
        HttpURLConnection conn = null;
        try {
        	Log.e("URL", "> " + url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded;charset=UTF-8");
            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // handle the response
            int status = conn.getResponseCode();
            // Any status except 200, including other 2xx codes, is reported as a failed post.
            if (status != 200) {
                throw new IOException("Post failed with error code " + status);
            }
        } finally {
            // Runs on success and on every exception, so the connection is released each time.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

}
