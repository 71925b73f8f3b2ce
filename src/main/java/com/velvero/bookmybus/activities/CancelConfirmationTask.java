/*
 * Asks the server what cancelling the displayed ticket's seat would cost, then lets the user
 * choose whether to go ahead. onPreExecute shows a loading dialog and stores it in the activity's
 * dialog field. doInBackground reads the ticket number and seat from the activity's views, posts
 * them as JSON, and keeps the status code and body in fields. onPostExecute dismisses the loader
 * and shows one of three things: the fare breakdown with OK and Cancel buttons, the server's error
 * message, or a status-code alert. A connect timeout is reported by CancelTimeoutRunnable instead,
 * and the timedOut flag stops a second alert.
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

public class CancelConfirmationTask extends AsyncTask <String, Void, String>
{
	/**
	 * Stays null if the request throws. It holds the empty string when the status is not 200.
	 */
	private String responseBody = null;

	/**
	 * Set only when a connect timeout is caught. onPostExecute checks it so it does not add a
	 * status alert after the timeout alert.
	 */
	private boolean timedOut = false;

	/**
	 * Stays 0 when the request throws before any response arrives. That 0 is then passed to
	 * getHttpStatusMessage.
	 */
	private int statusCode;

	/**
	 * Package-visible so the listeners and the timeout runnable can reach the activity's views,
	 * fonts, dialog and loadData2.
	 */
	final BookingsDetails_Activity activity;

	public CancelConfirmationTask (BookingsDetails_Activity activity) 
	{
		this.activity = activity;
	}

	@Override
	protected void onPreExecute()
	{
		// Kept on the activity rather than in a local variable, so that onPostExecute and
		// CancelTimeoutRunnable dismiss this same dialog.
		activity.dialog = new LoadingDialog(activity, R.drawable.spinner_loading_imag);
		activity.dialog.show();
	}

	@Override
	protected String doInBackground(String... params) 
	{
		try 
		{
			String url1 = "https://api.busbooking.example/etsAPI/api/cancelTicketConfirmation";
			System.out.println(" cancelTicketConfirmation url1 is "+url1);
			// Only the passenger-one seat is sent. For example, ticket "T1" and seat "5" produce
			// {"etsTicketNo":"T1","seatNbrsToCancel":["5"]}.
			String tktno = activity.bd_rl2_bookticket_text.getText().toString();
			JSONObject product = new JSONObject();
			product.put("etsTicketNo", tktno);
			String seatno = activity.bd_rl2_psg1_seatno.getText().toString();
			List<String> seatNbrsToCancel = new ArrayList<String>();
			seatNbrsToCancel.add(seatno);
			product.put("seatNbrsToCancel", new JSONArray(seatNbrsToCancel));

			HttpParams httpParameters = new BasicHttpParams();
			// Both timeouts are 120000 ms, which is two minutes. Only a connect timeout is caught
			// separately. A read timeout is not a ConnectTimeoutException, so it ends in the
			// generic catch and leads to the status-code alert.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 120000);
			HttpConnectionParams.setSoTimeout(httpParameters, 120000);

			@SuppressWarnings("deprecation")
			DefaultHttpClient client = new DefaultHttpClient(httpParameters);
			UsernamePasswordCredentials usernamepassword= new UsernamePasswordCredentials("android", "YOUR_API_PASSWORD");
			// The credentials are scoped to this host on any port, so the client answers an auth
			// challenge only from that host.
			client.getCredentialsProvider().setCredentials(new AuthScope("api.busbooking.example", AuthScope.ANY_PORT),usernamepassword);
			
			HttpPost request = new HttpPost(url1);

			StringEntity entity = new StringEntity(product.toString(),"UTF-8");
			entity.setContentType("application/json");
			request.setEntity(entity);

			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");

			HttpResponse response = client.execute(request);
			statusCode = response.getStatusLine().getStatusCode();
			StringBuilder responseLines = new StringBuilder();

			// Any status other than 200 leaves the builder empty. The empty body then sends
			// onPostExecute to the status-code alert.
			if (statusCode == 200) 
			{
				InputStream content = response.getEntity().getContent();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(content));
				String line = null;
				// Lines are joined without separators. This does not affect JSON, where line
				// breaks are only whitespace.
				while ((line = bufferedReader.readLine()) != null) {
					responseLines.append(line);
				}
			}

			responseBody = responseLines.toString();	

		} 
		catch (ConnectTimeoutException e) 
		{
			timedOut = true;
			// doInBackground runs off the UI thread, so the dialog work is posted to the UI
			// thread.
			activity.runOnUiThread(new CancelTimeoutRunnable(this));
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		System.out.println(" cancelTicketConfirmation responce is "+responseBody);
		// Always returns null, because the outcome travels through the fields instead.
		return null;
	}

	@Override
	protected void onPostExecute(String result) 
	{
		if (activity.dialog != null) 
		{
			activity.dialog.dismiss();
		}
		if ((responseBody != null) && (!responseBody.equals("")) && (!responseBody.equals("null")) && (responseBody.length() != 0)) 
		{
			try 
			{
				JSONObject object = new JSONObject(responseBody);
				// The expected body is
				// {"apiStatus":{"success":...,"message":...},"totalTicketFare":...,"totalRefundAmount":...,"cancelChargesPercentage":...}.
				// A missing key throws, and the catch below only prints it, so no dialog appears.
				JSONObject object2= object.getJSONObject("apiStatus");
				String success = object2.getString("success");
				String message = object2.getString("message");
				if (success.equals("true")) 
				{
					String totalTicketFare = object.getString("totalTicketFare");
					String totalRefundAmount = object.getString("totalRefundAmount");
					String cancelChargesPercentage = object.getString("cancelChargesPercentage");
					
					String fare = "TotalFare: \u20B9 "+ totalTicketFare;
					String amt = "Toatl Refund: \u20B9 "+ totalRefundAmount;
					String per = "Cancel Percentage: "+ cancelChargesPercentage;
					
					final Dialog dialog = new Dialog(activity,R.style.Theme_Dialog);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// The dialog is not cancelable, so only its two buttons can close it.
					dialog.setCancelable(false);
					dialog.setContentView(R.layout.popup_default_alert_okcancel);
					dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

					TextView cop_title = (TextView) dialog.findViewById(R.id.copno_ttile);
					TextView cop_message = (TextView) dialog.findViewById(R.id.cop_meassage);
					final Button cop_ok = (Button) dialog.findViewById(R.id.cop_ok_button);
					Button cop_cancel = (Button) dialog.findViewById(R.id.cop_cancel_button);

					cop_title.setTypeface(activity.fontEuphemia);
					cop_message.setTypeface(activity.fontEuphemia);
					cop_ok.setTypeface(activity.fontEuphemia);
					cop_cancel.setTypeface(activity.fontEuphemia);
					
					cop_message.setText(fare+"\n"+amt+"\n"+per+"\noperator charges + discount (if any) + bank charges + processing charges");
					
					cop_cancel.setOnClickListener(new CancelDismissListener(this, dialog));

					// OK closes this dialog and calls the activity's loadData2. Cancel only closes
					// it.
					cop_ok.setOnClickListener(new CancelOkListener(this, dialog));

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
			// After a connect timeout, CancelTimeoutRunnable has already shown an alert, so this
			// check skips a second one.
			if (!timedOut) 
			{
				CommonUtils.showAlertDialog(activity, CommonUtils.getHttpStatusMessage(statusCode));
			}
		}
		super.onPostExecute(result);
	}
}
