/*
 * Handles the OK button of a reminder dialog by reading name, email and phone from three text
 * fields and checking them in a fixed order. Each failed check shows one alert naming the first
 * problem found and leaves the dialog open. When every check passes, it closes the dialog and
 * builds a query URL from the three values plus the activity's departure city, arrival city and
 * travel date. It then hands that URL to saveSearchResultsReminderloadData.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.velvero.bookmybus.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class ReminderOkListener implements View.OnClickListener {
    final SearchBuses_Activity activity;

    private final EditText nameField;
    private final EditText emailField;
    private final EditText phoneField;
    private final Dialog dialog;

    ReminderOkListener(SearchBuses_Activity searchbuses_activity, EditText edittext, EditText edittext1, EditText edittext2, Dialog dialog1) {
    	activity = searchbuses_activity;
        nameField = edittext;
        emailField = edittext1;
        phoneField = edittext2;
        dialog = dialog1;
    }

    /**
     * Percent-encodes a value as UTF-8 and turns null into an empty string. UTF-8 support is
     * required on every Java platform, so the checked exception is rethrown unchecked rather than
     * handled.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void onClick(View v) {
    	// Values are trimmed before checking, so input of only spaces counts as empty. The literal
    	// text null is refused as well.
    	String name = nameField.getText().toString().trim();
    	String email = emailField.getText().toString().trim();
    	String phn = phoneField.getText().toString().trim();
    	String url;
    	if (name != null && name.length() > 0 && !name.equals("null") && !name.equals("")) {
    		if (email != null && email.length() > 0 && !email.equals("null") && !email.equals("")) {
    			// Email format is judged by the activity's checkValidation on the field itself,
    			// and only after the empty check has passed.
    			if (activity.checkValidation(emailField)) {
    				if (phn != null && phn.length() > 0 && !phn.equals("null") && !phn.equals("")) {
    					// A phone passes only if it starts with 9, 8 or 7 and has exactly 10
    					// characters, as in 9876543210. A 10-character number starting with 6 gets
    					// the same alert as a short one.
    					if (phn.startsWith("9") || phn.startsWith("8") || phn.startsWith("7")) {
    						if (phn.length() == 10) {
    			                	// Dismissal happens only on this path. Every alert branch
    			                	// keeps the dialog showing so the user can correct the input.
    			                	dialog.dismiss();
    			                	url = (new StringBuilder("https://api.travel-reminders.example/etsAPI/api/saveSearchResultsReminder?name=")).
    			                			append(encodeParam(name)).append("&emailId=").
    			                			append(encodeParam(email)).
    			                			append("&phNum=").
    			                			append(encodeParam(phn)).
    			                			append("&sourceCity=").
    			                			append(encodeParam(activity.depature_city_str)).
    			                			append("&destinationCity=").
    			                			append(encodeParam(activity.arrival_city_str)).
    			                			append("&doj=").
    			                			append(encodeParam(activity.travel_date_str)).toString();
    			                activity.saveSearchResultsReminderloadData(url);
    		                } else {
    		                	CommonUtils.showAlertDialog(activity, "Enter Valid Mobile Number");
    		                }
    		                } else {
    		                CommonUtils.showAlertDialog(activity, "Enter Valid Mobile Number");
    		                }
    		                } else {
    		                	CommonUtils.showAlertDialog(activity, "Enter Mobile Number");
    		                }
    		                } else {
    		                	CommonUtils.showAlertDialog(activity, "Enter Valid Email ID");
    		                }
    		                } else {
    		                	CommonUtils.showAlertDialog(activity, "Enter Email Id");
    		                }
    		                } else {
    		                	CommonUtils.showAlertDialog(activity, "Enter Name");
    		                }
    }
}
