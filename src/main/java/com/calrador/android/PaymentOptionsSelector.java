/*
 * Activity that shows the enabled payment methods, lets the user choose one, and then either
 * launches PaymentHostActivity or sends a result intent back to the merchant's activity. The
 * enable flags, stored cards, isWallet and paymentOptionsCount are static, so they survive across
 * instances and are read by other classes such as MappingResultCallback. The pay methods retarget
 * the intent field, which putData builds by copying the launch intent and adding buyer and
 * return-URL extras. startPayment validates the amount; checkMappingData then launches the intent
 * directly or fetches bank mapping first. A cancel builds a status 43 callback; for a pure wallet
 * payment, CancelTransactionTask tells the server before closing.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calrador.android.model.SavedCardResponse;

import java.util.ArrayList;

public class PaymentOptionsSelector extends Activity {
    private String amount, merchantName, buyerEmail, buyerFirstName;
    /**
     * Fixed buyer details; nothing in this class overwrites them, so putData always sends these
     * values as extras.
     */
    private String buyerLastName = " ", buyerPhoneNumber = "9000000000", buyerState = "Delhi", buyerPincode = "110075",
            buyerCity = "Delhi", buyerAddress = "Delhi", buyerCountry = "India";
    String returnUrl = "";
    /**
     * Sent as merchantIpAddress when CardUtils.getLocalIpAddress returns null.
     */
    private String ipAddr = "127.0.0.1";

    private String nbCode;
    /**
     * Reset on a fresh onCreate and set by each pay method; read by startPayment's amount check,
     * by cancelTransaction and by the mapping fetch.
     */
    public static boolean isWallet = false;

    /**
     * Cleared on a fresh onCreate; a saved-card button appears only when this holds at least one
     * card and isSCEnabled is true.
     */
    static SavedCardResponse.CardDetails[] storedCards;
    public static boolean isWalletEnabled = false, isSCEnabled = false, isCCEnabled = false, isDCEnabled = false,
            isNBEnabled = false, canShowSavedCard = false;

    /**
     * Count of enabled methods. 0 means populateButtons draws nothing. 1 means the single method
     * is started automatically and offline errors go straight back to the merchant. 2 or more
     * shows a button list.
     */
    public static int paymentOptionsCount = 0;

    final int statusIndex = 0, balanceIndex = 1, messageIndex = 2, versionIndex = 3;

    /**
     * Shown and dismissed by CancelTransactionTask while the server cancel runs.
     */
    ProgressDialog dialog;
    /**
     * Null until putData or cancelTransaction sets it; the pay methods call setClass on it and
     * checkMappingData launches it.
     */
    Intent intent = null;

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        DebugLog.log("PaymentOptionsSelector.onNewIntent() " + newIntent);
        // An extraData of "true" marks a return by back press; any other value means the new
        // intent should carry an intentReturn to close with.
        String byBackPress = newIntent.getStringExtra("extraData");
        DebugLog.log("PaymentOptionsSelector.onNewIntent() byBackPress " + byBackPress);
        if ("true".equalsIgnoreCase(byBackPress)) {
            // With two or more options the user stays on this list to choose again; with zero or
            // one there is nothing to go back to, so the transaction is cancelled.
            if (paymentOptionsCount < 2) {
                cancelTransaction();
            }
        } else {
            Intent intentReturn = ownPackageIntent((Intent) newIntent.getParcelableExtra("intentReturn"));
            // When ownPackageIntent returns null, closeSDK does nothing and this screen stays
            // open.
            closeSDK(intentReturn);
        }
    }

    /**
     * Accepts a nested intent only if it resolves to an activity in this app's own package, and
     * returns null for a missing intent or any other target.
     */
    private Intent ownPackageIntent(Intent candidate) {
        if (candidate == null)
            return null;
        ComponentName target = candidate.resolveActivity(getPackageManager());
        if (target == null || !getPackageName().equals(target.getPackageName()))
            return null;
        // Only the two grant-URI flags are cleared; for example, READ_URI plus NEW_TASK becomes
        // NEW_TASK, so launching it passes no read or write access to content URIs.
        candidate.setFlags(candidate.getFlags()
                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        return candidate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.log("PaymentOptionsSelector.onCreate() " + savedInstanceState + " "
                + CalraDorRequestHandler.email);

        // If the launch intent already carries a return intent, this instance forwards to it and
        // finishes without building any UI.
        Intent intentReturn = ownPackageIntent((Intent) getIntent().getParcelableExtra("intentReturn"));
        if (closeSDK(intentReturn)) {
            DebugLog.log("PaymentOptionsSelector.onCreate() Closed");
            return;
        }

        // Setup stops here when CalraDorUtils.handleSavedState reports that it took over a
        // restored state.
        if (CalraDorUtils.handleSavedState(savedInstanceState, this))
            return;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutResources.activity_payment_options_selector);
        CalraDorUtils.setHeaderTitle(this, "Payment Options");
        // Only a fresh start resets the static state and picks the flow; a recreated instance
        // keeps the statics it inherited.
        if (savedInstanceState == null) {
            isWallet = false;
            storedCards = null;
            paymentOptionsCount = 0;
            // A debitWallet extra of "true" (any case) skips the wallet top-up route below.
            boolean debitInAction = String.valueOf(true).equalsIgnoreCase(getIntent().getStringExtra("debitWallet"));
            String paymentMethod = CalraDorRequestHandler.paymentMethod;
            // mw|cc, mw|dc or mw|nb (any case) goes to AddBalance to top up the wallet, with the
            // merchant amount passed as pgAmount.
            if (!debitInAction && ("mw|cc".equalsIgnoreCase(paymentMethod) || "mw|dc".equalsIgnoreCase(paymentMethod)
                    || "mw|nb".equalsIgnoreCase(paymentMethod))) {
                isWallet = true;
                Intent intent = new Intent(getIntent());
                intent.setClass(this, AddBalance.class);
                intent.putExtra("pgAmount", getIntent().getStringExtra("amount"));
                startActivity(intent);
            } else {
                // Otherwise the enabled options are fetched in the background; with no network the
                // merchant gets code 98.
                if (NetworkChecker.isNetworkAvailable(this))
                    new PaymentOptionsFetchTask(this).execute();
                else
                    PaymentRequestHelper.returnToMerchant(getIntent(), "98", "User Internet Not Working",
                            this);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Redraws from the static flags on every start; false keeps a lone option from being
        // started automatically here.
        populateButtons(false);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: Yes runs cancelTransaction through the listener, and No,
        // having no listener, only closes the dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Cancel Transaction");
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.setMessage("Do you really want to cancel your transaction?");
        alert.setPositiveButton("Yes", new CancelDialogClickListener(this));

        alert.setNegativeButton("No", null);
        alert.show();
    }

    public void payByNetbanking(View view) {
        isWallet = false;
        payByNB();
    }

    public void payByCC(View view) {
        isWallet = false;
        intent.setClass(getBaseContext(), PaymentHostActivity.class);
        intent.putExtra("extraData", "cc");
        startPayment();
    }

    public void payByDC(View view) {
        isWallet = false;
        intent.setClass(getBaseContext(), PaymentHostActivity.class);
        intent.putExtra("extraData", "dc");
        startPayment();
    }

    public void payByMkWallet(View view) {
        isWallet = false;
        // isWallet is true only when the wallet is the sole option; this loosens the decimal check
        // in startPayment and makes cancelTransaction ask the server.
        if (paymentOptionsCount == 1)
            isWallet = true;
        intent.setClass(getBaseContext(), PaymentHostActivity.class);
        intent.putExtra("extraData", "mw");
        startPayment();

    }

    public void payBySC(View view) {
        isWallet = false;
        intent.setClass(getBaseContext(), PaymentHostActivity.class);
        intent.putExtra("extraData", "sc");
        startPayment();
    }

    /**
     * Netbanking also sends the bank code from the launch intent, or an empty string, and keeps it
     * in nbCode for the mapping lookup.
     */
    private void payByNB() {
        intent.setClass(getBaseContext(), PaymentHostActivity.class);
        intent.putExtra("extraData", "nb");
        nbCode = getIntent().getStringExtra(ServerConfig.BANK_CODE_KEY);
        if (nbCode == null)
            nbCode = "";
        intent.putExtra(ServerConfig.BANK_CODE_KEY, nbCode);
        intent.putExtra("paymentOption", CalraDorRequestHandler.paymentMethod);
        startPayment();
    }

    /**
     * Returns code 1 to the merchant for an amount of zero or less. For non-wallet payments, it
     * also does so for an amount with more than two decimals or one that fails to parse. Example:
     * "10.505" has its dot at index 2 and length 6; 6 - 2 = 4 > 3, so it is rejected. "10.50"
     * gives 3 and passes.
     */
    public void startPayment() {
        boolean showError = false;
        try {
            double dAmount = Double.parseDouble(amount);
            if (dAmount <= 0.0) {
                showError = true;
            }
            int dotIndex = amount.indexOf(".");
            if (!isWallet && dotIndex != -1 && amount.length() - dotIndex > 3)
                showError = true;
        } catch (Exception ex) {
            // A null or non-numeric amount throws in parseDouble; only non-wallet payments turn
            // that into an error.
            if (!isWallet)
                showError = true;
        }
        if (showError) {
            PaymentRequestHelper.returnToMerchant(getIntent(), "1",
                    "Amount must be numeric with max 2 decimal places only", this);
        } else {
            checkMappingData(true);
        }

    }

    /**
     * Builds one button per enabled method in the order saved card, credit, debit, netbanking,
     * wallet. When exactly one method is enabled and markedProcessed is true, it starts that
     * method instead.
     */
    public void populateButtons(boolean markedProcessed) {
        if (paymentOptionsCount == 0)
            return;
        // Saved-card setup runs before the count decides between a list and a single method.
        CalraDorUtils.setupSavedCards(this, canShowSavedCard, true, storedCards, false);
        if (paymentOptionsCount != 1) {
            LinearLayout ll = (LinearLayout) findViewById(ViewIdResources.new_po_container);
            // Emptied first so that repeated calls from onStart do not stack duplicate buttons.
            ll.removeAllViews();
            // 12 dp converted to pixels for the screen density, then used as left, top and bottom
            // padding.
            int paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
                    .getDisplayMetrics());
            ArrayList<Button> btns = new ArrayList<Button>();
            if (isSCEnabled && storedCards != null && storedCards.length > 0) {
                Button scBtn = new Button(this);
                scBtn.setText("\t\tSaved Card");
                scBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                        DrawableResources.btn_src_credit_debit), null, null, null);
                btns.add(scBtn);
                scBtn.setOnClickListener(new SavedCardClickListener(this));
            }
            if (isCCEnabled) {
                Button ccBtn = new Button(this);
                ccBtn.setText("\t\tCredit Card");
                ccBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                        DrawableResources.btn_src_credit_debit), null, null, null);
                btns.add(ccBtn);
                ccBtn.setOnClickListener(new CreditCardClickListener(this));
            }
            if (isDCEnabled) {
                Button dcBtn = new Button(this);
                dcBtn.setText("\t\tDebit Card");
                dcBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                        DrawableResources.btn_src_credit_debit), null, null, null);
                btns.add(dcBtn);
                dcBtn.setOnClickListener(new DebitCardClickListener(this));
            }
            if (isNBEnabled) {
                Button nbBtn = new Button(this);
                nbBtn.setText("\t\tNetbanking");
                nbBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                        DrawableResources.btn_src_netbanking), null, null, null);
                btns.add(nbBtn);
                nbBtn.setOnClickListener(new NetbankingClickListener(this));
            }
            if (isWalletEnabled) {
                Button wBtn = new Button(this);
                wBtn.setText("\t\tZentra Wallet");
                wBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableResources.btn_src_wallet), null,
                        null, null);
                btns.add(wBtn);
                wBtn.setOnClickListener(new WalletClickListener(this));
            }

            // The first button gets the top background and no margin, and the last gets the bottom
            // one; middle buttons get the plain one. Every button after the first has a 2 px top
            // gap. A list of one button gets only the top style.
            for (int ctr = 0; ctr < btns.size(); ctr++) {
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                Button btn = btns.get(ctr);
                if (ctr == 0) {
                    btn.setBackgroundResource(DrawableResources.sel_btn_top);
                } else if (ctr == btns.size() - 1) {
                    parms.setMargins(0, 2, 0, 0);
                    btn.setBackgroundResource(DrawableResources.sel_btn_bottom);
                } else {
                    parms.setMargins(0, 2, 0, 0);
                    btn.setBackgroundResource(DrawableResources.sel_btn);
                }

                btn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                btn.setPadding(paddingLeft, paddingLeft, 0, paddingLeft);
                btn.setTextColor(getResources().getColorStateList(ColorResources.s_btn_txt));
                ll.addView(btn, parms);
            }
            btns.clear();
        } else {
            // For a single method, the order is wallet, credit, debit, then netbanking; a saved
            // card on its own is not started by this block.
            if (isWalletEnabled && markedProcessed) {
                payByMkWallet(null);
            } else if (isCCEnabled && markedProcessed) {
                payByCC(null);
            } else if (isDCEnabled && markedProcessed) {
                payByDC(null);
            } else if (isNBEnabled && markedProcessed) {
                payByNetbanking(null);
            }
        }

    }

    /**
     * Copies the launch intent, adds amount, buyer details, IP address and return URL, and
     * installs the copy as the activity's intent. Missing amount or email extras throw, since trim
     * and contains are called on them.
     */
    final void putData() {
        intent = new Intent(getIntent());
        String orderId = intent.getStringExtra("orderid");
        String mid = intent.getStringExtra("mid");
        amount = intent.getStringExtra("amount").trim();
        merchantName = intent.getStringExtra("merchantname");
        String ip = CardUtils.getLocalIpAddress();
        if (ip != null)
            ipAddr = ip;

        buyerEmail = intent.getStringExtra("email");
        if (buyerEmail.contains("@"))
            buyerFirstName = buyerEmail.substring(0, buyerEmail.indexOf("@"));

        // The return URL is the base for the given mode plus mobilePaymentResponse.do, with email,
        // mid, order id and amount passed through InputSanitizer as userId and param1 to param3.
        returnUrl = ServerConfig.getBaseUrl(intent.getStringExtra("mode")) + "mobilePaymentResponse.do";
        returnUrl += "?userId=" + InputSanitizer.sanitize(buyerEmail) + "&param1=" + InputSanitizer.sanitize(mid) + "&param2="
                + InputSanitizer.sanitize(orderId) + "&param3=" + InputSanitizer.sanitize(amount);

        intent.putExtra("pgAmount", amount);
        intent.putExtra("buyerFirstName", buyerFirstName);
        intent.putExtra("buyerLastName", buyerLastName);
        intent.putExtra("buyerEmail", buyerEmail);
        intent.putExtra("buyerPhoneNumber", buyerPhoneNumber);
        intent.putExtra("buyerAddress", buyerAddress);
        intent.putExtra("buyerCity", buyerCity);
        intent.putExtra("buyerState", buyerState);
        intent.putExtra("buyerCountry", buyerCountry);
        intent.putExtra("buyerPincode", buyerPincode);
        intent.putExtra("Mobikwik", merchantName);
        intent.putExtra("merchantIpAddress", ipAddr);
        intent.putExtra("returnUrl", returnUrl);
        // The request code is carried over from the launch intent, with 0 when it is absent.
        intent.putExtra(ServerConfig.REQUEST_CODE_KEY, getIntent().getIntExtra(ServerConfig.REQUEST_CODE_KEY, 0));

        // From here on getIntent returns the enriched copy, which later calls such as
        // returnToMerchant and cancelTransaction read.
        setIntent(intent);
    }

    /**
     * Builds a callback for the activity named by redirecturl in this app's package, with status
     * 43 and the order id and amount. It then either asks the server to cancel first or closes
     * right away.
     */
    final void cancelTransaction() {
        if (intent == null)
            intent = getIntent();
        String pkgName = getApplicationContext().getPackageName();
        String redirectUrl = intent.getStringExtra("redirecturl");
        String orderId = intent.getStringExtra("orderid");
        String amount = intent.getStringExtra("amount");
        Intent callback = new Intent();
        callback.putExtra("orderid", orderId);
        callback.putExtra("statuscode", "43");
        callback.putExtra("statusmessage", "User Cancelled Transaction");
        callback.putExtra("amount", amount);
        callback.setClassName(pkgName, redirectUrl);

        boolean walletUsed = String.valueOf(true).equalsIgnoreCase(getIntent().getStringExtra("debitWallet"));

        // Set only for mw|cc, mw|dc or mw|nb when no wallet debit is under way; for example,
        // "mw|nb" splits into "mw" and "nb". These payments skip the server cancel.
        boolean cardNBPayment = false;
        if (!walletUsed) {
            if (DebugLog.isEmpty(CalraDorRequestHandler.paymentMethod)
                    || !CalraDorRequestHandler.paymentMethod.startsWith("mw")) {
                // No wallet payment
            } else {
                // Wallet-card or wallet-nb; not Wallet
                try {
                    String[] splits = CalraDorRequestHandler.paymentMethod.split("\\|");
                    if (splits.length > 0) {
                        String paymentType = splits[1];
                        if ("cc".equalsIgnoreCase(paymentType) || "dc".equalsIgnoreCase(paymentType)
                                || "nb".equalsIgnoreCase(paymentType)) {
                            cardNBPayment = true;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        // Only a pure wallet payment is cancelled on the server; the task calls closeSDK when done
        // and adds any status the server returned.
        if (isWallet && !cardNBPayment) {
            cancelTxnOnServer(callback);
        } else {
            closeSDK(callback);
        }
    }

    private void cancelTxnOnServer(Intent callback) {
        new CancelTransactionTask(this, callback).execute();
    }

    /**
     * Starts the given intent, finishes this activity and returns true; for null it does nothing
     * and returns false, which onCreate uses to decide whether to go on with setup.
     */
    final boolean closeSDK(Intent intent) {
        DebugLog.log("closeSDK " + intent);
        if (intent != null) {
            startActivity(intent);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Runs only when the merchant set a paymentMethod and options are loaded. The prefix is
     * checked in the order cc, dc, nb, mw. An enabled match becomes the only method, with count 1.
     * A disabled match sends code 1 and returns false. Any other prefix leaves the options as they
     * were and returns true.
     */
    public boolean checkAndEnablePaymentMethodFromMerchantIntent() {
        boolean errorOccured = false;

        if (CalraDorRequestHandler.paymentMethod != null && CalraDorRequestHandler.paymentMethod.trim().length() > 0
                && paymentOptionsCount > 0) {
            if (CalraDorRequestHandler.paymentMethod.startsWith("cc")) {
                if (isCCEnabled) {
                    disableAll();
                    isCCEnabled = true;
                    paymentOptionsCount = 1;
                } else {
                    errorOccured = true;
                }
            } else if (CalraDorRequestHandler.paymentMethod.startsWith("dc")) {
                if (isDCEnabled) {
                    disableAll();
                    isDCEnabled = true;
                    paymentOptionsCount = 1;
                } else {
                    errorOccured = true;
                }
            } else if (CalraDorRequestHandler.paymentMethod.startsWith("nb")) {
                if (isNBEnabled) {
                    disableAll();
                    isNBEnabled = true;
                    // Saved cards stay visible for cc and dc but are hidden for netbanking and
                    // wallet.
                    canShowSavedCard = false;
                    paymentOptionsCount = 1;
                } else {
                    errorOccured = true;
                }
            } else if (CalraDorRequestHandler.paymentMethod.startsWith("mw")) {
                if (isWalletEnabled) {
                    disableAll();
                    isWalletEnabled = true;
                    canShowSavedCard = false;
                    paymentOptionsCount = 1;
                } else {
                    errorOccured = true;
                }
            }

            if (errorOccured) {
                PaymentRequestHelper.returnToMerchant(getIntent(), "1",
                        "Invalid parameter paymentMethod", this);
                return false;
            }
        }
        return true;
    }

    /**
     * Clears every method flag, saved card included; each caller then re-enables the one it keeps.
     */
    private void disableAll() {
        isSCEnabled = false;
        isCCEnabled = false;
        isDCEnabled = false;
        isNBEnabled = false;
        isWalletEnabled = false;
    }

    /**
     * Fetches bank mapping in the background behind a progress dialog and lets
     * MappingResultCallback start the payment or report failure; offline with one option, the
     * merchant gets code 98.
     */
    private void showMessageNoPaymentMappingData(final boolean startOnSuccess) {
        if (NetworkChecker.isNetworkAvailable(getBaseContext())) {
            ProgressDialog dialog = ProgressDialog.show(PaymentOptionsSelector.this, "",
                    "Establishing a secure connection...", true);
            BankMappingCallback callback = new MappingResultCallback(this, dialog, startOnSuccess);
            new BankMappingFetchTask(getBaseContext(), isWallet, callback, nbCode).execute();
        } else {
            if (paymentOptionsCount == 1)
                PaymentRequestHelper.returnToMerchant(getIntent(), "98",
                        "User Internet Not Working", this);
        }
    }

    /**
     * Launches the prepared intent at once when BankMappingHelper already has a mapping URL for
     * nbCode, and otherwise fetches it first. Offline, a single option returns code 98, while with
     * several the user stays on the list.
     */
    private void checkMappingData(boolean startOnSuccess) {
        if (NetworkChecker.isNetworkAvailable(this)) {
            String bankCode = BankMappingHelper.getMappingUrl(nbCode);
            if (bankCode == null) {
                showMessageNoPaymentMappingData(startOnSuccess);
            } else {
                if (startOnSuccess)
                    startActivity(intent);
            }
        } else {
            if (paymentOptionsCount == 1)
                PaymentRequestHelper.returnToMerchant(getIntent(), "98",
                        "User Internet Not Working", this);
        }
    }
}
