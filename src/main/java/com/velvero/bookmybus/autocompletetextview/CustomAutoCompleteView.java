/*
 * Auto-complete field that keeps the platform widget's behaviour except for the filter constraint;
 * its constructors only call the matching super constructors.
 */
package com.velvero.bookmybus.autocompletetextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class CustomAutoCompleteView extends AutoCompleteTextView{
	
	/* 
	 * Filters with an empty string instead of the typed text. */
	@Override
    protected void performFiltering(CharSequence text, int keyCode) {
		// With the ArrayAdapter subclasses here, an empty constraint returns every item, so typed
		// text never narrows the suggestions.
		String filterText = "";
		super.performFiltering(filterText, keyCode);
	}

	public CustomAutoCompleteView(Context context) {
		super(context);
	}

	public CustomAutoCompleteView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public CustomAutoCompleteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
