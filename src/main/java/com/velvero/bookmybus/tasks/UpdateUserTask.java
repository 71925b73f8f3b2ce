/*
 * Sends the profile edited in the fragment back to the remote API and reports the server's answer.
 * onPreExecute shows a loading dialog, and updateUser runs in the background. It turns the
 * fragment's string fields into a typed JSON body, POSTs it with basic credentials, and records
 * status, body and timeout in fields. handleResult then runs on the UI thread and shows either a
 * confirmation popup or an alert. Stored values that are null, empty or the text null become
 * defaults: false for flags, 0 for counts and amounts, and an omitted key for optional strings.
 * Any parse failure while building the body aborts the update before the request is sent.
 */
package com.velvero.bookmybus.tasks;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateUserTask extends AsyncTask<String, Void, String> {
	
	final ProfileFragment fragment;
	/**
	 * Stays 0 if an exception occurs before a response, for example from a bad birth date, and
	 * handleResult still passes it to getHttpStatusMessage.
	 */
	private int statusCode; 
	/**
	 * Holds the body of a 200 response, empty text for other statuses, and null after any
	 * exception.
	 */
	private String responseBody = null;
	/**
	 * Set only by ConnectTimeoutException, so handleResult shows no second alert after the timeout
	 * runnable.
	 */
	private boolean timedOut = false;
	
	LoadingDialog progressDialog;
	
	public UpdateUserTask(ProfileFragment fragment) {
		this.fragment = fragment;
	}
	
	protected String updateUser(String... params) {

		try {	
			String url1 = "https://api.travelapp.example/etsAPI/api/updateUser";
			System.out.println("updateUser url1 is "+url1);
			JSONObject jsonObj = new JSONObject();
			long longDate;
			// birthDate must use yyyy-MM-dd. For example, "1990-05-14" parses to midnight of that
			// day in the device time zone and is sent as epoch milliseconds. Any other format
			// throws ParseException, which is caught below, so nothing is sent.
			SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date dateFormatAfter = originalFormat.parse(fragment.birthDate);
			longDate = dateFormatAfter.getTime();
			
			// Any non-empty value other than "false" counts as true, for example "yes" or "1";
			// null, empty text or the text null become false. The next three flags follow the same
			// rule.
			if(fragment.isEmailConfirmed!=null && fragment.isEmailConfirmed.length()>0 && !fragment.isEmailConfirmed.equals("null") && !fragment.isEmailConfirmed.equals("")) {
				if(fragment.isEmailConfirmed.equals("false"))
					jsonObj.put("isEmailConfirmed", false);
				else
					jsonObj.put("isEmailConfirmed", true);
			}else
				jsonObj.put("isEmailConfirmed", false);
			
			if(fragment.isSponsorGiftCodeActive!=null && fragment.isSponsorGiftCodeActive.length()>0 && !fragment.isSponsorGiftCodeActive.equals("null") && !fragment.isSponsorGiftCodeActive.equals("")) {
				if(fragment.isSponsorGiftCodeActive.equals("false"))
					jsonObj.put("isSponsorGiftCodeActive", false);
				else
					jsonObj.put("isSponsorGiftCodeActive", true);
			}else
				jsonObj.put("isSponsorGiftCodeActive", false);
			
			if(fragment.emailConfirmed!=null && fragment.emailConfirmed.length()>0 && !fragment.emailConfirmed.equals("null") && !fragment.emailConfirmed.equals("")) {
				if(fragment.emailConfirmed.equals("false"))
					jsonObj.put("emailConfirmed", false);
				else
					jsonObj.put("emailConfirmed", true);
			}else
				jsonObj.put("emailConfirmed", false);
			
			if(fragment.sponsorGiftCodeActive!=null && fragment.sponsorGiftCodeActive.length()>0 && !fragment.sponsorGiftCodeActive.equals("null") && !fragment.sponsorGiftCodeActive.equals("")) {
				if(fragment.sponsorGiftCodeActive.equals("false"))
					jsonObj.put("sponsorGiftCodeActive", false);
				else
					jsonObj.put("sponsorGiftCodeActive", true);
			}else
				jsonObj.put("sponsorGiftCodeActive", false);
			
			// Parsed as a number, so "150.75" is sent as 150.75; non-numeric text throws
			// NumberFormatException and stops the update before the request.
			if(fragment.balanceAmount!=null && fragment.balanceAmount.length()>0 && !fragment.balanceAmount.equals("null") && !fragment.balanceAmount.equals(""))
				jsonObj.put("balanceAmount", Double.parseDouble(fragment.balanceAmount));
			else
				jsonObj.put("balanceAmount", 0.0);
			
			// org.json removes a key when it is put with null, so an unset optional string is left
			// out of the body rather than sent as JSON null. The optional fields that follow
			// behave the same way.
			if(fragment.socialNetworkName!=null && fragment.socialNetworkName.length()>0 && !fragment.socialNetworkName.equals("null") && !fragment.socialNetworkName.equals(""))
				jsonObj.put("socialNetworkName", fragment.socialNetworkName);
			else
				jsonObj.put("socialNetworkName", null);
			
			// The stored list is text holding a JSON array; it is parsed again so the body carries
			// a real array, and malformed text aborts the update.
			if(fragment.passengerInfoList!=null && fragment.passengerInfoList.length()>0 && !fragment.passengerInfoList.equals("null") && !fragment.passengerInfoList.equals(""))
				jsonObj.put("passengerInfoList", new JSONArray(fragment.passengerInfoList));
			else
				jsonObj.put("passengerInfoList", null);
			
			// Sent as the stored text, for example "true", not as a boolean like the four flags
			// above.
			if(fragment.isSocialNetwork!=null && fragment.isSocialNetwork.length()>0 && !fragment.isSocialNetwork.equals("null") && !fragment.isSocialNetwork.equals(""))
				jsonObj.put("isSocialNetwork", fragment.isSocialNetwork);
			else
				jsonObj.put("isSocialNetwork", null);
			
			if(fragment.sponsorGiftCode!=null && fragment.sponsorGiftCode.length()>0 && !fragment.sponsorGiftCode.equals("null") && !fragment.sponsorGiftCode.equals(""))
				jsonObj.put("sponsorGiftCode", fragment.sponsorGiftCode);
			else
				jsonObj.put("sponsorGiftCode", null);
			
			if(fragment.registrationDate!=null && fragment.registrationDate.length()>0 && !fragment.registrationDate.equals("null") && !fragment.registrationDate.equals(""))
				jsonObj.put("registrationDate", fragment.registrationDate);
			else
				jsonObj.put("registrationDate", null);
			
			if(fragment.socialNetWorkUserId!=null && fragment.socialNetWorkUserId.length()>0 && !fragment.socialNetWorkUserId.equals("null") && !fragment.socialNetWorkUserId.equals(""))
				jsonObj.put("socialNetWorkUserId", fragment.socialNetWorkUserId);
			else
				jsonObj.put("socialNetWorkUserId", null);
			
			if(fragment.country!=null && fragment.country.length()>0 && !fragment.country.equals("null") && !fragment.country.equals(""))
				jsonObj.put("country", fragment.country);
			else
				jsonObj.put("country", null);
			
			// The value must fit a long; lastLogin, like the counts below, is converted to a
			// number and falls back to 0.
			if(fragment.lastLogin!=null && fragment.lastLogin.length()>0 && !fragment.lastLogin.equals("null") && !fragment.lastLogin.equals(""))
				jsonObj.put("lastLogin", Long.parseLong(fragment.lastLogin));
			else
				jsonObj.put("lastLogin", 0);
			
			// Integer.parseInt rejects decimals, so a stored "3.0" here aborts the whole update.
			if(fragment.clickCount!=null && fragment.clickCount.length()>0 && !fragment.clickCount.equals("null") && !fragment.clickCount.equals(""))
				jsonObj.put("clickCount", Integer.parseInt(fragment.clickCount));
			else
				jsonObj.put("clickCount", 0);
			
			if(fragment.noOfConfirmedBookings!=null && fragment.noOfConfirmedBookings.length()>0 && !fragment.noOfConfirmedBookings.equals("null") && !fragment.noOfConfirmedBookings.equals(""))
				jsonObj.put("noOfConfirmedBookings", Integer.parseInt(fragment.noOfConfirmedBookings));
			else
				jsonObj.put("noOfConfirmedBookings", 0);
			
			if(fragment.noOfCancelledBookings!=null && fragment.noOfCancelledBookings.length()>0 && !fragment.noOfCancelledBookings.equals("null") && !fragment.noOfCancelledBookings.equals(""))
				jsonObj.put("noOfCancelledBookings", Integer.parseInt(fragment.noOfCancelledBookings));
			else
				jsonObj.put("noOfCancelledBookings", 0);
			
			// The fallback here is the integer 0, while balanceAmount falls back to 0.0; both are
			// written as numbers.
			if(fragment.totalCharityAmount!=null && fragment.totalCharityAmount.length()>0 && !fragment.totalCharityAmount.equals("null") && !fragment.totalCharityAmount.equals(""))
				jsonObj.put("totalCharityAmount", Double.parseDouble(fragment.totalCharityAmount));
			else
				jsonObj.put("totalCharityAmount", 0);
			
			if(fragment.bookCount!=null && fragment.bookCount.length()>0 && !fragment.bookCount.equals("null") && !fragment.bookCount.equals(""))
				jsonObj.put("bookCount", Integer.parseInt(fragment.bookCount));
			else
				jsonObj.put("bookCount", 0);
			
			// These values are copied as they are; a null value is left out of the body, per the
			// put rule above.
			jsonObj.put("password", fragment.password);
			jsonObj.put("type", fragment.type);
			jsonObj.put("referralCode", fragment.referralCode);
			
			jsonObj.put("emailId", fragment.emailId);
			jsonObj.put("phoneNumber", fragment.phoneNumber);
			// Always the literal text null, whatever the fragment holds.
			jsonObj.put("emergencyPhNumber", "null");
			jsonObj.put("secureMobileNumber", fragment.secureMobileNumber);
			jsonObj.put("name", fragment.name);
			jsonObj.put("address", fragment.address);
			jsonObj.put("city", fragment.city);
			jsonObj.put("state", fragment.state);
			jsonObj.put("pinCode", fragment.pinCode);
			jsonObj.put("gender", fragment.gender);
			
			// Milliseconds from the birth date parsed at the top.
			jsonObj.put("dateOfBirth", longDate);
			
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 120000);
			HttpConnectionParams.setSoTimeout(httpParams, 120000);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials("android", "YOUR_API_PASSWORD");
			// Port -1 matches any port, so the credentials go only to this host.
			AuthScope scope = new AuthScope("api.travelapp.example", -1);
			httpClient.getCredentialsProvider().setCredentials(scope, creds);
			HttpPost request = new HttpPost(url1);			
			// UTF-8 is set explicitly so that non-ASCII names and addresses are encoded to match
			// the declared JSON type.
			StringEntity entity = new StringEntity(jsonObj.toString(), "UTF-8");
			entity.setContentType("application/json");
			request.setEntity(entity);
			request.setHeader("Accept","application/json");
			request.setHeader("Content-type", "application/json");
			HttpResponse response = httpClient.execute(request);
			statusCode = response.getStatusLine().getStatusCode();
			StringBuilder builder = new StringBuilder();
		    // A non-200 answer leaves the body empty, and handleResult then reports it through the
		    // status message.
		    if (statusCode == HttpStatus.SC_OK) {
		    	
		    	    HttpEntity httpEntity = response.getEntity();
			        InputStream content = httpEntity.getContent();		               
			        
					BufferedReader reader = new BufferedReader(new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}			    	
		    	
		    } 
			
		    responseBody = builder.toString();
		}catch(ConnectTimeoutException ex) {
			this.timedOut = true;
			
				// Posted to the UI thread because this catch runs on the background thread.
				fragment.getActivity().runOnUiThread(new UpdateTimeoutRunnable(this));
				
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		// Logs null when an exception occurred.
		System.out.println("updateUser responce is "+responseBody);
		
		return null;
	}
	
	
	protected void handleResult(String result) {
		
		if(progressDialog!=null)
			progressDialog.dismiss();
		
		// An empty, missing or null body means there is no usable answer; the status alert is
		// skipped after a timeout.
		if(responseBody==null||responseBody.equals("")||responseBody.equals("null")||responseBody.length()==0) {
			if(!timedOut)
				CommonUtils.showAlertDialog(fragment.getActivity(), CommonUtils.getHttpStatusMessage(statusCode));
		}else {
			try {
				JSONObject jObj = new JSONObject(responseBody);
				// Unlike the fetch response, success and message are read from the top level of
				// the body.
				String flag = jObj.getString("success");		
				
				String message = jObj.getString("message");
				
				if(flag.equals("true")) {
					
					Typeface face = Typeface.createFromAsset(fragment.getActivity().getAssets(), "Euphemia.ttf");
					
					// The dialog is non-cancelable, so back presses and outside touches can't
					// close it; the OK button's listener receives this task and the dialog.
					final Dialog dialog = new Dialog(fragment.getActivity(), R.style.Theme_Dialog);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					
					dialog.setCancelable(false);
					
					dialog.setContentView(R.layout.popup_default_alert_ok);
					
					dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
					
					TextView votTitle = (TextView)dialog.findViewById(R.id.op_alert_title);
					TextView votMsg = (TextView)dialog.findViewById(R.id.op_alert_meassage);
					Button votBtn = (Button)dialog.findViewById(R.id.op_alert_ok);
					
					// The same font is applied to the title, message and button; the title keeps
					// the layout's own text, since only the message is set.
					votTitle.setTypeface(face);
					votMsg.setTypeface(face);
					votBtn.setTypeface(face);
					
					votMsg.setText(message);
					
					votBtn.setOnClickListener(new DismissClickListener(this, dialog));
					
					dialog.show();

				}else {
					CommonUtils.showAlertDialog(fragment.getActivity(), message);
				}
			}catch(Exception ex) {ex.printStackTrace();}
		}
		
		super.onPostExecute(result);
	}
	
	
	
	@Override
	protected String doInBackground(String... params) {
		return updateUser(params);
	}
	
	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}
	
	
	@Override
	protected void onPreExecute() {
		// Created here on the UI thread before the background work starts; handleResult dismisses
		// it.
		progressDialog = new LoadingDialog(fragment.getActivity(), R.drawable.spinner_loading_imag);
		progressDialog.show();		
	}

}
