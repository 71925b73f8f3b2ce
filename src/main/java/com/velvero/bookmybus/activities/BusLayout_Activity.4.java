package com.velvero.bookmybus.activities;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.autocompletetextview.CustomAutoCompleteView;

/**
 * Holds the passenger form for up to six passengers. Each slot has first-name, last-name and age
 * inputs, male and female buttons, and seat, fare and text labels. Each slot's widgets are kept in
 * step with the matching psgN string fields below.
 */
public class BusLayout_Activity extends Activity implements View.OnClickListener, View.OnTouchListener{

	/**
	 * Male and female buttons come in pairs, one pair per passenger slot. The clear methods
	 * restyle both buttons of a pair together, so the pair always shows exactly one side
	 * highlighted.
	 */
	Button 								buslayout_passenger1_male_button, buslayout_passenger1_female_button, buslayout_passenger2_male_button, buslayout_passenger2_female_button, buslayout_passenger3_male_button, buslayout_passenger3_female_button,
										buslayout_passenger4_male_button, buslayout_passenger4_female_button, buslayout_passenger5_male_button, buslayout_passenger5_female_button, buslayout_passenge6_male_button, buslayout_passenger6_female_button;
	EditText 							buslayout_passenger1_lname_edittext, buslayout_passenger1_age_edittext, buslayout_passenger2_lname_edittext, buslayout_passenger2_age_edittext, buslayout_passenger3_lname_edittext, buslayout_passenger3_age_edittext,
										buslayout_passenger4_lname_edittext, buslayout_passenger4_age_edittext, buslayout_passenger5_lname_edittext, buslayout_passenger5_age_edittext, buslayout_passenger6_lname_edittext, buslayout_passenger6_age_edittext;
	TextView 							buslayout_passenger2_seatno, buslayout_passenger2_fare, buslayout_passenger3_seatno, buslayout_passenger3_fare, buslayout_passenger4_seatno, buslayout_passenger4_fare, buslayout_passenger5_seatno, buslayout_passenger5_fare, buslayout_passenger6_seatno,
										buslayout_passenger6_fare, buslayout_passenger2_osctext, buslayout_passenger3_osctext, buslayout_passenger4_osctext, buslayout_passenger5_osctext, buslayout_passenger6_osctext, buslayout_passenger1_osctext,
										buslayout_passenger1_seatno, buslayout_passenger1_fare;
	CustomAutoCompleteView 				buslayout_passenger1_fname_edittext, buslayout_passenger2_fname_edittext, buslayout_passenger3_fname_edittext, buslayout_passenger4_fname_edittext, buslayout_passenger5_fname_edittext, buslayout_passenger6_fname_edittext;
	
	/**
	 * Entered values are cached per slot as strings. The clear methods reset them to "" rather
	 * than null, so code reading them after a clear gets an empty string.
	 */
	private String psg1_fname_str = "";
	private String psg1_lname_str = "";
	private String psg1_age_str = "";
	/**
	 * Gender starts as "M", matching the male button's initial highlight. Every clear method sets
	 * it to "" while still drawing the male button as selected. Until a gender button sets it
	 * again, the screen shows male but this field holds no value.
	 */
	String psg1_gender_str="M";
	private String psg2_fname_str = "";
	private String psg2_lname_str = "";
	private String psg2_age_str = "";
	String psg2_gender_str="M";
	private String psg3_fname_str = "";
	private String psg3_lname_str = "";
	private String psg3_age_str = "";
	String psg3_gender_str="M";
	private String psg4_fname_str = "";
	private String psg4_lname_str = "";
	private String psg4_age_str = "";
	String psg4_gender_str="M";
	private String psg5_fname_str = "";
	private String psg5_lname_str = "";
	private String psg5_age_str = "";
	String psg5_gender_str="M";
	private String psg6_fname_str = "";
	private String psg6_lname_str = "";
	private String psg6_age_str = "";
	String psg6_gender_str="M";
	
	/**
	 * Resets all six passenger slots to the empty state and re-enables every gender button. The
	 * numbered variants below clear only a tail of slots: the suffix n clears slots 7-n through 6.
	 * For example, clearpassengersdata2 clears slots 5 and 6, and clearpassengersdata4 clears
	 * slots 3 to 6. Slots below that range keep their input, so a caller must choose the variant
	 * matching the first slot that should become empty.
	 */
	protected void clearpassengersdata() {
		buslayout_passenger1_fname_edittext.setText("");
		buslayout_passenger1_lname_edittext.setText("");
		buslayout_passenger1_age_edittext.setText("");
		buslayout_passenger1_seatno.setText("");
		buslayout_passenger1_fare.setText("");
		buslayout_passenger1_osctext.setText("");
		// The orange background with white text marks the highlighted button; white with black
		// marks the other. Swapping either resource on only one button of a pair would leave both
		// or neither looking selected.
		buslayout_passenger1_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger1_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger1_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger1_female_button.setTextColor(getResources().getColor(R.color.black));
		// The cached strings are cleared along with the widgets, so later reads of psgN fields do
		// not see values from before the clear.
		BusLayout_Activity.this.psg1_gender_str = "";
		BusLayout_Activity.this.psg1_age_str = "";
		BusLayout_Activity.this.psg1_fname_str = "";
		BusLayout_Activity.this.psg1_lname_str = "";
		
		// Every slot gets the same twelve-step reset. When a slot's widgets or fields are added or
		// renamed, each clear method that covers that slot needs the same change. Slot 2, for
		// instance, appears in this method only.
		buslayout_passenger2_fname_edittext.setText("");
		buslayout_passenger2_lname_edittext.setText("");
		buslayout_passenger2_age_edittext.setText("");
		buslayout_passenger2_seatno.setText("");
		buslayout_passenger2_fare.setText("");
		buslayout_passenger2_osctext.setText("");
		buslayout_passenger2_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger2_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger2_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger2_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg2_gender_str = "";
		BusLayout_Activity.this.psg2_age_str = "";
		BusLayout_Activity.this.psg2_fname_str = "";
		BusLayout_Activity.this.psg2_lname_str = "";

		buslayout_passenger3_fname_edittext.setText("");
		buslayout_passenger3_lname_edittext.setText("");
		buslayout_passenger3_age_edittext.setText("");
		buslayout_passenger3_seatno.setText("");
		buslayout_passenger3_fare.setText("");
		buslayout_passenger3_osctext.setText("");
		buslayout_passenger3_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger3_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger3_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger3_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg3_gender_str = "";
		BusLayout_Activity.this.psg3_age_str = "";
		BusLayout_Activity.this.psg3_fname_str = "";
		BusLayout_Activity.this.psg3_lname_str = "";

		buslayout_passenger4_fname_edittext.setText("");
		buslayout_passenger4_lname_edittext.setText("");
		buslayout_passenger4_age_edittext.setText("");
		buslayout_passenger4_seatno.setText("");
		buslayout_passenger4_fare.setText("");
		buslayout_passenger4_osctext.setText("");
		buslayout_passenger4_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger4_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger4_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger4_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg4_gender_str = "";
		BusLayout_Activity.this.psg4_age_str = "";
		BusLayout_Activity.this.psg4_fname_str = "";
		BusLayout_Activity.this.psg4_lname_str = "";

		buslayout_passenger5_fname_edittext.setText("");
		buslayout_passenger5_lname_edittext.setText("");
		buslayout_passenger5_age_edittext.setText("");
		buslayout_passenger5_seatno.setText("");
		buslayout_passenger5_fare.setText("");
		buslayout_passenger5_osctext.setText("");
		buslayout_passenger5_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger5_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger5_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger5_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg5_gender_str = "";
		BusLayout_Activity.this.psg5_age_str = "";
		BusLayout_Activity.this.psg5_fname_str = "";
		BusLayout_Activity.this.psg5_lname_str = "";

		buslayout_passenger6_fname_edittext.setText("");
		buslayout_passenger6_lname_edittext.setText("");
		buslayout_passenger6_age_edittext.setText("");
		buslayout_passenger6_seatno.setText("");
		buslayout_passenger6_fare.setText("");
		buslayout_passenger6_osctext.setText("");
		// The slot-6 male button is referenced by the field name buslayout_passenge6_male_button.
		// Every method that touches slot 6 uses that name.
		buslayout_passenge6_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger6_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenge6_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger6_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg6_gender_str = "";
		BusLayout_Activity.this.psg6_age_str = "";
		BusLayout_Activity.this.psg6_fname_str = "";
		BusLayout_Activity.this.psg6_lname_str = "";
		
		// Gender buttons are re-enabled only after all the text and style resets. Each method
		// enables exactly the slots it cleared, so buttons in untouched slots keep their current
		// enabled state.
		buslayout_passenger1_male_button.setEnabled(true);
		buslayout_passenger1_female_button.setEnabled(true);
		buslayout_passenger2_male_button.setEnabled(true);
		buslayout_passenger2_female_button.setEnabled(true);
		buslayout_passenger3_male_button.setEnabled(true);
		buslayout_passenger3_female_button.setEnabled(true);
		buslayout_passenger4_male_button.setEnabled(true);
		buslayout_passenger4_female_button.setEnabled(true);
		buslayout_passenger5_male_button.setEnabled(true);
		buslayout_passenger5_female_button.setEnabled(true);
		buslayout_passenge6_male_button.setEnabled(true);
		buslayout_passenger6_female_button.setEnabled(true);
	}
	
	/**
	 * Clears only slot 6 and re-enables only its two gender buttons. Slots 1 to 5 keep their text,
	 * seat, fare and gender values.
	 */
	protected void clearpassengersdata1() {
		buslayout_passenger6_fname_edittext.setText("");
		buslayout_passenger6_lname_edittext.setText("");
		buslayout_passenger6_age_edittext.setText("");
		buslayout_passenger6_seatno.setText("");
		buslayout_passenger6_fare.setText("");
		buslayout_passenger6_osctext.setText("");
		buslayout_passenge6_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger6_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenge6_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger6_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg6_gender_str = "";
		BusLayout_Activity.this.psg6_age_str = "";
		BusLayout_Activity.this.psg6_fname_str = "";
		BusLayout_Activity.this.psg6_lname_str = "";
		
		// Only slot 6's buttons are re-enabled here. Any disabled buttons in lower slots stay
		// disabled.
		buslayout_passenge6_male_button.setEnabled(true);
		buslayout_passenger6_female_button.setEnabled(true);
	}
		
	/**
	 * Clears slots 5 and 6, leaving slots 1 to 4 as they are.
	 */
	protected void clearpassengersdata2() {
		buslayout_passenger5_fname_edittext.setText("");
		buslayout_passenger5_lname_edittext.setText("");
		buslayout_passenger5_age_edittext.setText("");
		buslayout_passenger5_seatno.setText("");
		buslayout_passenger5_fare.setText("");
		buslayout_passenger5_osctext.setText("");
		buslayout_passenger5_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger5_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger5_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger5_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg5_gender_str = "";
		BusLayout_Activity.this.psg5_age_str = "";
		BusLayout_Activity.this.psg5_fname_str = "";
		BusLayout_Activity.this.psg5_lname_str = "";

		// Slot 6 is cleared again here, with the same steps as in clearpassengersdata1, so that
		// calling this method alone leaves no data past slot 4.
		buslayout_passenger6_fname_edittext.setText("");
		buslayout_passenger6_lname_edittext.setText("");
		buslayout_passenger6_age_edittext.setText("");
		buslayout_passenger6_seatno.setText("");
		buslayout_passenger6_fare.setText("");
		buslayout_passenger6_osctext.setText("");
		buslayout_passenge6_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger6_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenge6_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger6_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg6_gender_str = "";
		BusLayout_Activity.this.psg6_age_str = "";
		BusLayout_Activity.this.psg6_fname_str = "";
		BusLayout_Activity.this.psg6_lname_str = "";
		
		// Re-enables the gender buttons of slots 5 and 6 only, matching the slots cleared above.
		buslayout_passenger5_male_button.setEnabled(true);
		buslayout_passenger5_female_button.setEnabled(true);
		buslayout_passenge6_male_button.setEnabled(true);
		buslayout_passenger6_female_button.setEnabled(true);
	}
	
	/**
	 * Clears slots 4 to 6, leaving slots 1 to 3 as they are.
	 */
	protected void clearpassengersdata3() {
		buslayout_passenger4_fname_edittext.setText("");
		buslayout_passenger4_lname_edittext.setText("");
		buslayout_passenger4_age_edittext.setText("");
		buslayout_passenger4_seatno.setText("");
		buslayout_passenger4_fare.setText("");
		buslayout_passenger4_osctext.setText("");
		buslayout_passenger4_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger4_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger4_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger4_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg4_gender_str = "";
		BusLayout_Activity.this.psg4_age_str = "";
		BusLayout_Activity.this.psg4_fname_str = "";
		BusLayout_Activity.this.psg4_lname_str = "";

		buslayout_passenger5_fname_edittext.setText("");
		buslayout_passenger5_lname_edittext.setText("");
		buslayout_passenger5_age_edittext.setText("");
		buslayout_passenger5_seatno.setText("");
		buslayout_passenger5_fare.setText("");
		buslayout_passenger5_osctext.setText("");
		buslayout_passenger5_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger5_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger5_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger5_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg5_gender_str = "";
		BusLayout_Activity.this.psg5_age_str = "";
		BusLayout_Activity.this.psg5_fname_str = "";
		BusLayout_Activity.this.psg5_lname_str = "";

		buslayout_passenger6_fname_edittext.setText("");
		buslayout_passenger6_lname_edittext.setText("");
		buslayout_passenger6_age_edittext.setText("");
		buslayout_passenger6_seatno.setText("");
		buslayout_passenger6_fare.setText("");
		buslayout_passenger6_osctext.setText("");
		buslayout_passenge6_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger6_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenge6_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger6_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg6_gender_str = "";
		BusLayout_Activity.this.psg6_age_str = "";
		BusLayout_Activity.this.psg6_fname_str = "";
		BusLayout_Activity.this.psg6_lname_str = "";
		
		// Re-enables the gender buttons of slots 4 to 6 only. Slots 1 to 3 keep whatever enabled
		// state they already had.
		buslayout_passenger4_male_button.setEnabled(true);
		buslayout_passenger4_female_button.setEnabled(true);
		buslayout_passenger5_male_button.setEnabled(true);
		buslayout_passenger5_female_button.setEnabled(true);
		buslayout_passenge6_male_button.setEnabled(true);
		buslayout_passenger6_female_button.setEnabled(true);
	}
	
	/**
	 * Clears slots 3 to 6, leaving slots 1 and 2 as they are. Together with the other variants
	 * this covers clearing from slot 3, 4, 5 or 6 onward. Clearing from slot 1 is done by
	 * clearpassengersdata. No method in this class clears from slot 2 onward.
	 */
	protected void clearpassengersdata4() {
		buslayout_passenger3_fname_edittext.setText("");
		buslayout_passenger3_lname_edittext.setText("");
		buslayout_passenger3_age_edittext.setText("");
		buslayout_passenger3_seatno.setText("");
		buslayout_passenger3_fare.setText("");
		buslayout_passenger3_osctext.setText("");
		buslayout_passenger3_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger3_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger3_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger3_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg3_gender_str = "";
		BusLayout_Activity.this.psg3_age_str = "";
		BusLayout_Activity.this.psg3_fname_str = "";
		BusLayout_Activity.this.psg3_lname_str = "";

		buslayout_passenger4_fname_edittext.setText("");
		buslayout_passenger4_lname_edittext.setText("");
		buslayout_passenger4_age_edittext.setText("");
		buslayout_passenger4_seatno.setText("");
		buslayout_passenger4_fare.setText("");
		buslayout_passenger4_osctext.setText("");
		buslayout_passenger4_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger4_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger4_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger4_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg4_gender_str = "";
		BusLayout_Activity.this.psg4_age_str = "";
		BusLayout_Activity.this.psg4_fname_str = "";
		BusLayout_Activity.this.psg4_lname_str = "";

		buslayout_passenger5_fname_edittext.setText("");
		buslayout_passenger5_lname_edittext.setText("");
		buslayout_passenger5_age_edittext.setText("");
		buslayout_passenger5_seatno.setText("");
		buslayout_passenger5_fare.setText("");
		buslayout_passenger5_osctext.setText("");
		buslayout_passenger5_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger5_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenger5_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger5_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg5_gender_str = "";
		BusLayout_Activity.this.psg5_age_str = "";
		BusLayout_Activity.this.psg5_fname_str = "";
		BusLayout_Activity.this.psg5_lname_str = "";

		buslayout_passenger6_fname_edittext.setText("");
		buslayout_passenger6_lname_edittext.setText("");
		buslayout_passenger6_age_edittext.setText("");
		buslayout_passenger6_seatno.setText("");
		buslayout_passenger6_fare.setText("");
		buslayout_passenger6_osctext.setText("");
		buslayout_passenge6_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
		buslayout_passenger6_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
		buslayout_passenge6_male_button.setTextColor(getResources().getColor(R.color.white));
		buslayout_passenger6_female_button.setTextColor(getResources().getColor(R.color.black));
		BusLayout_Activity.this.psg6_gender_str = "";
		BusLayout_Activity.this.psg6_age_str = "";
		BusLayout_Activity.this.psg6_fname_str = "";
		BusLayout_Activity.this.psg6_lname_str = "";
		
		// Re-enables the gender buttons of slots 3 to 6 only, matching the four slots reset above.
		buslayout_passenger3_male_button.setEnabled(true);
		buslayout_passenger3_female_button.setEnabled(true);
		buslayout_passenger4_male_button.setEnabled(true);
		buslayout_passenger4_female_button.setEnabled(true);
		buslayout_passenger5_male_button.setEnabled(true);
		buslayout_passenger5_female_button.setEnabled(true);
		buslayout_passenge6_male_button.setEnabled(true);
		buslayout_passenger6_female_button.setEnabled(true);
	}
	
}
