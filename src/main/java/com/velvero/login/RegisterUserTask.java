/*
 * Registers a mobile user through the remote API with the name and email held by LoginManager,
 * then hands the flow on to the user lookup. It follows the same lifecycle as the lookup task: a
 * progress dialog in onPreExecute, a GET in doInBackground that records responseBody, timedOut and
 * statusCode, and handleRegistrationResult on the UI thread. A successful registration shows a
 * non-cancelable dialog whose OK button calls startUserLookup. A failure whose message contains
 * "already" calls startUserLookup at once; any other failure shows an alert.
 */
package com.velvero.login;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * doInBackground returns null on every path, so the outcome travels only through the fields.
 */
public class RegisterUserTask extends AsyncTask<String, Void, String>{

    LoginManager loginManager;
    public RegisterUserTask(LoginManager loginManager) {
        super();
        this.loginManager = loginManager;
    }

    Dialog progressDialog;
    private String responseBody = null;
    private boolean timedOut = false;
    private int statusCode;


    @Override
    protected String doInBackground(String... params) {

        // userEmail is sent under the userName parameter, and the password parameter is the
        // literal text "null". A null name or email is encoded as "null" by String.valueOf.
        String url = "https://api.ticketing.example/etsAPI/api/registerMobileUser?name="+encodeParam(loginManager.userName)+"&userName="+encodeParam(loginManager.userEmail)+"&password="+"null";
        String esc_url = url.replaceAll(" ", "%20");
        try {

            HttpGet httpget = new HttpGet(esc_url);
            HttpParams httpParameters = new BasicHttpParams();
            int timeoutConnection = 120000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            //Set the default socket timeout (SO_TIMEOUT)
            int timeoutSocket = 120000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
            Credentials defaultcreds = new UsernamePasswordCredentials("android", "YOUR_API_PASSWORD");
            httpclient.getCredentialsProvider().setCredentials(new AuthScope("api.ticketing.example", -1), defaultcreds);
            HttpResponse response = httpclient.execute(httpget);

            statusCode = response.getStatusLine().getStatusCode();
            StringBuilder builder = new StringBuilder();
            // A non-200 status leaves responseBody as "", which handleRegistrationResult turns
            // into a status-message alert.
            if(statusCode==HttpStatus.SC_OK)
            {

                InputStream is = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line ="";
                while ( (line = reader.readLine()) != null )
                {
                    builder.append(line);
                }
            }
            responseBody = builder.toString();

        } catch (ConnectTimeoutException e)
        {
            // Marks that the timeout alert was shown here, so handleRegistrationResult does not
            // show a second one.
            timedOut = true;
            loginManager.activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {

                    if(progressDialog!=null)
                        progressDialog.dismiss();
                    CommonUtils.showAlertDialog(loginManager.activity, "Connection Timeout!");
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    // Encodes a query value; spaces stay as %20
    private static String encodeParam(String value) {
        try {
            // A space becomes "+" under form encoding and is then rewritten to %20; for example
            // "Ann Lee" becomes "Ann%20Lee".
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    protected void handleRegistrationResult(String result)
    {

        if(progressDialog!=null)
            progressDialog.dismiss();
        if (responseBody == null || responseBody.equals ("") || responseBody.equals ("null") || responseBody.length () == 0)
        {
            // After a timeout the alert has already been shown from doInBackground, so nothing
            // more is displayed.
            if(!timedOut)
                CommonUtils.showAlertDialog(loginManager.activity, CommonUtils.getHttpStatusMessage(statusCode));
        }
        else
        {
            try {
                // Unlike the lookup reply, this reply carries success and message at the top level
                // rather than under an "apiStatus" object. A missing key throws and is only
                // logged.
                JSONObject apiStatus = new JSONObject(responseBody);

                final String success = apiStatus.getString("success");
                final String message = apiStatus.getString("message");

                if(success.equals("true"))
                {
                    final Dialog dialog = new Dialog(loginManager.activity,R.style.Theme_Dialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // With cancel disabled, the OK button is the only way to close the dialog, so
                    // a successful registration always goes on to startUserLookup.
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.popup_default_alert_ok);
                    dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

                    TextView title =  (TextView) dialog.findViewById(R.id.op_alert_title);
                    TextView msg =  (TextView) dialog.findViewById(R.id.op_alert_meassage);
                    Button okBtn =  (Button) dialog.findViewById(R.id.op_alert_ok);
                    // The same LoginManager typeface is applied to the title, the message and the
                    // button.
                    title.setTypeface(loginManager.typeface);
                    msg.setTypeface(loginManager.typeface);
                    okBtn.setTypeface(loginManager.typeface);
                    msg.setText(message);
                    okBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if(dialog!=null)
                                dialog.dismiss();
                            // Login continues with a user lookup once the user has acknowledged
                            // the registration message.
                            loginManager.startUserLookup();

                        }
                    });
                    dialog.show();

                }
                else
                {
                    // A case-sensitive substring test: a message such as "User already exists"
                    // counts as an existing account and goes on to the lookup, while "Already
                    // registered" does not match and is shown as an error.
                    if(message.contains("already"))
                        loginManager.startUserLookup();
                    else
                        CommonUtils.showAlertDialog(loginManager.activity,message);
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPostExecute(String result)
    {
        handleRegistrationResult(result);
    }

    @Override
    protected void onPreExecute()
    {
        // Built on the UI thread before doInBackground runs, so the timeout runnable and the
        // result handler find it already set.
        progressDialog = new Dialog(loginManager.activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.popup_custom_progree);
        progressDialog.show();
    }
}
