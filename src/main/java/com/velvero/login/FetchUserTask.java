/*
 * Looks up a user by email or phone number through a remote API and, when the server accepts the
 * lookup, turns the reply into a stored local profile and a logged-in session. onPreExecute shows
 * a progress dialog; doInBackground performs the HTTP GET and leaves its outcome in the fields
 * responseBody, timedOut and statusCode; onPostExecute hands off to handleUserResult on the UI
 * thread. handleUserResult reads those fields rather than the returned result. On success it
 * rewrites the user store, saves the login flag to shared preferences and opens MainActivity;
 * otherwise it shows an alert.
 */
package com.velvero.login;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.Window;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.activities.MainActivity;
import com.velvero.bookmybus.util.CommonUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * doInBackground returns null on every path, so the result reaching onPostExecute carries nothing,
 * and all state passes through the instance fields instead.
 */
public class FetchUserTask extends AsyncTask<String, Void, String> {

    /**
     * Supplies the activity, userEmail, emailId, userStore and loggedIn; this task reads these and
     * also writes loggedIn.
     */
    LoginManager loginManager;
    public FetchUserTask(LoginManager loginManager) {
        super();
        this.loginManager = loginManager;
    }


    /**
     * Set in onPreExecute on the UI thread before the background work starts, so it is already
     * assigned when the timeout runnable or handleUserResult dismisses it.
     */
    Dialog progressDialog;
    /**
     * Stays null if any exception is thrown, because it is assigned only as the last step of the
     * try block. It becomes "" when the status is not 200.
     */
    private String responseBody = null;
    /**
     * Set only for a connect timeout, whose alert is already shown from doInBackground;
     * handleUserResult checks it so no second alert appears.
     */
    private boolean timedOut = false;
    /**
     * Remains 0 if execute throws before any response arrives, and that 0 is what handleUserResult
     * passes to getHttpStatusMessage.
     */
    private int statusCode;

    @Override
    protected String doInBackground(String... params) {

        String url = "https://api.ticketing.example/etsAPI/api/getUserByEmailORphNo?emailIdORphno="+encodeParam(loginManager.userEmail);
        String esc_url = url.replaceAll(" ", "%20");
        try {

            HttpGet httpget = new HttpGet(esc_url);
            HttpParams httpParameters = new BasicHttpParams();
            // 120000 ms gives two minutes to connect, and the socket timeout below gives another
            // two minutes between reads.
            int timeoutConnection = 120000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            //Set the default socket timeout (SO_TIMEOUT)
            int timeoutSocket = 120000;
            // A read timeout raises a SocketTimeoutException, not a ConnectTimeoutException, so it
            // reaches the generic catch with timedOut still false and ends with a status-message
            // alert.
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
            Credentials defaultcreds = new UsernamePasswordCredentials("android", "YOUR_API_PASSWORD");
            // Port -1 in AuthScope matches any port on that host; the client sends the credentials
            // when the server asks for authentication.
            httpclient.getCredentialsProvider().setCredentials(new AuthScope("api.ticketing.example", -1), defaultcreds);
            HttpResponse response = httpclient.execute(httpget);
            statusCode = response.getStatusLine().getStatusCode();
            StringBuilder builder = new StringBuilder();
            // For any other status the builder stays empty, so responseBody becomes "" and
            // handleUserResult reports the status code.
            if(statusCode == HttpStatus.SC_OK)
            {

                InputStream is = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line ="";
                // readLine drops line terminators, so a JSON reply spread over several lines is
                // joined into one string, which the JSON parser still accepts.
                while ( (line = reader.readLine()) != null )
                {
                    builder.append(line);
                }
            }
            responseBody = builder.toString();

        } catch (ConnectTimeoutException e)
        {
            timedOut = true;
            // Dialogs must be touched on the UI thread, and this code runs on a worker thread, so
            // the dismissal and the alert are posted to the activity.
            loginManager.activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {

                    if(progressDialog!=null)
                        progressDialog.dismiss();
                    CommonUtils.showAlertDialog(loginManager.activity, "Connection Timeout!");
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    // Encodes a query value; spaces stay as %20
    private static String encodeParam(String value) {
        // URLEncoder uses form encoding, where a space becomes "+"; swapping "+" for "%20" changes
        // only spaces, because a literal "+" was already encoded as %2B. Example: "+91 98" becomes
        // "%2B91+98", then "%2B91%2098". If UTF-8 is rejected, the raw value is returned
        // unencoded.
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }


    /**
     * Runs on the UI thread, so it can dismiss dialogs, write preferences and start activities
     * directly.
     */
    protected void handleUserResult(String result)
    {

        if(progressDialog!=null)
            progressDialog.dismiss();
        // An empty body, or one holding the literal text "null", counts as having no data and
        // leads to the status-message path.
        if (responseBody == null || responseBody.equals ("") || responseBody.equals ("null") || responseBody.length() == 0)
        {
            // When timedOut is true, the timeout alert has already been shown from doInBackground.
            if(!timedOut)
                CommonUtils.showAlertDialog(loginManager.activity,CommonUtils.getHttpStatusMessage(statusCode));
        }
        else
        {
            try {

                JSONObject jObj = new JSONObject(responseBody);
                // The reply is expected to look like
                // {"apiStatus":{"success":..,"message":..},"user":{..}}. A missing key throws a
                // JSONException, which the catch below only logs, so the user sees no alert.
                JSONObject apiStatus = jObj.getJSONObject("apiStatus");

                String success = apiStatus.getString("success");
                final String message = apiStatus.getString("message");

                if(success.equals("true"))
                {

                    JSONObject userObj = jObj.getJSONObject("user");
                    if(userObj!=null){

                        // Opening, clearing, inserting and closing happen in that order. If any
                        // required getString below throws, control jumps to the catch after
                        // clearUserProfile has run and before close is called.
                        loginManager.userStore.openDatabase();
                        loginManager.userStore.clearUserProfile();
                        // Each of these keys is required: getString throws when a key is absent,
                        // which abandons the whole login.
                        String isEmailConfirmed = userObj.getString("isEmailConfirmed");
                        String isSponsorGiftCodeActive = userObj.getString("isSponsorGiftCodeActive");
                        String password = userObj.getString("password");
                        String emergencyPhNumber = userObj.getString("emergencyPhNumber");
                        String phoneNumber = userObj.getString("phoneNumber");
                        String socialNetworkName = userObj.getString("socialNetworkName");
                        String passengerInfoList = userObj.getString("passengerInfoList");
                        String pinCode = userObj.getString("pinCode");
                        String isSocialNetwork = userObj.getString("isSocialNetwork");
                        String dateOfBirth = userObj.getString("dateOfBirth");
                        String secureMobileNumber = userObj.getString("secureMobileNumber");
                        String lastLogin = userObj.getString("lastLogin");
                        String emailConfirmed = userObj.getString("emailConfirmed");
                        String emailId = userObj.getString("emailId");
                        String referralCode = userObj.getString("referralCode");
                        String balanceAmount = userObj.getString("balanceAmount");
                        // Only the two reward fields are optional; an absent key leaves them as
                        // "".
                        String totalRewards = "";
                        String currentRewards = "";
                        if(userObj.has("totalRewards"))
                            totalRewards= userObj.getString("totalRewards");

                        if(userObj.has("currentRewards"))
                            currentRewards= userObj.getString("currentRewards");

                        String city = userObj.getString("city");
                        String gender = userObj.getString("gender");
                        String sponsorGiftCode = userObj.getString("sponsorGiftCode");
                        String registrationDate = userObj.getString("registrationDate");
                        String sponsorGiftCodeActive = userObj.getString("sponsorGiftCodeActive");
                        String socialNetWorkUserId = userObj.getString("socialNetWorkUserId");
                        String noOfConfirmedBookings = userObj.getString("noOfConfirmedBookings");
                        String noOfCancelledBookings = userObj.getString("noOfCancelledBookings");
                        String totalCharityAmount = userObj.getString("totalCharityAmount");
                        String clickCount = userObj.getString("clickCount");
                        String bookCount = userObj.getString("bookCount");
                        String address = userObj.getString("address");
                        String name = userObj.getString("name");
                        String state = userObj.getString("state");
                        String type = userObj.getString("type");
                        String country = userObj.getString("country");

                        // Every argument is a String, so a change in parameter order would still
                        // compile. The order must match insertUserProfile's signature exactly;
                        // totalRewards and currentRewards sit at different positions from where
                        // they are read.
                        loginManager.userStore.insertUserProfile(isEmailConfirmed,
                                isSponsorGiftCodeActive,
                                password,
                                emergencyPhNumber,
                                phoneNumber,
                                socialNetworkName,
                                passengerInfoList,
                                pinCode,
                                isSocialNetwork,
                                dateOfBirth,
                                secureMobileNumber,
                                lastLogin,
                                totalRewards,
                                emailConfirmed,
                                emailId,
                                referralCode,
                                balanceAmount,
                                currentRewards,
                                city,
                                gender,
                                sponsorGiftCode,
                                registrationDate,
                                sponsorGiftCodeActive,
                                socialNetWorkUserId,
                                noOfConfirmedBookings,
                                noOfCancelledBookings,
                                totalCharityAmount,
                                clickCount,
                                bookCount,
                                address,
                                name,
                                state,
                                type,
                                country);
                        loginManager.userStore.close();


                        // loggedIn is set before it is persisted, so the in-memory flag and the
                        // stored loginflag agree.
                        loginManager.loggedIn = true ;
                        SharedPreferences preferences = loginManager.activity.getSharedPreferences("", loginManager.activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("screentype", "");
                        editor.putBoolean("loginflag", loginManager.loggedIn);
                        // The stored emailid comes from loginManager.emailId, a separate field
                        // from the userEmail used in the lookup query.
                        editor.putString("emailid", loginManager.emailId);
                        // commit writes synchronously, so the preferences are on disk before
                        // MainActivity starts.
                        editor.commit();

                        Intent intent = new Intent(loginManager.activity, MainActivity.class);
                        loginManager.activity.startActivity(intent);
                        // overridePendingTransition applies to the transition just requested, so
                        // it must follow startActivity.
                        loginManager.activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

                    }
                }
                else
                {

                    // The same three preference keys are written as on success, but with loginflag
                    // false, so any earlier logged-in flag is overwritten.
                    loginManager.loggedIn = false ;
                    SharedPreferences preferences = loginManager.activity.getSharedPreferences("", loginManager.activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("screentype", "");
                    editor.putBoolean("loginflag", loginManager.loggedIn);
                    editor.putString("emailid", loginManager.emailId);
                    editor.commit();
                    // The alert shows the server's own apiStatus message.
                    CommonUtils.showAlertDialog(loginManager.activity,message);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPostExecute(String result)
    {
        // result is always null here; handleUserResult works from the fields set in
        // doInBackground.
        handleUserResult(result);
    }

    @Override
    protected void onPreExecute()
    {
        // FEATURE_NO_TITLE must be requested before setContentView, or the Dialog throws.
        progressDialog = new Dialog(loginManager.activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.popup_custom_progree);
        progressDialog.show();
    }
}
