/*
 * Looks up one customer-service ticket by the number held in SearchComplaintsFragment and fills
 * that fragment's detail views with the result. onPreExecute shows a loading dialog, requestTicket
 * runs off the UI thread and leaves the raw body in responseBody, and onPostExecute hands over to
 * populateTicket, which parses the JSON and writes both the fragment's string fields and its
 * views. The background step returns null, so responseBody, statusCode and timedOut carry
 * everything between the two threads. A connect timeout is reported from the background step
 * itself; other failures surface afterwards as an HTTP status message.
 */
package com.velvero.bookmybus.tasks;

import java.util.Arrays;
import android.os.AsyncTask;
import android.view.View;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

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

public class FetchTicketTask extends AsyncTask{
	LoadingDialog progressDialog;
	/**
	 * Stays null after any exception in requestTicket and becomes an empty string when the status
	 * is not 200; populateTicket treats both as no data and ignores its own argument.
	 */
	private String responseBody = null;
	final SearchComplaintsFragment fragment;
	private int statusCode;
	/**
	 * Set only on a connect timeout, whose alert is already shown, so populateTicket then shows no
	 * second message.
	 */
	private boolean timedOut = false;
	
	public FetchTicketTask(SearchComplaintsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new LoadingDialog(fragment.context,R.drawable.spinner_loading_imag);
		progressDialog.show();
	}

	protected String requestTicket(String... params) {

		// The params are not used; the ticket number is read from the fragment at request time.
		// Spaces are stripped from the whole URL, so a ticket number typed as "AB 12" is sent as
		// "AB12".
		final String requestUrl="https://api.travelportal.example/etsAPI/api/searchCustomerServiceTicket?customerTicketNumber="+fragment.ticketNumber;
		String urlString=requestUrl.replaceAll(" ", "");
		try
		{
			HttpGet httpRequest=new HttpGet(urlString);
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Both the connect and the read timeout are 120000 ms; only the connect timeout has
			// its own catch below, and a read timeout falls into the generic one.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 120000);
			HttpConnectionParams.setSoTimeout(httpParameters, 120000);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			UsernamePasswordCredentials credentials = new UsernamePasswordCredentials("android", "YOUR_API_PASSWORD");
			// These credentials are offered to the ticket API's host alone, on any port.
			httpClient.getCredentialsProvider().setCredentials(new AuthScope("api.travelportal.example", -1), credentials);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			statusCode = httpResponse.getStatusLine().getStatusCode();
			StringBuilder sb = new StringBuilder();
			// Only a 200 body is read; for any other status sb stays empty and responseBody
			// becomes "".
			if(statusCode==200)
			{
				InputStream url_Content = httpResponse.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(url_Content));
				String sResponse;
				while ((sResponse = reader.readLine()) != null) {
					sb = sb.append(sResponse);
				}
			}
			responseBody = sb.toString();
		}
		catch (ConnectTimeoutException e) 
		{
			timedOut = true;
			// Dialogs must be shown on the UI thread, so the dismissal and alert are posted there
			// from the background step.
			fragment.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					CommonUtils.showAlertDialog(fragment.context,"Connection Timeout!");
				}
			});
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void populateTicket(String result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// A blank body, an empty one or the literal text "null" all count as no body.
		if (responseBody!=null && !responseBody.equals("") && !responseBody.equals("null") && responseBody.length()!=0) {
			try {
				final JsonFactory f=new JsonFactory();
				JsonParser jp = f.createJsonParser(responseBody);
				final ObjectMapper mapper = new ObjectMapper();
				JsonNode rootNode = mapper.readTree(jp);

				JsonNode apiStatusNode = rootNode.path("apiStatus");
				// path() never returns null, so a missing apiStatus or success reads as false and
				// the ticket is reported as not found.
				boolean response = apiStatusNode.path("success").getBooleanValue();
				String responseMsg = apiStatusNode.path("message").getTextValue();

				if (response) {
					fragment.searchEditText.setText("");
					JsonNode customerTicketTrackingNode = rootNode.path("customerTicketTracking");


					// get() returns null for an absent key, so a missing field throws here, before
					// any view below is touched, and the catch leaves the layout as it was.
					JsonNode ticketNum = customerTicketTrackingNode.get("ticketNum");
					// Each JSON field goes into a fragment field of another name: ticketNum to
					// commentDate, status to resolution, mobileNumber to responseMessage,
					// createdDate to responseCode, productType to complaintId, complaintSource to
					// claimedByValue, claimedBy to assignedTo, customerEmailId to responseDate,
					// ticketDescription to complaintSourceValue and customeradditionalComments to
					// routeName.
					fragment.commentDate = ticketNum.getTextValue();
					
					JsonNode status = customerTicketTrackingNode.get("status");
					fragment.resolution = status.getTextValue();
					
					JsonNode customerName = customerTicketTrackingNode.get("customerName");
					fragment.customerName  = customerName.getTextValue();

					JsonNode mobileNumber = customerTicketTrackingNode.get("mobileNumber");
					fragment.responseMessage  = mobileNumber.getTextValue();

					JsonNode createdDate = customerTicketTrackingNode.get("createdDate");
					// createdDate is read as a number (a non-numeric node gives 0) and kept as a
					// millisecond string for the formatting step below.
					fragment.responseCode  =  String.valueOf(createdDate.getLongValue());
					
					
					
					JsonNode productType = customerTicketTrackingNode.get("productType");
					fragment.complaintId  = productType.getTextValue();
					
					JsonNode complaintSource = customerTicketTrackingNode.get("complaintSource");
					fragment.claimedByValue = complaintSource.getTextValue();
					
					JsonNode claimedBy = customerTicketTrackingNode.get("claimedBy");
					fragment.assignedTo = claimedBy.getTextValue();

					JsonNode customerEmailId = customerTicketTrackingNode.get("customerEmailId");
					fragment.responseDate  = customerEmailId.getTextValue();
					
					JsonNode ticketDescription = customerTicketTrackingNode.get("ticketDescription");
					fragment.complaintSourceValue  = ticketDescription.getTextValue();
					
					JsonNode customerAdditionalComments = customerTicketTrackingNode.get("customeradditionalComments");
					// routeName is also read by UpdateCommentTask, which appends the next comment
					// to it.
					fragment.routeName  = customerAdditionalComments.getTextValue();
					
					fragment.complaintDetailsLayout.setVisibility(View.VISIBLE);
					fragment.noComplaintsText.setVisibility(View.GONE);
					
					// Each field below follows one rule: null, empty or the literal "null" clears
					// the view instead of showing the text.
					if (fragment.commentDate != null && fragment.commentDate.length() > 0 && !fragment.commentDate.equals("null") && !fragment.commentDate.equals("")) {
						fragment.complaint.setText(fragment.commentDate);
					} else {
						fragment.complaint.setText("");
					}
					
					if (fragment.resolution != null && fragment.resolution.length() > 0 && !fragment.resolution.equals("null") && !fragment.resolution.equals("")) {
						fragment.status.setText(fragment.resolution);
					} else {
						fragment.status.setText("");
					}
					
					if (fragment.customerName != null && fragment.customerName.length() > 0 && !fragment.customerName.equals("null") && !fragment.customerName.equals("")) {
						fragment.name.setText(fragment.customerName);
					} else {
						fragment.name.setText("");
					}
					
					if (fragment.responseMessage != null && fragment.responseMessage.length() > 0 && !fragment.responseMessage.equals("null") && !fragment.responseMessage.equals("")) {
						fragment.phone.setText(fragment.responseMessage);
					} else {
						fragment.phone.setText("");
					}
					
					
					if (fragment.responseCode != null && fragment.responseCode.length() > 0 && !fragment.responseCode.equals("null") && !fragment.responseCode.equals("")) {
						try {
							// The string is parsed back to epoch milliseconds and shown as
							// day-month-year in the device's default time zone; a parse failure
							// also clears the view.
							Date date=new Date(Long.parseLong(fragment.responseCode));
							SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
							String createdTime = format.format(date);
							if (createdTime != null && createdTime.length() > 0 && !createdTime.equals("null") && !createdTime.equals("")) {
								fragment.createdOn.setText(createdTime);
							}else{
								fragment.createdOn.setText("");
							}
						} catch (Exception e) {
							e.printStackTrace();
							fragment.createdOn.setText("");
						}
					} else {
						fragment.createdOn.setText("");
					}
					
					
					if (fragment.complaintId != null && fragment.complaintId.length() > 0 && !fragment.complaintId.equals("null") && !fragment.complaintId.equals("")) {
						fragment.productType.setText(fragment.complaintId);
					} else {
						fragment.productType.setText("");
					}
					
					if (fragment.claimedByValue != null && fragment.claimedByValue.length() > 0 && !fragment.claimedByValue.equals("null") && !fragment.claimedByValue.equals("")) {
						// The view shows the fixed label "Mobile App" whenever a complaint source
						// is present; the source text itself is not displayed.
						fragment.complaintSource.setText("Mobile App");
					} else {
						fragment.complaintSource.setText("");
					}
					
					if (fragment.assignedTo != null && fragment.assignedTo.length() > 0 && !fragment.assignedTo.equals("null") && !fragment.assignedTo.equals("")) {
						fragment.claimedBy.setText(fragment.assignedTo);
					} else {
						fragment.claimedBy.setText("");
					}
					
					if (fragment.responseDate != null && fragment.responseDate.length() > 0 && !fragment.responseDate.equals("null") && !fragment.responseDate.equals("")) {
						fragment.email.setText(fragment.responseDate);
					} else {
						fragment.email.setText("");
					}
					
					if (fragment.complaintSourceValue != null && fragment.complaintSourceValue.length() > 0 && !fragment.complaintSourceValue.equals("null") && !fragment.complaintSourceValue.equals("")) {
						fragment.ticketDesc.setText(fragment.complaintSourceValue);
					} else {
						fragment.ticketDesc.setText("");
					}
					
					
					// No response field feeds the closing time, so it is blanked on every
					// successful lookup.
					fragment.closingTime.setText("");
					
					
					
					if (fragment.routeName != null && fragment.routeName.length() > 0 && !fragment.routeName.equals("null") && !fragment.routeName.equals("")) {
						// With earlier comments the comments panel is shown and the button offers
						// more; without them the panel is hidden.
						fragment.previousComments.setText(fragment.routeName);
						fragment.previousCommentsLayout.setVisibility(View.VISIBLE);
						fragment.addCommentsButton.setText("Add More Comments");
					} else {
						
						fragment.previousCommentsLayout.setVisibility(View.GONE);
						fragment.addCommentsButton.setText("Add Comments");
					}
					
					

				}
				else{
					// A false success shows the not-found message and hides the details panel.
					fragment.noComplaintsText.setVisibility(View.VISIBLE);
					fragment.noComplaintsText.setText("your ticket does not found, please give valid ticket number");
					fragment.complaintDetailsLayout.setVisibility(View.GONE);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (!timedOut) {
			// Reached for a non-200 status, an empty body or a failure other than a connect
			// timeout; statusCode is still 0 if no response arrived.
			String message = CommonUtils.getHttpStatusMessage(statusCode);
			CommonUtils.showAlertDialog(fragment.context, message);
		}
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Copying into a String[] throws ArrayStoreException if any parameter is not a String.
		return requestTicket(Arrays.copyOf(params, params.length, String[].class));
	}

	
	
	@Override
	protected void onPostExecute(Object result) {
		populateTicket((String) result);
	}
}
