package com.velvero.bookmybus.activities;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.autocompletetextview.CustomAutoCompleteView;
import com.velvero.bookmybus.autocompletetextview.DetailedSuggestionAdapter;
import com.velvero.bookmybus.model.Passenger;
import java.util.ArrayList;

// Declares the passenger form views and wires up the passenger layouts, their text, fonts,
// click and touch listeners, and autocomplete name suggestions.
public class BusLayout_Activity extends Activity implements View.OnClickListener,View.OnTouchListener{
	
	
	private LinearLayout buslayout_passenger_layout;
	RelativeLayout buslayout_passenger1_layout, buslayout_passenger2_layout,buslayout_passenger3_layout, buslayout_passenger4_layout, buslayout_passenger5_layout,buslayout_passenger6_layout;
	TextView buslayout_passenger1_fare, buslayout_passenger2_fare,buslayout_passenger3_fare, buslayout_passenger4_fare, buslayout_passenger5_fare,buslayout_passenger6_fare;
	TextView buslayout_passenger1_seatno, buslayout_passenger2_seatno,buslayout_passenger3_seatno, buslayout_passenger4_seatno, buslayout_passenger5_seatno,buslayout_passenger6_seatno;
	
	TextView buslayout_passenger1_osctext, buslayout_passenger2_osctext,buslayout_passenger3_osctext, buslayout_passenger4_osctext, buslayout_passenger5_osctext,buslayout_passenger6_osctext;
	TextView buslayout_passenger1_servicetax, buslayout_passenger2_servicetax,buslayout_passenger3_servicetax, buslayout_passenger4_servicetax, buslayout_passenger5_servicetax,buslayout_passenger6_servicetax;
	TextView buslayout_passenger1_totalfare, buslayout_passenger2_totalfare,buslayout_passenger3_totalfare, buslayout_passenger4_totalfare, buslayout_passenger5_totalfare,buslayout_passenger6_totalfare;
	
	
	
	private TextView  buslayout_passenger1_text,  buslayout_passenger2_text,  buslayout_passenger3_text,  buslayout_passenger4_text,  buslayout_passenger5_text,  buslayout_passenger6_text;
	 CustomAutoCompleteView buslayout_passenger1_fname_edittext,
	 buslayout_passenger2_fname_edittext,
	 buslayout_passenger3_fname_edittext,
	 buslayout_passenger4_fname_edittext,
	 buslayout_passenger5_fname_edittext,
	 buslayout_passenger6_fname_edittext;
	EditText buslayout_passenger1_lname_edittext, buslayout_passenger2_lname_edittext, buslayout_passenger3_lname_edittext, buslayout_passenger4_lname_edittext, buslayout_passenger5_lname_edittext,buslayout_passenger6_lname_edittext;
	EditText buslayout_passenger1_age_edittext, buslayout_passenger2_age_edittext, buslayout_passenger3_age_edittext, buslayout_passenger4_age_edittext, buslayout_passenger5_age_edittext,buslayout_passenger6_age_edittext;
	Button buslayout_passenger1_male_button,buslayout_passenger2_male_button,buslayout_passenger3_male_button,buslayout_passenger4_male_button,buslayout_passenger5_male_button,buslayout_passenge6_male_button;
	Button buslayout_passenger1_female_button,buslayout_passenger2_female_button,buslayout_passenger3_female_button,buslayout_passenger4_female_button,buslayout_passenger5_female_button,buslayout_passenger6_female_button;
	Typeface fontEuphemia;
	/**
	 * This is reassigned in each of the six setup blocks. After passengers_layout_ids returns, it
	 * refers only to passenger 6's adapter; the other five adapters are reachable only through
	 * their own views.
	 */
	DetailedSuggestionAdapter mAdapter1;
	/**
	 * This one list object is passed to all six suggestion adapters and cleared by every
	 * passenger's listeners. Typing or picking a suggestion in any name field empties the list
	 * that every adapter was built from.
	 */
	public ArrayList<Passenger> mpassengerslist = new ArrayList<Passenger>();
	/**
	 * Looks up every passenger view, hides all six passenger rows, applies fonts, input types and
	 * listeners, and attaches a name-suggestion adapter to each first-name field. This must run
	 * after the content view is set, otherwise findViewById returns null and line 66 throws before
	 * any of the try blocks are reached. fontEuphemia must be assigned before this call, because
	 * the typeface is read once here and not applied again.
	 */
	private void passengers_layout_ids() {
		// passengers layout initialization
		// ==================================
		buslayout_passenger_layout = (LinearLayout) findViewById(R.id.buslayout_passenger_layout);

		// The six row containers are looked up by fixed ids. The form supports at most six
		// passengers, and every id must exist in the layout or line 66 throws.
		buslayout_passenger1_layout = (RelativeLayout) findViewById(R.id.buslayout_passenger1_layout);
		buslayout_passenger2_layout = (RelativeLayout) findViewById(R.id.buslayout_passenger2_layout);
		buslayout_passenger3_layout = (RelativeLayout) findViewById(R.id.buslayout_passenger3_layout);
		buslayout_passenger4_layout = (RelativeLayout) findViewById(R.id.buslayout_passenger4_layout);
		buslayout_passenger5_layout = (RelativeLayout) findViewById(R.id.buslayout_passenger5_layout);
		buslayout_passenger6_layout = (RelativeLayout) findViewById(R.id.buslayout_passenger6_layout);

		// All six rows start hidden, so some other code must show one for each selected seat.
		// Nothing in this method makes a row visible.
		buslayout_passenger1_layout.setVisibility(View.GONE);
		buslayout_passenger2_layout.setVisibility(View.GONE);
		buslayout_passenger3_layout.setVisibility(View.GONE);
		buslayout_passenger4_layout.setVisibility(View.GONE);
		buslayout_passenger5_layout.setVisibility(View.GONE);
		buslayout_passenger6_layout.setVisibility(View.GONE);
		// ==================================

		buslayout_passenger1_text = (TextView) findViewById(R.id.buslayout_passenger1_text);
		buslayout_passenger2_text = (TextView) findViewById(R.id.buslayout_passenger2_text);
		buslayout_passenger3_text = (TextView) findViewById(R.id.buslayout_passenger3_text);
		buslayout_passenger4_text = (TextView) findViewById(R.id.buslayout_passenger4_text);
		buslayout_passenger5_text = (TextView) findViewById(R.id.buslayout_passenger5_text);
		buslayout_passenger6_text = (TextView) findViewById(R.id.buslayout_passenger6_text);

		buslayout_passenger1_fare = (TextView) findViewById(R.id.buslayout_passenger1_fare);
		buslayout_passenger1_seatno = (TextView) findViewById(R.id.buslayout_passenger1_seatno);
		buslayout_passenger2_fare = (TextView) findViewById(R.id.buslayout_passenger2_fare);
		buslayout_passenger2_seatno = (TextView) findViewById(R.id.buslayout_passenger2_seatno);
		buslayout_passenger3_fare = (TextView) findViewById(R.id.buslayout_passenger3_fare);
		buslayout_passenger3_seatno = (TextView) findViewById(R.id.buslayout_passenger3_seatno);
		buslayout_passenger4_fare = (TextView) findViewById(R.id.buslayout_passenger4_fare);
		buslayout_passenger4_seatno = (TextView) findViewById(R.id.buslayout_passenger4_seatno);
		buslayout_passenger5_fare = (TextView) findViewById(R.id.buslayout_passenger5_fare);
		buslayout_passenger5_seatno = (TextView) findViewById(R.id.buslayout_passenger5_seatno);
		buslayout_passenger6_fare = (TextView) findViewById(R.id.buslayout_passenger6_fare);
		buslayout_passenger6_seatno = (TextView) findViewById(R.id.buslayout_passenger6_seatno);

		buslayout_passenger1_fname_edittext = (CustomAutoCompleteView) findViewById(R.id.buslayout_passenger1_fname_edittext);
		buslayout_passenger1_lname_edittext = (EditText) findViewById(R.id.buslayout_passenger1_lname_edittext);
		buslayout_passenger1_age_edittext = (EditText) findViewById(R.id.buslayout_passenger1_age_edittext);

		buslayout_passenger2_fname_edittext = (CustomAutoCompleteView) findViewById(R.id.buslayout_passenger2_fname_edittext);
		buslayout_passenger2_lname_edittext = (EditText) findViewById(R.id.buslayout_passenger2_lname_edittext);
		buslayout_passenger2_age_edittext = (EditText) findViewById(R.id.buslayout_passenger2_age_edittext);

		buslayout_passenger3_fname_edittext = (CustomAutoCompleteView) findViewById(R.id.buslayout_passenger3_fname_edittext);
		buslayout_passenger3_lname_edittext = (EditText) findViewById(R.id.buslayout_passenger3_lname_edittext);
		buslayout_passenger3_age_edittext = (EditText) findViewById(R.id.buslayout_passenger3_age_edittext);

		buslayout_passenger4_fname_edittext = (CustomAutoCompleteView) findViewById(R.id.buslayout_passenger4_fname_edittext);
		buslayout_passenger4_lname_edittext = (EditText) findViewById(R.id.buslayout_passenger4_lname_edittext);
		buslayout_passenger4_age_edittext = (EditText) findViewById(R.id.buslayout_passenger4_age_edittext);

		buslayout_passenger5_fname_edittext = (CustomAutoCompleteView) findViewById(R.id.buslayout_passenger5_fname_edittext);
		buslayout_passenger5_lname_edittext = (EditText) findViewById(R.id.buslayout_passenger5_lname_edittext);
		buslayout_passenger5_age_edittext = (EditText) findViewById(R.id.buslayout_passenger5_age_edittext);

		buslayout_passenger6_fname_edittext = (CustomAutoCompleteView) findViewById(R.id.buslayout_passenger6_fname_edittext);
		buslayout_passenger6_lname_edittext = (EditText) findViewById(R.id.buslayout_passenger6_lname_edittext);
		buslayout_passenger6_age_edittext = (EditText) findViewById(R.id.buslayout_passenger6_age_edittext);
		
		// These flags are combined with a bitwise OR on the text class, so each name field
		// capitalises every word and allows auto-correct. The age fields are left with whatever
		// input type the layout gives them.
		buslayout_passenger1_fname_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		buslayout_passenger1_lname_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		buslayout_passenger2_fname_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		buslayout_passenger2_lname_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		buslayout_passenger3_fname_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		buslayout_passenger3_lname_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		buslayout_passenger4_fname_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		buslayout_passenger4_lname_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		buslayout_passenger5_fname_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		buslayout_passenger5_lname_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		buslayout_passenger6_fname_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		buslayout_passenger6_lname_edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);

		buslayout_passenger1_male_button = (Button) findViewById(R.id.buslayout_passenger1_male_button);
		buslayout_passenger1_female_button = (Button) findViewById(R.id.buslayout_passenger1_female_button);
		buslayout_passenger2_male_button = (Button) findViewById(R.id.buslayout_passenger2_male_button);
		buslayout_passenger2_female_button = (Button) findViewById(R.id.buslayout_passenger2_female_button);
		buslayout_passenger3_male_button = (Button) findViewById(R.id.buslayout_passenger3_male_button);
		buslayout_passenger3_female_button = (Button) findViewById(R.id.buslayout_passenger3_female_button);
		buslayout_passenger4_male_button = (Button) findViewById(R.id.buslayout_passenger4_male_button);
		buslayout_passenger4_female_button = (Button) findViewById(R.id.buslayout_passenger4_female_button);
		buslayout_passenger5_male_button = (Button) findViewById(R.id.buslayout_passenger5_male_button);
		buslayout_passenger5_female_button = (Button) findViewById(R.id.buslayout_passenger5_female_button);
		// The field name and the resource id both use the spelling "passenge6". Renaming either
		// one alone breaks the lookup: the other resource name no longer resolves, or this field
		// stays null and line 227 throws.
		buslayout_passenge6_male_button = (Button) findViewById(R.id.buslayout_passenge6_male_button);
		buslayout_passenger6_female_button = (Button) findViewById(R.id.buslayout_passenger6_female_button);

		buslayout_passenger1_servicetax = (TextView) findViewById(R.id.buslayout_passenger1_servicetax);
		buslayout_passenger1_totalfare = (TextView) findViewById(R.id.buslayout_passenger1_totalfare);
		buslayout_passenger2_servicetax = (TextView) findViewById(R.id.buslayout_passenger2_servicetax);
		buslayout_passenger2_totalfare = (TextView) findViewById(R.id.buslayout_passenger2_totalfare);
		buslayout_passenger3_servicetax = (TextView) findViewById(R.id.buslayout_passenger3_servicetax);
		buslayout_passenger3_totalfare = (TextView) findViewById(R.id.buslayout_passenger3_totalfare);
		buslayout_passenger4_servicetax = (TextView) findViewById(R.id.buslayout_passenger4_servicetax);
		buslayout_passenger4_totalfare = (TextView) findViewById(R.id.buslayout_passenger4_totalfare);
		buslayout_passenger5_servicetax = (TextView) findViewById(R.id.buslayout_passenger5_servicetax);
		buslayout_passenger5_totalfare = (TextView) findViewById(R.id.buslayout_passenger5_totalfare);
		buslayout_passenger6_servicetax = (TextView) findViewById(R.id.buslayout_passenger6_servicetax);
		buslayout_passenger6_totalfare = (TextView) findViewById(R.id.buslayout_passenger6_totalfare);
		
		buslayout_passenger1_osctext = (TextView) findViewById(R.id.buslayout_passenger1_osctext);
		buslayout_passenger2_osctext = (TextView) findViewById(R.id.buslayout_passenger2_osctext);
		buslayout_passenger3_osctext = (TextView) findViewById(R.id.buslayout_passenger3_osctext);
		buslayout_passenger4_osctext = (TextView) findViewById(R.id.buslayout_passenger4_osctext);
		buslayout_passenger5_osctext = (TextView) findViewById(R.id.buslayout_passenger5_osctext);
		buslayout_passenger6_osctext = (TextView) findViewById(R.id.buslayout_passenger6_osctext);
		
		// fontEuphemia is read at this point. If it is still null, TextView.setTypeface(null)
		// falls back to the default typeface rather than throwing.
		buslayout_passenger1_osctext.setTypeface(fontEuphemia);
		buslayout_passenger2_osctext.setTypeface(fontEuphemia);
		buslayout_passenger3_osctext.setTypeface(fontEuphemia);
		buslayout_passenger4_osctext.setTypeface(fontEuphemia);
		buslayout_passenger5_osctext.setTypeface(fontEuphemia);
		buslayout_passenger6_osctext.setTypeface(fontEuphemia);
		
		buslayout_passenger1_servicetax.setTypeface(fontEuphemia);
		buslayout_passenger1_totalfare.setTypeface(fontEuphemia);
		buslayout_passenger2_servicetax.setTypeface(fontEuphemia);
		buslayout_passenger2_totalfare.setTypeface(fontEuphemia);
		buslayout_passenger3_servicetax.setTypeface(fontEuphemia);
		buslayout_passenger3_totalfare.setTypeface(fontEuphemia);
		buslayout_passenger4_servicetax.setTypeface(fontEuphemia);
		buslayout_passenger4_totalfare.setTypeface(fontEuphemia);
		buslayout_passenger5_servicetax.setTypeface(fontEuphemia);
		buslayout_passenger5_totalfare.setTypeface(fontEuphemia);
		buslayout_passenger6_servicetax.setTypeface(fontEuphemia);
		buslayout_passenger6_totalfare.setTypeface(fontEuphemia);
		


		buslayout_passenger1_text.setTypeface(fontEuphemia);
		buslayout_passenger2_text.setTypeface(fontEuphemia);
		buslayout_passenger3_text.setTypeface(fontEuphemia);
		buslayout_passenger4_text.setTypeface(fontEuphemia);
		buslayout_passenger5_text.setTypeface(fontEuphemia);
		buslayout_passenger6_text.setTypeface(fontEuphemia);

		buslayout_passenger1_fname_edittext.setTypeface(fontEuphemia);
		buslayout_passenger1_lname_edittext.setTypeface(fontEuphemia);
		buslayout_passenger1_age_edittext.setTypeface(fontEuphemia);

		buslayout_passenger2_fname_edittext.setTypeface(fontEuphemia);
		buslayout_passenger2_lname_edittext.setTypeface(fontEuphemia);
		buslayout_passenger2_age_edittext.setTypeface(fontEuphemia);

		buslayout_passenger3_fname_edittext.setTypeface(fontEuphemia);
		buslayout_passenger3_lname_edittext.setTypeface(fontEuphemia);
		buslayout_passenger3_age_edittext.setTypeface(fontEuphemia);

		buslayout_passenger4_fname_edittext.setTypeface(fontEuphemia);
		buslayout_passenger4_lname_edittext.setTypeface(fontEuphemia);
		buslayout_passenger4_age_edittext.setTypeface(fontEuphemia);

		buslayout_passenger5_fname_edittext.setTypeface(fontEuphemia);
		buslayout_passenger5_lname_edittext.setTypeface(fontEuphemia);
		buslayout_passenger5_age_edittext.setTypeface(fontEuphemia);

		buslayout_passenger6_fname_edittext.setTypeface(fontEuphemia);
		buslayout_passenger6_lname_edittext.setTypeface(fontEuphemia);
		buslayout_passenger6_age_edittext.setTypeface(fontEuphemia);

		buslayout_passenger1_male_button.setTypeface(fontEuphemia);
		buslayout_passenger1_female_button.setTypeface(fontEuphemia);
		buslayout_passenger2_male_button.setTypeface(fontEuphemia);
		buslayout_passenger2_female_button.setTypeface(fontEuphemia);
		buslayout_passenger3_male_button.setTypeface(fontEuphemia);
		buslayout_passenger3_female_button.setTypeface(fontEuphemia);
		buslayout_passenger4_male_button.setTypeface(fontEuphemia);
		buslayout_passenger4_female_button.setTypeface(fontEuphemia);
		buslayout_passenger5_male_button.setTypeface(fontEuphemia);
		buslayout_passenger5_female_button.setTypeface(fontEuphemia);
		buslayout_passenge6_male_button.setTypeface(fontEuphemia);
		buslayout_passenger6_female_button.setTypeface(fontEuphemia);

		buslayout_passenger1_fare.setTypeface(fontEuphemia);
		buslayout_passenger1_seatno.setTypeface(fontEuphemia);
		buslayout_passenger2_fare.setTypeface(fontEuphemia);
		buslayout_passenger2_seatno.setTypeface(fontEuphemia);
		buslayout_passenger3_fare.setTypeface(fontEuphemia);
		buslayout_passenger3_seatno.setTypeface(fontEuphemia);
		buslayout_passenger4_fare.setTypeface(fontEuphemia);
		buslayout_passenger4_seatno.setTypeface(fontEuphemia);
		buslayout_passenger5_fare.setTypeface(fontEuphemia);
		buslayout_passenger5_seatno.setTypeface(fontEuphemia);
		buslayout_passenger6_fare.setTypeface(fontEuphemia);
		buslayout_passenger6_seatno.setTypeface(fontEuphemia);

		// This activity is the single click listener for all twelve gender buttons, so onClick has
		// to tell them apart by view.
		buslayout_passenger1_male_button.setOnClickListener(this);
		buslayout_passenger1_female_button.setOnClickListener(this);

		buslayout_passenger2_male_button.setOnClickListener(this);
		buslayout_passenger2_female_button.setOnClickListener(this);

		buslayout_passenger3_male_button.setOnClickListener(this);
		buslayout_passenger3_female_button.setOnClickListener(this);

		buslayout_passenger4_male_button.setOnClickListener(this);
		buslayout_passenger4_female_button.setOnClickListener(this);

		buslayout_passenger5_male_button.setOnClickListener(this);
		buslayout_passenger5_female_button.setOnClickListener(this);

		buslayout_passenge6_male_button.setOnClickListener(this);
		buslayout_passenger6_female_button.setOnClickListener(this);
		
		// Only the first-name fields get the touch listener; the last-name and age fields do not.
		buslayout_passenger1_fname_edittext.setOnTouchListener(this);
		buslayout_passenger2_fname_edittext.setOnTouchListener(this);
		buslayout_passenger3_fname_edittext.setOnTouchListener(this);
		buslayout_passenger4_fname_edittext.setOnTouchListener(this);
		buslayout_passenger5_fname_edittext.setOnTouchListener(this);
		buslayout_passenger6_fname_edittext.setOnTouchListener(this);

		// autocomplete name suggestions for each passenger

		try{
			buslayout_passenger1_fname_edittext.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> av, View arg1, int pos, long id) {

					try{
						// The selected row is cast to Passenger. A row of any other type throws
						// ClassCastException, which the catch below swallows, so the fields stay
						// unchanged.
						Passenger gp = (Passenger) av.getItemAtPosition(pos);
						// The last-name box is filled from getAddress1, not from a name getter. If
						// the placeholder row is picked, both boxes receive the text "None".
						buslayout_passenger1_lname_edittext.setText(gp.getAddress1());
						buslayout_passenger1_age_edittext.setText(gp.getAge());

						// Clearing after a pick empties the list that is shared by all six
						// adapters.
						mpassengerslist.clear();
					}catch(Exception e){
						// an invalid selection is ignored
					}
				}
			});

			buslayout_passenger1_fname_edittext.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
					// user is typing: reset the suggestion list
					mpassengerslist.clear();
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {

				}
			});
			// This placeholder entry has every field set to "None". It guarantees the list is
			// non-empty when the adapter is built.
			Passenger gp = new Passenger();
			gp.setNationality("None");
			gp.setName("None");
			gp.setId("None");
			gp.setAge("None");
			gp.setAddress1("None");
			gp.setAddress2("None");
			gp.setPrimary("None");
			mpassengerslist.add(gp);
			// The list was just given an element, so this condition is always true here. The
			// adapter is therefore always attached.
			if ((mpassengerslist != null) && (mpassengerslist.size() > 0)) {
				// A threshold of 1 makes suggestions appear after a single typed character instead
				// of the widget's default.
				buslayout_passenger1_fname_edittext.setThreshold(1);

				// A new adapter is built over the same shared list, and it replaces the reference
				// held in mAdapter1.
				mAdapter1 = new DetailedSuggestionAdapter(this, R.layout.list_autoview_row_item, mpassengerslist);
				buslayout_passenger1_fname_edittext.setAdapter(mAdapter1);
			}
		}catch(NullPointerException npe){
			npe.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			buslayout_passenger2_fname_edittext.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> av, View arg1, int pos, long id) {

					try{
						// Passenger 2 follows the same pick handling as passenger 1: last name
						// from getAddress1, age from getAge, then the shared list is cleared. Any
						// exception leaves the boxes untouched.
						Passenger gp = (Passenger) av.getItemAtPosition(pos);
						buslayout_passenger2_lname_edittext.setText(gp.getAddress1());
						buslayout_passenger2_age_edittext.setText(gp.getAge());

						mpassengerslist.clear();
					}catch(Exception e){
						// an invalid selection is ignored
					}
				}
			});

			buslayout_passenger2_fname_edittext.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
					// user is typing: reset the suggestion list
					mpassengerslist.clear();
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {

				}
			});
			// This is the second placeholder. It is appended to the same list, which now holds two
			// entries if nothing was typed in between.
			Passenger gp = new Passenger();
			gp.setNationality("None");
			gp.setName("None");
			gp.setId("None");
			gp.setAge("None");
			gp.setAddress1("None");
			gp.setAddress2("None");
			gp.setPrimary("None");
			mpassengerslist.add(gp);
			if ((mpassengerslist != null) && (mpassengerslist.size() > 0)) {
				buslayout_passenger2_fname_edittext.setThreshold(1);

				mAdapter1 = new DetailedSuggestionAdapter(this, R.layout.list_autoview_row_item, mpassengerslist);
				buslayout_passenger2_fname_edittext.setAdapter(mAdapter1);
			}
		}catch(NullPointerException npe){
			npe.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			buslayout_passenger3_fname_edittext.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> av, View arg1, int pos, long id) {

					try{
						// Passenger 3's pick writes only to passenger 3's last-name and age boxes,
						// but it clears the list used by all six adapters.
						Passenger gp = (Passenger) av.getItemAtPosition(pos);
						buslayout_passenger3_lname_edittext.setText(gp.getAddress1());
						buslayout_passenger3_age_edittext.setText(gp.getAge());

						mpassengerslist.clear();
					}catch(Exception e){
						// an invalid selection is ignored
					}
				}
			});

			buslayout_passenger3_fname_edittext.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
					// user is typing: reset the suggestion list
					mpassengerslist.clear();
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {

				}
			});
			// This third placeholder brings the shared list to three entries during uninterrupted
			// setup.
			Passenger gp = new Passenger();
			gp.setNationality("None");
			gp.setName("None");
			gp.setId("None");
			gp.setAge("None");
			gp.setAddress1("None");
			gp.setAddress2("None");
			gp.setPrimary("None");
			mpassengerslist.add(gp);
			if ((mpassengerslist != null) && (mpassengerslist.size() > 0)) {
				buslayout_passenger3_fname_edittext.setThreshold(1);

				mAdapter1 = new DetailedSuggestionAdapter(this, R.layout.list_autoview_row_item, mpassengerslist);
				buslayout_passenger3_fname_edittext.setAdapter(mAdapter1);
			}
		}catch(NullPointerException npe){
			npe.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			buslayout_passenger4_fname_edittext.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> av, View arg1, int pos, long id) {

					try{
						// Passenger 4 uses the same pick handling. The cast and the setText calls
						// are guarded, so a bad row is silently ignored.
						Passenger gp = (Passenger) av.getItemAtPosition(pos);
						buslayout_passenger4_lname_edittext.setText(gp.getAddress1());
						buslayout_passenger4_age_edittext.setText(gp.getAge());

						mpassengerslist.clear();
					}catch(Exception e){
						// an invalid selection is ignored
					}
				}
			});

			buslayout_passenger4_fname_edittext.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
					// user is typing: reset the suggestion list
					mpassengerslist.clear();
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {

				}
			});
			// This fourth placeholder gives four entries in the shared list during setup.
			Passenger gp = new Passenger();
			gp.setNationality("None");
			gp.setName("None");
			gp.setId("None");
			gp.setAge("None");
			gp.setAddress1("None");
			gp.setAddress2("None");
			gp.setPrimary("None");
			mpassengerslist.add(gp);
			if ((mpassengerslist != null) && (mpassengerslist.size() > 0)) {
				buslayout_passenger4_fname_edittext.setThreshold(1);

				mAdapter1 = new DetailedSuggestionAdapter(this, R.layout.list_autoview_row_item, mpassengerslist);
				buslayout_passenger4_fname_edittext.setAdapter(mAdapter1);
			}
		}catch(NullPointerException npe){
			npe.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			buslayout_passenger5_fname_edittext.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> av, View arg1, int pos, long id) {

					try{
						// Passenger 5 uses the same pick handling and clears the same shared list.
						Passenger gp = (Passenger) av.getItemAtPosition(pos);
						buslayout_passenger5_lname_edittext.setText(gp.getAddress1());
						buslayout_passenger5_age_edittext.setText(gp.getAge());

						mpassengerslist.clear();
					}catch(Exception e){
						// an invalid selection is ignored
					}
				}
			});

			buslayout_passenger5_fname_edittext.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
					// user is typing: reset the suggestion list
					mpassengerslist.clear();
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {

				}
			});
			// This fifth placeholder gives five entries in the shared list during setup.
			Passenger gp = new Passenger();
			gp.setNationality("None");
			gp.setName("None");
			gp.setId("None");
			gp.setAge("None");
			gp.setAddress1("None");
			gp.setAddress2("None");
			gp.setPrimary("None");
			mpassengerslist.add(gp);
			if ((mpassengerslist != null) && (mpassengerslist.size() > 0)) {
				buslayout_passenger5_fname_edittext.setThreshold(1);

				mAdapter1 = new DetailedSuggestionAdapter(this, R.layout.list_autoview_row_item, mpassengerslist);
				buslayout_passenger5_fname_edittext.setAdapter(mAdapter1);
			}
		}catch(NullPointerException npe){
			npe.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			buslayout_passenger6_fname_edittext.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> av, View arg1, int pos, long id) {

					try{
						// Passenger 6 uses the same pick handling and clears the same shared list.
						Passenger gp = (Passenger) av.getItemAtPosition(pos);
						buslayout_passenger6_lname_edittext.setText(gp.getAddress1());
						buslayout_passenger6_age_edittext.setText(gp.getAge());

						mpassengerslist.clear();
					}catch(Exception e){
						// an invalid selection is ignored
					}
				}
			});

			buslayout_passenger6_fname_edittext.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
					// user is typing: reset the suggestion list
					mpassengerslist.clear();
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {

				}
			});
			Passenger gp = new Passenger();
			gp.setNationality("None");
			gp.setName("None");
			gp.setId("None");
			gp.setAge("None");
			gp.setAddress1("None");
			gp.setAddress2("None");
			gp.setPrimary("None");
			// By this sixth block the shared list holds six "None" placeholders, one added per
			// block, unless a listener cleared it in between. Block 1 sees size 1, block 2 size 2,
			// and so on, because nothing clears the list during setup.
			mpassengerslist.add(gp);
			if ((mpassengerslist != null) && (mpassengerslist.size() > 0)) {
				buslayout_passenger6_fname_edittext.setThreshold(1);

				mAdapter1 = new DetailedSuggestionAdapter(this, R.layout.list_autoview_row_item, mpassengerslist);
				// This is the last assignment to mAdapter1, so passenger 6's adapter is the one
				// the field keeps.
				buslayout_passenger6_fname_edittext.setAdapter(mAdapter1);
			}
		}catch(NullPointerException npe){
			npe.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
