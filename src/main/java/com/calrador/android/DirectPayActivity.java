/*
 * Runs a direct card payment. onResume validates either a new card or a saved-card id from the
 * launching intent's extras. startPayProcess checks the amount and buyer data, then a background
 * task confirms card payment is allowed, loads the bank mapping if it is absent, fetches a
 * checksum and an encryption key, and openURL hands the encrypted card form to PGWebView. Each
 * failing step calls returnToMerchantApp itself, which finishes the activity on the main thread.
 * The steps share state through fields and the static wallet flag in PaymentOptionsSelector, so
 * order matters: sanitizeParams inside getCheckSum fills returnUrlCopy, and getEncKey must set
 * encKey before openURL encrypts.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.calrador.android.model.PaymentsMappingAPIResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;

public class DirectPayActivity extends Activity {

    /**
     * Fixed values sent in the form body built by openURL; mode is also sent in the wallet
     * checksum request.
     */
    private static final String purpose = "0";
    private static final String mode = "0";
    private static final String txnType = "1";
    private static final String purposeDescription = "Recharge";
    private static final String debitOrCredit = "credit";
    private static final String payOption = "3";
    /**
     * Request code handed to PGWebView under ServerConfig.KEY_REQUEST_CODE.
     */
    public static final int SENDER_DIRECT_PAY = 1000;
    String encKey;
    ProgressDialog dialog;
    String checksum;
    private String userAgent;
    String amount;
    String merchantOrderId;
    String ipAddress;
    String date = null;
    String currency = "INR";
    String merchantId;
    private String buyerEmail;
    private String buyerName;

    private String merchantName;

    /**
     * Defaults for buyer fields that nothing else sets; buyerPhoneNumber is overwritten from the
     * "cell" extra in startPayProcess.
     */
    private String buyerPhoneNumber = "9000000000";
    private String buyerLastName = " ";
    private String buyerFirstName;
    private String buyerState = "Delhi";
    private String buyerPincode = "110075";
    private String buyerCity = "Delhi";
    private String buyerAddress = "Delhi";
    private String buyerCountry = "India";

    private String cvv;
    private String expiry_month;
    private String expiry_year;

    private String cardId;
    private String pan, returnUrlCopy, returnUrl, cardType;

    private String ipAddr = "127.0.0.1";
    private String mkOrderId;
    String sdkMode;

    private Handler handler;

    /**
     * True only until the first onResume starts the payment; saved as FIRST_TIME so a recreated
     * activity does not start it a second time.
     */
    private boolean isFirstResume;

    /**
     * When the intent carries a txnStatus extra, finishes with a result and returns true:
     * "SUCCESS" maps to status "0" and any other value to "1", with paymentStatusMsg as the
     * reason. An intent without txnStatus is left alone and false is returned.
     */
    private boolean closeSDK(Intent data) {
        String txnStatus = data.getStringExtra("txnStatus");
        if (DebugLog.isEmpty(txnStatus)) {
            return false;
        }
        String status = "1";
        if ("SUCCESS".equals(txnStatus)) {
            status = "0";
        }
        String reason = data.getStringExtra("paymentStatusMsg");
        returnToMerchantApp(status, reason);
        return true;
    }

    /**
     * Builds the gateway form body and starts PGWebView with it, running from doInBackground once
     * encKey and the bank mapping exist. Card fields are encrypted in place, so each call expects
     * the plain values that onResume stored. The target URL is the entry at index 1 of the credit
     * card mappings.
     */
    final void openURL(boolean using_cardId) {

        DebugLog.log("DirectPayActivity: openURL >> Using Card ID " + using_cardId);

        String url = MemberIdUtils.getGatewayUrlAt(BankMappingHelper.getMapping("").getCreditCardMappings(), 1);

        cvv = CardUtils.encrypt(cvv, encKey);

        String encodeResponseUrl1, orderID1;
        // Wallet payments use the generated mkOrderId and the encoded wallet return URL; otherwise
        // the merchant's order id and the encoded PG response URL are used.
        if (PaymentOptionsSelector.isWallet) {
            orderID1 = mkOrderId;
            encodeResponseUrl1 = returnUrlCopy;
        } else {
            orderID1 = merchantOrderId;
            encodeResponseUrl1 = CalraDorRequestHandler.encodedPgResponseUrl;
        }

        // The double that DecimalMath.calculate returns for amount and "100" is truncated toward
        // zero by the int cast.
        int finalAmount = (int) DecimalMath.calculate(amount, "100", 3).doubleValue();
        String gUrl, cc_name;
        // The "nameoncard" extra wins; when it is empty, the name taken from the email's local
        // part is sent.
        if (DebugLog.isEmpty(getIntent().getStringExtra("nameoncard"))) {
            cc_name = buyerName;
        } else {
            cc_name = getIntent().getStringExtra("nameoncard");
        }

        gUrl = "buyerEmail=" + buyerEmail + "&amount=" + finalAmount + "&buyerPhoneNumber=" + buyerPhoneNumber + "&merchantIpAddress=" + ipAddress + "&txnDate=" + date +
                "&currency=" + CalraDorRequestHandler.currency + "&merchantIdentifier=" + merchantId + "&buyerAddress=" +
                buyerAddress + "&buyerCountry=" + buyerCountry + "&buyerState=" + buyerState + "&buyerCity=" + buyerCity + "&buyerFirstName=" + buyerFirstName +
                "&buyerLastName=" + buyerLastName + "&buyerPincode=" + buyerPincode + "&zpPayOption=" + payOption + "&purpose=" + purpose +
                "&productDescription=" + purposeDescription + "&txnType=" + txnType + "&checksum=" + checksum + "&orderId=" + orderID1 + "&mode=" + mode +
                "&nameoncard=" + cc_name + "&debitorcredit=" + debitOrCredit;
        // A new card sends its encrypted PAN and expiry plus the detected card type; a saved card
        // sends only its cardId. saveCard is added only for the exact string "true".
        if (!using_cardId) {
            pan = CardUtils.encrypt(pan, encKey);
            expiry_month = CardUtils.encrypt(expiry_month, encKey);
            expiry_year = CardUtils.encrypt(expiry_year, encKey);

            gUrl += "&encrypted_pan=" + pan + "&card=" + cardType
                    + "&encrypted_expiry_month=" + expiry_month + "&encrypted_expiry_year=" + expiry_year;
            if ("true".equals(getIntent().getStringExtra("saveCard"))) {
                gUrl += "&saveCard=true";
            }
        } else {
            gUrl += "&cardId=" + cardId;
        }

        // The CVV is sent in both cases, including the encrypted form of the empty CVV that
        // onResume allows.
        gUrl += "&encryptedcvv=" + cvv + "&showMobile=true&returnUrl=" + encodeResponseUrl1;

        // Copying the launching intent forwards all of its extras to PGWebView, along with the
        // URL, the body and the request code.
        Intent sendPayment = new Intent(getIntent());
        sendPayment.setClass(getBaseContext(), PGWebView.class);

        sendPayment.putExtra(ServerConfig.KEY_URL, url);
        sendPayment.putExtra(ServerConfig.KEY_POST_DATA, gUrl);
        sendPayment.putExtra(ServerConfig.KEY_REQUEST_CODE, SENDER_DIRECT_PAY);

        startActivity(sendPayment);
        DebugLog.log(gUrl);
    }

    /**
     * Posting to the handler created in onCreate lets background steps call this method; the
     * intent is built and setResult and finish run on the handler's thread. Wallet flows get the
     * wallet result intent; the others return merchant name, amount and order id with the status.
     */
    private void returnToMerchantApp(final String statusCode, final String statusMessage) {

        handler.post(new Runnable() {

            @Override
            public void run() {

                Intent returnData;
                if (PaymentOptionsSelector.isWallet) {
                    returnData = DebugLog.getWalletResultIntent(DirectPayActivity.this, statusCode, statusMessage);
                } else {
                    returnData = DebugLog.getResultIntentCommon(merchantName, statusCode, amount, merchantOrderId, statusMessage);
                }
                setResult(RESULT_OK, returnData);
                finish();
            }
        });
    }

    /**
     * Validates the amount and buyer data from the intent, then runs the checksum, key and form
     * steps off the main thread. An early failure returns status "1" or "98" to the caller, and no
     * task is started.
     */
    private void startPayProcess(final boolean using_cardId) {

        boolean errorOccurred = false;

        // A throwaway WebView supplies the default user agent that getEncKey sends.
        WebView wv = new WebView(DirectPayActivity.this);
        userAgent = wv.getSettings().getUserAgentString();

        merchantName = getIntent().getStringExtra("Mobikwik");
        amount = getIntent().getStringExtra("amount");

        // Accepts a positive number with at most two digits after the point. "10.5" gives
        // lengthCheck 2 and "10.55" gives 3, so both pass, while "10.555" gives 4 and fails.
        // Non-numeric or null input throws and is rejected too.
        try {
            double d = Double.parseDouble(amount);
            if (d <= 0)
                errorOccurred = true;
            int index = amount.indexOf(".");
            if (index != -1) {
                int lengthCheck = amount.length() - index;
                if (lengthCheck > 3) {
                    errorOccurred = true;
                }
            }
        } catch (Exception e) {
            errorOccurred = true;
        }

        if (errorOccurred) {
            returnToMerchantApp("1", "Amount must be numeric with max 2 decimal places only");
            return;
        }

        sdkMode = getIntent().getStringExtra("mode");
        buyerEmail = getIntent().getStringExtra("email");
        buyerPhoneNumber = getIntent().getStringExtra("cell");

        // The email extra must be non-null here. Text before the first '@' becomes the first name;
        // without an '@' the field keeps its earlier value, which is null on the first run.
        if (buyerEmail.contains("@")) {
            buyerFirstName = buyerEmail.substring(0, buyerEmail.indexOf("@"));
        }
        buyerName = buyerFirstName;

        merchantOrderId = getIntent().getStringExtra("orderid");

        ipAddress = CardUtils.getIpAddress();
        date = CardUtils.getTxnDate();

        // Current time in milliseconds, used as the transaction id for wallet payments.
        mkOrderId = new Date().getTime() + "";
        if (ipAddress == null) {
            returnToMerchantApp("98", "User Internet not working");
            return;
        }

        if (PaymentOptionsSelector.isWallet) {
            // This local shadows the field; the field merchantId is set later, in doInBackground.
            String merchantId = getIntent().getStringExtra("mid");
            // The wallet return URL carries sanitized buyer and order data as query parameters;
            // sanitizeParams later encodes it into returnUrlCopy.
            returnUrl = ServerConfig.getBaseUrl(sdkMode) + "mobilePaymentResponse.do";
            returnUrl += "?userId=" + InputSanitizer.sanitize(buyerEmail) + "&param1=" + InputSanitizer.sanitize(merchantId)
                    + "&param2=" + InputSanitizer.sanitize(merchantOrderId) + "&param3=" + InputSanitizer.sanitize(amount) + "&version=4";
        } else {
            returnUrl = CalraDorRequestHandler.pgResponseUrl;
        }

        AsyncTask<Void, String, Void> paymentFlow = new AsyncTask<Void, String, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Cleared so that a failed run cannot reuse a checksum or key from an earlier run.
                checksum = null;
                encKey = null;

                // Wallet payments skip the enabled-options request. Each step below reports its
                // own failure to the caller, so doInBackground just stops at the first false.
                boolean cardPaymentEnabled = PaymentOptionsSelector.isWallet || isCardPaymentEnabled();
                DebugLog.log("DirectPayActivity: doInBackground cardPaymentEnabled = " + cardPaymentEnabled);

                if (cardPaymentEnabled) {
                    // The mapping is cached in BankMappingHelper and fetched only when absent;
                    // openURL reads the gateway URL from it.
                    if (BankMappingHelper.getMapping("") == null) {
                        boolean paymentMappingSuccess = getPaymentMapping();
                        DebugLog.log("DirectPayActivity: doInBackground paymentMapping = " + paymentMappingSuccess);
                        if (!paymentMappingSuccess) {
                            return null;
                        }
                    }
                    // Chosen by amount before the checksum request, which sends it as mid or
                    // merchantId.
                    merchantId = MemberIdUtils.getZaakpayMemberId(amount);
                    boolean checkSumSuccess = getCheckSum();
                    DebugLog.log("DirectPayActivity: doInBackground checkSumSuccess = " + checkSumSuccess);
                    if (checkSumSuccess) {
                        boolean encKeySuccess = getEncKey();
                        DebugLog.log("DirectPayActivity: doInBackground encKeySuccess = " + encKeySuccess);
                        if (encKeySuccess) {
                            openURL(using_cardId);
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                // Shown for the whole background run; onPostExecute dismisses it if it is still
                // visible.
                progressDialog = ProgressDialog.show(DirectPayActivity.this, "", "Processing...", true);
            }

            @Override
            protected void onPostExecute(Void result) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        };

        // Without a network the task never runs and the caller gets status "98".
        if (NetworkChecker.isNetworkAvailable(this)) {
            paymentFlow.execute();
        } else {
            returnToMerchantApp("98", "User Internet not working");
        }
    }

    /**
     * Requests the checksum that openURL puts in the form. The order id and amount come from
     * CalraDorRequestHandler's static fields, and merchantOrderId is overwritten here.
     * sanitizeParams runs before any field enters the URL and also produces returnUrlCopy. On
     * failure this reports "FAILURE" to the caller and returns false.
     */
    protected boolean getCheckSum() {

        String email = CalraDorRequestHandler.email;
        String mid = CalraDorRequestHandler.mid;
        merchantOrderId = CalraDorRequestHandler.orderid;
        String resultCode = CalraDorRequestHandler.amount;

        sanitizeParams();

        final String request;
        if (PaymentOptionsSelector.isWallet) {
            // The wallet request sends the constant mode "0" rather than sdkMode, and the
            // generated mkOrderId as txId.
            request = ServerConfig.getBaseUrl(sdkMode) + "verifyMobilePaymentData.do?amount="
                    + amount + "&ipAddr=" + ipAddress + "&date="
                    + CardUtils.getTxnDate()
                    + "&currency=INR"
                    + "&merchantId=" + merchantId
                    + "&txId=" + mkOrderId
                    + "&mode=" + mode
                    + "&codeforrecord=AndroidSDK"
                    + "&userId=" + buyerEmail
                    + "&gatewayId=zaakpay"
                    + "&cellNumber=" + buyerPhoneNumber
                    + "&email=" + email
                    + "&mid=" + mid
                    + "&orderid=" + merchantOrderId
                    + "&txnAmount=" + resultCode
                    + "&isdesktoporwallet=wallet";
        } else {
            request = CalraDorRequestHandler.checksumUrl + "?amount=" + resultCode + "&ipAddr=" + ipAddress
                    + "&orderid=" + merchantOrderId
                    + "&mid=" + merchantId + DebugLog.getExtraChecksumParams() + "&pgName=Zaakpay"
                    + "&currency=" + CalraDorRequestHandler.currency
                    + "&pgResponseUrl=" + CalraDorRequestHandler.encodedPgResponseUrl;
        }

        // result[0] holds the status word and result[2] the body.
        String result[] = PaymentRequestHelper.executeQuery(request, getApplicationContext());

        if (result[0].equalsIgnoreCase("SUCCESS")) {
            // The checksum is the body text from the first newline character (code 10) on,
            // trimmed; for example "OK\nabc " yields "abc".
            checksum = result[2].substring(result[2].indexOf(10)).trim();
            return true;
        } else {
            String str;
            str = result[2];

            // Messages that contain ':' are passed through with newlines removed; others get a
            // "Failure: " prefix.
            if (str != null && str.contains(":")) {
                returnToMerchantApp("FAILURE", str.replace("\n", ""));
            } else
                returnToMerchantApp("FAILURE", "Failure: " + result[2]);
            return false;
        }
    }

    /**
     * Fetches the card encryption key from a remote script by POST, sending the WebView user
     * agent. Only the first line is read. It must start with "var key", and the key is the text
     * between its first two single quotes, so "var key = 'k1';" yields k1. Any exception leaves
     * key null, which, like an empty key, reports "99" and returns false.
     */
    protected boolean getEncKey() {

        String urlStr = "https://api.zaakpay.com/zaakpay.js";

        String key = null;

        try {
            URL url = new URL(urlStr);
            DebugLog.log("DirectPayActivity: GET ENC KEY :" + url.toExternalForm());
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");

            con.setRequestProperty("User-Agent", userAgent);

            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));

            String inputLine = in.readLine();
            in.close();
            if (inputLine == null || inputLine.trim().length() == 0 || !inputLine.trim().startsWith("var key")) {
                returnToMerchantApp("99", "Unexpected Error");
                return false;
            }
            int indexS = inputLine.indexOf("'");
            int indexE = inputLine.indexOf("'", indexS + 1);
            key = inputLine.substring(indexS + 1, indexE);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.log("DirectPayActivity: GET ENC KEY :" + key);
        if (DebugLog.isEmpty(key)) {
            returnToMerchantApp("99", "Unexpected Error");
            return false;
        }
        encKey = key;
        return true;
    }

    /**
     * Downloads the bank mapping and stores its first data entry in BankMappingHelper. An empty
     * body reports "98"; a parse error or a failure flag reports "99". The sellerId parameter is
     * added only outside wallet mode.
     */
    protected boolean getPaymentMapping() {

        String paymentMappingUrl = ServerConfig.getBaseUrl(CalraDorRequestHandler.mode) + "bankMapping.do" + "?ver=1" + "&clientId=3";
        if (!PaymentOptionsSelector.isWallet) {
            paymentMappingUrl += "&sellerId=" + CalraDorRequestHandler.mid;
        }
        String result = PaymentRequestHelper.executeRawGet(paymentMappingUrl);
        if (DebugLog.isEmpty(result)) {
            returnToMerchantApp("98", "User Internet not working");
            return false;
        }
        PaymentsMappingAPIResponse paymentsMappingAPIResponse;
        try {
            paymentsMappingAPIResponse = new Gson()
                    .fromJson(result, PaymentsMappingAPIResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            returnToMerchantApp("99", "Unexpected Error");
            return false;
        }
        if (paymentsMappingAPIResponse.isFailure()) {
            returnToMerchantApp("99", "Unexpected Error");
            return false;
        }

        // Checked again so that an existing mapping is never replaced.
        if (BankMappingHelper.getMapping("") == null) {
            BankMappingHelper.setMapping(PaymentOptionsSelector.isWallet, paymentsMappingAPIResponse.getData()[0], "");
        }
        return true;
    }

    /**
     * Asks the server for the merchant's enabled options. Any occurrence of "cc" or "dc" anywhere
     * in the raw body counts as enabled. An empty body reports "98", and a body with neither
     * reports "99".
     */
    protected boolean isCardPaymentEnabled() {
        String mid = CalraDorRequestHandler.mid;
        // This local mode shadows the "0" constant and holds the request handler's mode.
        String mode = CalraDorRequestHandler.mode;

        String url = ServerConfig.getBaseUrl(mode) + "merchantTxn.do?action=getEnabledOptionsList&mid=" + mid;

        String result = PaymentRequestHelper.executeRawGet(url);
        if (DebugLog.isEmpty(result)) {
            returnToMerchantApp("98", "User Internet not working");
            return false;
        }

        if (result.contains("cc") || result.contains("dc")) {
            return true;
        } else {
            returnToMerchantApp("99", "Invalid payment option");
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only ever sets the static wallet flag to true; a method not starting with "mw" leaves
        // its earlier value in place.
        if (!DebugLog.isEmpty(CalraDorRequestHandler.paymentMethod) && CalraDorRequestHandler.paymentMethod.startsWith("mw")) {
            PaymentOptionsSelector.isWallet = true;
        }
        handler = new Handler();
        DebugLog.log("DirectPayActivity: onCreate");
        // An intent that already carries txnStatus ends the activity, so onResume must not start a
        // payment.
        if (closeSDK(getIntent())) {
            isFirstResume = false;
        } else {
            isFirstResume = true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLog.log("DirectPayActivity: onNewIntent");
        // A delivered intent with txnStatus closes the activity with that result; other intents
        // are ignored.
        closeSDK(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        DebugLog.log("DirectPayActivity: onRestoreInstanceState " + state);
        // Runs after onCreate and before onResume, so the saved flag overrides the value onCreate
        // chose.
        isFirstResume = state.getBoolean("FIRST_TIME");
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once: the flag is cleared before validation so that a later resume does not repeat
        // the payment.
        if (isFirstResume) {

            isFirstResume = false;
            Intent p_intent = getIntent();
            String cardNo, cardExpiry, cardCVV, cardId;

            cardNo = p_intent.getStringExtra("cardNumber");
            cardExpiry = p_intent.getStringExtra("cardExpiry");
            cardCVV = p_intent.getStringExtra("cardCVV");
            cardId = p_intent.getStringExtra("cardId");

            // Card number and CVV are masked so they never reach the log
            DebugLog.log("DirectPayActivity: cardNumber " + (DebugLog.isEmpty(cardNo) ? "" : "****"));
            DebugLog.log("DirectPayActivity: cardExpiry " + cardExpiry);
            DebugLog.log("DirectPayActivity: cardCVV " + (DebugLog.isEmpty(cardCVV) ? "" : "***"));
            DebugLog.log("DirectPayActivity: cardID " + cardId);

            boolean validCardNo = false, validCardId = false, validCardCVV = false, validCardExpiry = false;

            // A non-blank cardId takes priority. A card number is checked only when there is no
            // cardId, and it must have 13 to 19 characters and pass CardUtils.isValidCardNumber.
            if (!DebugLog.isEmpty(cardId) && cardId.trim().length() > 0) {

                this.cardId = cardId;
                validCardId = true;

            } else if (!DebugLog.isEmpty(cardNo) && cardNo.length() >= 13 && cardNo.length() <= 19 && CardUtils.isValidCardNumber(cardNo)) {
                this.pan = cardNo;
                cardType = CardUtils.getCardType(cardNo);
                validCardNo = true;
            }

            DebugLog.log("DirectPayActivity: cardType " + cardType);
            // cardType is set only on the card-number path, so a saved card never counts as
            // maestro here.
            boolean isMaestro = "maestro".equalsIgnoreCase(cardType);
            if (validCardId) {
                // For a saved card, a CVV of 3 or 4 digits is kept.
                if (!DebugLog.isEmpty(cardCVV) && DebugLog.isNumeric(cardCVV) && (cardCVV.length() == 3 || cardCVV.length() == 4)) {
                    validCardCVV = true;
                    this.cvv = cardCVV;
                }

                // Saved cards may be paid for without a CVV
                if (DebugLog.isEmpty(cardCVV)) {
                    validCardCVV = true;
                    this.cvv = "";
                }
            }

            if (validCardNo) {
                if (!DebugLog.isEmpty(cardCVV) && DebugLog.isNumeric(cardCVV) && (cardCVV.length() == 3 || cardCVV.length() == 4)) {
                    validCardCVV = true;
                    this.cvv = cardCVV;
                }

                // A new card may omit the CVV only when it is maestro.
                if (DebugLog.isEmpty(cardCVV) && isMaestro) {
                    validCardCVV = true;
                    this.cvv = "";
                }

                // Expiry is expected as "month:year" with a two-digit year. cardExpYear is 1 for
                // the current year and 2 for the next, so 1..30 accepts the current year and the
                // next 29. Only the year check sets validCardExpiry; the month checks can only
                // clear it, and a month already past in the current year fails. A null or
                // malformed expiry throws and is caught as invalid.
                try {
                    String cArray[] = cardExpiry.split(":");
                    int currentYear = (Calendar.getInstance().get(Calendar.YEAR) - 2000);
                    int year = Integer.parseInt(cArray[1]);
                    int cardExpYear = (year - currentYear) + 1;

                    if (cardExpYear > 0 && cardExpYear <= 30) {
                        validCardExpiry = true;
                        this.expiry_year = "" + year;
                    }
                    int month = Integer.parseInt(cArray[0]);

                    if (month > 0 && month <= 12) {
                        validCardExpiry &= true;
                        this.expiry_month = "" + month;
                    } else {
                        validCardExpiry &= false;
                    }
                    int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    if (cardExpYear == 1 && month < currentMonth) {
                        validCardExpiry &= false;
                        this.expiry_month = "";
                    }
                } catch (Exception e) {
                    validCardExpiry &= false;
                }

                // A maestro card with no expiry is accepted with a blank month and year,
                // overriding the checks above.
                if (DebugLog.isEmpty(cardExpiry) && isMaestro) {
                    validCardExpiry = true;
                    this.expiry_month = "";
                    this.expiry_year = "";
                }
            }

            // A saved card needs only a valid CVV; a new card also needs a valid expiry. Anything
            // else returns status "1".
            if (validCardId && validCardCVV) {
                startPayProcess(true);
            } else if (validCardNo && validCardCVV && validCardExpiry) {
                startPayProcess(false);
            } else {
                returnToMerchantApp("1", "Invalid card details");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        DebugLog.log("DirectPayActivity: onSaveInstanceState " + outState);
        // Keeps the first-resume flag across recreation; onRestoreInstanceState reads it back.
        outState.putBoolean("FIRST_TIME", isFirstResume);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs InputSanitizer over the buyer and transaction fields used in request strings. It also
     * sets returnUrlCopy to the URL-encoded returnUrl, which openURL sends in wallet mode. Values
     * are replaced in place, so this expects startPayProcess to have filled them.
     */
    public void sanitizeParams() {
        buyerEmail = InputSanitizer.sanitize(buyerEmail);
        amount = InputSanitizer.sanitize(amount);
        buyerPhoneNumber = InputSanitizer.sanitize(buyerPhoneNumber);
        ipAddress = InputSanitizer.sanitize(ipAddress);
        date = InputSanitizer.sanitize(date);
        merchantId = InputSanitizer.sanitize(merchantId);
        buyerAddress = InputSanitizer.sanitize(buyerAddress);
        buyerCountry = InputSanitizer.sanitize(buyerCountry);
        buyerState = InputSanitizer.sanitize(buyerState);
        buyerCity = InputSanitizer.sanitize(buyerCity);
        buyerFirstName = InputSanitizer.sanitize(buyerFirstName);
        buyerLastName = InputSanitizer.sanitize(buyerLastName);
        buyerPincode = InputSanitizer.sanitize(buyerPincode);
        buyerName = InputSanitizer.sanitize(buyerName);
        merchantOrderId = InputSanitizer.sanitize(merchantOrderId);
        returnUrlCopy = InputSanitizer.encodeUrl(returnUrl);
    }

    /**
     * Shown by the background task's onPreExecute.
     */
    protected ProgressDialog progressDialog;
}
