/*
 * Text watcher for passenger 5's first-name field. On every change it looks up matching saved
 * passengers through the activity's db helper and sets a new DetailedSuggestionAdapter on that
 * field. It writes the activity's shared mpassengerslist and mAdapter1, which
 * PassengerNameWatcher6 also overwrites, so those fields hold the results for whichever field
 * changed last.
 */
package com.velvero.bookmybus.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.autocompletetextview.DetailedSuggestionAdapter;

import java.util.ArrayList;

// Refreshes passenger 5's name suggestions from the saved passengers.
class PassengerNameWatcher5
  implements TextWatcher
{
  final BusLayout_Activity activity;

  PassengerNameWatcher5(BusLayout_Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    try
    {
      // The database is opened for this one query and closed after the adapter is set, once per
      // text change.
      this.activity.db.openDatabase();
      this.activity.mpassengerslist = null;
      this.activity.mpassengerslist = new ArrayList<>();
      // getPassengers receives the field's whole current text, not just the changed part.
      this.activity.mpassengerslist = this.activity.db.getPassengers(text.toString());
      if ((this.activity.mpassengerslist != null) && (this.activity.mpassengerslist.size() > 0))
      {
        this.activity.mAdapter1 = new DetailedSuggestionAdapter(this.activity, R.layout.list_autoview_row_item, this.activity.mpassengerslist);
        this.activity.buslayout_passenger5_fname_edittext.setAdapter(this.activity.mAdapter1);
      }
      else
      {
        // With no matches the adapter is cleared first and then replaced by one built on the empty
        // or null list.
        this.activity.buslayout_passenger5_fname_edittext.setAdapter(null);
        this.activity.mAdapter1 = new DetailedSuggestionAdapter(this.activity, R.layout.list_autoview_row_item, this.activity.mpassengerslist);
        this.activity.buslayout_passenger5_fname_edittext.setAdapter(this.activity.mAdapter1);
      }
      this.activity.db.close();
    }
    catch (NullPointerException e)
    {
      // Exceptions are printed and not passed on, so a failed lookup does not interrupt typing.
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
