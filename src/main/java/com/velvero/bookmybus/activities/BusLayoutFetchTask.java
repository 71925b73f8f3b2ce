/*
 * Downloads the seat layout for the route, date and schedule held in the activity, turns each seat
 * into a Vehicle in the activity's static seat list, sorts the list and asks the activity to draw
 * the seats. onPreExecute shows a loading dialog, doInBackground runs the authenticated GET, and
 * onPostExecute dismisses the dialog and parses the reply. statusCode, responseBody and timedOut
 * carry the outcome from the background thread to the UI thread. The reply's seat fields are
 * stored in Vehicle setters whose names do not match them, so code that reads the list must use
 * the same mapping.
 */
package com.velvero.bookmybus.activities;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.model.Vehicle;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Comparator;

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

public class BusLayoutFetchTask extends AsyncTask<String, Void, String>{
	
	/**
	 * HTTP status of the last reply; it stays 0 if execute threw, and is then passed to the
	 * status-message lookup.
	 */
	int statusCode;
	/**
	 * Stays null if the request failed, and is empty when the status was not 200; parseBusLayout
	 * treats both as no data.
	 */
	String responseBody = null;
	String fallbackText = "";

	/**
	 * The activity supplies the query values and the dialog, and receives the parsed seats.
	 */
	final BusLayout_Activity activity;

	// Used as an indicator that the Activity experienced a connection timeout
	boolean timedOut = false;

	public BusLayoutFetchTask(final BusLayout_Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Runs on the background thread and always returns null; the outcome reaches onPostExecute
	 * only through the fields above, and params is ignored.
	 */
	protected String fetchBusLayout(String... params) {

		// Each value is encoded with Uri.encode, so a space or an ampersand in a city name cannot
		// split the query string.
		String url1 = "https://api.ticketing.example/etsAPI/api/getBusLayout?sourceCity="
				+ Uri.encode(activity.depature_city_str)
				+ "&destinationCity="
				+ Uri.encode(activity.arrival_city_str)
				+ "&doj="
				+ Uri.encode(activity.travel_date_str)
				+ "&inventoryType="
				+ Uri.encode(activity.inventory_Type_str)
				+ "&routeScheduleId="
				+ Uri.encode(activity.route_ScheduleId_str);

		try {
			HttpGet h = new HttpGet(url1);
			BasicHttpParams httpParameters = new BasicHttpParams();
			// 120000 ms is two minutes, applied both to opening the connection and to waiting for
			// data.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 120000);
			HttpConnectionParams.setSoTimeout(httpParameters, 120000);
			DefaultHttpClient hc = new DefaultHttpClient(httpParameters);
			UsernamePasswordCredentials creds = new UsernamePasswordCredentials(
					"android", "YOUR_API_PASSWORD");
			// Port -1 scopes the credentials to this host on any port.
			hc.getCredentialsProvider().setCredentials(
					new AuthScope("api.ticketing.example", -1), creds);
			HttpResponse res = hc.execute(h);
			statusCode = res.getStatusLine().getStatusCode();

			StringBuilder sb = new StringBuilder();

			// The body is read only for 200; any other status leaves the builder empty, so the UI
			// step reports the status instead.
			if (statusCode == HttpURLConnection.HTTP_OK) {
				InputStream content = res.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					// readLine drops line breaks, so the lines are joined with nothing between
					// them, which leaves the JSON intact.
					sb.append(line);
				}
			}
			responseBody = sb.toString();

		} catch (ConnectTimeoutException e) {
			// Only a connect timeout sets this flag; the UI step then skips its own alert because
			// the notifier has already told the user.
			timedOut = true;

			// Notify the user on the UI thread that a timeout has occurred
			activity.runOnUiThread(new BusLayoutTimeoutNotifier(this));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Runs on the UI thread after fetchBusLayout, so it may touch views and the dialog.
	 */
	protected void parseBusLayout(String result) {
		
		
		if(activity.dialog != null) {
			activity.dialog.dismiss();
		}
		// A null body, an empty body or the literal text null all lead to the HTTP status alert in
		// the else branch.
		if (responseBody != null && !responseBody.equals("")
				&& !responseBody.equals("null")
				&& responseBody.length() != 0) {
			try {
				JsonFactory jsonFactory = new JsonFactory();
				JsonParser jParser = jsonFactory
						.createJsonParser(responseBody);
				ObjectMapper mapper = new ObjectMapper(); // can reuse, share
															// globally
				JsonNode rootNode = mapper.readTree(jParser); 
				// path returns a missing node instead of null, so an absent success flag reads as
				// false and an absent message as null.
				JsonNode root = rootNode.path("apiStatus");
				boolean success = root.path("success").getBooleanValue();
				String message = root.path("message").getTextValue();
				if (success) {
					JsonNode boardPointsNode = null;
					String boardPoints = null, bookedBy = "";
					boardPointsNode = rootNode.get("boardingPoints");

						
						// Boarding points are kept only when the node exists and has at least one
						// element, and they are stored as raw JSON text.
						if (boardPointsNode != null && boardPointsNode.size() > 0) {
							boardPoints = boardPointsNode.toString();

						}
					
					if (boardPoints != null && boardPoints.length() > 0 && (!boardPoints.equals("null")) && (!boardPoints.equals(""))) {
						activity.boardingPoints_str = boardPoints;
					}
					
					JsonNode responseArray = rootNode.get("seats");
					// Each seat object becomes one Vehicle appended to the static list; this
					// method never removes entries.
					for (JsonNode arrayItem : responseArray) {
						String width = null, ladiesSeat = null, fare = null, zIndex = null, commission = null, ac = null, sleeper = null, length = null, id = null, available = null, row = null, column = null;
						
						JsonNode width1 = arrayItem.get("width");
						JsonNode ladiesSeat1 = arrayItem.get("ladiesSeat");
						JsonNode fareNode = arrayItem.get("fare");
						JsonNode zIndexNode = arrayItem.get("zIndex");
						JsonNode commissionNode = arrayItem.get("commission");
						JsonNode bookedBy1Node = arrayItem.get("bookedBy");
						JsonNode acNode = arrayItem.get("ac");
						JsonNode sleeperNode = arrayItem.get("sleeper");
						JsonNode lengthNode = arrayItem.get("length");
						JsonNode idNode = arrayItem.get("id");
						JsonNode availableNode = arrayItem.get("available");
						JsonNode rowNode = arrayItem.get("row");
						JsonNode columnNode = arrayItem.get("column");
						JsonNode serviceTaxAmount = arrayItem.get("serviceTaxAmount");
						JsonNode totalFareWithTaxes = arrayItem.get("totalFareWithTaxes");
						JsonNode serviceTaxPerNode = arrayItem.get("serviceTaxPer");


				
						JsonNode operatorServiceChargeAbsoluteNode = null;
						
						// Both service-charge values are read only when the seat has this
						// commission key; otherwise they stay 0 below.
						if (arrayItem.has("etsGivenCommissionPrepaidRechargeUser")) {

							operatorServiceChargeAbsoluteNode = arrayItem
									.get("operatorServiceChargeAbsolute");
						}
						
			
						
						JsonNode operatorServiceChargePerNode = null;
						
						if (arrayItem.has("etsGivenCommissionPrepaidRechargeUser")) {

							operatorServiceChargePerNode = arrayItem
									.get("operatorServiceChargePercent");
						}
						
				
						
						// Numbers become text through String.valueOf, e.g. an integer 2 gives "2"
						// and a decimal 350.0 gives "350.0".
						width = String.valueOf(width1.getNumberValue());
						ladiesSeat = String.valueOf(ladiesSeat1  .getBooleanValue());
						fare = String.valueOf(fareNode.getNumberValue());
						zIndex = String.valueOf(zIndexNode.getNumberValue());
						commission = commissionNode.getTextValue();
						bookedBy = bookedBy1Node.getTextValue();
						ac = String.valueOf(acNode.getBooleanValue());
						sleeper = String.valueOf(sleeperNode.getBooleanValue());
						length = String.valueOf(lengthNode.getNumberValue());
						id = idNode.getTextValue();
						available = String.valueOf(availableNode.getBooleanValue());
						row = String.valueOf(rowNode.getNumberValue());
						column = String.valueOf(columnNode.getNumberValue());
						double serviceTaxAmount1 = serviceTaxAmount.getDoubleValue();
						double totalFareWithTaxes1 = totalFareWithTaxes.getDoubleValue();
						double serviceTaxPer = serviceTaxPerNode.getDoubleValue();
						double operatorServiceChargeAbsolute1 = 0;
						if(operatorServiceChargeAbsoluteNode != null) {
							operatorServiceChargeAbsolute1 = operatorServiceChargeAbsoluteNode.getDoubleValue();
						}
						double operatorServiceChargePercent = 0;
						if(operatorServiceChargePerNode != null) {
							operatorServiceChargePercent = operatorServiceChargePerNode.getDoubleValue();
						}
						

						// Mapping: width to code, ladiesSeat to name, tax amount to length, fare
						// with taxes to capacity, tax percent to width, operator charges to height
						// and weight, fare to category, zIndex to type, commission to model,
						// bookedBy to fuelType, ac to brand, sleeper to seatLayout, length to
						// color, id to engine, available to registration, row to owner, column to
						// branch.
						final Vehicle vch = new Vehicle();
						vch.setCode(width);
						// String.valueOf on a boolean gives only "true" or "false", so one branch
						// always applies and flags are stored as "1" or "0".
						if (ladiesSeat.equals("false"))
							vch.setName("0");
						else if (ladiesSeat.equals("true"))
							vch.setName("1");
						vch.setLength(serviceTaxAmount1);
						vch.setCapacity(totalFareWithTaxes1);
						vch.setWidth(serviceTaxPer);
						vch.setHeight(operatorServiceChargeAbsolute1);
						vch.setWeight(operatorServiceChargePercent);
						vch.setCategory(fare);
						vch.setType(zIndex);
						vch.setModel(commission);
						vch.setFuelType(bookedBy);
						if (ac.equals("false"))
							vch.setBrand("0");
						else if (ac.equals("true"))
							vch.setBrand("1");
						if (sleeper.equals("false"))
							vch.setSeatLayout("0");
						else if (sleeper.equals("true"))
							vch.setSeatLayout("1");
						vch.setColor(length);
						vch.setEngine(id);
						if (available.equals("false"))
							vch.setRegistration("0");
						else if (available.equals("true"))
							vch.setRegistration("1");
						vch.setOwner(row);
						vch.setBranch(column);
						// Every new seat starts with region set to "false".
						vch.setRegion("false");
						BusLayout_Activity.mBusLayoutlist.add(vch);
						
					}
					// The list is sorted before generateSeatlayout reads it, so seats are laid out
					// in the comparator's order.
					if (BusLayout_Activity.mBusLayoutlist != null && BusLayout_Activity.mBusLayoutlist.size() > 0) {
						activity.buslayout_seats_layout.setVisibility(View.VISIBLE);
						Comparator<Vehicle> cmp = new SeatPositionComparator();

						Collections.sort(BusLayout_Activity.mBusLayoutlist, cmp);

						activity.generateSeatlayout();
					} else {
						// INVISIBLE hides the seat area but keeps its space in the layout.
						activity.buslayout_seats_layout.setVisibility(View.INVISIBLE);
					}
					
				} else {
					// An API failure shows the server's message unless a timeout was already
					// reported.
					if(!timedOut) {
						activity.dialog_display(message);
					}
				}

			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} else {
			// Shows the text for the stored status, e.g. getHttpStatusMessage(500) for a server
			// error, or for 0 when no reply came.
			if(!timedOut) {
				CommonUtils.showAlertDialog(
						activity,
						CommonUtils.getHttpStatusMessage(statusCode));
			}
		}
		super.onPostExecute(result);
	}
	@Override
	protected String doInBackground(String... arg0) {
		return this.fetchBusLayout(arg0);
	}
	
	@Override
	protected void onPostExecute(String result) {
		this.parseBusLayout(result);
	}
	
	@Override
	protected void onPreExecute() {
		
		// The dialog is stored on the activity so the completion step can dismiss it.
		activity.dialog = new LoadingDialog(activity,
				R.drawable.spinner_loading_imag);
		activity.dialog.show();	
	}

}
