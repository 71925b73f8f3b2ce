/*
 * Runs a checksum request off the main thread and writes its progress and results into the shared
 * fields of the WebPaymentLauncher it was given. The wallet flow asks the wallet server's
 * verifyMobilePaymentData.do, and any other flow asks the merchant's checksum URL. On SUCCESS it
 * stores the checksum and calls decodeFields and then reset on the launcher; otherwise it sends
 * status "1" with the reply's message back to the merchant.
 */
package com.calrador.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.Date;

/**
 * Gets the checksum of a netbanking or debit-card payment, with its order number and date,
 * then posts the form to the gateway.
 */
class PaymentTask extends AsyncTask<Void, Void, String[]> {

	final WebPaymentLauncher launcher;

	PaymentTask(WebPaymentLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	protected void onPreExecute() {
		// The launcher's status moves from started to processing, then to done or none, as each
		// step runs.
		launcher.status = launcher.stateStarted;
		launcher.progressDialog = ProgressDialog.show(launcher.activity, "", "Processing...", true);
	}

	@Override
	protected String[] doInBackground(Void... params) {
		launcher.status = launcher.stateProcessing;
		launcher.txnDate = CardUtils.getTxnDate();
		launcher.orderNumber = CalraDorRequestHandler.orderid;
		// A wallet top-up is an order of the wallet's own, numbered by the time.
		launcher.orderId = new Date().getTime() + "";
		String request;
		// isWallet is a static flag on PaymentOptionsSelector that is set outside this task, and
		// it alone picks the server and the query.
		if (PaymentOptionsSelector.isWallet) {
			request = ServerConfig.getBaseUrl(launcher.mode) + "verifyMobilePaymentData.do?amount=" + launcher.pgAmount
					+ "&ipAddr=" + launcher.merchantIpAddress + "&date=" + launcher.txnDate + "&currency=INR"
					+ "&merchantId=" + launcher.merchantIdentifier + "&txId=" + launcher.orderId + "&mode=0"
					+ "&codeforrecord=AndroidSDK&userId=" + launcher.buyerEmail + "&gatewayId=zaakpay"
					+ "&cellNumber=" + launcher.buyerPhoneNumber + "&email=" + CalraDorRequestHandler.email
					+ "&mid=" + CalraDorRequestHandler.mid + "&orderid=" + launcher.orderNumber
					+ "&txnAmount=" + CalraDorRequestHandler.amount + "&isdesktoporwallet=wallet";
		} else {
			request = CalraDorRequestHandler.checksumUrl + "?amount=" + CalraDorRequestHandler.amount + "&ipAddr="
					+ launcher.merchantIpAddress + "&orderid=" + launcher.orderNumber + "&mid="
					+ launcher.merchantIdentifier + DebugLog.getExtraChecksumParams() + "&pgName=Zaakpay&currency="
					+ CalraDorRequestHandler.currency + "&pgResponseUrl=" + CalraDorRequestHandler.encodedPgResponseUrl;
		}
		// The result's first item is read as the status and its third as the reply text in
		// onPostExecute.
		return PaymentRequestHelper.executeQuery(request, launcher.activity);
	}

	@Override
	protected void onPostExecute(String[] result) {
		if (launcher.progressDialog != null && launcher.progressDialog.isShowing())
			launcher.progressDialog.dismiss();
		if ("SUCCESS".equalsIgnoreCase(result[0])) {
			// The checksum is the text after the first line of the answer.
			launcher.checksum = result[2].substring(result[2].indexOf(10)).trim();
			launcher.status = launcher.stateDone;
			launcher.decodeFields();
			launcher.reset();
		} else {
			launcher.status = launcher.stateNone;
			// Status "1" and the reply's third item go to the merchant as the failure code and
			// message.
			PaymentRequestHelper.returnToMerchant(launcher.intent, "1", result[2], launcher.activity);
		}
	}
}
