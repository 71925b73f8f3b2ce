/*
 * Collects a buyer email and phone number and returns them to the caller as the "email" and "cell"
 * result extras. Values that arrive in the launching intent and pass validation are shown
 * read-only.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

public class GetUserDetailsActivity extends Activity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutResources.activity_get_userdetails);

		findViewById(ViewIdResources.btnGetDetailsOk).setOnClickListener(this);

		String email = getIntent().getStringExtra("email");
		String phone = getIntent().getStringExtra("cell");
		EditText emailEdit = (EditText) findViewById(ViewIdResources.editEmail);
		EditText phoneEdit = (EditText) findViewById(ViewIdResources.editPhone);

		// A valid preset email is locked and focus moves to phone; if the phone is also preset,
		// the next block moves focus back to email.
		if (DebugLog.isValidEmail(email)) {
			emailEdit.setText(email);
			emailEdit.setEnabled(false);
			phoneEdit.requestFocus();
		}
		if (DebugLog.isValidPhone(phone)) {
			phoneEdit.setText(phone);
			phoneEdit.setEnabled(false);
			emailEdit.requestFocus();
		}
	}

	@Override
	public void onClick(View arg0) {
		EditText emailEdit = (EditText) findViewById(ViewIdResources.editEmail);
		// Each validator returns false on bad input, so no result is set until both fields pass.
		if (!DebugLog.validateEmail(emailEdit)) {
			return;
		}
		EditText cellEdit = (EditText) findViewById(ViewIdResources.editPhone);
		if (!DebugLog.validatePhone(cellEdit)) {
			return;
		}
		String email = emailEdit.getText().toString();
		String cell = cellEdit.getText().toString();
		Intent data = new Intent();
		data.putExtra("email", email);
		data.putExtra("cell", cell);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

}
