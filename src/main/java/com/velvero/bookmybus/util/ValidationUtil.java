package com.velvero.bookmybus.util;

import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Form field checks. A failed check puts its reason on the field as its error.
 */
public class ValidationUtil {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/** A required field must not be empty. */
	public static boolean validate(EditText editText, boolean required) {
		// A previous error is cleared first, so a corrected field loses its mark.
		editText.setError(null);
		if (required && editText.getText().toString().trim().length() == 0) {
			editText.setError("Required");
			return false;
		}
		return true;
	}

	/** The field must hold an email address (or, when not required, may be empty). */
	public static boolean isValidEmail(EditText editText, boolean required) {
		if (!validate(editText, required)) {
			return false;
		}
		// The text is trimmed, so surrounding spaces still pass.
		String text = editText.getText().toString().trim();
		if (text.length() > 0 && !EMAIL.matcher(text).matches()) {
			editText.setError("Invalid Email");
			return false;
		}
		return true;
	}
}
