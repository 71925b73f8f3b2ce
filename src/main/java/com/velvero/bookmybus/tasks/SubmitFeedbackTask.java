/*
 * Sends the Write To Us form to the server in the background and reports the result to the user.
 * onPreExecute shows a loading dialog, doInBackground posts the owner's name, mobile, email,
 * category and text as JSON, and onPostExecute dismisses the dialog and shows an alert. Results
 * pass between the threads through statusCode, responseBody and timedOut, not through the return
 * value, which is always null. The owner's fields must be set before execute is called, as
 * WriteToUsFragment.onClick does.
 */
package com.velvero.bookmybus.tasks;

import android.os.AsyncTask;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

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
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class SubmitFeedbackTask extends AsyncTask<String, String, String> {

    LoadingDialog progressDialog;
    private int statusCode;
    /**
     * Stays null when the request throws and becomes empty when the status is not 200;
     * handleResponse tells these two cases apart.
     */
    private String responseBody= null;
    private boolean timedOut=false;
    final WriteToUsFragment owner;

    public SubmitFeedbackTask(WriteToUsFragment owner) {
        super();
        this.owner = owner;
    }

    /**
     * The varargs argument is never read; all input comes from owner.
     */
    protected String sendRequest(String... note) {

        try {

            JSONObject mainObj = new JSONObject();
            mainObj.put("customerName", owner.name);
            mainObj.put("mobileNumber", owner.mobile);
            mainObj.put("customerEmailId", owner.email);
            mainObj.put("typeOfTicket", owner.category);
            mainObj.put("ticketDescription", owner.feedback);
            mainObj.put("productType", "BUS");

            HttpParams httpParams = new BasicHttpParams();
            // Both timeouts are 120000 ms, two minutes: one for connecting and one for waiting on
            // data.
            HttpConnectionParams.setConnectionTimeout(httpParams, 120000);
            HttpConnectionParams.setSoTimeout(httpParams, 120000);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

            // The credentials are offered only for challenges from the API host, on any port (-1).
            UsernamePasswordCredentials usrname = new UsernamePasswordCredentials("API_USERNAME", "API_PASSWORD");
            httpClient.getCredentialsProvider().setCredentials(new AuthScope("api.travelservice.example", -1), usrname);
            HttpPost httpPost = new HttpPost("https://api.travelservice.example/etsAPI/api/writeToUs");

            StringEntity se = new StringEntity(mainObj.toString(), HTTP.UTF_8);
            se.setContentType("application/json");
            httpPost.setEntity(se);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");

            HttpResponse httpResponse = httpClient.execute(httpPost);
            statusCode = httpResponse.getStatusLine().getStatusCode();
            StringBuilder builder = new StringBuilder();

            // Only a 200 response has its body read. Any other status leaves builder empty, so
            // responseBody becomes "" and handleResponse shows the message for statusCode, for
            // example for 500.
            if (statusCode == HttpStatus.SC_OK) {
                InputStream jsonStream = httpResponse.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(jsonStream));
                String aBuffer = "";
                while ((aBuffer = reader.readLine()) != null) {
                    builder.append(aBuffer);
                }
            }

            responseBody = builder.toString();

        } catch (ConnectTimeoutException e) {
            timedOut = true;
            owner.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                    progressDialog.dismiss();
                    }
                    CommonUtils.showAlertDialog(owner.activity, "Connection Timeout!");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void handleResponse(String response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Skips a null body, an empty one and the literal text "null".
        if (responseBody != null && (!responseBody.equals("")) && (!responseBody.equals("null")) && responseBody.length() != 0) {

            try {
                JSONObject jsonResponse = new JSONObject(responseBody);

                // The value is thrown away, but getString throws when a key is missing. A reply
                // without success or message therefore goes to the catch and leaves the form as it
                // is.
                jsonResponse.getString("success");
                String message = jsonResponse.getString("message");

                // Clears the form; loadSavedDetails then refills name, email and mobile from the
                // stored profile wherever those are present.
                owner.usernameField.setText("");
                owner.emailField.setText("");
                owner.mobileField.setText("");
                owner.feedbackField.setText("");
                owner.categoryField.setText("Select Category");
                owner.loadSavedDetails();

                    CommonUtils.showAlertDialog(owner.activity, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }  else if (!timedOut) {
            CommonUtils.showAlertDialog(owner.activity, CommonUtils.getHttpStatusMessage(statusCode));
        }
        super.onPostExecute(response);
    }

    @Override
    protected String doInBackground(String... params) {
        return sendRequest(params);
    }

    @Override
    protected void onPostExecute(String file_url) {
        handleResponse(file_url);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new LoadingDialog(owner.activity,R.drawable.spinner_loading_imag);
        progressDialog.show();
    }

}
