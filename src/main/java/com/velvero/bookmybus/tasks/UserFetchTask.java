/*
 * Looks up a user account by the email or phone number held in the owning sign-up fragment and,
 * when the service reports success, saves the profile locally and opens the main screen.
 * onPreExecute shows a loading dialog, doInBackground performs an authenticated GET and stores the
 * status code and body in fields, and onPostExecute passes control to handleUserResponse, which
 * parses the JSON. On success it replaces the stored profile, records loginflag true with the
 * email in shared preferences and starts MainActivity. On a reported failure it records loginflag
 * false and shows the server's message. The fields statusCode, responseBody, timedOut and
 * progressDialog carry state between the phases.
 */
package com.velvero.bookmybus.tasks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.activities.MainActivity;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class UserFetchTask extends AsyncTask<String, String, String> {

	/**
	 * Supplies email, context and userStore, and receives the outcome in its registered flag.
	 */
	final SignUpFragment owner;
	LoadingDialog progressDialog;
	private int statusCode;
	/**
	 * Null if the request threw; empty if the status was not 200.
	 */
	private String responseBody = null;
	/**
	 * Marks that the timeout alert was already shown, so handleUserResponse skips the status
	 * alert.
	 */
	private boolean timedOut = false;

	public UserFetchTask(SignUpFragment owner) {
		this.owner = owner;
	}

	protected String requestUser(String... uri) {
		String url = "https://api.ticketing.example/etsAPI/api/getUserByEmailORphNo?emailIdORphno="
				+ Uri.encode(owner.email);
		try {
			HttpGet httpGet = new HttpGet(url);
			BasicHttpParams params = new BasicHttpParams();

			// Two-minute connect and read timeouts; a read timeout is not a
			// ConnectTimeoutException, so it reaches the generic catch and the user sees the
			// status-code alert rather than the timeout alert.
			HttpConnectionParams.setConnectionTimeout(params, 120000);
			HttpConnectionParams.setSoTimeout(params, 120000);

			DefaultHttpClient client = new DefaultHttpClient(params);
			UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(
					"android", "API_PASSWORD");
			client.getCredentialsProvider().setCredentials(
					new AuthScope("api.ticketing.example", -1), credentials);

			HttpResponse response = client.execute(httpGet);

			this.statusCode = response.getStatusLine().getStatusCode();
			final StringBuilder output = new StringBuilder();
			// For non-200 responses responseBody becomes empty, which handleUserResponse turns
			// into an alert for that status code.
			if (statusCode == 200) {
				InputStream inputStream = response.getEntity().getContent();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(inputStream));
				String line = null;
				while ((line = bufferedReader.readLine()) != null) {
					output.append(line);
				}

			}
			responseBody = output.toString();
			return null;
		} catch (ConnectTimeoutException e) {
			timedOut = true;
			// The timeout is caught on the background thread, so dismissal and alert are posted to
			// the UI thread.
			owner.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					CommonUtils.showAlertDialog(owner.context,
							"Connection Timeout!");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void handleUserResponse(String result) {
		// The dialog is dismissed before any alert or navigation below.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Missing, empty or literal null text counts as no data; after a timeout no further alert
		// is shown.
		if (this.responseBody == null || this.responseBody.equals("")
				|| this.responseBody.equals("null")
				|| (this.responseBody.length() == 0)) {
			if (!timedOut)
				CommonUtils.showAlertDialog(owner.context,
						CommonUtils.getHttpStatusMessage(statusCode));
		} else {

			try {

				JSONObject root = new JSONObject(this.responseBody);
				JSONObject ApiStatus = root.getJSONObject("apiStatus");
				String responseMassage = "";
				String aspnetapistatusstring = "";
				aspnetapistatusstring = ApiStatus.getString("success");
				// The message is read before the success check so the failure branch can show it;
				// if the key is missing, getString throws and handling ends with no alert.
				responseMassage = ApiStatus.getString("message");

				if (aspnetapistatusstring.equals("true")) {

					// A missing or non-object user throws into the catch, so nothing is stored and
					// no screen opens.
					JSONObject jsonUserObject = root.getJSONObject("user");

					if (jsonUserObject != null) {

						owner.userStore.openDatabase();
						// The old profile is cleared before the fields are read, so if any
						// required key below is missing the store is left without a profile.
						owner.userStore.clearUserProfile();

						String isEmailConfirmed = jsonUserObject
								.getString("isEmailConfirmed");
						String isSponsorGiftCodeActive = jsonUserObject
								.getString("isSponsorGiftCodeActive");
						String password = jsonUserObject.getString("password");
						String emergencyPhNumber = jsonUserObject
								.getString("emergencyPhNumber");
						String phoneNumber = jsonUserObject
								.getString("phoneNumber");
						String socialNetworkName = jsonUserObject
								.getString("socialNetworkName");
						String passengerInfoList = jsonUserObject
								.getString("passengerInfoList");
						String pinCode = jsonUserObject.getString("pinCode");
						String isSocialNetwork = jsonUserObject
								.getString("isSocialNetwork");
						String dateOfBirth = jsonUserObject
								.getString("dateOfBirth");
						String secureMobileNumber = jsonUserObject
								.getString("secureMobileNumber");
						String lastLogin = jsonUserObject.getString("lastLogin");
						String emailConfirmed = jsonUserObject
								.getString("emailConfirmed");
						String emailId = jsonUserObject.getString("emailId");
						String referralCode = jsonUserObject
								.getString("referralCode");
						String balanceAmount = jsonUserObject
								.getString("balanceAmount");

						// totalRewards and currentRewards are optional and default to empty text;
						// every other key is required.
						String totalRewards = "";
						String currentRewards = "";

						if (jsonUserObject.has("totalRewards")) {
							totalRewards = jsonUserObject
									.getString("totalRewards");
						}
						if (jsonUserObject.has("currentRewards")) {
							currentRewards = jsonUserObject
									.getString("currentRewards");
						}
						String city = jsonUserObject.getString("city");
						String gender = jsonUserObject.getString("gender");
						String sponsorGiftCode = jsonUserObject
								.getString("sponsorGiftCode");
						String registrationDate = jsonUserObject
								.getString("registrationDate");
						String sponsorGiftCodeActive = jsonUserObject
								.getString("sponsorGiftCodeActive");
						String socialNetWorkUserId = jsonUserObject
								.getString("socialNetWorkUserId");
						String noOfConfirmedBookings = jsonUserObject
								.getString("noOfConfirmedBookings");
						String noOfCancelledBookings = jsonUserObject
								.getString("noOfCancelledBookings");
						String totalCharityAmount = jsonUserObject
								.getString("totalCharityAmount");
						String clickCount = jsonUserObject
								.getString("clickCount");
						String bookCount = jsonUserObject.getString("bookCount");
						String address = jsonUserObject.getString("address");
						String name = jsonUserObject.getString("name");
						String state = jsonUserObject.getString("state");
						String type = jsonUserObject.getString("type");
						String country = jsonUserObject.getString("country");

						// Arguments follow insertUserProfile's parameter order, not the order the
						// fields were read.
						owner.userStore.insertUserProfile(isEmailConfirmed,
								isSponsorGiftCodeActive, password,
								emergencyPhNumber, phoneNumber,
								socialNetworkName, passengerInfoList, pinCode,
								isSocialNetwork, dateOfBirth,
								secureMobileNumber, lastLogin, totalRewards,
								emailConfirmed, emailId, referralCode,
								balanceAmount, currentRewards, city, gender,
								sponsorGiftCode, registrationDate,
								sponsorGiftCodeActive, socialNetWorkUserId,
								noOfConfirmedBookings, noOfCancelledBookings,
								totalCharityAmount, clickCount, bookCount,
								address, name, state, type, country);
						owner.userStore.close();

						owner.registered = true;
						// Saves loginflag true, an empty screentype and the email; commit writes
						// synchronously before the next screen starts.
						SharedPreferences app_preferences = owner.context
								.getSharedPreferences("", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = app_preferences
								.edit();
						editor.putString("screentype", "");
						editor.putBoolean("loginflag", owner.registered);
						editor.putString("emailid", owner.email);
						editor.commit();

						// MainActivity opens with a right-in, left-out slide; this activity is not
						// finished here.
						Intent intent = new Intent(owner.context,
								MainActivity.class);
						owner.context.startActivity(intent);
						owner.getActivity().overridePendingTransition(
								R.anim.right_in, R.anim.left_out);

					}
				} else {
					// A reported failure still writes preferences, with loginflag false and the
					// entered email, before the server's message is shown.
					owner.registered = false;
					SharedPreferences app_preferences = owner.context
							.getSharedPreferences("", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = app_preferences.edit();
					editor.putString("screentype", "");
					editor.putBoolean("loginflag", owner.registered);
					editor.putString("emailid", owner.email);
					editor.commit();

					CommonUtils.showAlertDialog(owner.context, responseMassage);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onPostExecute(result);
	}

	@Override
	protected String doInBackground(String... params) {
		return this.requestUser(params);
	}

	@Override
	protected void onPostExecute(String result) {
		this.handleUserResponse(result);
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground, so progressDialog exists before the timeout
		// runnable can read it.
		progressDialog = new LoadingDialog(owner.context,
				R.drawable.spinner_loading_imag);
		progressDialog.show();
	}
}
