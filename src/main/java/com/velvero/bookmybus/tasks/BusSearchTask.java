/*
 * Runs a bus search for the route and date held by a OneWayFragment: onPreExecute shows a loading
 * dialog, doInBackground issues an authenticated GET and stores the body, status code and a
 * timeout flag in fields, and onPostExecute reads those fields rather than its argument. On a
 * successful reply it rewrites the recent-search table, hands the bus array to
 * SearchBuses_Activity through the static OneWayFragment.sharedJson and starts that activity.
 * Empty replies, timeouts and API failures end in an alert instead.
 */
package com.velvero.bookmybus.tasks;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.activities.SearchBuses_Activity;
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
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class BusSearchTask extends AsyncTask<String, Void, String> {
	/**
	 * Body of the reply; it stays null if the request throws, and is an empty string when the
	 * status is not 200.
	 */
	private String response = null;
	private int statusCode;
	/**
	 * Set only on a connect timeout, so showBuses does not raise a second alert after the one the
	 * timeout handler already shows.
	 */
	private boolean timedOut = false;
	final OneWayFragment activity;
	
	public BusSearchTask(OneWayFragment activity) {
		this.activity = activity;
	}
	
	protected String fetchBuses(String... params) {
		String url = "https://api.busapp.example/etsAPI/api/getAvailableBuses?sourceCity="+activity.sourceCity+"&destinationCity="+activity.destinationCity+"&doj="+activity.journeyDate;
		// Spaces are stripped from the whole URL, so a city such as "New Delhi" is sent as
		// "NewDelhi".
		url = url.replaceAll(" ","");
		try {
			HttpGet request = new HttpGet(url);
			BasicHttpParams httpParameters = new BasicHttpParams();
			// 2 * 60000 ms gives two-minute connect and read timeouts.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 2 * 60000);
			HttpConnectionParams.setSoTimeout(httpParameters, 2 * 60000);
			DefaultHttpClient httpclient=new DefaultHttpClient(httpParameters);
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials("android", "API_PASSWORD");
			httpclient.getCredentialsProvider().setCredentials(new AuthScope("api.busapp.example", AuthScope.ANY_PORT), creds);
			
			HttpResponse httpResponse = httpclient.execute(request);
			statusCode = httpResponse.getStatusLine().getStatusCode();
			StringBuilder builder = new StringBuilder();
			if(statusCode == 200) {
				InputStream source = httpResponse.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(source));
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			}
			// Assigned outside the status check, so any non-200 reply leaves an empty string that
			// showBuses turns into an HTTP status alert.
			response = builder.toString();
		} catch (ConnectTimeoutException e) {
			timedOut = true;
			// doInBackground runs off the main thread, so the dialog is dismissed and the alert
			// raised through runOnUiThread.
			activity.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(activity.helper != null) 
						activity.helper.dismiss();
					CommonUtils.showAlertDialog(activity.context, "Connection Timeout!");
				}
			});
		} catch(Exception e) {
			e.printStackTrace();
		}
		// Always null; the results travel through the fields, which AsyncTask makes visible to
		// onPostExecute.
		return null;
	}
	
	protected void showBuses(String result) {
		if(activity.helper != null) 
			activity.helper.dismiss();
		// statusCode is still 0 here when the request threw before any reply arrived.
		if(response == null || response.equals("") || response.equals("null") || response.length() == 0) {
			if(!timedOut) {
				CommonUtils.showAlertDialog(activity.context, CommonUtils.getHttpStatusMessage(statusCode));
			}
		} else {
			try {
				JsonParser jsonParser = (new JsonFactory()).createJsonParser(response);
				JsonNode parentNode = (new ObjectMapper()).readTree(jsonParser);
				JsonNode apiStatusNode = parentNode.path("apiStatus");
				// path() yields a missing node rather than null, so an absent success flag reads
				// as false and an absent message as null.
				boolean success = apiStatusNode.path("success").getBooleanValue();
				String message = apiStatusNode.path("message").getTextValue();
				if(parentNode.path("servicesAvailable").getBooleanValue()) {
					activity.showNoBusesPopup();
				} else {
					if(success) {
						JsonNode arrayNode = parentNode.get("apiAvailableBuses");
						try {
							activity.dbHelper.openDatabase();
							Cursor mCursor = activity.dbHelper.getRecentSearches();
							if(mCursor != null) {
								// Issues the delete for the current route once per stored row, and
								// not at all when the table is empty, ahead of the insert further
								// down.
								if((mCursor.getCount() == 0 ? false : true)) {
									if (mCursor.moveToFirst()) {
										do {
											activity.dbHelper.deleteRecentSearch(activity.sourceCity,activity.destinationCity);
										} while (mCursor.moveToNext());
									}
								}
								mCursor.close();
							}
							
							// With ten or more stored searches, drop the first row
							Cursor sCursor = activity.dbHelper.getRecentSearches();
							if(sCursor != null) {
								if(sCursor.getCount() != 0 ? true : false) {
									if (sCursor.getCount() >= 10) {
										if( sCursor.moveToFirst()) {
											do {
												// Only position 0 is acted on; columns 1 and 2 of
												// that row are passed as its source and destination,
												// so with ten stored rows a single delete runs
												// before the new search is inserted.
												if(sCursor.getPosition() == 0) {
													activity.dbHelper.deleteRecentSearch(sCursor.getString(1),sCursor.getString(2));
												}
												
											} while (sCursor.moveToNext());
										}
									}
								}
								sCursor.close();
							}
							
							activity.dbHelper.insertRecentSearch(activity.sourceCity, activity.destinationCity, activity.journeyDate);
							activity.dbHelper.close();
							
							Intent intent = new Intent(activity.context, SearchBuses_Activity.class);
							intent.putExtra("depature_city_str", activity.sourceCity);
							intent.putExtra("arrival_city_str", activity.destinationCity);
							intent.putExtra("travel_date_str", activity.journeyDate);
							// The bus array is left in a static field on OneWayFragment rather
							// than put into the intent as an extra.
							OneWayFragment.sharedJson = arrayNode;
							activity.context.startActivity(intent);
							activity.getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
						} catch(Exception e) {
							e.printStackTrace();
						}
					} else {
						if(message == null || message.length() <= 0 || message.equals("null") || message.equals("")) {
							CommonUtils.showAlertDialog(activity.context, "No Buses found to match Request");
						} else 
							CommonUtils.showAlertDialog(activity.context, message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onPostExecute(result);
	}

	// Executed in background thread...time taking tasks
	@Override
	protected String doInBackground(String... params) {
		return fetchBuses(params);
	}

	// Update main thread...no heavy stuff
	@Override
	protected void onPostExecute(String result) {
		showBuses(result);
	}

	@Override
	protected void onPreExecute() {
		// The dialog is stored on the fragment so the timeout handler and showBuses can dismiss
		// it.
		activity.helper = new LoadingDialog(activity.context, R.drawable.spinner_loading_imag);
		activity.helper.show();
	}
}
