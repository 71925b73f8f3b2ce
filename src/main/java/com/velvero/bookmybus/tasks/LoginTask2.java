/*
 * Looks up an account by email or phone number with an authenticated HTTP GET on a background
 * thread, then, on the UI thread, parses the JSON reply, replaces the locally stored user profile,
 * records the login state in shared preferences and opens MainActivity. onPreExecute shows a
 * loading dialog. doInBackground fills the statusCode, responseBody and timedOut fields, and
 * onPostExecute reads them, since the task's own result is always null. On a connect timeout the
 * background thread posts its own dialog dismissal and alert, and timedOut stops onPostExecute
 * from showing a second alert.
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class LoginTask2 extends AsyncTask<String, Void, String> {

	
	/**
	 * The fragment supplies the context, email, database adapter and loggedIn flag that both
	 * threads read.
	 */
	final SignInFragment loginFragment;
	/**
	 * Stays 0 if execute throws before any response arrives.
	 */
	private int statusCode;
	/**
	 * Stays null on any exception, which onPostExecute treats as a failed request.
	 */
	private String responseBody = null;
	/**
	 * Set only by the connect-timeout catch, so that onPostExecute does not stack a status alert
	 * on the timeout alert.
	 */
	boolean timedOut = false;
	LoadingDialog progressDialog;
	public LoginTask2(SignInFragment signInFragment){
		loginFragment = signInFragment;
		
	}

	@Override
	protected void onPreExecute() {
		
		progressDialog = new LoadingDialog(loginFragment.context, R.drawable.spinner_loading_imag);
		progressDialog.show();
	
	}

	@Override
	protected String doInBackground(String... names) {
	
		// Uri.encode escapes reserved characters such as '@' and '+', so the address or number
		// reaches the server as typed.
		String url = "https://api.coach-tickets.example/etsAPI/api/getUserByEmailORphNo?emailIdORphno=" + Uri.encode(loginFragment.email);
		
		try {	
			
			StringBuilder builder = new StringBuilder();
			HttpGet get = new HttpGet(url);
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 120000;
			// At 120000 ms a connection that takes longer than two minutes raises
			// ConnectTimeoutException.
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) 
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 120000;
			// A stalled read throws a different exception that the generic catch handles, so
			// timedOut stays false in that case.
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			DefaultHttpClient client = new DefaultHttpClient(httpParameters);
			// Scoped to the API host on any port (-1), so the client answers that host's
			// authentication challenge with these credentials.
			UsernamePasswordCredentials credentials = new UsernamePasswordCredentials("android",
					"YOUR_API_PASSWORD");
			((DefaultHttpClient)client).getCredentialsProvider().setCredentials(
					new AuthScope("api.coach-tickets.example", -1), 
					credentials);
			
			HttpResponse response = client.execute(get);
			statusCode = response.getStatusLine().getStatusCode();
			// Only a 200 body is read; any other status leaves the builder empty, so responseBody
			// becomes "" and onPostExecute shows the message for statusCode.
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					// readLine drops line terminators, so a multi-line JSON body is joined into
					// one line, which JSONObject still parses.
					builder.append(line);
				}
			} 

			responseBody = builder.toString();

		
		} catch (ConnectTimeoutException e) {		
			
			timedOut = true;
			// Dialogs must be touched on the UI thread, and doInBackground runs off it.
			loginFragment.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {   		
					progressDialog.dismiss();
					CommonUtils.showAlertDialog(loginFragment.context, "Connection Timeout!");
				}
			});	
			
		} catch (Exception e) {
			e.printStackTrace();
		}   
		
		// The result is always null; onPostExecute works from the fields instead.
		return null;

	}

	@Override
	protected void onPostExecute(String result) {

		// After a timeout the runnable has already dismissed this dialog, and it is dismissed
		// again here.
		if(progressDialog != null) {
			progressDialog.dismiss();
		}

		// Rejects null, empty and the literal text "null"; the length test repeats the empty
		// check.
		if ((responseBody != null) && (!responseBody.equals("")) && (!responseBody.equals("null")) && (responseBody.length() != 0)) {
			try {
				
				// Expects apiStatus.success and apiStatus.message plus a user object; getString
				// turns a JSON boolean true into "true", so either form matches.
				JSONObject resposeObject = new JSONObject(responseBody);
				JSONObject apiStatusObj = resposeObject.getJSONObject("apiStatus");
				String success = apiStatusObj.getString("success");
				String message = apiStatusObj.getString("message");

				if (success.equals("true")) {					
					JSONObject UserObj = resposeObject.getJSONObject("user");				
					// getJSONObject throws instead of returning null, so a missing user jumps to
					// the catch before anything is stored.
					if (UserObj != null) {
						// The profile is cleared before the fields are read, so if a required key
						// below is missing, getString throws, insertion is skipped and the table
						// stays empty.
						loginFragment.dbAdapter.openDatabase();
						loginFragment.dbAdapter.clearUserProfile();

						String isEmailConfirmed = UserObj.getString("isEmailConfirmed");
						String isSponsorGiftCodeActive = UserObj.getString("isSponsorGiftCodeActive");
						String password = UserObj.getString("password");
						String emergencyPhNumber = UserObj.getString("emergencyPhNumber");
						String phoneNumber = UserObj.getString("phoneNumber");
						String socialNetworkName = UserObj.getString("socialNetworkName");
						String passengerInfoList = UserObj.getString("passengerInfoList");
						String pinCode = UserObj.getString("pinCode");
						String isSocialNetwork = UserObj.getString("isSocialNetwork");
						String dateOfBirth = UserObj.getString("dateOfBirth");
						String secureMobileNumber = UserObj.getString("secureMobileNumber");
						String lastLogin = UserObj.getString("lastLogin");
						// totalRewards and currentRewards are optional and default to ""; every
						// other key is required.
						String totalRewards = "";
						if(UserObj.has("totalRewards")){
							totalRewards = UserObj.getString("totalRewards");
						}
						String emailConfirmed = UserObj.getString("emailConfirmed");
						String emailId = UserObj.getString("emailId");
						String referralCode = UserObj.getString("referralCode");
						String balanceAmount = UserObj.getString("balanceAmount");
						String currentRewards = "";
						if(UserObj.has("currentRewards")){
							currentRewards = UserObj.getString("currentRewards");
						}
						String city = UserObj.getString("city");
						String gender = UserObj.getString("gender");
						String sponsorGiftCode = UserObj.getString("sponsorGiftCode");
						String registrationDate = UserObj.getString("registrationDate");
						String sponsorGiftCodeActive = UserObj.getString("sponsorGiftCodeActive");
						String socialNetWorkUserId = UserObj.getString("socialNetWorkUserId");
						String noOfConfirmedBookings = UserObj.getString("noOfConfirmedBookings");
						String noOfCancelledBookings = UserObj.getString("noOfCancelledBookings");
						String totalCharityAmount = UserObj.getString("totalCharityAmount");
						String clickCount = UserObj.getString("clickCount");
						String bookCount = UserObj.getString("bookCount");
						String address = UserObj.getString("address");
						String name = UserObj.getString("name");
						String state = UserObj.getString("state");
						String type = UserObj.getString("type");
						String country = UserObj.getString("country");
						
						// All arguments are Strings, so the order must match insertUserProfile's
						// parameters exactly; a swap still compiles.
						loginFragment.dbAdapter.insertUserProfile(isEmailConfirmed,isSponsorGiftCodeActive,password,
								emergencyPhNumber,phoneNumber,socialNetworkName,passengerInfoList,pinCode,isSocialNetwork,dateOfBirth,
								secureMobileNumber,lastLogin,totalRewards,emailConfirmed,emailId,referralCode,balanceAmount,currentRewards,city,gender,
								sponsorGiftCode,registrationDate,sponsorGiftCodeActive,socialNetWorkUserId,noOfConfirmedBookings,noOfCancelledBookings
								,totalCharityAmount,clickCount
								,bookCount,address,name,state,type,country);
						loginFragment.dbAdapter.close();
						
						loginFragment.loggedIn = true;
						// The same empty-named preferences file is written by the failure branch
						// and by RegisterTask, so they overwrite each other's loginflag and
						// emailid.
						SharedPreferences sharedPreferences = loginFragment.context.getSharedPreferences("", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("screentype", "");
						editor.putBoolean("loginflag", loginFragment.loggedIn);
						editor.putString("emailid", loginFragment.email);
						editor.commit();
						
						Intent mainIntent = new Intent(loginFragment.context, MainActivity.class);
						loginFragment.context.startActivity(mainIntent);
						// Applies the slide animations to the transition just started by
						// startActivity.
						loginFragment.getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
					}				
				} else {
					
					// A refused login still records the entered email, with loginflag false,
					// before showing the server's message.
					loginFragment.loggedIn = false;
					SharedPreferences sharedPreferences = loginFragment.context.getSharedPreferences("", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();

					editor.putString("screentype", "");
					editor.putBoolean("loginflag", loginFragment.loggedIn);
					editor.putString("emailid", loginFragment.email);
					editor.commit();

					CommonUtils.showAlertDialog(loginFragment.context, message);
				}					

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Without this check a timeout would also show an alert built from statusCode 0.
			if(!timedOut) {
				CommonUtils.showAlertDialog(loginFragment.context, CommonUtils.getHttpStatusMessage(statusCode));
			}
		}

		super.onPostExecute(result);
	}

}
