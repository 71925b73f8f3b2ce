/*
 * Shows two accounts parsed from the launching intent's extraData and lets the user pick one
 * before an account check runs. setIntent must be called before the view is created, because
 * onCreateView reads extraData, email and cell from that intent. onAttach supplies the activity
 * used for network checks, tokens and error returns. Row clicks record the choice in
 * selectedAccount, and the continue button passes it to proceedWithAccount, which writes the
 * chosen pair into WalletRequestHandler's static fields and starts an AuthenticationTask. Results
 * reach the listener set with setListener through forwardResult.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.apache.http.message.BasicNameValuePair;

public class AccountSelectionFragment extends Fragment implements
		View.OnClickListener {

	Activity activity;
	private Intent intent;
	AccountSelectionListener listener;

	/**
	 * email and cell come from the intent; email decides which row shows its email plainly and
	 * which identifier is sent as the secondary value.
	 */
	private String cell, email;
	private String primaryEmail, primaryCell;
	private String secondaryEmail, secondaryCell;

	/**
	 * Splits extraData of the form email~cell#email~cell into the primary and secondary pairs; for
	 * example "a@x~111#b@y~222" gives primary a@x/111 and secondary b@y/222. A missing separator
	 * or a null string raises an exception, which is caught, sends status "99" back to the
	 * merchant and yields false.
	 */
	private boolean parseExtraData(String extraData) {
		try {
			// content1#content2
			String contents[] = extraData.split("#");
			String content1 = contents[0];

			// content1 : email~cell
			String parts[] = content1.split("~");
			primaryEmail = parts[0];
			primaryCell = parts[1];

			// content2 : email~cell
			parts = contents[1].split("~");
			secondaryEmail = parts[0];
			secondaryCell = parts[1];

		} catch (Exception ex) {
			ex.printStackTrace();

			PaymentRequestHelper.returnToMerchant(activity.getIntent(), "99",
					"Unexpected Error", activity);
			return false;
		}

		return true;
	}

	public void requestOtp() {

		if (NetworkChecker.isNetworkAvailable(activity)) {
			new ServerCallTask(this).execute(new BasicNameValuePair("action",
					"getotp"));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On restore (non-null savedInstanceState) no view is inflated and null is returned.
		View v = null;
		if (savedInstanceState != null) {
			return v;
		}
		v = inflater.inflate(LayoutResources.activity_login_case_4, container,
				false);

		v.findViewById(ViewIdResources.btn_case4_continue).setOnClickListener(
				this);
		v.findViewById(ViewIdResources.rlayout_case4_1).setOnClickListener(
				this);
		v.findViewById(ViewIdResources.rlayout_case4_2).setOnClickListener(
				this);

		String extraData = intent.getStringExtra("extraData");
		email = intent.getStringExtra("email");
		cell = intent.getStringExtra("cell");

		TextView emailView1 = (TextView) v
				.findViewById(ViewIdResources.txt_case4_email_1);
		TextView phoneView1 = (TextView) v
				.findViewById(ViewIdResources.txt_case4_ph_1);

		TextView emailView2 = (TextView) v
				.findViewById(ViewIdResources.txt_case4_email_2);
		TextView phoneView2 = (TextView) v
				.findViewById(ViewIdResources.txt_case4_ph_2);
		// If parsing fails all four fields are cleared. Otherwise the row taken as matching the
		// intent's email shows its email plainly and its cell through DebugLog.mask, while the
		// other row shows its cell plainly and its email masked. Any email other than primaryEmail
		// is treated as matching the secondary row.
		if (!parseExtraData(extraData)) {
			emailView1.setText("");
			phoneView1.setText("");
			emailView2.setText("");
			phoneView2.setText("");
		} else {
			if (email.equals(primaryEmail)) {
				emailView1.setText(primaryEmail);
				phoneView1.setText(DebugLog.mask(primaryCell));
				emailView2.setText(DebugLog.mask(secondaryEmail));
				phoneView2.setText(secondaryCell);
			} else {
				emailView1.setText(DebugLog.mask(primaryEmail));
				phoneView1.setText(primaryCell);
				emailView2.setText(secondaryEmail);
				phoneView2.setText(DebugLog.mask(secondaryCell));
			}

		}

		return v;
	}

	/**
	 * 0 until a row is clicked, then 1 for the primary pair or 2 for the secondary; onClick only
	 * proceeds for 1 or 2.
	 */
	private int selectedAccount;

	/**
	 * Publishes the chosen pair to WalletRequestHandler, then sends the other identifier known
	 * from the intent. If the chosen email equals the intent's email, the intent's cell goes as
	 * secondaryCell; otherwise the intent's email goes as secondaryEmail. The token is looked up
	 * for the chosen email. Any value other than 1 selects the secondary pair.
	 */
	public void proceedWithAccount() {

		if (selectedAccount == 1) {
			WalletRequestHandler.email = primaryEmail;
			WalletRequestHandler.cellNumber = primaryCell;
		} else {
			WalletRequestHandler.email = secondaryEmail;
			WalletRequestHandler.cellNumber = secondaryCell;
		}

		BasicNameValuePair second;
		if (email.equals(WalletRequestHandler.email)) {
			second = new BasicNameValuePair("secondaryCell", cell);
		} else {
			second = new BasicNameValuePair("secondaryEmail", email);
		}
		String token = PaymentRequestHelper.getToken(
				WalletRequestHandler.email, activity);
		// An exception from creating or starting the task is printed and swallowed, so no result
		// reaches the listener in that case.
		try {
			AuthenticationTask checkUserTask = new AuthenticationTask(this);
			checkUserTask
					.execute(new BasicNameValuePair("token", token), second,
							new BasicNameValuePair("action", "checkuser"),
							new BasicNameValuePair("requestid",
									PaymentRequestHelper.getRequestId(activity)));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Requires setListener to have been called; the listener receives the result code and data
	 * unchanged.
	 */
	public void forwardResult(int result, Intent intent) {
		listener.onResult(result, intent);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	public void setListener(AccountSelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * Wraps a status code and message as statuscode/statusmessage extras and reports them as a
	 * cancelled result.
	 */
	public void returnError(String status, String message) {
		Intent data = new Intent();
		data.putExtra("statuscode", status);
		data.putExtra("statusmessage", message);

		forwardResult(Activity.RESULT_CANCELED, data);
	}

	public void setIntent(Intent intent2) {
		this.intent = intent2;

	}

	@Override
	public void onClick(View v) {

		if (v.getId() == ViewIdResources.btn_case4_continue) {
			if (selectedAccount == 1 || selectedAccount == 2) {
				proceedWithAccount();
			} else {
				ToastAndDialogHelper.showShortToast(activity,
						"Please select an acount");
			}
		} else if (v.getId() == ViewIdResources.rlayout_case4_1) {
			// Both radio buttons are set explicitly on each row click, so exactly one stays
			// checked and it matches selectedAccount.
			View view = getView();
			RadioButton button = (RadioButton) view
					.findViewById(ViewIdResources.rb_case4_1);
			button.setChecked(true);
			button = (RadioButton) view
					.findViewById(ViewIdResources.rb_case4_2);
			button.setChecked(false);
			selectedAccount = 1;
		} else if (v.getId() == ViewIdResources.rlayout_case4_2) {
			View view = getView();
			RadioButton button = (RadioButton) view
					.findViewById(ViewIdResources.rb_case4_1);
			button.setChecked(false);
			button = (RadioButton) view
					.findViewById(ViewIdResources.rb_case4_2);
			button.setChecked(true);
			selectedAccount = 2;

		}

	}

}
