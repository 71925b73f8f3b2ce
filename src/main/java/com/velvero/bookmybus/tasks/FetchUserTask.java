/*
 * Loads the signed-in user's profile from the remote API on a background thread and saves it
 * locally. onPreExecute shows a loading dialog, and doInBackground runs fetchUser, which sends an
 * authenticated GET keyed by the fragment's email-or-phone value. fetchUser leaves the outcome in
 * the statusCode, responseBody and timedOut fields rather than in its return value. onPostExecute
 * then runs handleResponse on the UI thread, which reads those fields, writes the parsed user
 * through the fragment's dbHelper and asks the fragment to refresh its views, or shows an alert.
 * An instance serves a single run, since the fields are never reset.
 */
package com.velvero.bookmybus.tasks;

import android.net.Uri;
import android.os.AsyncTask;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class FetchUserTask extends AsyncTask<String, Void, String> {
	
	/**
	 * Shared with the UI thread: it supplies the lookup key, the activity, the database helper and
	 * the view refresh.
	 */
	final ProfileFragment fragment;
	/**
	 * HTTP status of the response; it stays 0 when the request fails before any response arrives,
	 * and handleResponse turns it into an alert message.
	 */
	private int statusCode; 
	/**
	 * Holds the body of a 200 response, or empty text for any other status; it stays null when an
	 * exception is thrown.
	 */
	private String responseBody = null;
	/**
	 * Set only on ConnectTimeoutException, so handleResponse skips its status alert once the
	 * timeout runnable has been posted.
	 */
	private boolean timedOut = false;
	
	LoadingDialog progressDialog;
	
	public FetchUserTask(ProfileFragment fragment) {
		this.fragment = fragment;
	}
	
	protected String fetchUser(String... params) {

		// Uri.encode escapes characters such as @ and + so that an email or an international
		// number reaches the server as one query value.
		String url1 = "https://api.travelapp.example/etsAPI/api/getUserByEmailORphNo?emailIdORphno="+Uri.encode(fragment.emailOrPhone);
		System.out.println("getUserByEmailORphNo url1 is "+url1);
		try {			
			HttpGet request = new HttpGet(url1);
			HttpParams httpParams = new BasicHttpParams();
			// Both limits are 120000 ms, two minutes: one for connecting and one for waiting on
			// socket data.
			HttpConnectionParams.setConnectionTimeout(httpParams, 120000);
			HttpConnectionParams.setSoTimeout(httpParams, 120000);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials("android", "YOUR_API_PASSWORD");
			// Port -1 matches any port on that host, so the credentials are offered only to this
			// host.
			AuthScope scope = new AuthScope("api.travelapp.example", -1);
			httpClient.getCredentialsProvider().setCredentials(scope, creds);
			HttpResponse response = httpClient.execute(request);
			statusCode = response.getStatusLine().getStatusCode();
			StringBuilder builder = new StringBuilder();
		    // Any other status leaves builder empty, so responseBody becomes "" and handleResponse
		    // reports the status instead of parsing.
		    if (statusCode == HttpStatus.SC_OK) {
		    	
			        HttpEntity httpEntity = response.getEntity();
			        InputStream content = httpEntity.getContent();		               
			        
					BufferedReader reader = new BufferedReader(new InputStreamReader(content));
					String line;
					// readLine drops line breaks, so the joined body is a single line; JSON
					// parsing is unaffected.
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}			    	
		    	
		    } 
			
		    responseBody = builder.toString();
		}catch(ConnectTimeoutException ex) {
			this.timedOut = true;
			
				// This catch runs on the background thread, so the timeout notice is posted to the
				// UI thread.
				fragment.getActivity().runOnUiThread(new FetchTimeoutRunnable(this));
				
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		// Always null; results travel through the fields above.
		return null;
	}
	
	
	protected void handleResponse(String result) {
		
		// Dismissed first so the spinner never outlives the task, even when the fragment is gone.
		if(progressDialog!=null)
			progressDialog.dismiss();
		
		// getActivity is null once the fragment is detached; returning here avoids dialogs and
		// database writes with no activity.
		if(fragment.getActivity()==null)
			return;
		
		// A missing body, an empty body and the text null are all handled the same way.
		if(responseBody==null||responseBody.equals("")||responseBody.equals("null")||responseBody.length()==0) {
			if(!timedOut)
				CommonUtils.showAlertDialog(fragment.getActivity(), CommonUtils.getHttpStatusMessage(statusCode));
		}else {
			try {
				JSONObject jObj = new JSONObject(responseBody);
				// The success flag and message sit inside the apiStatus object; a missing key
				// throws, lands in the catch below, and no alert is shown.
				JSONObject jsonObject = jObj.getJSONObject("apiStatus");
				String flag = jsonObject.getString("success");				
				String message = jsonObject.getString("message");
				
				if(flag.equals("true")) {
					
					JSONObject jObject = jObj.getJSONObject("user");
					if(jObject!=null) {										
						String isEmailConfirmed = jObject.getString("isEmailConfirmed");
						String isSponsorGiftCodeActive = jObject.getString("isSponsorGiftCodeActive");
						String password = jObject.getString("password");
						String emergencyPhNumber = jObject.getString("emergencyPhNumber");
						String phoneNumber = jObject.getString("phoneNumber");
						String socialNetworkName = jObject.getString("socialNetworkName");
						String passengerInfoList = jObject.getString("passengerInfoList");
						String pinCode = jObject.getString("pinCode");
						String isSocialNetwork = jObject.getString("isSocialNetwork");
						String dateOfBirth = jObject.getString("dateOfBirth");			
						String secureMobileNumber = jObject.getString("secureMobileNumber");
						String lastLogin = jObject.getString("lastLogin");
						String emailConfirmed = jObject.getString("emailConfirmed");					
						String emailId = jObject.getString("emailId");
						String referralCode = jObject.getString("referralCode");
						String balanceAmount = jObject.getString("balanceAmount");
						
						String totalRewards, currentRewards;
						
						// These are the only optional fields: absent rewards become empty text,
						// while any other missing key throws and aborts the whole save.
						if(jObject.has("totalRewards"))
							totalRewards = jObject.getString("totalRewards");
						else
							totalRewards = "";
						
						if(jObject.has("currentRewards"))
							currentRewards = jObject.getString("currentRewards");
						else
							currentRewards = "";
						
						String city = jObject.getString("city");					
						String gender = jObject.getString("gender");
						String sponsorGiftCode = jObject.getString("sponsorGiftCode");					
						String registrationDate = jObject.getString("registrationDate");
						String sponsorGiftCodeActive = jObject.getString("sponsorGiftCodeActive");
						String socialNetWorkUserId = jObject.getString("socialNetWorkUserId");
						String noOfConfirmedBookings = jObject.getString("noOfConfirmedBookings");
						String noOfCancelledBookings = jObject.getString("noOfCancelledBookings");
						String totalCharityAmount = jObject.getString("totalCharityAmount");
						String clickCount = jObject.getString("clickCount");
						String bookCount = jObject.getString("bookCount");
						String address = jObject.getString("address");
						String name = jObject.getString("name");
						String state = jObject.getString("state");
						String type = jObject.getString("type");
						String country = jObject.getString("country");
						
						
						
						// Order matters: open, clear the old profile, insert the new one, close,
						// and only after closing refresh the views.
						fragment.dbHelper.openDatabase();
						fragment.dbHelper.clearUserProfile();
						fragment.dbHelper.insertUserProfile(isEmailConfirmed, isSponsorGiftCodeActive, password, emergencyPhNumber, phoneNumber, socialNetworkName, passengerInfoList, 
								pinCode, isSocialNetwork, dateOfBirth, secureMobileNumber, lastLogin, totalRewards, emailConfirmed, emailId, referralCode, balanceAmount, 
								currentRewards, city, gender, sponsorGiftCode, registrationDate, sponsorGiftCodeActive, socialNetWorkUserId, noOfConfirmedBookings, 
								noOfCancelledBookings, totalCharityAmount, clickCount, bookCount, address, name, state, type, country);
						
						fragment.dbHelper.close();
						
						fragment.updateProfileViews();
					}
					
				}else
					CommonUtils.showAlertDialog(fragment.getActivity(), message);
			}catch(Exception ex) {ex.printStackTrace();}
		}
		
		super.onPostExecute(result);
	}
	
	
	@Override
	protected String doInBackground(String... params) {
		return fetchUser(params);
	}
	
	@Override
	protected void onPostExecute(String result) {
		handleResponse(result);
	}
	
	
	@Override
	protected void onPreExecute() {
		progressDialog = new LoadingDialog(fragment.getActivity(), R.drawable.spinner_loading_imag);
		progressDialog.show();
		
	}

}
