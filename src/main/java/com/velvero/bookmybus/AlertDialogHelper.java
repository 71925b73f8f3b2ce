package com.velvero.bookmybus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogHelper {
	/**
	 * Shows a dialog whose OK button only dismisses it. A null success leaves the icon unset; true
	 * or false picks the success or fail drawable.
	 */
	public void showDialog(Context context, String title, String message,
			Boolean success) {
		AlertDialog alertDialog = new AlertDialog.Builder(context)
				.create();
		// Setting Dialog Title
		alertDialog.setTitle(title);
		// Setting Dialog Message
		alertDialog.setMessage(message);
		if (success != null) {
			// Setting alert dialog icon
			alertDialog.setIcon((success) ? R.drawable.success : R.drawable.fail);
		}

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}
}
