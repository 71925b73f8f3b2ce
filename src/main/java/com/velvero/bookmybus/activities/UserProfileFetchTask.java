/*
 * Looks up the user by the email or phone number held in the activity, replaces the locally stored
 * profile with the returned record, and then has the activity reload its profile data. The GET
 * runs on the background thread, and the UI-thread step parses the reply with org.json and writes
 * it to the activity's database. The dialog is dismissed and getuserprofiledata is called whether
 * or not the fetch and parse succeed, so the activity shows whatever the database holds.
 */
package com.velvero.bookmybus.activities;

import android.os.AsyncTask;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class UserProfileFetchTask extends AsyncTask<String, Void, String>{
	
	int statusCode;
	String responseBody = null;
	String fallbackText = "";

	final BusLayout_Activity activity;

	boolean timedOut = false;

	public UserProfileFetchTask(final BusLayout_Activity activity) {
		super();
		this.activity = activity;
	}

	protected String fetchUserProfile(String... params) {

		try {
			// URLEncoder form-encodes the value, e.g. @ becomes %40 and a space becomes +.
			String url1 = "https://api.ticketing.example/etsAPI/api/getUserByEmailORphNo?emailIdORphno="+URLEncoder.encode(activity.email_str, "UTF-8");

			HttpGet h = new HttpGet(url1);

			DefaultHttpClient hc = new DefaultHttpClient();
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials(
					"android", "YOUR_API_PASSWORD");
			hc.getCredentialsProvider().setCredentials(
					new AuthScope("api.ticketing.example", -1), creds);
			HttpResponse res = hc.execute(h);
			statusCode = res.getStatusLine().getStatusCode();

			StringBuilder sb = new StringBuilder();

			// A non-200 reply leaves the body empty, so the database is left untouched.
			if (statusCode == HttpURLConnection.HTTP_OK) {
				InputStream content = res.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
			}
			responseBody = sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void parseUserProfile(String result) {
		
			if (responseBody != null && !responseBody.equals("")
					&& !responseBody.equals("null")
					&& responseBody.length() != 0) {
				try {
					JSONObject jo = new JSONObject(responseBody);
					JSONObject ja = jo.getJSONObject("apiStatus");
					// getString returns a JSON boolean as the text "true" or "false", so it is
					// compared as a string.
					String success = ja.getString("success");
					// The message is read only so that a reply without one throws and skips the
					// update.
					ja.getString("message");
					
					if (success.equals("true")) {
						
						// getJSONObject throws if user is missing or not an object, which goes to
						// the catch and skips the database work.
						JSONObject user = jo.getJSONObject("user");
						
						if (user != null) {

							// The old profile is cleared before any field is read; each getString
							// below throws if its key is absent, and the method then ends in the
							// catch.
							activity.db.openDatabase();
							activity.db.clearUserProfile();
							// The variable names do not follow the keys they hold; the order of
							// arguments to insertUserProfile is what decides where each value is
							// stored.
							String emailConfirmed1 = user.getString("isEmailConfirmed");
							String sponsorGiftCodeActiveTilldate = user.getString("isSponsorGiftCodeActive");
							String password = user.getString("password");
							String deviceToken = user.getString("emergencyPhNumber");
							String ownerPaymentInfo = user.getString("phoneNumber");
							String createdBy = user.getString("socialNetworkName");
							String travelPricePerKmHour = user.getString("passengerInfoList");
							String travelPricePerDay = user.getString("pinCode");
							String transportPricePerHour = user.getString("isSocialNetwork");
							String transportPricePerDay = user.getString("dateOfBirth");
							String vehicleRatePerDay = user.getString("secureMobileNumber");
							String vehicleRatePerDay2 = user.getString("lastLogin");
							String emailConfirmed = user.getString("emailConfirmed");
							String emailId = user.getString("emailId");
							String referralCode = user.getString("referralCode");
							String balanceAmount = user.getString("balanceAmount");
							String currentRewards = "";
							// The two reward keys are optional and default to empty strings; the
							// variable currentRewards holds the key totalRewards.
							if(user.has("totalRewards")) {
								currentRewards = user.getString("totalRewards");
							}
							String networthGross = "";
							if(user.has("currentRewards")) {
								networthGross = user.getString("currentRewards");
							}
							String networthInvested = user.getString("city");
							String networthCurrent = user.getString("gender");
							String remindMeBefore = user.getString("sponsorGiftCode");
							String lastFrequeancy = user.getString("registrationDate");
							String lastServiceDate = user.getString("sponsorGiftCodeActive");
							String self_address = user.getString("socialNetWorkUserId");
							String self_name = user.getString("noOfConfirmedBookings");
							String self_mobile = user.getString("noOfCancelledBookings");
							String self_email = user.getString("totalCharityAmount");
							String isProfile = user.getString("clickCount");
							String friends_flag = user.getString("bookCount");
							String mno = user.getString("address");
							String remarks = user.getString("name");
							String currentOwnerId = user.getString("state");
							String advance_amount = user.getString("type");
							String details = user.getString("country");
							activity.db.insertUserProfile(emailConfirmed1, sponsorGiftCodeActiveTilldate, password,
									deviceToken, ownerPaymentInfo, createdBy, travelPricePerKmHour, travelPricePerDay,
									transportPricePerHour, transportPricePerDay, vehicleRatePerDay, vehicleRatePerDay2,
									currentRewards, emailConfirmed, emailId, referralCode, balanceAmount, networthGross,
									networthInvested, networthCurrent, remindMeBefore, lastFrequeancy, lastServiceDate,
									self_address, self_name, self_mobile, self_email, isProfile, friends_flag, mno,
									remarks, currentOwnerId, advance_amount, details);
							activity.db.close();

							}

						}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// This runs on every path, so the dialog closes and the activity reloads even when the
			// fetch or parse failed.
			if(activity.dialog != null) {
				activity.dialog.dismiss();
			}
			activity.getuserprofiledata();
			
			super.onPostExecute(result);
		}
	@Override
	protected String doInBackground(String... arg0) {
		return this.fetchUserProfile(arg0);
	}
	
	@Override
	protected void onPostExecute(String result) {
		this.parseUserProfile(result);
	}
	
	@Override
	protected void onPreExecute() {
		
		// Any earlier dialog is dismissed before the field is replaced, so no dialog is left
		// showing without a reference.
		if(activity.dialog != null) {
			activity.dialog.dismiss();
		}
		activity.dialog = new LoadingDialog(activity,
				R.drawable.spinner_loading_imag);
		activity.dialog.show();	
	}

}
