package com.velvero.bookmybus.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.AppSession;

import java.io.ByteArrayOutputStream;

// Captures the seat layout as an image and sets the gender state and button
// styling for each of the six passengers.
public class BusLayout_Activity extends Activity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Each passenger's gender defaults to "M" until the matching checkPsgrNGender call sets it.
	 * These strings are the state the buttons are styled to match.
	 */
	String psg1_gender_str = "M", psg2_gender_str = "M",
			psg3_gender_str = "M", psg4_gender_str = "M",
			psg5_gender_str = "M", psg6_gender_str = "M";

	/**
	 * The passenger 6 male button name differs in spelling from the others. Code that builds or
	 * searches these names by pattern must allow for it.
	 */
	Button buslayout_passenger1_male_button, buslayout_passenger1_female_button,
			buslayout_passenger2_male_button,
			buslayout_passenger2_female_button,
			buslayout_passenger3_male_button,
			buslayout_passenger3_female_button,
			buslayout_passenger4_male_button,
			buslayout_passenger4_female_button,
			buslayout_passenger5_male_button,
			buslayout_passenger5_female_button,
			buslayout_passenge6_male_button,
			buslayout_passenger6_female_button;


	/**
	 * Snapshots the seat layout view as a PNG, hands the bytes to the next screen through
	 * AppSession.sessionKey, then opens TravellerDetails_Activity.
	 */
	private void seatmethod() {
		View v = findViewById(R.id.buslayout_seats_layout);

		// The drawing cache must be enabled before getDrawingCache() is read, or there may be no
		// bitmap to copy.
		v.setDrawingCacheEnabled(true);
		// The cache is copied into a new Bitmap because turning the cache off on the next line
		// releases it. Using the cached bitmap directly after that would leave nothing valid to
		// compress.
		Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		b.compress(Bitmap.CompressFormat.PNG, 100, baos);

		byte[] byteArray = baos.toByteArray();
		// An empty result leaves the previous AppSession.sessionKey untouched. The next screen may
		// then see an older snapshot rather than none.
		if (byteArray != null && byteArray.length > 0) {
			AppSession.sessionKey = byteArray;
		}
		startActivity(new Intent(this, TravellerDetails_Activity.class));
		// The transition override has to come right after startActivity so it applies to this
		// launch.
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * Maps a stored gender code to "M" or "F" for passenger 1, then styles the two buttons and
	 * sets psg1_gender_str to match. Null, empty or the literal text "null" count as no value and
	 * give "M".
	 */
	protected void checkPsgr1Gender(String gender) {
		String genderh = "M";
		if (gender != null && gender.length() > 0 && !gender.equals("null")
				&& !gender.equals("")) {
			// Only "0" means male. Any other non-empty value, such as "1" or "X", is taken as
			// female.
			if (gender.equals("0"))
				genderh = "M";
			else
				genderh = "F";
			
		}	
		// For male, both buttons stay enabled so the user can still switch. Enabling happens first
		// here, so a button disabled by an earlier female call becomes usable again.
		if (genderh.equalsIgnoreCase("M")) {
			buslayout_passenger1_male_button.setEnabled(true);
			buslayout_passenger1_female_button.setEnabled(true);
			buslayout_passenger1_male_button
					.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger1_female_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger1_male_button
					.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger1_female_button
					.setTextColor(getResources().getColor(R.color.black));
			// The gender string is set together with the styling, so the highlighted button and
			// the stored value always agree.
			psg1_gender_str = "M";
		} else if (genderh.equalsIgnoreCase("F")) {
			buslayout_passenger1_male_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger1_female_button
					.setBackgroundResource(R.drawable.rounded_corner_orange2);
			buslayout_passenger1_male_button.setTextColor(getResources()
					.getColor(R.color.black));
			buslayout_passenger1_female_button.setTextColor(getResources()
					.getColor(R.color.white));
			psg1_gender_str = "F";
			// For female, both buttons are disabled after styling, which fixes the choice for this
			// passenger. A later call with "0" or no value re-enables them.
			buslayout_passenger1_male_button.setEnabled(false);
			buslayout_passenger1_female_button.setEnabled(false);
		} else {
			buslayout_passenger1_male_button
					.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger1_female_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger1_male_button
					.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger1_female_button
					.setTextColor(getResources().getColor(R.color.black));
			psg1_gender_str = "M";
			buslayout_passenger1_male_button.setEnabled(true);
			buslayout_passenger1_female_button.setEnabled(true);
		}
	}

	/**
	 * Same mapping as passenger 1, applied to passenger 2's buttons and psg2_gender_str. "0" gives
	 * male, any other real value gives female, and null, empty or "null" give male.
	 */
	protected void checkPsgr2Gender(String gender) {
		String genderh = "M";
		if (gender != null && gender.length() > 0 && !gender.equals("null")
				&& !gender.equals("")) {
			if (gender.equals("0"))
				genderh = "M";
			else
				genderh = "F";
		}
		
		if (genderh.equalsIgnoreCase("M")) {
			buslayout_passenger2_male_button.setEnabled(true);
			buslayout_passenger2_female_button.setEnabled(true);
			buslayout_passenger2_male_button
					.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger2_female_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger2_male_button
					.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger2_female_button
					.setTextColor(getResources().getColor(R.color.black));
			psg2_gender_str = "M";
		} else if (genderh.equalsIgnoreCase("F")) {
			// Here the buttons are disabled before restyling. The visible result is the same as
			// for passenger 1, where this happens afterward.
			buslayout_passenger2_male_button.setEnabled(false);
			buslayout_passenger2_female_button.setEnabled(false);
			buslayout_passenger2_male_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger2_female_button
					.setBackgroundResource(R.drawable.rounded_corner_orange2);
			buslayout_passenger2_male_button.setTextColor(getResources()
					.getColor(R.color.black));
			buslayout_passenger2_female_button.setTextColor(getResources()
					.getColor(R.color.white));
			psg2_gender_str = "F";
		} else {
			buslayout_passenger2_male_button
					.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger2_female_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger2_male_button
					.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger2_female_button
					.setTextColor(getResources().getColor(R.color.black));
			psg2_gender_str = "M";
			buslayout_passenger2_male_button.setEnabled(true);
			buslayout_passenger2_female_button.setEnabled(true);
		}

	}

	/**
	 * Same mapping for passenger 3: "0" or no value gives male with both buttons enabled, and
	 * anything else gives female with both buttons locked.
	 */
	protected void checkPsgr3Gender(String gender) {
		String genderh = "M";
		if (gender != null && gender.length() > 0 && !gender.equals("null")
				&& !gender.equals("")) {
			if (gender.equals("0"))
				genderh = "M";
			else
				genderh = "F";
		}
		

		if (genderh.equalsIgnoreCase("M")) {

			buslayout_passenger3_male_button.setEnabled(true);
			buslayout_passenger3_female_button.setEnabled(true);
			buslayout_passenger3_male_button
					.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger3_female_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger3_male_button
					.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger3_female_button
					.setTextColor(getResources().getColor(R.color.black));
			psg3_gender_str = "M";
		} else if (genderh.equalsIgnoreCase("F")) {
			buslayout_passenger3_male_button.setEnabled(false);
			buslayout_passenger3_female_button.setEnabled(false);
			buslayout_passenger3_male_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger3_female_button
					.setBackgroundResource(R.drawable.rounded_corner_orange2);
			buslayout_passenger3_male_button.setTextColor(getResources()
					.getColor(R.color.black));
			buslayout_passenger3_female_button.setTextColor(getResources()
					.getColor(R.color.white));
			psg3_gender_str = "F";
		} else {
			buslayout_passenger3_male_button.setEnabled(true);
			buslayout_passenger3_female_button.setEnabled(true);
			buslayout_passenger3_male_button
					.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger3_female_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger3_male_button
					.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger3_female_button
					.setTextColor(getResources().getColor(R.color.black));
			psg3_gender_str = "M";
		}

	}

	/**
	 * Same mapping for passenger 4. The orange1 and orange2 drawables mark the selected side, and
	 * white marks the unselected one.
	 */
	protected void checkPsgr4Gender(String gender) {
		String genderh = "M";
		if (gender != null && gender.length() > 0 && !gender.equals("null")
				&& !gender.equals("")) {
			if (gender.equals("0"))
				genderh = "M";
			else
				genderh = "F";
		}
		
		if (genderh.equalsIgnoreCase("M")) {
			buslayout_passenger4_male_button.setEnabled(true);
			buslayout_passenger4_female_button.setEnabled(true);
			buslayout_passenger4_male_button
					.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger4_female_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger4_male_button
					.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger4_female_button
					.setTextColor(getResources().getColor(R.color.black));
			psg4_gender_str = "M";
		} else if (genderh.equalsIgnoreCase("F")) {
			buslayout_passenger4_male_button.setEnabled(false);
			buslayout_passenger4_female_button.setEnabled(false);
			buslayout_passenger4_male_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger4_female_button
					.setBackgroundResource(R.drawable.rounded_corner_orange2);
			buslayout_passenger4_male_button.setTextColor(getResources()
					.getColor(R.color.black));
			buslayout_passenger4_female_button.setTextColor(getResources()
					.getColor(R.color.white));
			psg4_gender_str = "F";
		} else {
			buslayout_passenger4_male_button.setEnabled(true);
			buslayout_passenger4_female_button.setEnabled(true);
			buslayout_passenger4_male_button
					.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger4_female_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger4_male_button
					.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger4_female_button
					.setTextColor(getResources().getColor(R.color.black));
			psg4_gender_str = "M";
		}

	}

	/**
	 * Same mapping for passenger 5. The selected button gets white text and the other gets black,
	 * so the pair always shows exactly one highlighted choice.
	 */
	protected void checkPsgr5Gender(String gender) {
		String genderh = "M";
		if (gender != null && gender.length() > 0 && !gender.equals("null")
				&& !gender.equals("")) {
			if (gender.equals("0"))
				genderh = "M";
			else
				genderh = "F";
		}
		if (genderh.equalsIgnoreCase("M")) {
			buslayout_passenger5_male_button.setEnabled(true);
			buslayout_passenger5_female_button.setEnabled(true);
			buslayout_passenger5_male_button
					.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger5_female_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger5_male_button
					.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger5_female_button
					.setTextColor(getResources().getColor(R.color.black));
			psg5_gender_str = "M";
		} else if (genderh.equalsIgnoreCase("F")) {
			buslayout_passenger5_male_button.setEnabled(false);
			buslayout_passenger5_female_button.setEnabled(false);
			buslayout_passenger5_male_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger5_female_button
					.setBackgroundResource(R.drawable.rounded_corner_orange2);
			buslayout_passenger5_male_button.setTextColor(getResources()
					.getColor(R.color.black));
			buslayout_passenger5_female_button.setTextColor(getResources()
					.getColor(R.color.white));
			psg5_gender_str = "F";
		} else {
			buslayout_passenger5_male_button.setEnabled(true);
			buslayout_passenger5_female_button.setEnabled(true);
			buslayout_passenger5_male_button
					.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger5_female_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger5_male_button
					.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger5_female_button
					.setTextColor(getResources().getColor(R.color.black));
			psg5_gender_str = "M";
		}
	}

	/**
	 * Same mapping for passenger 6, using the buslayout_passenge6_male_button field for the male
	 * side.
	 */
	protected void checkPsgr6Gender(String gender) {
		String genderh = "M";
		if (gender != null && gender.length() > 0 && !gender.equals("null")
				&& !gender.equals("")) {
			if (gender.equals("0"))
				genderh = "M";
			else
				genderh = "F";
		}
		if (genderh.equalsIgnoreCase("M")) {
			buslayout_passenge6_male_button.setEnabled(true);
			buslayout_passenger6_female_button.setEnabled(true);
			buslayout_passenge6_male_button
					.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger6_female_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenge6_male_button
					.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger6_female_button
					.setTextColor(getResources().getColor(R.color.black));
			psg6_gender_str = "M";
		} else if (genderh.equalsIgnoreCase("F")) {
			buslayout_passenge6_male_button.setEnabled(false);
			buslayout_passenger6_female_button.setEnabled(false);
			buslayout_passenge6_male_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenger6_female_button
					.setBackgroundResource(R.drawable.rounded_corner_orange2);
			buslayout_passenge6_male_button.setTextColor(getResources()
					.getColor(R.color.black));
			buslayout_passenger6_female_button.setTextColor(getResources()
					.getColor(R.color.white));
			psg6_gender_str = "F";
		} else {
			buslayout_passenge6_male_button.setEnabled(true);
			buslayout_passenger6_female_button.setEnabled(true);
			buslayout_passenge6_male_button
					.setBackgroundResource(R.drawable.rounded_corner_orange1);
			buslayout_passenger6_female_button
					.setBackgroundResource(R.drawable.rounded_corner_white);
			buslayout_passenge6_male_button
					.setTextColor(getResources().getColor(R.color.white));
			buslayout_passenger6_female_button
					.setTextColor(getResources().getColor(R.color.black));
			psg6_gender_str = "M";
		}
		
	}
}
