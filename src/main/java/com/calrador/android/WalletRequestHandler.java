/*
 * Headless fragment that drives a wallet payment for its host activity. On first creation it
 * copies the launch intent's extras into static fields and checks the redirect URL, signature and
 * mode. It then starts the chain ChecksumFetchTask, ValidateSdkParamsTask, CheckUserTask; these
 * read those fields and call back into it. Login results from other screens return through three
 * listener callbacks into processResult. Successful paths end in showUpgradePrompt and
 * goToNextScreen, which choose between a gateway top-up and a wallet debit.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.apache.http.message.BasicNameValuePair;

public class WalletRequestHandler extends Fragment implements OtpResultListener
		, ResultListener, AccountSelectionListener
{

	public static String sdkSignature;
	static Context appContext  = null;

	WalletFlowListener flowListener;

	/**
	 * Static, so the tasks can read them without a reference. onCreate overwrites them from intent
	 * extras, and they may then be null.
	 */
	public static String email = "", amount = "",
			cellNumber = "", orderId = "", merchantId = "", walletBalance = "0",
			merchantName = "", redirectUrl = "", debitWallet = "", mode = "";
	/**
	 * Shared with CheckUserTask and ChecksumFetchTask, which open and dismiss it.
	 */
	ProgressDialog progressDialog;
	Activity activity;
	boolean walletCreated = false;
	/**
	 * Replaced by the activity's launch intent in onCreate. It is copied into next-screen intents
	 * and handed back to the merchant on exit.
	 */
	Intent baseIntent = new Intent();
	


	/**
	 * Requires amount and walletBalance to parse as numbers. A top-up is chosen when the amount
	 * exceeds the balance or debitWallet is "false". For example, amount "500", balance "800" and
	 * debitWallet "false" keep 500.0 and read "You are going to add Rs. 500.0". Amount "300",
	 * balance "800" and debitWallet "true" go to the debit screen with pgAmount "300".
	 */
	final void goToNextScreen() {

		Double amountDouble = Double.parseDouble(amount);
		Double currentBalance = Double.parseDouble(walletBalance);

		Intent toPostPage = new Intent(baseIntent);
	
		toPostPage.putExtra("walletBalance", walletBalance);
		if (amountDouble > currentBalance || "false".equalsIgnoreCase(debitWallet)) {
			String userMessage = "";
			toPostPage.putExtra("amount", amount);
			userMessage = "Dear <font color=#01b7c2><b>" + email + "</b></font>,";
			userMessage += walletCreated? "<br>We have created your Mobile Wallet. Use it to pay <b>anytime, anywhere!</b>" : ""; 

			toPostPage.putExtra("userMsg", userMessage);

			
			amountDouble = "true".equalsIgnoreCase(debitWallet) ? DecimalMath
					.calculate(amountDouble, currentBalance, 2) : amountDouble;
			String msg = "false".equalsIgnoreCase(debitWallet) ? "You are going to add" : "You need to add";
			
			
			// Top-ups below 1 are raised to 1 and worded as a minimum.
			if(amountDouble < 1) {
				msg += " atleast";
				amountDouble = Double.valueOf(1);
			}
			
			msg += "<font color=#01b7c2> <b>Rs. " + amountDouble
					+ "</b></font> to your <b>Zentro wallet</b>.";
			toPostPage.putExtra("addMoneyMsg", msg);
			toPostPage.putExtra("pgAmount", amountDouble + "");
			toPostPage.setClass(activity.getBaseContext(),
					PGPaymentConfirmation.class);
		} else {
			toPostPage.putExtra("pgAmount", amount);
			toPostPage.putExtra("extraData", "");
			toPostPage.setClass(activity.getBaseContext(),
					WalletDebitConfirmation.class);
		}

		flowListener.proceedToNext(toPostPage);
	}

	/**
	 * With finishOnDismiss true, the merchant gets the code and message at once and no dialog
	 * appears. With false, an alert is shown, and because the flag is false there, OK only closes
	 * it.
	 */
	void showMessage(final String errorCode, final String msg, final boolean finishOnDismiss) {

		if(finishOnDismiss) {
			PaymentRequestHelper.returnToMerchant(baseIntent, errorCode, msg, activity);
		}else {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
			alertDialogBuilder.setMessage(msg).setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Error!")
			.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							if(finishOnDismiss) {
								PaymentRequestHelper.returnToMerchant(baseIntent, errorCode, msg, activity);
							}
						}
					});	
			AlertDialog alert11 = alertDialogBuilder.create();
			alert11.show();
		}
	}

	/**
	 * REQUEST_CODE_LOGIN and 4 share one path. Request code 3 may also replace the user's email
	 * and cell before continuing.
	 */
	private void processResult(final int requestCode, final int resultCode, final Intent data) {
	
		DebugLog.debug("processResult " + getActivity() + ", isAdded=" + isAdded());

		if(requestCode == ServerConfig.REQUEST_CODE_LOGIN || requestCode == 4 ) {
			if (resultCode == Activity.RESULT_OK) {
				// Here we know that the user has been authenticated.
				PaymentRequestHelper.saveToken(email, data.getStringExtra("token"), activity);
				walletBalance = data.getStringExtra("walletBalance");
				baseIntent.putExtra("email", email);
				baseIntent.putExtra("cell", cellNumber);
				String semiClosed = data.getStringExtra("converted");		
				showUpgradePrompt(semiClosed);
			}
			else {
				showMessage("60","User Authentication Failed", true);
				// Returning here keeps a failed login from reaching the request-code 3 check as
				// well.
				return;
			}
		}
		if(requestCode == 3) {

			if (resultCode == Activity.RESULT_OK) {
				String email = data.getStringExtra("email");
				String cell = data.getStringExtra("cell");
				
				WalletRequestHandler.email = email;
				WalletRequestHandler.cellNumber = cell;
				
				baseIntent.putExtra("email", email);
				baseIntent.putExtra("cell", cell);

				PaymentRequestHelper.saveToken(email, data.getStringExtra("token"), activity);

				walletBalance = data.getStringExtra("walletBalance");
				String semiClosed = data.getStringExtra("converted");		

				String extraData = data.getStringExtra("extraData");

				// A value of "true" marks a new wallet, which adds the created-wallet line to the
				// top-up message.
				if("true".equalsIgnoreCase(extraData)) {
					walletCreated = true;
				}
				showUpgradePrompt(semiClosed);

			}
			else {
				showMessage("60","User Authentication Failed", true);
			}
		}
	}

	/**
	 * Sends the stored token for the current email together with the request id saved by
	 * ValidateSdkParamsTask.
	 */
	public void checkUser() {

		String token = PaymentRequestHelper.getToken(email, activity);

		try {
			CheckUserTask checkUserTask = new CheckUserTask(this);
			checkUserTask.execute(
				new BasicNameValuePair("token", token),
				new BasicNameValuePair("action", "checkuser"),
				new BasicNameValuePair("requestid", PaymentRequestHelper.getRequestId(activity))
	               ); 
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// If the activity does not implement WalletFlowListener, the listener stays null, yet
		// later navigation calls rely on it.
		if (activity instanceof WalletFlowListener) {
			this.flowListener = (WalletFlowListener) activity;
		}
		this.activity = activity;
		DebugLog.debug("WalletRequestHandler: onAttach");
	}


	@Override
	public void onNavigate(final Intent intent) {
		this.flowListener.otpLogin(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Runs only on fresh creation, so a restored fragment starts no tasks. onAttach has
		// already set activity by this point.
		if (savedInstanceState == null) {

			DebugLog.debug("WalletRequestHandler.onCreate() " + savedInstanceState);

			 baseIntent = activity.getIntent();

			 email = baseIntent.getStringExtra("email");
			merchantId = baseIntent.getStringExtra("mid");
			amount = baseIntent.getStringExtra("amount");
			orderId = baseIntent.getStringExtra("orderid");
			cellNumber = baseIntent.getStringExtra("cell");
			merchantName = baseIntent.getStringExtra("merchantname");
			redirectUrl = baseIntent.getStringExtra("redirecturl");
			debitWallet = baseIntent.getStringExtra("debitWallet");
			mode = baseIntent.getStringExtra("mode");
			sdkSignature = baseIntent.getStringExtra("sdksign");

			// Checks run in order and the first failure wins. A redirect URL without a dot, such
			// as "localhost", gets 57 and an empty signature gets 25; both are shown as dialogs
			// and no task starts. An unknown mode returns 58 to the merchant.
			if (redirectUrl == null || redirectUrl.length() == 0 || redirectUrl.indexOf(".") == -1) {
				showMessage("57", "Parameter redirecturl is invalid.", false);
			} else if(sdkSignature == null || sdkSignature.length() == 0) {
				showMessage("25", "Merchant SDK signature does not match", false);
			} else if (ServerConfig.MODE_PRIMARY.equals(mode) || ServerConfig.MODE_SECONDARY.equals(mode)) {

			
				if (ServerConfig.MODE_SECONDARY.equals(mode)) {
					baseIntent.putExtra("mid", merchantId);
				}
				

				if(NetworkChecker.isNetworkAvailable(activity)) {
					ChecksumFetchTask checksumFetchTask = new ChecksumFetchTask(this);
					checksumFetchTask.execute();

				}else {
					// When offline, the merchant is told only if this is the sole payment option;
					// otherwise nothing further happens here.
					if(PaymentOptionsSelector.paymentOptionsCount == 1) {
						PaymentRequestHelper.returnToMerchant(baseIntent, "98", "User Internet Not Working", activity);
					}
				}
			}
			else {
				showMessage("58", "Parameter mode is invalid. It must have value 0 or 1", true);
			} 
		} 
	}

	/**
	 * "yes" skips the dialog. Any other value, including null, asks the user to accept the
	 * upgrade, and Cancel ends the flow with code 60.
	 */
	public void showUpgradePrompt(String semiClosed) {

		if("yes".equalsIgnoreCase(semiClosed)) {
			goToNextScreen();
		}
		else{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setCancelable(false);
			builder.setMessage("Upgrading your Zentro wallet account to Zentro Semi-closed wallet account.");
			builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					goToNextScreen();
				}
			});

			builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					showMessage("60", "User Authentication Failed", true);				}
			});

			builder.show();
		}
	}

	/**
	 * Each listener callback maps to a fixed request code for processResult.
	 */
	@Override
	public void onResult(int resultCode, Intent data) {
		processResult(4, resultCode, data);	
	}
	
	@Override
	public void onResult3(int resultCode, Intent data) {
		processResult(ServerConfig.REQUEST_CODE_LOGIN, resultCode, data);	
	}

	@Override
	public void onResult2(int resultCode, Intent data) {
		processResult(3, resultCode, data);
	
	}
	




}
