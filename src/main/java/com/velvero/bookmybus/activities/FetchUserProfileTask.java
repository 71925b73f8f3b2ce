/*
 * Fetches the user's profile from the server by e-mail or phone number on a background thread,
 * then stores it in the activity's local database. onPreExecute shows a loading dialog on the
 * activity, and doInBackground runs fetchUser. fetchUser leaves its outcome in the statusCode,
 * responseBody and timedOut fields rather than in its return value. onPostExecute hands off to
 * saveUserProfile on the UI thread, which reads those fields, dismisses the dialog, writes the
 * profile and asks the activity to reload its profile data. The task reads and writes the
 * activity's dialog, db and email_str fields, so it needs a live TravellerDetails_Activity.
 */
package com.velvero.bookmybus.activities;

import java.util.Arrays;
import android.os.AsyncTask;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class FetchUserProfileTask extends AsyncTask<Object, Object, Object> {

	final TravellerDetails_Activity  activity;


	public FetchUserProfileTask(TravellerDetails_Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Written by fetchUser in doInBackground and read by saveUserProfile in onPostExecute, and
	 * AsyncTask makes those writes visible to the UI thread. statusCode stays 0 if the request
	 * throws before any response arrives.
	 */
	int statusCode;
	String responseBody = null;
	String emptyText = "";
	/**
	 * Set only on a connect timeout, so saveUserProfile does not show a second alert on top of the
	 * timeout one.
	 */
	boolean timedOut = false;

	/**
	 * The params are not read, since the query value comes from activity.email_str. Every path
	 * returns null, and the result travels through the fields instead.
	 */
	protected String fetchUser(String... params) {

		try {
			// The e-mail or phone number is percent-encoded so characters such as '+' reach the server intact
			String url = "https://api.travel-service.example/etsAPI/api/getUserByEmailORphNo?emailIdORphno="
					+ URLEncoder.encode(String.valueOf(activity.email_str), "UTF-8");

			HttpGet request = new HttpGet(url);

			BasicHttpParams httpParameters = new BasicHttpParams();

			// Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 120000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

			// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 120000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials ( "android", "YOUR_API_PASSWORD" );
			// Port -1 in the AuthScope matches any port on that host, so the credentials are
			// offered whatever port the URL resolves to.
			httpClient.getCredentialsProvider().setCredentials( new AuthScope("api.travel-service.example", -1), creds );
			HttpResponse response = httpClient.execute(request);
			String line = "";
			statusCode = response.getStatusLine().getStatusCode();
			StringBuilder total = new StringBuilder();
			// Any status other than 200 leaves total empty, so responseBody becomes "" and
			// saveUserProfile reports the failure from statusCode.
			if(statusCode == 200){
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));

				// readLine drops line breaks, so a multi-line JSON body is joined into one string,
				// which JSONObject still parses.
				while ((line = reader.readLine()) != null) {
					total.append(line);
				}

			}
			responseBody = total.toString();

		}
		catch (ConnectTimeoutException e) {
			timedOut = true;
			// This runs on the background thread, so the dismiss and the alert are posted to the
			// UI thread. responseBody stays null here.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if(activity.dialog!=null){
						activity.dialog.dismiss();
					}
					CommonUtils.showAlertDialog(activity, "Connection Timeout!");
				}
			});
		}
		catch (Exception e) {
			// Any other failure leaves responseBody null. saveUserProfile then shows the message
			// for whatever statusCode was last set, for example 0 when no response came back.
			e.printStackTrace();
		}
		return null;

	}


	protected void saveUserProfile(String res) {
		if(activity.dialog!=null){
			activity.dialog.dismiss();
		}
		// A missing body, an empty body or the literal text "null" all count as no data.
		if((responseBody == null) || (responseBody.equals("")) || (responseBody.equals("null")) || (responseBody.length() == 0)) {
			if(!timedOut){
				CommonUtils.showAlertDialog(activity, CommonUtils.getHttpStatusMessage(statusCode));
			}


		}else {
			try {
				JSONObject jobj = new JSONObject(responseBody);
				JSONObject jobjapistatus = jobj.getJSONObject("apiStatus");
				String success = jobjapistatus.getString("success");

				String message= jobjapistatus.getString("message");
				// The flag is compared as text, so only the string "true" stores the profile. Any
				// other value falls through to the reload with the database untouched.
				if (success.equals("true")){
					JSONObject user = jobj.getJSONObject("user");

					if (user != null) {

						activity.db.openDatabase();
						// The stored profile is cleared before the fields are read. If any key
						// read with getString below is absent, it throws into the catch, the
						// insert is skipped and the profile is left cleared.
						activity.db.clearUserProfile();

						String isEmailConfirmed = user.getString("isEmailConfirmed");
						String isSponsorGiftCodeActive = user.getString("isSponsorGiftCodeActive");
						String password = user.getString("password");
						String emergencyPhNumber = user.getString("emergencyPhNumber");
						String phoneNumber = user.getString("phoneNumber");
						String socialNetworkName = user.getString("socialNetworkName");
						String passengerInfoList = user.getString("passengerInfoList");
						String pinCode = user.getString("pinCode");
						String isSocialNetwork = user.getString("isSocialNetwork");
						String dateOfBirth = user.getString("dateOfBirth");
						String secureMobileNumber = user.getString("secureMobileNumber");
						String lastLogin = user.getString("lastLogin");
						String emailConfirmed = user.getString("emailConfirmed");
						String emailId = user.getString("emailId");
						String referralCode = user.getString("referralCode");
						String balanceAmount = user.getString("balanceAmount");
						// Only the two reward fields are optional, and they default to "" when the
						// server omits them.
						String totalRewards = "", currentRewards = "";
						if(user.has("totalRewards")){
							totalRewards = user.getString("totalRewards");
						}
						if(user.has("currentRewards")){
							currentRewards = user.getString("currentRewards");
						}
						String city = user.getString("city");
						String gender = user.getString("gender");
						String sponsorGiftCode = user.getString("sponsorGiftCode");
						String registrationDate = user.getString("registrationDate");
						String sponsorGiftCodeActive = user.getString("sponsorGiftCodeActive");
						String socialNetWorkUserId = user.getString("socialNetWorkUserId");
						String noOfConfirmedBookings = user.getString("noOfConfirmedBookings");
						String noOfCancelledBookings = user.getString("noOfCancelledBookings");
						String totalCharityAmount = user.getString("totalCharityAmount");
						String clickCount = user.getString("clickCount");
						String bookCount = user.getString("bookCount");
						String address = user.getString("address");
						// The server's "name" key is stored as the login id and its "type" key as
						// the login type.
						String logInId = user.getString("name");
						String state = user.getString("state");
						String loginType = user.getString("type");
						String country = user.getString("country");

						activity.db.insertUserProfile(isEmailConfirmed, isSponsorGiftCodeActive, password,
								emergencyPhNumber, phoneNumber, socialNetworkName,
								passengerInfoList, pinCode, isSocialNetwork,
								dateOfBirth, secureMobileNumber, lastLogin,
								totalRewards, emailConfirmed, emailId, referralCode,
								balanceAmount, currentRewards, city, gender,
								sponsorGiftCode, registrationDate, sponsorGiftCodeActive,
								socialNetWorkUserId, noOfConfirmedBookings, noOfCancelledBookings,
								totalCharityAmount, clickCount,bookCount, address, logInId, state, loginType,
								country);

						activity.db.close();
					}

				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs after every outcome, including failures, so the activity always refreshes from
		// whatever the database now holds.
		activity.getuserprofiledata();
		super.onPostExecute(res);
	}

	@Override
	protected Object doInBackground(Object... params) {

		// The Object varargs are copied into a String[] to match fetchUser. A non-String argument
		// would throw ArrayStoreException here.
		return fetchUser(Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		saveUserProfile((String) result);
	}

	@Override
	protected void onPreExecute() {
		// The dialog is kept on the activity so the timeout handler and saveUserProfile can
		// dismiss it.
		activity.dialog = new LoadingDialog(activity, R.drawable.spinner_loading_imag);
		activity.dialog.show();
	}


}
