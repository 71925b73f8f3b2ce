/*
 * Cancels a wallet transaction on the server off the main thread, then closes the SDK screen with
 * the result intent it was given. onPreExecute runs on the UI thread. If the network is up, it
 * shows a progress dialog on the selector; if not, it sets skipRequest so that no request is sent.
 * The background step posts a cancelTxn action with a token derived from the wallet email. The
 * result step dismisses the dialog, copies any status code and message from the reply into the
 * intent, and passes it to the selector's closeSDK.
 */
package com.calrador.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

class CancelTransactionTask extends AsyncTask<Void, String, String> {

    private final Intent resultIntent;
    final PaymentOptionsSelector selector;

    /**
     * Set before doInBackground reads it; when true, runCancelRequest returns null and the
     * response step only closes the screen.
     */
    boolean skipRequest;

    CancelTransactionTask(PaymentOptionsSelector selector, Intent intent) {
        super();
        this.selector = selector;
        this.resultIntent = intent;
    }

    protected String runCancelRequest(Void... params) {
        String httpResult = null;
        if (!skipRequest) {
            String email = WalletRequestHandler.email;
            String token = PaymentRequestHelper.getToken(email, selector);
            httpResult = ServerCallHelper.postAuthRequest(CalraDorRequestHandler.mode,
                    new BasicNameValuePair("action", "cancelTxn"), new BasicNameValuePair("token", token));
        }
        return httpResult;
    }

    @Override
    protected void onPreExecute() {
        if (NetworkChecker.isNetworkAvailable(selector)) {
            selector.dialog = ProgressDialog.show(selector, "", "Processing...", true);
        } else {
            skipRequest = true;
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return runCancelRequest(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onCancelResponse(result);
    }

    protected void onCancelResponse(String httpResult) {
        if (selector.dialog != null && selector.dialog.isShowing())
            selector.dialog.dismiss();
        if (httpResult != null) {
            try {
                ServerCallResponse scResp = ServerCallHelper.parseServerCallResponse(httpResult);
                String scCode = scResp.getStatuscode();
                String scMessage = scResp.getBody().getStatusmessage();
                // Each extra is added only when present, so a reply without one keeps the status
                // 43 and message that cancelTransaction put in the intent.
                if (!DebugLog.isEmpty(scCode)) {
                    resultIntent.putExtra("statuscode", scCode);
                }
                if (!DebugLog.isEmpty(scMessage)) {
                    resultIntent.putExtra("statusmessage", scMessage);
                }
            } catch (Exception ex) {
                // A reply that cannot be parsed is only logged; the intent still goes back with
                // the extras it already had.
                ex.printStackTrace();
            }
        }
        // Reached whether or not a request was sent, so the selector finishes in every case,
        // including no network.
        selector.closeSDK(resultIntent);
    }

}
