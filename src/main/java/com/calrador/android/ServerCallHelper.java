/*
 * Network and dialog helpers for the wallet flow. postAuthRequest adds the caller's pairs to fixed
 * wallet fields read from the static members of WalletRequestHandler. It sends them as a
 * URL-encoded form to sdkauth.do on the base URL chosen by env, and returns the body of a 200
 * response or null. parseServerCallResponse maps such JSON text onto ServerCallResponse through
 * Gson. Because the static fields, including CalraDorRequestHandler.encodedPgResponseUrl, are read
 * at call time, they should hold the current order's values before postAuthRequest runs.
 */
package com.calrador.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.calrador.android.model.ServerCallResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ServerCallHelper {

    /**
     * Lenient mode lets the reader accept JSON that strict parsing rejects, such as unquoted names
     * or single quotes; an empty string makes fromJson return null.
     */
    public static ServerCallResponse parseServerCallResponse(String serverResponse) {
        Gson gson = new Gson();
        JsonReader reader = new JsonReader(new StringReader(serverResponse));
        reader.setLenient(true);
        ServerCallResponse responseObj = gson.fromJson(reader, ServerCallResponse.class);
        return responseObj;
    }

    /**
     * Back presses and outside taps cannot cancel the dialog. The OK button's empty listener still
     * closes it, because AlertDialog buttons dismiss by default. The caller must call show.
     */
    public static AlertDialog createNoInternetDialog(Context context) {
        AlertDialog.Builder nointernetBuilder = new AlertDialog.Builder(context);
        nointernetBuilder
                .setMessage("Please check your internet connection")
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Error!")
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
        AlertDialog alert = nointernetBuilder.create();
        return alert;
    }

    /**
     * Same reading as PaymentRequestHelper.readStream: default charset, a newline after every
     * line, a silent stop on IOException, and the stream closed in every case.
     */
    public static String readStream(
            InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {

        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        return sb.toString();
    }

    /**
     * The caller's pairs come first and the fixed fields follow, so a caller pair named like a
     * fixed field is sent twice.
     */
    public static String postAuthRequest(String env, BasicNameValuePair... entities) {

        DefaultHttpClient httpClient = null;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            for (BasicNameValuePair basicNameValuePair : entities) {
                nameValuePairs.add(basicNameValuePair);
            }
            nameValuePairs.add(new BasicNameValuePair("email", WalletRequestHandler.email));
            nameValuePairs.add(new BasicNameValuePair("cell", WalletRequestHandler.cellNumber));
            nameValuePairs.add(new BasicNameValuePair("amount", WalletRequestHandler.amount));
            nameValuePairs.add(new BasicNameValuePair("mid", WalletRequestHandler.merchantId));
            nameValuePairs.add(new BasicNameValuePair("orderid", WalletRequestHandler.orderId));
            nameValuePairs.add(new BasicNameValuePair("debitWallet", WalletRequestHandler.debitWallet));
            nameValuePairs.add(new BasicNameValuePair("sdksign", WalletRequestHandler.sdkSignature));
            nameValuePairs.add(new BasicNameValuePair("codeforrecord", "AndroidSDK"));
            nameValuePairs.add(new BasicNameValuePair("pgResponseUrl", CalraDorRequestHandler.encodedPgResponseUrl));

            // Builds name=value& text only for the debug log; pairs a=1 and b=2 give "a=1&b=2&".
            String paramLogString = "";
            for (int i = 0; i < nameValuePairs.size(); i++) {
                NameValuePair nameValuePair = nameValuePairs.get(i);
                paramLogString = paramLogString + nameValuePair.getName() + "=" + nameValuePair.getValue() + "&";
            }

            String url = ServerConfig.getBaseUrl(env) + "sdkauth.do";

            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            DebugLog.d(ServerConfig.getBaseUrl(env) + "sdkauth.do" + "\n" + paramLogString);

            // Connect and read timeouts are 50000 ms each, longer than the 20000 ms used in
            // PaymentRequestHelper.
            HttpParams httpParameters = new BasicHttpParams();
            // Set the timeout in milliseconds until a connection is established.
            int timeoutConnection = 50000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            // Set the default socket timeout in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 50000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            httpClient = new DefaultHttpClient(httpParameters);
            HttpResponse response = httpClient.execute(httpPost);

            // Any status other than 200 falls through to return null, as do the two caught
            // exception types; other runtime exceptions propagate to the caller.
            if (response != null) {
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    String result = "";
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        InputStream inputStream = entity.getContent();
                        result += readStream(inputStream);
                        inputStream.close();
                    }
                    httpClient.getConnectionManager().shutdown();

                    DebugLog.d(result);

                    return result;
                }

            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return null;
    }

}
