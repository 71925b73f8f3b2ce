/*
 * Static helpers for the payment flow. executeQuery posts to a URL with 20-second timeouts, reads
 * a 200 response body through readStream and hands it to parseChecksumResponse. That method turns
 * the XML into a string array whose first element is SUCCESS or FAILURE, whose second is -1 and
 * whose third is text for display. executeRawGet makes the same kind of call but returns the raw
 * body, or null on failure. Tokens keyed by number and the last request id are kept in the private
 * MK_SHARED_PREF preferences, and returnToMerchant sends the outcome back through
 * PaymentOptionsSelector. The static flag PaymentOptionsSelector.isWallet decides which response
 * tag is shown and whether the URL gets an sdksign parameter.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PaymentRequestHelper {

    /**
     * True only for a non-null string with at least one character, so a string of spaces still
     * counts as non-empty.
     */
    public static boolean isNonEmpty(String str) {
        return (str != null && str.length() > 0);
    }

    /**
     * Expects a root element named checksum whose children hold plain text. Each child is read
     * with nextText, so a child with nested elements throws and ends in the parsing-error result.
     * Success returns four elements with the currentVersion text last, null if that tag was
     * absent; every failure returns three.
     */
    public static String[] parseChecksumResponse(
            String responseString, Context context) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput( new StringReader (responseString) );

            // Moves to the first start tag; require throws if there is none, and that lands in the
            // catch below.
            xpp.nextTag();
            xpp.require(XmlPullParser.START_TAG, null, null);

            String rootName = xpp.getName();
            if(rootName.equals("checksum")){
                String status = null;
                String value = null;
                // Text is built in tag order: status success, then email user, then checksumValue
                // 123 gives "Registration Status:SUCCESS\nHi, user\n123\n".
                String resultsString = new String("");
                String version = null;

                // Loops while the next tag opens a child; the root's end tag ends the loop.
                while(xpp.nextTag() == XmlPullParser.START_TAG) {
                    xpp.require(XmlPullParser.START_TAG, null, null);
                    String tagName = xpp.getName();
                    // Status is upper-cased, so success in any letter case matches; a status
                    // holding neither word adds nothing to the text.
                    if(tagName.equals("status")){
                        status = xpp.nextText().toUpperCase();
                        if(status != null && status.contains("SUCCESS")){
                            resultsString += ("Registration Status:" + status + '\n');
                        } else if(status != null && status.contains("FAILURE")){
                            resultsString += (status + ":");
                        }
                    } else if(tagName.equals("email")){
                        resultsString += ("Hi, " + xpp.nextText() + '\n');
                    } else if((PaymentOptionsSelector.isWallet && tagName.equals("msg"))
                            || (!PaymentOptionsSelector.isWallet && tagName.equals("checksumValue"))){
                        value = xpp.nextText();
                        resultsString += value + '\n';
                    } else if(tagName.equals("currentVersion")){
                        version = xpp.nextText();
                    } else {
                        // Unknown tags are still read so that the parser sits on their end tag for
                        // the check below.
                        xpp.nextText();
                    }
                    // Confirms the parser is at this child's end tag before the next iteration.
                    xpp.require(XmlPullParser.END_TAG, null, tagName);
                }
                xpp.require(XmlPullParser.END_TAG, null, rootName);
                // Success is tested on the status tag alone, not on the whole built text.
                // SUCCESS text in email or msg does not count.
                if(status != null && status.trim().equals("SUCCESS")){
                    // The version is returned only on success.
                    return new String[] { "SUCCESS", String.valueOf(-1), resultsString, version };
                } else {
                    return new String[] { "FAILURE", "-1", resultsString };
                }
            } else {
                // A root other than checksum is reported as an unsupported query rather than as a
                // parse error.
                return new String[] { "FAILURE", "-1", context.getString(StringResources.unsupportedAPIQuery) };
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        // Reached only when parsing throws, for example on malformed XML or null input.
        return new String[] { "FAILURE", "-1", context.getString(StringResources.apiResponseParsingError) };
    }

    /**
     * Writes nothing unless both number and token are non-empty. The key is MKTOKEN_ plus the
     * number, so each number keeps one token and a later save replaces it; commit writes
     * synchronously.
     */
    public static void saveToken( String fetchedNumber, String token, Activity activity ) {
        if( isNonEmpty( fetchedNumber ) && isNonEmpty( token )) {
            SharedPreferences preference = activity.getSharedPreferences("MK_SHARED_PREF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            editor.putString("MKTOKEN_" + fetchedNumber, token);
            editor.commit();
        }
    }

    /**
     * Returns an empty string when no token was saved for this number.
     */
    public static String getToken( String fetchedNumber, Context context) {
        SharedPreferences preference = context.getSharedPreferences("MK_SHARED_PREF", Context.MODE_PRIVATE);
        return preference.getString("MKTOKEN_" + fetchedNumber, "");
    }

    /**
     * Only one request id is kept, and an empty id leaves the stored one in place.
     */
    public static void saveRequestId( String reqId, Activity activity ) {
        if( isNonEmpty( reqId )) {
            SharedPreferences preference = activity.getSharedPreferences("MK_SHARED_PREF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            editor.putString("MK_REQID", reqId);
            editor.commit();
        }
    }

    public static String getRequestId( Activity activity ) {
        SharedPreferences preference = activity.getSharedPreferences("MK_SHARED_PREF", Context.MODE_PRIVATE);
        return preference.getString("MK_REQID", "");
    }

    /**
     * Reads line by line with the platform default charset and puts a newline after every line,
     * even when the input had none at its end. An IOException stops reading and returns what was
     * read so far; the stream is closed here in every case.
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
     * Posts to the URL and returns the body text. The result is an empty string when a 200
     * response has no entity, and null for any other status or for an exception.
     */
    public static String executeRawGet(String url) {

        String result = "";
        DebugLog.d("restRawQuery " + url);

        DefaultHttpClient httpClient = null;

        try {
            HttpPost httpPost = new HttpPost(url);
            HttpParams params = new BasicHttpParams();
            // Both the connect and the read wait time out after 20000 ms.
            HttpConnectionParams.setConnectionTimeout(params, 20000);
            HttpConnectionParams.setSoTimeout(params, 20000);
            httpClient = new DefaultHttpClient(params);
            HttpResponse response = httpClient.execute(httpPost);

            int statusCode = response.getStatusLine().getStatusCode();
            if(statusCode == 200) {
                HttpEntity entity = response.getEntity();

                if (entity != null) {
                    InputStream inputStream = entity.getContent();
                    result += readStream(inputStream).toString();
                    inputStream.close();
                }

                DebugLog.d("restRawQuery Resp : " + result);
                httpClient.getConnectionManager().shutdown();
            } else {
                Log.w("ZAAKPAY", "HTTP Status = " + statusCode + " while connecting to " + url);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        return result;
    }

    public static String[] executeQuery( String url, Context context) {
        String result = "";

        if(PaymentOptionsSelector.isWallet){
            // The signature is joined with &, so the URL must already carry a query string.
            url += "&sdksign=" + WalletRequestHandler.sdkSignature;
        }

        DebugLog.d( "restQuery " + url);

        DefaultHttpClient httpClient = null;
        try {

            HttpPost httpPost = new HttpPost(url);

            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 20000);
            HttpConnectionParams.setSoTimeout(params, 20000);

            httpClient = new DefaultHttpClient(params);

            HttpResponse response = httpClient.execute(httpPost);

            int statusCode = response.getStatusLine().getStatusCode();
            if(statusCode == 200) {
                HttpEntity entity = response.getEntity();

                if (entity != null) {
                    InputStream inputStream = entity.getContent();
                    result += readStream(inputStream).toString();
                    inputStream.close();
                }

                DebugLog.d("restQuery Resp : " + result);
                httpClient.getConnectionManager().shutdown();
                // On 200 the array comes from parseChecksumResponse. Other statuses and exceptions
                // get arrays built here, each with its own error string.
                return parseChecksumResponse(result, context);
            } else {
                return new String[] { "FAILURE", "-1", context.getString(StringResources.httpStatusError) };
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
            return new String[] { "FAILURE", "-1", context.getString(StringResources.clientError) };
        }
    }

    /**
     * Builds the result intent for the merchant screen, naming a class from the redirecturl extra
     * within this app's package, and passes it to PaymentOptionsSelector in the intentReturn
     * extra. FLAG_ACTIVITY_CLEAR_TOP brings an existing PaymentOptionsSelector forward and
     * finishes the activities above it.
     */
    public static void returnToMerchant(Intent clientIntent, String statusCode, String statusMessage, Activity context){
        String redirectUrl = clientIntent.getStringExtra("redirecturl");
        Intent intent = new Intent();
        intent.putExtra("orderid", clientIntent.getStringExtra("orderid"));
        intent.putExtra("statuscode", statusCode);
        intent.putExtra("statusmessage", statusMessage);
        intent.putExtra("amount", clientIntent.getStringExtra("amount"));
        intent.setClassName(context.getApplicationContext().getPackageName(), redirectUrl);

        Intent chargeintent = new Intent(context, PaymentOptionsSelector.class);
        chargeintent.putExtra("intentReturn", intent);
        chargeintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(chargeintent);
    }

}
