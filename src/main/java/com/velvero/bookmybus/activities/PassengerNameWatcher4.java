/*
 * Feeds name suggestions to passenger 4's first-name field. On each text change it queries saved
 * passengers that match the typed text and attaches a fresh DetailedSuggestionAdapter. Results
 * pass through the activity's shared mpassengerslist and mAdapter1, which the watchers for
 * passengers 1 to 3 also overwrite, so those fields hold only the latest value.
 */
package com.velvero.bookmybus.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.autocompletetextview.DetailedSuggestionAdapter;

import java.util.ArrayList;

class PassengerNameWatcher4 implements TextWatcher {
   final BusLayout_Activity activity;

   PassengerNameWatcher4(BusLayout_Activity activity) {
      this.activity = activity;
   }

   @Override
   public void afterTextChanged(Editable editable) {
   }

   @Override
   public void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence text, int start, int before, int count) {
      try {
         try {
            this.activity.db.openDatabase();
            this.activity.mpassengerslist = null;
            this.activity.mpassengerslist = new ArrayList();
            this.activity.mpassengerslist = this.activity.db.getPassengers(text.toString());
            // Empty or null results still end with a new adapter on the field. It is built from
            // that same list after the old adapter is detached.
            if(this.activity.mpassengerslist != null && this.activity.mpassengerslist.size() > 0) {
               this.activity.mAdapter1 = new DetailedSuggestionAdapter(this.activity, R.layout.list_autoview_row_item, this.activity.mpassengerslist);
               this.activity.buslayout_passenger4_fname_edittext.setAdapter(this.activity.mAdapter1);
            } else {
               this.activity.buslayout_passenger4_fname_edittext.setAdapter(null);
               this.activity.mAdapter1 = new DetailedSuggestionAdapter(this.activity, R.layout.list_autoview_row_item, this.activity.mpassengerslist);
               this.activity.buslayout_passenger4_fname_edittext.setAdapter(this.activity.mAdapter1);
            }

            // Reached only if every step above succeeds. An exception skips it and is only
            // printed.
            this.activity.db.close();
         } catch (NullPointerException e) {
            e.printStackTrace();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
