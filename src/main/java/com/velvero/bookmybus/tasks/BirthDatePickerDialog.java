/*
 * Date picker dialog that stops the user from moving past a maximum date. Each wheel change is
 * compared with maxDate, and a later date is put back to the stored max year, month and day.
 */
package com.velvero.bookmybus.tasks;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

class BirthDatePickerDialog extends DatePickerDialog {
	
	final BirthDatePickerFragment owner;
	
	private final Calendar maxDate;
	private final int maxYear;
	private final int maxMonth;
	private final int maxDay;
	
	/**
	 * maxDate and the three max fields should describe the same day, because the check uses
	 * maxDate but the reset uses the fields.
	 */
	BirthDatePickerDialog(final BirthDatePickerFragment owner, Context context,
			OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth, final Calendar maxDate, final int maxYear, final int maxMonth, final int maxDay) {
		
		super(context, callBack, year, monthOfYear, dayOfMonth);
		
		this.owner = owner;
		this.maxDate = maxDate;
		this.maxYear = maxYear;
		this.maxMonth = maxMonth;
		this.maxDay = maxDay;
		
		
	}
	
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {          
		
	  Calendar newDate = Calendar.getInstance();
	  // newDate keeps the current time of day, so picking the max day itself also counts as later
	  // and resets to that same day.
	  newDate.set(year, monthOfYear, dayOfMonth);
	  // Dates after the initial date are reset back to it
	  if(maxDate.before(newDate)) {
	      // Passing this dialog again keeps it registered for further wheel changes after the
	      // reset.
	      view.init(maxYear, maxMonth, maxDay, BirthDatePickerDialog.this);
	  }                               
	}
	
}
