/*
 * Sends a new account's name, email and password as query parameters of an authenticated GET on a
 * background thread, then shows the server's answer in a dialog. Like the login task, onPreExecute
 * shows a loading dialog, doInBackground fills statusCode, responseBody and timedOut, and
 * onPostExecute reads them. When the server reports success, the dialog's OK button either clears
 * the form and calls loginUser or, if the message lacks a success word, stores registered as the
 * login flag and shows the message again.
 */
package com.velvero.bookmybus.tasks;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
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
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class RegisterTask extends AsyncTask<String, Void, String> {

	final SignUpFragment signUpFragment;
	private int statusCode;
	private String responseBody = null;
	/**
	 * Set only on connect timeout so onPostExecute skips its status alert.
	 */
	private boolean timedOut = false;
	LoadingDialog progressDialog;
	public RegisterTask(SignUpFragment signUpFragment) {
		super();
		this.signUpFragment = signUpFragment;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new LoadingDialog(signUpFragment.context, R.drawable.spinner_loading_imag);
		progressDialog.show();
	}

	// Encodes a query parameter value so spaces and '&' cannot break the request URL.
	private static String encode(String value) {
		try {
			// String.valueOf turns null into the text "null" instead of throwing; spaces become
			// '+', so "a b&c" becomes "a+b%26c".
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this raw fallback does not
			// run in practice.
			return String.valueOf(value);
		}
	}

	@Override
	protected String doInBackground(String... names) {

		// The email is sent as the userName parameter.
		String url = "https://api.coach-tickets.example/etsAPI/api/registerMobileUser?"
				+ "name=" + encode(signUpFragment.username)
				+ "&userName=" + encode(signUpFragment.email)
				+ "&password=" + encode(signUpFragment.password);
		try {
			HttpGet get = new HttpGet(url);
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 120000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 120000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			DefaultHttpClient client = new DefaultHttpClient(httpParameters);
			UsernamePasswordCredentials credentials = new UsernamePasswordCredentials("android",
					"YOUR_API_PASSWORD");
			((DefaultHttpClient) client).getCredentialsProvider().setCredentials(
					new AuthScope("api.coach-tickets.example", -1), 
					credentials);
			HttpResponse response = client.execute(get);
			statusCode = response.getStatusLine().getStatusCode();
			// A non-200 status leaves this builder empty, so responseBody becomes "" and the
			// status message is shown.
			StringBuilder builder = new StringBuilder();

			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			} 

			responseBody = builder.toString();

		} catch (ConnectTimeoutException e) {
			// The runnable checks progressDialog for null before dismissing it.
			timedOut = true;	
			signUpFragment.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(progressDialog != null) {
						progressDialog.dismiss();
					}
					CommonUtils.showAlertDialog(signUpFragment.context, "Connection Timeout!");
				}
			});	
		} catch (Exception e) {
			e.printStackTrace();
		}   

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		if(progressDialog != null) {
			progressDialog.dismiss();
		}

		if ((responseBody != null) && (!responseBody.equals("")) && (!responseBody.equals("null")) && (responseBody.length() != 0)) {

			try {
				// Here success and message sit at the top level, not under apiStatus as in the
				// login reply.
				JSONObject resposeObject = new JSONObject(responseBody);

				String success = resposeObject.getString("success");
				final String message = resposeObject.getString("message");

				// success "true" alone does not decide the outcome; the message text is checked
				// again when OK is pressed.
				if (success.equals("true")) {					
					final Dialog dialog = new Dialog(signUpFragment.context, R.style.Theme_Dialog);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// Not cancelable, so the back key cannot close it and the OK handler runs to
					// close the dialog.
					dialog.setCancelable(false);
					dialog.setContentView(R.layout.popup_default_alert_ok);
					((Window)dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
					TextView tv_alerttitle = (TextView) dialog.findViewById(R.id.op_alert_title);
					TextView tv_alertmessage = (TextView) dialog.findViewById(R.id.op_alert_meassage);
					Button btn_alertok = (Button) dialog.findViewById(R.id.op_alert_ok);

					tv_alerttitle.setTypeface(signUpFragment.typeface);
					tv_alertmessage.setTypeface(signUpFragment.typeface);
					btn_alertok.setTypeface(signUpFragment.typeface);

					tv_alertmessage.setText(message);

					btn_alertok.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Matches three spellings only: "Registration successful" matches
							// through "success", but "sUccess" does not.
							if(message.contains("SUCCESS") || 
									message.contains("success") || 
									message.contains("Success")){
								// The form is cleared before loginUser is called.
								signUpFragment.usernameField.setText("");
								signUpFragment.emailField.setText("");
								signUpFragment.passwordField.setText("");
								signUpFragment.confirmPasswordField.setText("");
								signUpFragment.loginUser();
							}else{
								// registered is written as loginflag to the same preferences file
								// that LoginTask2 uses.
								signUpFragment.registered = false;
								SharedPreferences sharedPreferences = signUpFragment.context.getSharedPreferences("", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putString("screentype", "");
								editor.putBoolean("loginflag", signUpFragment.registered);
								editor.putString("emailid", signUpFragment.email);
								editor.commit();
								CommonUtils.showAlertDialog(signUpFragment.context, message);
							}
						}
					});

					dialog.show();

				} else {
					// A false success shows the server's message in a plain alert with no
					// follow-up.
					CommonUtils.showAlertDialog(signUpFragment.context, message);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// After a timeout the alert has already been shown from the background thread.
			if(!timedOut) {
				CommonUtils.showAlertDialog(signUpFragment.context, CommonUtils.getHttpStatusMessage(statusCode));
			}
		}
		super.onPostExecute(result);
	}

}
