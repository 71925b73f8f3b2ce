/*
 * Posts a customer's new comment on a service ticket and reports the server's answer. The ticket
 * number, earlier comments (routeName) and new text (comments) are read from
 * SearchComplaintsFragment when the request is built. As in the ticket lookup, the background step
 * returns null and passes the body, status and timeout flag to showResult through fields. On
 * success an OK dialog shows the server message, and pressing OK calls fragment.searchComplaint().
 */
package com.velvero.bookmybus.tasks;

import java.util.Arrays;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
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

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public class UpdateCommentTask extends AsyncTask {

	LoadingDialog progressDialog;
	private String responseBody = null;
	final SearchComplaintsFragment fragment;
	private int statusCode;
	private boolean timedOut = false;

	public UpdateCommentTask(SearchComplaintsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new LoadingDialog(fragment.context,R.drawable.spinner_loading_imag);
		progressDialog.show();
	}

	protected String sendComment(String... params) {
		final String requestUrl = "https://api.travelportal.example/etsAPI/api/updateCustomeradditionalComments";

		String urlString = requestUrl.replaceAll(" ", "");

		try {
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Connect and read timeouts are 120000 ms each; a read timeout falls into the generic
			// catch, not the timeout branch.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 120000);
			HttpConnectionParams.setSoTimeout(httpParameters, 120000);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			UsernamePasswordCredentials credentials = new UsernamePasswordCredentials("android", "YOUR_API_PASSWORD");
			httpClient.getCredentialsProvider().setCredentials(new AuthScope("api.travelportal.example", -1), credentials);

			HttpPost httpRequest = new HttpPost(urlString);

			JSONObject jsonValue = new JSONObject();
			
			jsonValue.put("ticketNum", fragment.ticketNumber);
			// Earlier comments are kept and the new one is appended after a semicolon
			if (fragment.routeName != null && fragment.routeName.length() > 0 && !fragment.routeName.equals("null") && !fragment.routeName.equals("")) {
				// For example, earlier comments "bus late" and new text "no refund" are sent as
				// "bus late;no refund"; a blank or literal "null" routeName sends the new text
				// alone.
				jsonValue.put("customeradditionalComments", fragment.routeName+";"+fragment.comments);
			} else {
				jsonValue.put("customeradditionalComments", fragment.comments);
			}

			// The body is encoded as UTF-8 and typed as JSON so non-ASCII comment text reaches the
			// server intact.
			StringEntity input = new StringEntity(jsonValue.toString(), "UTF-8");
			input.setContentType("application/json");
			httpRequest.setEntity(input);
			httpRequest.setHeader("Accept", "application/json");
			httpRequest.setHeader("Content-type", "application/json");

			HttpResponse httpResponse = httpClient.execute(httpRequest);
			statusCode = httpResponse.getStatusLine().getStatusCode();

			StringBuilder sb = new StringBuilder();
			// Non-200 bodies are not read, leaving responseBody empty so showResult falls through
			// to the status message.
			if (statusCode == 200) {
				InputStream url_Content = httpResponse.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(url_Content));
				String sResponse;
				while ((sResponse = reader.readLine()) != null) {
					sb = sb.append(sResponse);
				}
			}
			responseBody = sb.toString();
		} catch (ConnectTimeoutException e) {
			// The alert is shown here on the UI thread, and timedOut stops showResult from showing
			// a second one.
			timedOut = true;
			fragment.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					CommonUtils.showAlertDialog(fragment.context,"Connection Timeout!");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void showResult(String result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		if (responseBody != null && !responseBody.equals("") && !responseBody.equals("null") && responseBody.length()!=0) {
			try {
				final JsonFactory f = new JsonFactory();
				JsonParser jp = f.createJsonParser(responseBody);
				final ObjectMapper mapper = new ObjectMapper();
				JsonNode rootNode = mapper.readTree(jp);
				// Unlike the ticket lookup, success and message sit at the root of this response,
				// not under apiStatus; a missing success reads as false.
				boolean response = rootNode.path("success").getBooleanValue();
				String responseMsg = rootNode.path("message").getTextValue();
				if (response) {
					final Dialog dialog = new Dialog(fragment.context, R.style.Theme_Dialog);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// Not cancelable, so the OK button is the only way out, and it also calls
					// searchComplaint.
					dialog.setCancelable(false);
					dialog.setContentView(R.layout.popup_default_alert_ok);
					dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					TextView titleText = (TextView) dialog.findViewById(R.id.op_alert_title);
					TextView midtitleText = (TextView) dialog.findViewById(R.id.op_alert_meassage);
					Button actionbtn = (Button) dialog.findViewById(R.id.op_alert_ok);

					titleText.setTypeface(fragment.typeface);
					midtitleText.setTypeface(fragment.typeface);
					actionbtn.setTypeface(fragment.typeface);

					midtitleText.setText(responseMsg);
				
				    actionbtn.setOnClickListener(new View.OnClickListener() {
				     @Override
				     public void onClick(View v) {
				     dialog.dismiss();
				     fragment.searchComplaint();
				     }
				    });
				    dialog.show();
				} else {
					// The server's message is shown as given; getTextValue yields null when the
					// response has no message text.
					CommonUtils.showAlertDialog(fragment.context, responseMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (!timedOut) {
			// Reached for a non-200 status, an empty body or a failure other than a connect
			// timeout.
			String message = CommonUtils.getHttpStatusMessage(statusCode);
			CommonUtils.showAlertDialog(fragment.context, message);
		}
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Copying into a String[] throws ArrayStoreException if any parameter is not a String.
		return sendComment(Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((String) result);

	}

}
