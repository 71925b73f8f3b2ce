/*
 * Stateless static helpers for screens: a time string, text for HTTP status codes, a one-button
 * alert, and the inputs for two payment flows. Only walletPayment has side effects beyond a
 * dialog. Before it starts the SDK screen, it writes the SDK request handler's static fields and a
 * shared preference, so the last call wins for every later reader.
 */
package com.velvero.bookmybus.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calrador.android.CalraDorRequestHandler;
import com.calrador.android.PaymentOptionsSelector;
import com.calrador.android.ServerConfig;
import com.example.mymerchantapp.response.WalletResponseActivity;
import com.velvero.bookmybus.R;

import org.apache.http.HttpStatus;

import java.util.Calendar;
import java.util.UUID;

public class CommonUtils 
{
	
	/**
	 * Returns the current epoch milliseconds as a decimal string; concatenating with the empty
	 * string turns the long into text.
	 */
	public static String currentTimeMillisString() 
	{
		return ""+Calendar.getInstance().getTimeInMillis();
	}
	


	/**
	 * Compares against the HttpStatus constants 201, 202, 203, 204, 400, 401, 403, 404 and 405;
	 * any other code, including 200 and every 5xx, falls through to the starting no-connection
	 * text. For example, 404 gives the page-not-found sentence and 500 gives "No Intenet
	 * Connection.".
	 */
	public static String getHttpStatusMessage(int statusCode) 
	{
		String statusMessage = "No Intenet Connection.";
		if(statusCode==HttpStatus.SC_CREATED)
		{
			statusMessage = "The request has been fulfilled, and a new resource is created.";
		}
		else if(statusCode==HttpStatus.SC_ACCEPTED)
		{
			statusMessage = "The request has been accepted for processing, but the processing has not been completed.";
		}
		else if(statusCode==HttpStatus.SC_NON_AUTHORITATIVE_INFORMATION)
		{
			statusMessage = "The request has been successfully processed, but is returning information that may be from another source.";
		}
		else if(statusCode==HttpStatus.SC_NO_CONTENT)
		{
			statusMessage = "The request has been successfully processed, but is not returning any content.";
		}
		else if(statusCode==HttpStatus.SC_BAD_REQUEST)
		{
			statusMessage = "The request cannot be fulfilled due to bad syntax.";
		}
		//For use when authentication is possible but has failed or not yet been provided
		else if(statusCode==HttpStatus.SC_UNAUTHORIZED)
		{
			statusMessage = "The request was a legal request, but the server is refusing to respond to it. For use when authentication is possible but has failed or not yet been provided.";
		}
		else if(statusCode==HttpStatus.SC_FORBIDDEN)
		{
			statusMessage = "The request was a legal request, but the server is refusing to respond to it.";
		}
		else if(statusCode==HttpStatus.SC_NOT_FOUND)
		{
			statusMessage = "The requested page could not be found but may be available again in the future.";
		}
		else if(statusCode==HttpStatus.SC_METHOD_NOT_ALLOWED)
		{
			statusMessage = "A request was made of a page using a request method not supported by that page.";
		}
		return statusMessage;
	}
	
	
	/**
	 * Builds a full-width, title-less alert that only its OK button can close. The context must be
	 * able to host a window, such as an Activity; the font is loaded from assets again on each
	 * call.
	 */
	public static void showAlertDialog(final Context context, String alertMessage)
	{
		
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Euphemia.ttf");
		
		final Dialog dialog = new Dialog(context,R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so back presses and outside taps leave the alert up until OK is tapped.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.popup_default_alert_ok);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	
        
        TextView tvAlertTitle  = (TextView)dialog.findViewById(R.id.op_alert_title);
        TextView tvAlertMeassage  = (TextView)dialog.findViewById(R.id.op_alert_meassage);
        Button bAlertOKButton = (Button)dialog.findViewById(R.id.op_alert_ok);
        
        tvAlertTitle.setTypeface(typeface);
        tvAlertMeassage.setTypeface(typeface);
        bAlertOKButton.setTypeface(typeface);
        
        tvAlertMeassage.setText(alertMessage);
        
        bAlertOKButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
        dialog.show();
	}
	
	
	/**
	 * The form that the PayU payment page is posted with (the "browserkey" of the payment
	 * screens). The gateway sends the browser back to the response page, which the payment
	 * screens' web clients read.
	 */
	public static String payuForm(String txnid, String amount, String productinfo, String firstname, String email,
			String phone) {
		// The same encoded response address is used for both surl and furl, so success and failure
		// both return to one page.
		String response = Uri.encode("https://secure.payu.in/response.php");
		// productinfo, firstname and email go through Uri.encode, so a name such as "A B" becomes
		// "A%20B"; txnid, amount and phone are inserted as given, so they must already be
		// URL-safe.
		return "key=YOUR_PAYU_KEY&txnid=" + txnid + "&amount=" + amount + "&productinfo=" + Uri.encode(productinfo)
				+ "&firstname=" + Uri.encode(firstname) + "&email=" + Uri.encode(email) + "&phone=" + phone
				+ "&surl=" + response + "&furl=" + response;
	}

	/**
	 * Pays through the wallet SDK: sets its request, then opens its payment options. The SDK
	 * answers WalletResponseActivity, which goes on by screenType: "ticket", "insurance" or
	 * "recharge".
	 */
	public static void walletPayment(Activity activity, String screenType, String orderid, String amount,
			String email, String cell) {
		// commit writes the preference synchronously, so the screen type is stored before the SDK
		// activity starts and can read it back; the file name is the empty string.
		activity.getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("mobikwik_screen_type", screenType)
				.commit();
		// The checksum, payment-response and saved-card addresses below are all built by appending
		// a path to this base.
		String api = "https://api.ticketservice.example/etsAPI/api/";
		// These are static fields, so two payments started close together share one set of values
		// and the later call overwrites the earlier.
		CalraDorRequestHandler.email = email;
		CalraDorRequestHandler.mid = "YOUR_MERCHANT_ID";
		CalraDorRequestHandler.orderid = orderid;
		CalraDorRequestHandler.amount = amount;
		CalraDorRequestHandler.mode = ServerConfig.MODE_PRIMARY;
		CalraDorRequestHandler.paymentMethod = "";
		CalraDorRequestHandler.currency = "INR";
		CalraDorRequestHandler.checksumUrl = api + "walletChecksum";
		CalraDorRequestHandler.pgResponseUrl = api + "walletPaymentResponse";
		CalraDorRequestHandler.encodedPgResponseUrl = Uri.encode(CalraDorRequestHandler.pgResponseUrl);
		CalraDorRequestHandler.fetchSavedCardUrl = api + "walletSavedCards";
		CalraDorRequestHandler.disableConnectionCheck = "false";
		// The intent repeats amount, email, orderid, mid and mode as extras alongside the static
		// fields; redirecturl carries the response activity's class name, not an address.
		Intent intent = new Intent(activity, PaymentOptionsSelector.class);
		intent.putExtra("amount", amount);
		intent.putExtra("email", email);
		intent.putExtra("cell", cell);
		intent.putExtra("orderid", orderid);
		intent.putExtra("mid", CalraDorRequestHandler.mid);
		intent.putExtra("merchantname", "BookMyBus");
		intent.putExtra("mode", CalraDorRequestHandler.mode);
		intent.putExtra("redirecturl", WalletResponseActivity.class.getName());
		intent.putExtra("sdksign", "YOUR_SDK_SIGNATURE");
		intent.putExtra("debitWallet", "true");
		activity.startActivity(intent);
	}

	/**
	 * Keeps only the text after the last dash of a random UUID, which is 12 hex characters; for
	 * example "…-3fa2c41b9e07" gives "3fa2c41b9e07".
	 */
	public static String randomUuidSuffix()
	{
		String uuid = UUID.randomUUID().toString();
		uuid = uuid.substring(uuid.lastIndexOf("-") + 1);
		return uuid;
	}
	
	
}
