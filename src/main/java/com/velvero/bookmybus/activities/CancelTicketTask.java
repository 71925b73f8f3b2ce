/*
 * Sends the actual cancellation for the ticket number and seat shown in BookingsDetails_Activity,
 * then reports the result. The flow matches CancelConfirmationTask: a shared loading dialog in
 * onPreExecute, a JSON POST in doInBackground with the status and body kept in fields, and the
 * handling in onPostExecute. On success it shows a "Sucessfully Cancelled." alert whose OK button
 * runs CancelSuccessListener. On failure it shows the server's message; with no body it shows a
 * status-code alert, unless CancelTicketTimeoutRunnable already reported a connect timeout.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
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

public class CancelTicketTask extends AsyncTask <String, Void, String>
{
	/**
	 * Stays null if the request throws. It holds the empty string for any status other than 200.
	 */
	private String responseBody = null;

	/**
	 * Set only on a connect timeout. onPostExecute checks it to skip the status-code alert.
	 */
	private boolean timedOut = false;

	/**
	 * Stays 0 if no response was received.
	 */
	private int statusCode;

	final BookingsDetails_Activity activity;

	public CancelTicketTask (BookingsDetails_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute()
	{
		// Stored on the activity so that onPostExecute and CancelTicketTimeoutRunnable dismiss
		// this same dialog.
		activity.dialog = new LoadingDialog(activity, R.drawable.spinner_loading_imag);
		activity.dialog.show();
	}

	@Override
	protected String doInBackground(String... params)
	{
		try 
		{
			String url1 = "https://api.busbooking.example/etsAPI/api/cancelTicket";
			System.out.println(" cancelTicket url is "+url1);
			// The body holds one seat only. For example, ticket "T1" and seat "5" give
			// {"etsTicketNo":"T1","seatNbrsToCancel":["5"]}.
			String tktno = activity.bd_rl2_bookticket_text.getText().toString();
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("etsTicketNo", tktno);
			String seatno = activity.bd_rl2_psg1_seatno.getText().toString();
			List<String> seatNbrsToCancel = new ArrayList<String>();
			seatNbrsToCancel.add(seatno);
			jsonObj.put("seatNbrsToCancel", new JSONArray(seatNbrsToCancel));

			HttpParams httpParams = new BasicHttpParams();
			// The connect and read timeouts are both 120000 ms. Only the connect timeout has its
			// own catch and its own alert.
			HttpConnectionParams.setConnectionTimeout(httpParams, 120000);
			HttpConnectionParams.setSoTimeout(httpParams, 120000);

			@SuppressWarnings("deprecation")
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			UsernamePasswordCredentials usernamepassword= new UsernamePasswordCredentials("android", "YOUR_API_PASSWORD");
			// The credentials are offered only to this host, on any port.
			httpClient.getCredentialsProvider().setCredentials(new AuthScope("api.busbooking.example", AuthScope.ANY_PORT),usernamepassword);

			System.out.println(" cancelTicket jsonObj.toString() is "+jsonObj.toString());
			HttpPost httpostRequest = new HttpPost(url1);
			StringEntity stringEntity = new StringEntity(jsonObj.toString(),"UTF-8");
			stringEntity.setContentType("application/json");
			httpostRequest.setEntity(stringEntity);
			httpostRequest.setHeader("Accept", "application/json");
			httpostRequest.setHeader("Content-type", "application/json");

			HttpResponse response = httpClient.execute(httpostRequest);
			statusCode = response.getStatusLine().getStatusCode();
			StringBuilder responseLines = new StringBuilder();

			// The body is read only for 200. Other statuses leave responseBody empty, so
			// onPostExecute shows getHttpStatusMessage(statusCode).
			if (statusCode == 200) 
			{
				InputStream content = response.getEntity().getContent();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(content));
				String line = null;
				while ((line = bufferedReader.readLine()) != null) 
				{
					responseLines.append(line);
				}
			}
			responseBody = responseLines.toString();

		}
		catch (ConnectTimeoutException e)
		{
			timedOut = true;
			// The alert must be shown on the UI thread, so it is posted there from this background
			// thread.
			activity.runOnUiThread(new CancelTicketTimeoutRunnable(this));
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		System.out.println(" cancelTicket responce is "+responseBody);
		// The return value is unused by onPostExecute, which reads the fields instead.
		return null;
	}
	@Override
	protected void onPostExecute(String result) 
	{
		if (activity.dialog != null) 
		{
			activity.dialog.dismiss();
		}
		// The body counts as usable only if it is non-null, non-empty and not the literal text
		// "null".
		if ((responseBody != null) && (!responseBody.equals("")) && (!responseBody.equals("null")) && (responseBody.length() != 0)) 
		{
			try 
			{
				JSONObject object = new JSONObject(responseBody);
				// The success flag and message are nested under apiStatus. A parse failure or a
				// missing key is only printed, so no alert is shown.
				JSONObject object2= object.getJSONObject("apiStatus");
				String success = object2.getString("success");
				String message = object2.getString("message");
				if (success.equals("true"))
				{
					final Dialog dialog = new Dialog(activity,R.style.Theme_Dialog);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// The alert is not cancelable, so the user must press OK, which moves on to
					// MainActivity.
					dialog.setCancelable(false);
					dialog.setContentView(R.layout.popup_default_alert_ok);
					dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

					TextView alert_title = (TextView) dialog.findViewById(R.id.op_alert_title);
					TextView alert_message = (TextView) dialog.findViewById(R.id.op_alert_meassage);
					Button alert_ok = (Button) dialog.findViewById(R.id.op_alert_ok);

					alert_title.setTypeface(activity.fontEuphemia);
					alert_message.setTypeface(activity.fontEuphemia);
					alert_ok.setTypeface(activity.fontEuphemia);

					alert_message.setText("Sucessfully Cancelled.");

					alert_ok.setOnClickListener(new CancelSuccessListener(this, dialog));
					dialog.show();
				}
				else 
				{
					CommonUtils.showAlertDialog(activity,message);
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		else 
		{
			// A connect timeout was already reported by CancelTicketTimeoutRunnable, so this check
			// avoids a duplicate alert.
			if (!timedOut) {
				CommonUtils.showAlertDialog(activity, CommonUtils.getHttpStatusMessage(statusCode));
			}
		}
		super.onPostExecute(result);
	}
}
