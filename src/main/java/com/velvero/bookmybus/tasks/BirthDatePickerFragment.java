/*
 * Birth date dialog fragment for a ProfileFragment. It opens a picker that starts on today and is
 * capped at today. On confirmation it accepts a year more than 10 years back and shows it on the
 * profile. Otherwise it clears the profile's birth date and shows an alert.
 */
package com.velvero.bookmybus.tasks;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.velvero.bookmybus.util.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BirthDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
	
	final ProfileFragment fragment;
	
	/**
	 * With this constructor fragment stays null, so onDateSet does nothing.
	 */
	public BirthDatePickerFragment() {
		this.fragment = null;
	}
	
	public BirthDatePickerFragment(ProfileFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	// Use the current date as the default date in the picker
    	final Calendar cal = Calendar.getInstance();
    	int year = cal.get(Calendar.YEAR);
    	int month = cal.get(Calendar.MONTH);
    	int day = cal.get(Calendar.DAY_OF_MONTH);

    	// Today is both the starting date and the maximum, so future dates can't be chosen.
    	return new BirthDatePickerDialog(this, getActivity(), this, year, month, day, cal, year, month, day);
    }
    
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

		if (fragment == null) {
			return;
		}
		final Calendar todaysCal = Calendar.getInstance();
		
		// Only the years are compared: 11 years back is accepted, while 10 years back is rejected
		// whatever the month and day.
		if(todaysCal.get(Calendar.YEAR)-year>10) {
			// DatePicker months are zero-based, so month 0 is stored as 1.
			fragment.birthDate = year+"-"+fragment.getDateValue(month+1)+"-"+fragment.getDateValue(day);
			
			String datefieldvalue = "";
			SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());  
			SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
			Date dateFormatAfter;
			try {
				// The stored yyyy-MM-dd string is parsed back so it can be shown as dd-MMM-yyyy.
				// If parsing fails, the field is set to an empty string.
				dateFormatAfter = originalFormat.parse((fragment.birthDate));
				datefieldvalue = targetFormat.format(dateFormatAfter);  
			} catch (ParseException e) {
				e.printStackTrace();
			} 			
			fragment.birthDateField.setText(datefieldvalue);
		}else {
			fragment.birthDate = "";
			fragment.birthDate=null;	
			fragment.birthDateField.setText("");
			CommonUtils.showAlertDialog(BirthDatePickerFragment.this.getActivity(), "Age must be atleast 10 years");
		}
    }
    
}
