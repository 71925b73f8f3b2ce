/*
 * Collects a buyer's payment details from an Intent and opens PGWebView with them as a URL-encoded
 * form body. loadIntentData stores the Intent and Activity, copies the extras into fields and
 * starts a PaymentTask when the network is up. decodeFields rewrites those fields through
 * InputSanitizer. reset clears status and calls launchWebView, which builds the post data and
 * starts the activity, so loadIntentData must run first.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebPaymentLauncher {

    String orderId, pgAmount, buyerEmail, merchantIdentifier, buyerPhoneNumber, checksum,
            merchantIpAddress, mode, txnDate;
    /**
     * These defaults are posted unless reassigned; the posted mode parameter comes from
     * paymentMode, not from the mode field read from the Intent.
     */
    String returnUrl, purpose="0", productDescription="Recharge",payOption="3", txnType="3", paymentMode="0";
    String bankId, debitOrCredit="netbanking";
    ProgressDialog progressDialog;
    Intent intent;
    Activity activity;
    String orderNumber;
    private String buyerAddress, buyerCountry, buyerState, buyerCity, buyerFirstName, buyerLastName, buyerPincode;
    private String nameOnCard;
    private String returnUrlRaw;

    final int stateNone = 0;
    final int stateStarted = 1;
    final int stateProcessing = 2;
    final int stateDone = 3;
    int status = stateNone;

    /**
     * Clears status before building and launching the form, so each call starts PGWebView again.
     */
    final void reset() {
        status = stateNone;
        launchWebView();
    }

    private void launchWebView()
    {
        String oId;
        String rUrl;
        // Wallet payments post orderId with returnUrl encoded here; others post orderNumber with
        // encodedPgResponseUrl appended without passing through encode.
        if(PaymentOptionsSelector.isWallet)
        {
            oId = orderId;
            rUrl = encode(returnUrl);
        }
        else
        {
            oId = orderNumber;
            rUrl = CalraDorRequestHandler.encodedPgResponseUrl;
        }
        // operation 3 multiplies
        int pgAmountPaise = (int) DecimalMath.calculate(pgAmount, "100", 3).doubleValue();


        // Each value goes through encode, so an & or = inside a value cannot split the form;
        // returnUrl comes last with no trailing &.
        String postData = "";
        postData += "buyerEmail=" + encode(buyerEmail) + "&";
        // The amount is pgAmount times 100 via BigDecimal, cast to int, which drops any fraction:
        // 12.345 gives 1234.5 and posts 1234.
        postData += "amount=" + pgAmountPaise + "&";
        postData += "buyerPhoneNumber=" + encode(buyerPhoneNumber) + "&";
        postData += "merchantIpAddress=" + encode(merchantIpAddress) + "&";
        postData += "txnDate=" + encode(txnDate) + "&";
        postData += "currency=" + encode(CalraDorRequestHandler.currency) + "&";
        postData += "merchantIdentifier=" + encode(merchantIdentifier) + "&";
        postData += "buyerAddress=" + encode(buyerAddress) + "&";
        postData += "buyerCountry=" + encode(buyerCountry) + "&";
        postData += "buyerState=" + encode(buyerState) + "&";
        postData += "buyerCity=" + encode(buyerCity) + "&";
        postData += "buyerFirstName=" + encode(buyerFirstName) + "&";
        postData += "buyerLastName=" + encode(buyerLastName) + "&";
        postData += "buyerPincode=" + encode(buyerPincode) + "&";
        postData += "zpPayOption=" + encode(payOption) + "&";
        postData += "purpose=" + encode(purpose) + "&";
        postData += "productDescription=" + encode(productDescription) + "&";
        postData += "txnType=" + encode(txnType) + "&";
        postData += "checksum=" + encode(checksum) + "&";
        postData += "orderId=" + encode(oId) + "&";
        postData += "mode=" + encode(paymentMode) + "&";
        postData += "nameoncard=" + encode(nameOnCard) + "&";
        postData += "debitorcredit=" + encode(debitOrCredit) + "&";
        postData += "bankid=" + encode(bankId) + "&";
        postData += "returnUrl=" + rUrl;

        // The copy keeps every original extra while setClass retargets it to PGWebView; the post
        // URL moves from the key postUrl to IntentKeys.POST_URL, and the request code defaults to
        // 0.
        Intent newIntent = new Intent(intent);
        newIntent.setClass(activity.getBaseContext(), PGWebView.class);
        newIntent.putExtra(IntentKeys.POST_URL, intent.getStringExtra("postUrl"));
        newIntent.putExtra(IntentKeys.POST_DATA, postData);
        newIntent.putExtra(IntentKeys.REQUEST_CODE, intent.getIntExtra(IntentKeys.REQUEST_CODE, 0));
        DebugLog.d("ZAAK PAY::POST DATA: " + postData);
        activity.startActivity(newIntent);
    }

    /**
     * UTF-8 must be supported by every Java platform, so the exception path is not expected to
     * run; a null value becomes the string null.
     */
    private static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decodes all the fields.
     */


    public void decodeFields()
    {

        // Replaces each field with its decoded form in place, so a second call decodes again;
        // checksum, bankId and the defaulted fields are left as they are.
        buyerEmail = InputSanitizer.decode(buyerEmail);
        pgAmount = InputSanitizer.decode(pgAmount);
        buyerPhoneNumber = InputSanitizer.decode(buyerPhoneNumber);
        merchantIpAddress = InputSanitizer.decode(merchantIpAddress);
        txnDate = InputSanitizer.decode(txnDate);
        merchantIdentifier = InputSanitizer.decode(merchantIdentifier);
        buyerAddress = InputSanitizer.decode(buyerAddress);
        buyerCountry = InputSanitizer.decode(buyerCountry);
        buyerState = InputSanitizer.decode(buyerState);
        buyerCity = InputSanitizer.decode(buyerCity);
        buyerFirstName = InputSanitizer.decode(buyerFirstName);
        buyerLastName = InputSanitizer.decode(buyerLastName);
        orderId = InputSanitizer.decode(orderId);
        buyerPincode = InputSanitizer.decode(buyerPincode);
        nameOnCard = InputSanitizer.decode(nameOnCard);
        orderNumber = InputSanitizer.decode(orderNumber);
        // returnUrl is set only here, from the raw Intent value, so the wallet branch of
        // launchWebView needs decodeFields to have run.
        returnUrl = InputSanitizer.decodeUrl(returnUrlRaw);
    }

    public void loadIntentData(Intent i, Activity a) {
        this.activity = a;
        this.intent = i;

        pgAmount = i.getStringExtra("pgAmount");
        // The merchant identifier is chosen from the amount, so pgAmount has to be read first.
        merchantIdentifier = MemberIdUtils.getZaakpayMemberId(pgAmount);
        buyerEmail = i.getStringExtra("buyerEmail");
        buyerPhoneNumber = i.getStringExtra("buyerPhoneNumber");
        buyerFirstName = i.getStringExtra("buyerFirstName");
        buyerLastName = i.getStringExtra("buyerLastName");
        buyerPincode = i.getStringExtra("buyerPincode");
        buyerCity = i.getStringExtra("buyerCity");
        buyerAddress = i.getStringExtra("buyerAddress");
        buyerCountry = i.getStringExtra("buyerCountry");
        buyerState = i.getStringExtra("buyerState");
        merchantIpAddress = i.getStringExtra("merchantIpAddress");
        returnUrlRaw = i.getStringExtra("returnUrl");
        bankId=i.getStringExtra("bankid");
        nameOnCard = buyerFirstName;
        mode = i.getStringExtra("mode");

        // With no network, no PaymentTask is started and only the fields are stored.
        if(NetworkChecker.isNetworkAvailable(a)) new PaymentTask(this).execute();
    }


}
