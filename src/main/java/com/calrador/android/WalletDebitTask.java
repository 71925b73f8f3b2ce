/*
 * Runs a wallet debit request off the UI thread for a WalletDebitConfirmation activity and shows a
 * progress dialog meanwhile. The reply is parsed into status extras on the activity's intent,
 * which then opens WalletResponseHandler and finishes the confirmation screen.
 */
package com.calrador.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

class WalletDebitTask extends AsyncTask {

    final WalletDebitConfirmation confirmation;

    ProgressDialog progressDialog;

    WalletDebitTask(WalletDebitConfirmation confirmation) {
        this.confirmation = confirmation;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(confirmation, "", "Processing your request...", true);
        progressDialog.show();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // execute must be given BasicNameValuePair arguments so that the varargs array has that
        // type; otherwise this cast throws ClassCastException.
        return callServer((BasicNameValuePair[]) params);
    }

    protected String callServer(BasicNameValuePair[] params) {
        return ServerCallHelper.postAuthRequest(confirmation.mode, params);
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResponse((String) o);
    }

    protected void handleResponse(String response) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A null reply shows the no-internet dialog and stops. Only if showing that dialog throws
        // does the code go on to parse TxConstants.defaultResponse.
        if (response == null) {
            response = TxConstants.defaultResponse;
            try {
                ServerCallHelper.createNoInternetDialog(confirmation).show();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ServerCallResponse response1 = ServerCallHelper.parseServerCallResponse(response);

        // Status code "0" counts as success and adds the wallet balance; any other code is passed
        // on as txnStatus.
        if ("0".equalsIgnoreCase(response1.getStatuscode())) {
            confirmation.intent.putExtra("txnStatus", "SUCCESS");
            confirmation.intent.putExtra("walletBalance", response1.getBody().getWalletBalance());
        } else {
            confirmation.intent.putExtra("txnStatus", response1.getStatuscode());
        }

        confirmation.intent.putExtra("statuscode", response1.getStatuscode());

        String statusmessage = response1.getBody().getStatusmessage();

        // An empty server message is replaced with "Payment Failed".
        if (PaymentRequestHelper.isNonEmpty(statusmessage)) {
            confirmation.intent.putExtra("paymentStatusMsg", statusmessage);
        } else {
            confirmation.intent.putExtra("paymentStatusMsg", "Payment Failed");
        }

        // The same intent is retargeted, so every extra set above reaches WalletResponseHandler.
        confirmation.intent.setClass(confirmation.getBaseContext(), WalletResponseHandler.class);
        confirmation.startActivity(confirmation.intent);
        confirmation.finish();
    }
}
