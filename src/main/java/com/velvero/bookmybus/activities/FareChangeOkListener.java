/*
 * Click handler for the OK button of a fare-change dialog opened from SeatClickListener. The first
 * click starts a new search through the activity, and every click closes the dialog.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;

class FareChangeOkListener implements View.OnClickListener {
   final SeatClickListener parent;
   private final Dialog dialog;

   FareChangeOkListener(SeatClickListener parent, Dialog dialog) {
      this.parent = parent;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      // z0farechecking is set before the request and is never cleared here, so later clicks only
      // dismiss the dialog.
      if(!this.parent.activity.z0farechecking) {
         this.parent.activity.z0farechecking = true;
         String url = "https://api.travelapp.example/etsAPI/api/deleteSearchHistory?sourceCity=" + Uri.encode(this.parent.activity.depature_city_str)
               + "&destinationCity=" + Uri.encode(this.parent.activity.arrival_city_str) + "&doj=" + this.parent.activity.travel_date_str;
         this.parent.activity.SearchloadData(url);
      }

      this.dialog.dismiss();
   }
}
