/*
 * Runs an OTP login flow across the pages of a ViewFlipper. The user sends an OTP with
 * SendOtpTask, which moves to the OTP page on success, then enters it and continues. Next the user
 * either confirms and types the email to block to log in, or declines so a new account is created;
 * both paths go through VerifyOtpTask2. Both tasks read this fragment's package-visible fields
 * directly, so isLoginFlow and otp must be set before a verify task starts. setLoginIntent must
 * precede view creation, and setResultListener must precede any verify result.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.apache.http.message.BasicNameValuePair;

public class LoginCase3Fragment extends Fragment implements
        View.OnClickListener {

    Activity activity;
    Intent intent;
    ViewFlipper flipper;
    /**
     * emailToBlock comes from the first segment of extraData; secondaryEmail is the intent's email
     * and is sent with either verify request.
     */
    String emailToBlock, secondaryEmail;
    /**
     * True for the login verify and false for the new-account verify; VerifyOtpTask2 reads it to
     * pick which email to return.
     */
    boolean isLoginFlow;
    /**
     * cell is the intent's cell; otp is stored by validateOtp and sent with both verify requests;
     * verifiedEmail holds the last matched typed email.
     */
    private String cell, verifiedEmail, otp;
    private ResultListener resultListener;

    private boolean validateEmail() {
        View v = getView();
        EditText edittext = (EditText) v
                .findViewById(ViewIdResources.edit_case3_type_email);

        if (!DebugLog.hasText(edittext)) {
            return false;
        }

        String email = edittext.getText().toString();
        if (!emailToBlock.equalsIgnoreCase(email)) {
            edittext.requestFocus();
            edittext.setError("Email Not matched.");
            return false;
        }

        verifiedEmail = email;

        return true;

    }

    /**
     * Rejects an empty or all-space OTP with an error on the field; otherwise stores the text as
     * typed, untrimmed, for the verify requests.
     */
    private boolean validateOtp() {
        View v = getView();
        EditText edittext = (EditText) v
                .findViewById(ViewIdResources.edit_case3_otp);
        String otp = edittext.getText().toString();

        if (otp == null || otp.trim().length() == 0) {
            edittext.setError("Enter OTP");
            return false;
        }
        this.otp = otp;
        return true;
    }

    /**
     * Slides toward next screen
     */
    final void showNextPage() {

        // The keyboard is hidden before flipping; makeInAnimation with false slides the next page
        // in from the right.
        DebugLog.hideKeyboard(flipper);
        flipper.setInAnimation(AnimationUtils.makeInAnimation(activity, false));
        flipper.showNext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = null;
        if (savedInstanceState != null) {
            return v;
        }
        v = inflater.inflate(LayoutResources.activity_login_case_3, container,
                false);

        v.findViewById(ViewIdResources.btn_case3_sendOTP)
                .setOnClickListener(this);
        v.findViewById(ViewIdResources.btn_case3_continue).setOnClickListener(
                this);
        v.findViewById(ViewIdResources.btn_case3_yes).setOnClickListener(this);
        v.findViewById(ViewIdResources.btn_case3_no).setOnClickListener(this);
        v.findViewById(ViewIdResources.btn_case3_login).setOnClickListener(
                this);

        flipper = (ViewFlipper) v.findViewById(ViewIdResources.vf_case3_container);

        // Requires setLoginIntent to have been called; secondaryEmail and cell come straight from
        // the intent, independent of extraData.
        secondaryEmail = intent.getStringExtra("email");
        cell = intent.getStringExtra("cell");

        String extraData = intent.getStringExtra("extraData");
        // Only when extraData parses are the cell, the masked email to block and the OTP prompt
        // filled in. On failure the fields stay as inflated, and the merchant has already been
        // sent status "99".
        if (parseExtraData(extraData)) {
            TextView emailView = (EditText) v
                    .findViewById(ViewIdResources.edit_case3_ph);
            emailView.setText(cell);
            emailView = (TextView) v
                    .findViewById(ViewIdResources.edit_case3_email);
            emailView.setText(DebugLog.mask(emailToBlock));
            emailView = (TextView) v
                    .findViewById(ViewIdResources.edit_case3_email2);
            emailView.setText(DebugLog.mask(emailToBlock));
            emailView = (TextView) v
                    .findViewById(ViewIdResources.txt_case3_otp_msg);
            emailView.setText("Please enter One Time Password sent to your mobile no. "
                    + cell);

        }

        return v;
    }

    /**
     * Only the first #-segment is used, so for "a@x~111#b@y~222" emailToBlock becomes a@x. A
     * missing ~ part or a null extraData is caught; status "99" then goes back to the merchant and
     * false is returned.
     */
    private boolean parseExtraData(String extraData) {

        try {
            // This local cell shadows the field, so the field keeps the intent's value.
            String cell;
            // content1#content2
            String contents[] = extraData.split("#");
            String content2x = contents[0];

            // content1 : email~cell
            String parts[] = content2x.split("~");
            emailToBlock = parts[0];
            // the cell part is only required to be present
            cell = parts[1];
        } catch (Exception ex) {
            ex.printStackTrace();
            PaymentRequestHelper.returnToMerchant(activity.getIntent(), "99",
                    "Unexpected Error", activity);
            return false;
        }

        return true;

    }

    /**
     * Requires setResultListener; VerifyOtpTask2 calls this with its outcome.
     */
    public void forwardResult(int result, Intent intent) {
        resultListener.onResult2(result, intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;

    }

    public void setLoginIntent(Intent intent2) {
        this.intent = intent2;

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == ViewIdResources.btn_case3_sendOTP) {
            // Sending needs a network; SendOtpTask advances the flipper itself on success.
            if (NetworkChecker.isNetworkAvailable(activity)) {
                WalletRequestHandler.email = null;
                new SendOtpTask(this).execute();
            }

        } else if (v.getId() == ViewIdResources.btn_case3_continue) {
            // The email field is cleared before moving on, so the later email page starts empty.
            if (validateOtp()) {
                View view = getView();
                EditText editText = (EditText) view
                        .findViewById(ViewIdResources.edit_case3_type_email);
                editText.setText("");
                showNextPage();
            }
        } else if (v.getId() == ViewIdResources.btn_case3_yes) {
            // The page is flipped first, so the email field that receives focus is on the page
            // being shown.
            showNextPage();
            View view = getView();
            EditText editText = (EditText) view
                    .findViewById(ViewIdResources.edit_case3_type_email);
            editText.requestFocus();
        } else if (v.getId() == ViewIdResources.btn_case3_no) {
            // New-account path: isLoginFlow is cleared before the task starts, and the request
            // names both the new account's email and the email to block.
            if (NetworkChecker.isNetworkAvailable(activity)) {
                isLoginFlow = false;
                new VerifyOtpTask2(this)
                        .execute(new BasicNameValuePair("action", "verifyotp"),
                                new BasicNameValuePair("otp", this.otp),
                                new BasicNameValuePair("emailForNewAccount",
                                        secondaryEmail),
                                new BasicNameValuePair("emailToBlock",
                                        emailToBlock), new BasicNameValuePair(
                                        "requestid", PaymentRequestHelper
                                        .getRequestId(activity)));
            }
        } else if (v.getId() == ViewIdResources.btn_case3_login) {

            // Login path: the typed email must match emailToBlock, and then the request carries
            // the stored OTP and secondaryEmail.
            if (validateEmail()) {
                if (NetworkChecker.isNetworkAvailable(activity)) {
                    isLoginFlow = true;
                    new VerifyOtpTask2(this).execute(new BasicNameValuePair(
                                    "action", "verifyotp"),
                            new BasicNameValuePair("otp", this.otp),
                            new BasicNameValuePair("secondaryEmail",
                                    secondaryEmail), new BasicNameValuePair(
                                    "requestid", PaymentRequestHelper
                                    .getRequestId(activity)));
                }
            }
        }
    }

}
