/*
 * Sorts Vehicle objects for BusLayout_Activity by branch number, parsing each branch string as an
 * int.
 */
package com.velvero.bookmybus.activities;

import com.velvero.bookmybus.model.Vehicle;

import java.util.Comparator;

class BusLayout_Activity$10 implements Comparator<Vehicle> {
   final BusLayout_Activity activity;

   BusLayout_Activity$10(BusLayout_Activity activity) {
      this.activity = activity;
   }

   // Orders by the numeric value of getBranch()
   @Override
   public int compare(Vehicle first, Vehicle second) {
      int result;
      // Numeric rather than text order: for branches "9" and "10" this returns -1, so 9 sorts
      // first. A branch that is not a number throws NumberFormatException.
      if(Integer.parseInt(first.getBranch()) > Integer.parseInt(second.getBranch())) {
         result = 1;
      } else if(Integer.parseInt(first.getBranch()) < Integer.parseInt(second.getBranch())) {
         result = -1;
      } else {
         result = 0;
      }

      return result;
   }
}
