/*
 * Shows a date picker that opens on today, keeps the chosen day from falling before today, and
 * writes the result to the owning OneWayFragment both as a yyyy-MM-dd journey date and as a long
 * weekday form in its travel date field.
 */
package com.velvero.bookmybus.tasks;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerFragment extends android.support.v4.app.DialogFragment  implements DatePickerDialog.OnDateSetListener{
	/**
	 * Today's date, captured in onCreateDialog and used to reset the picker on older platforms.
	 */
	int year, month, day; 
	final OneWayFragment activity;
	
	/**
	 * With this constructor activity is null, so onDateSet has no fragment to write to.
	 */
	public DatePickerFragment() {
		this.activity = null;
	}
	
	public DatePickerFragment(OneWayFragment activity) {
		this.activity = activity;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle saveInstanceState) 
	{
		final Calendar currentDate = Calendar.getInstance();
		year = currentDate.get(Calendar.YEAR);
		month = currentDate.get(Calendar.MONTH);
		day = currentDate.get(Calendar.DAY_OF_MONTH);
		
		DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day) {
			@SuppressLint("NewApi")
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				try {
					// From API 11 the picker's minimum is set to now on each change; below that, a
					// day before today makes the picker re-init to the stored current date.
					if(Build.VERSION.SDK_INT >= 11) {
						view.setMinDate(Calendar.getInstance().getTimeInMillis());
						Calendar minDate = Calendar.getInstance();
						minDate.add(Calendar.DAY_OF_MONTH, -60);
					} else {
						Calendar cal = Calendar.getInstance();
						cal.set(year, monthOfYear,dayOfMonth);
						if(currentDate.after(cal)) {
							view.init(DatePickerFragment.this.year, DatePickerFragment.this.month, DatePickerFragment.this.day, this);
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		};
		return datePickerDialog;
	}
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		try {
			// DatePicker months start at zero, so month + 1 gives the calendar month.
			String sD = new StringBuilder().append(year).append("-")
					.append(activity.twoDigits(month + 1)).append("-").append(activity.twoDigits(day))
					.toString();
			activity.journeyDate = sD; //Format: yyyy-MM-dd
			String date = "";
			SimpleDateFormat srcDf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			SimpleDateFormat destDf = new SimpleDateFormat("EEEE, dd MMM, yyyy", Locale.getDefault());
			// parse the date string and reformat it for display
			try {
				// If parsing fails, date stays empty and the travel date field is cleared.
				date = destDf.format(srcDf.parse(sD));
			} catch (ParseException e) {
			}
			activity.travelDateEdit.setText(date);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
