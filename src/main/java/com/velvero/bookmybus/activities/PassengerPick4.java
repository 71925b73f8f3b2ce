/*
 * Fills passenger 4's form from a tapped suggestion row. It reads first name, last name, age and
 * gender from the row's text views and copies them into the passenger 4 fields. It then highlights
 * the matching gender button and records the gender in psg4_gender_str. Finally it makes the
 * first-name field unfocusable and hides the soft keyboard.
 */
package com.velvero.bookmybus.activities;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velvero.bookmybus.R;

class PassengerPick4 implements AdapterView.OnItemClickListener {
   final BusLayout_Activity activity;

   PassengerPick4(BusLayout_Activity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
      // Values are read from the tapped row view, not from the adapter by position, so they depend
      // on the row layout ids. The text copied into the last-name field comes from textViewItemid.
      String firstName = ((TextView)itemView.findViewById(R.id.textViewItem)).getText().toString();
      String lastName = ((TextView)itemView.findViewById(R.id.textViewItemid)).getText().toString();
      String age = ((TextView)itemView.findViewById(R.id.textViewItemage)).getText().toString();
      String gender = ((TextView)itemView.findViewById(R.id.textViewItemsex)).getText().toString();
      ((TextView)itemView.findViewById(R.id.textViewItemaddress1)).getText().toString();
      ((TextView)itemView.findViewById(R.id.textViewItemaddress2)).getText().toString();
      ((TextView)itemView.findViewById(R.id.textViewprimary)).getText().toString();
      this.activity.buslayout_passenger4_fname_edittext.setText(firstName);
      this.activity.buslayout_passenger4_lname_edittext.setText(lastName);
      this.activity.buslayout_passenger4_age_edittext.setText(age);
      // Matching ignores case, so "m" or "f" also select. The chosen button gets an orange
      // background with white text, and the other a white background with black text.
      if(gender.equalsIgnoreCase("M")) {
         this.activity.buslayout_passenger4_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
         this.activity.buslayout_passenger4_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
         this.activity.buslayout_passenger4_male_button.setTextColor(this.activity.getResources().getColor(R.color.white));
         this.activity.buslayout_passenger4_female_button.setTextColor(this.activity.getResources().getColor(R.color.black));
         this.activity.psg4_gender_str = "M";
      } else if(gender.equalsIgnoreCase("F")) {
         this.activity.buslayout_passenger4_male_button.setBackgroundResource(R.drawable.rounded_corner_white);
         this.activity.buslayout_passenger4_female_button.setBackgroundResource(R.drawable.rounded_corner_orange2);
         this.activity.buslayout_passenger4_male_button.setTextColor(this.activity.getResources().getColor(R.color.black));
         this.activity.buslayout_passenger4_female_button.setTextColor(this.activity.getResources().getColor(R.color.white));
         this.activity.psg4_gender_str = "F";
      } else {
         // Any other value, including an empty one, falls back to the male styling and "M".
         this.activity.buslayout_passenger4_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
         this.activity.buslayout_passenger4_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
         this.activity.buslayout_passenger4_male_button.setTextColor(this.activity.getResources().getColor(R.color.white));
         this.activity.buslayout_passenger4_female_button.setTextColor(this.activity.getResources().getColor(R.color.black));
         this.activity.psg4_gender_str = "M";
      }

      // With focus turned off in both modes, the filled-in first-name field can no longer take
      // keyboard input.
      this.activity.buslayout_passenger4_fname_edittext.setFocusable(false);
      this.activity.buslayout_passenger4_fname_edittext.setFocusableInTouchMode(false);
      // getCurrentFocus() is null when no view has focus, so the keyboard is hidden only through a
      // view that still holds focus, using its window token.
      if(this.activity.getCurrentFocus() != null) {
         ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
      }

   }
}
