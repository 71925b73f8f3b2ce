/*
 * Item click listener for passenger 6's name suggestions. It fills the passenger 6 first-name,
 * last-name and age fields from the clicked row. It then sets the buslayout_passenge6_male_button
 * and female button styles and psg6_gender_str from the row's gender text. It ends by making the
 * first-name field unfocusable and hiding the keyboard.
 */
package com.velvero.bookmybus.activities;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velvero.bookmybus.R;

// Fills passenger 6's fields from the picked suggestion row.
class PassengerPick6
  implements AdapterView.OnItemClickListener
{
  final BusLayout_Activity activity;

  PassengerPick6(BusLayout_Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Each value is read from a text view inside the clicked row, so it matches what the row
    // displayed.
    String firstName = ((TextView)view.findViewById(R.id.textViewItem)).getText().toString();
    String lastName = ((TextView)view.findViewById(R.id.textViewItemid)).getText().toString();
    String age = ((TextView)view.findViewById(R.id.textViewItemage)).getText().toString();
    String gender = ((TextView)view.findViewById(R.id.textViewItemsex)).getText().toString();
    ((TextView)view.findViewById(R.id.textViewItemaddress1)).getText().toString();
    ((TextView)view.findViewById(R.id.textViewItemaddress2)).getText().toString();
    ((TextView)view.findViewById(R.id.textViewprimary)).getText().toString();
    this.activity.buslayout_passenger6_fname_edittext.setText(firstName);
    this.activity.buslayout_passenger6_lname_edittext.setText(lastName);
    this.activity.buslayout_passenger6_age_edittext.setText(age);
    // The match ignores case, so "m" also selects male. The selected button turns orange with
    // white text, and the other turns white with black text.
    if (gender.equalsIgnoreCase("M"))
    {
      this.activity.buslayout_passenge6_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
      this.activity.buslayout_passenger6_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
      this.activity.buslayout_passenge6_male_button.setTextColor(this.activity.getResources().getColor(R.color.white));
      this.activity.buslayout_passenger6_female_button.setTextColor(this.activity.getResources().getColor(R.color.black));
      this.activity.psg6_gender_str = "M";
    }
    else if (gender.equalsIgnoreCase("F"))
    {
      // "F" or "f" selects female, using the orange2 drawable, and stores "F".
      this.activity.buslayout_passenge6_male_button.setBackgroundResource(R.drawable.rounded_corner_white);
      this.activity.buslayout_passenger6_female_button.setBackgroundResource(R.drawable.rounded_corner_orange2);
      this.activity.buslayout_passenge6_male_button.setTextColor(this.activity.getResources().getColor(R.color.black));
      this.activity.buslayout_passenger6_female_button.setTextColor(this.activity.getResources().getColor(R.color.white));
      this.activity.psg6_gender_str = "F";
    }
    else
    {
      // Gender text that is neither M nor F, empty included, gets the male styling and "M".
      this.activity.buslayout_passenge6_male_button.setBackgroundResource(R.drawable.rounded_corner_orange1);
      this.activity.buslayout_passenger6_female_button.setBackgroundResource(R.drawable.rounded_corner_white);
      this.activity.buslayout_passenge6_male_button.setTextColor(this.activity.getResources().getColor(R.color.white));
      this.activity.buslayout_passenger6_female_button.setTextColor(this.activity.getResources().getColor(R.color.black));
      this.activity.psg6_gender_str = "M";
    }
    // Clearing both focus flags keeps the first-name field from regaining focus after the pick
    // until other code restores them.
    this.activity.buslayout_passenger6_fname_edittext.setFocusable(false);
    this.activity.buslayout_passenger6_fname_edittext.setFocusableInTouchMode(false);
    // The null check covers the case where no view holds focus; hiding the keyboard needs that
    // view's window token.
    if (this.activity.getCurrentFocus() != null)
      ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
  }
}
