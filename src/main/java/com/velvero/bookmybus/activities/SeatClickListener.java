/*
 * Handles a tap on one seat view of the bus layout screen. It finds the entry in the activity's
 * static mBusLayoutlist whose getEngine equals the view's tag, and toggles that entry's getRegion
 * flag between the strings "false" and "true". It repaints the view with a drawable chosen from
 * the code, fuelType, registration and name values. The activity's seatscount is shared state that
 * tallies the flagged entries, and it stops growing at six. A select attempt may first show a
 * fare-change popup comparing fare_str with the entry's getCategory. After each match the
 * passenger panels are rebuilt from every flagged entry, in list order.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.model.Vehicle;
import com.velvero.bookmybus.util.CommonUtils;

/**
 * Reads and writes the activity's fields directly, and holds no state of its own beyond that
 * reference. It must be attached to seat views whose tag is a String equal to some entry's
 * getEngine value, because onClick looks entries up by that tag alone.
 */
class SeatClickListener implements View.OnClickListener {
   
   /**
    * The activity whose seatscount, flags, fare_str, edit texts, fonts and passenger panels this
    * listener changes. The two fare popup button listeners receive this listener, so they can
    * reach the same activity through it.
    */
   final BusLayout_Activity activity;
   
   /**
    * Keeps a reference only, so each click reads the activity's state as it is at the moment of
    * that click rather than at construction time.
    */
   SeatClickListener(BusLayout_Activity activity) {
      this.activity = activity;
   }

   /**
    * Scans the whole list linearly and does not stop at the first hit. Each entry whose getEngine
    * equals the tag is processed, so duplicate tags would toggle several entries and run the panel
    * refresh once per match. A tag that matches nothing leaves the view, the flags and the count
    * unchanged.
    */
   @Override
   public void onClick(View view) {
        // The cast throws ClassCastException if the tag is not a String. A null tag throws
        // NullPointerException at the equals call below, as soon as the list holds at least one
        // entry.
        String seatTag = (String)view.getTag();

        // The static list is read on every pass, so the activity must fill it before any seat can
        // be tapped. With an empty list the loop body never runs and the click does nothing.
        for(int index = 0; index < BusLayout_Activity.mBusLayoutlist.size(); index++) {
               if(seatTag.equals(((Vehicle) BusLayout_Activity.mBusLayoutlist.get(index)).getEngine())) {
                  Vehicle vehicle = (Vehicle) BusLayout_Activity.mBusLayoutlist.get(index);
                  Integer.parseInt(vehicle.getOwner());
                  Integer.parseInt(vehicle.getBranch());
                  // Each of these getters must return an integer string, or Integer.parseInt
                  // throws NumberFormatException. That exception ends the click before any flag,
                  // count or drawable changes. registration, nameValue, code and fuelType drive
                  // every branch below.
                  int registration = Integer.parseInt(vehicle.getRegistration());
                  int nameValue = Integer.parseInt(vehicle.getName());
                  Integer.parseInt(vehicle.getType());
                  // code and fuelType together pick one of three drawable families: 1 with 1, 2
                  // with 1, or 1 with 2. Any other pair repaints nothing and leaves both the flag
                  // and seatscount as they were, in both the select and the deselect branch.
                  int code = Integer.parseInt(vehicle.getCode());
                  int fuelType = Integer.parseInt(vehicle.getFuelType());
                  // Runs on any click made while the count is zero before this click's toggle,
                  // including a tap that ends up changing nothing. It prepares the contact fields
                  // so they are ready for the first selection.
                  if(this.activity.seatscount == 0) {
                     // A logged-in user with a stored email keeps the email field disabled. A
                     // logged-in user without a usable email gets the field unlocked and focused,
                     // exactly as a user who is not logged in does.
                     if(this.activity.loginflag) {
                        // The email counts as missing when it is null, empty, or the literal text
                        // "null".
                        if(this.activity.email_str == null || this.activity.email_str.length() <= 0 || this.activity.email_str.equals("null") || this.activity.email_str.equals("")) {
                           // Both the email field and the mobile field become focusable, but only
                           // the email field is enabled and given a visible cursor and focus.
                           this.activity.buslayout_emailid_editext.setFocusable(true);
                           this.activity.buslayout_emailid_editext.setFocusableInTouchMode(true);
                           this.activity.buslayout_mbno_editext.setFocusable(true);
                           this.activity.buslayout_mbno_editext.setFocusableInTouchMode(true);
                           this.activity.buslayout_emailid_editext.setEnabled(true);
                           this.activity.buslayout_emailid_editext.setCursorVisible(true);
                           this.activity.buslayout_emailid_editext.requestFocus();
                           // Opens the keyboard for the focused email field.
                           this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        } else {
                           // Only the enabled state changes here; focusability and the soft input
                           // mode are left as they were.
                           this.activity.buslayout_emailid_editext.setEnabled(false);
                        }
                     } else {
                        // Not logged in: the same unlock-and-focus steps as the missing-email
                        // case, applied whatever email_str holds.
                        this.activity.buslayout_emailid_editext.setFocusable(true);
                        this.activity.buslayout_emailid_editext.setFocusableInTouchMode(true);
                        this.activity.buslayout_mbno_editext.setFocusable(true);
                        this.activity.buslayout_mbno_editext.setFocusableInTouchMode(true);
                        this.activity.buslayout_emailid_editext.setEnabled(true);
                        this.activity.buslayout_emailid_editext.setCursorVisible(true);
                        this.activity.buslayout_emailid_editext.requestFocus();
                        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                     }
                  }

                  // The string "false" means the entry is not yet flagged, so this branch is a
                  // select attempt. Any other value, including "true", goes to the deselect
                  // branches further down. A null getRegion throws NullPointerException here.
                  if(vehicle.getRegion().equals("false")) {
                     vehicle.getEngine();
                     // oldFare is derived from the activity's fare_str, the value the popup shows
                     // as the fare before the change.
                     String fareText = this.activity.fare_str;
                     int oldFare;
                     // Reduces the fare text to a whole number. Null, empty or "null" gives 0.
                     // Text with a dot is first cut at the first comma when one is present, then
                     // parsed as a double and truncated. Text that still holds a comma keeps only
                     // the part before it. Examples: "450.75" gives 450.0, then "450", then 450;
                     // "450,500" has no dot and gives 450; "450" gives 450.
                     if(fareText != null && fareText.length() > 0 && !fareText.equals("null") && !fareText.equals("")) {
                        if(fareText.contains(".")) {
                           if(fareText.contains(",")) {
                              fareText = fareText.split(",")[0];
                           }

                           // The int cast truncates toward zero, so "99.99" becomes 99, not 100. A
                           // value that is not numeric makes Double.valueOf throw
                           // NumberFormatException.
                           fareText = String.valueOf((int)Double.valueOf(fareText).doubleValue());
                        }

                        if(fareText.contains(",")) {
                           // Reached only when the text had no dot, because the dot path has
                           // already dropped everything after the first comma.
                           oldFare = Integer.parseInt(fareText.split(",")[0]);
                        } else {
                           oldFare = Integer.parseInt(fareText);
                        }
                     } else {
                        oldFare = 0;
                     }

                     // newFare applies the same reduction to the entry's getCategory, so both
                     // values are compared as whole numbers. For example, getCategory "450.20"
                     // against fare_str "450" gives 450 and 450, and no popup is shown.
                     String categoryText = vehicle.getCategory();
                     int newFare;
                     if(categoryText != null && categoryText.length() > 0 && !categoryText.equals("null") && !categoryText.equals("")) {
                        if(categoryText.contains(".")) {
                           if(categoryText.contains(",")) {
                              categoryText = categoryText.split(",")[0];
                           }

                           categoryText = String.valueOf((int)Double.valueOf(categoryText).doubleValue());
                        }

                        if(categoryText.contains(",")) {
                           newFare = Integer.parseInt(categoryText.split(",")[0]);
                        } else {
                           newFare = Integer.parseInt(categoryText);
                        }
                     } else {
                        newFare = 0;
                     }

                     // The popup is skipped for an entry with registration 0, when the two fares
                     // match after truncation, or when six seats are already flagged. Because the
                     // count is checked before the increment, a sixth selection can still trigger
                     // the popup. The dialog does not block the click: the seat is flagged in this
                     // same click, whatever the user later does with the popup.
                     if(registration != 0 && newFare != oldFare && this.activity.seatscount < 6) {
                        // Example: fare_str "500" and getCategory "550.0" produce the message
                        // "fare got changed from Rs.500 to Rs.550".
                        String fareMessage = "Please note that fare got changed from Rs." + oldFare + " to Rs." + newFare + " as per current availability.click ok to continue";
                        // getType chooses which activity flag can suppress the popup: 0 checks
                        // z0farechecking, and any other value checks z1farechecking. This listener
                        // only reads those flags and never sets them.
                        if(Integer.parseInt(vehicle.getType()) == 0) {
                           if(!this.activity.z0farechecking) {
                              // Made non-cancelable so that back and outside taps do not close it.
                              // The OK listener receives both this listener and the dialog.
                              Dialog dialog = new Dialog(this.activity, R.style.Theme_Dialog);
                              dialog.requestWindowFeature(1);
                              dialog.setCancelable(false);
                              dialog.setContentView(R.layout.popup_default_alert_ok);
                              dialog.getWindow().setLayout(-1, -2);
                              TextView titleView = (TextView)dialog.findViewById(R.id.op_alert_title);
                              TextView messageView = (TextView)dialog.findViewById(R.id.op_alert_meassage);
                              Button okButton = (Button)dialog.findViewById(R.id.op_alert_ok);
                              titleView.setTypeface(this.activity.fontEuphemia);
                              messageView.setTypeface(this.activity.fontEuphemia);
                              okButton.setTypeface(this.activity.fontEuphemia);
                              messageView.setText(fareMessage);
                              // Type-0 entries use FareChangeOkListener and all other types use
                              // FareChangeOkListener2. Because they are separate classes, the two
                              // popups can react differently to OK.
                              okButton.setOnClickListener(new FareChangeOkListener(this, dialog));
                              dialog.show();
                           }
                        } else if(!this.activity.z1farechecking) {
                           // The same popup as above, for entries whose getType is not 0, guarded
                           // by z1farechecking instead of z0farechecking.
                           Dialog dialog = new Dialog(this.activity, R.style.Theme_Dialog);
                           dialog.requestWindowFeature(1);
                           dialog.setCancelable(false);
                           dialog.setContentView(R.layout.popup_default_alert_ok);
                           dialog.getWindow().setLayout(-1, -2);
                           TextView titleView = (TextView)dialog.findViewById(R.id.op_alert_title);
                           TextView messageView = (TextView)dialog.findViewById(R.id.op_alert_meassage);
                           Button okButton = (Button)dialog.findViewById(R.id.op_alert_ok);
                           titleView.setTypeface(this.activity.fontEuphemia);
                           messageView.setTypeface(this.activity.fontEuphemia);
                           okButton.setTypeface(this.activity.fontEuphemia);
                           messageView.setText(fareMessage);
                           okButton.setOnClickListener(new FareChangeOkListener2(this, dialog));
                           dialog.show();
                        }
                     }

                     // Cap check: with six entries already flagged, the alert is shown and nothing
                     // is toggled or repainted. The tapped view keeps its old drawable, and the
                     // count never rises past six through this branch.
                     if(this.activity.seatscount >= 6) {
                        CommonUtils.showAlertDialog(this.activity, "You can select maximum six seats only.");
                     } else if(code == 1 && fuelType == 1) {
                        // registration 0 marks an entry that cannot be taken: the view gets this
                        // family's unavailable drawable, and neither the count nor the flag
                        // changes. Otherwise the count rises, the flag becomes "true", and
                        // nameValue 1 picks a different drawable from any other value.
                        if(registration == 0) {
                           view.setBackgroundResource(R.drawable.bl_unavailable);
                        } else {
                           // The count and the flag change together so that seatscount keeps
                           // matching the number of "true" entries that the panel refresh below
                           // walks through.
                           this.activity.seatscount++;
                           vehicle.setRegion("true");
                           if(nameValue == 1) {
                              view.setBackgroundResource(R.drawable.bl_unavailable);
                           } else {
                              view.setBackgroundResource(R.drawable.bl_selected_chair);
                           }
                        }
                     } else if(code == 2 && fuelType == 1) {
                        // The second family follows the same rules as the first, using the
                        // vertical bed drawables for the unavailable, nameValue 1 and selected
                        // cases.
                        if(registration == 0) {
                           view.setBackgroundResource(R.drawable.bl_greybed_vertical);
                        } else {
                           this.activity.seatscount++;
                           vehicle.setRegion("true");
                           if(nameValue == 1) {
                              view.setBackgroundResource(R.drawable.bl_ladiesbed_vertical);
                           } else {
                              view.setBackgroundResource(R.drawable.bl_orangebed_vertical);
                           }
                        }
                     } else if(code == 1 && fuelType == 2) {
                        // The third family follows the same rules, using the horizontal bed
                        // drawables.
                        if(registration == 0) {
                           view.setBackgroundResource(R.drawable.bl_greybed_horizontal);
                        } else {
                           this.activity.seatscount++;
                           vehicle.setRegion("true");
                           if(nameValue == 1) {
                              view.setBackgroundResource(R.drawable.bl_ladiesbed_horizontal);
                           } else {
                              view.setBackgroundResource(R.drawable.bl_orangebed_horizontal);
                           }
                        }
                     }

                  } else if(code == 1 && fuelType == 1) {
                     // Deselect branch, taken when the flag was not "false". With registration 0,
                     // only the drawable is reset. Otherwise the count drops, the flag returns to
                     // "false", clearpassengersdata runs before the panels are rebuilt below, and
                     // nameValue 1 restores a different idle drawable from any other value.
                     if(registration == 0) {
                        view.setBackgroundResource(R.drawable.bl_unavailable);
                     } else {
                        // This decrement pairs with the increment made when the same entry was
                        // flagged, which keeps seatscount equal to the number of "true" entries in
                        // the list.
                        this.activity.seatscount--;
                        vehicle.setRegion("false");
                        this.activity.clearpassengersdata();
                        if(nameValue == 1) {
                           view.setBackgroundResource(R.drawable.bl_ladies_chair);
                        } else {
                           view.setBackgroundResource(R.drawable.bl_available);
                        }
                     }
                  } else if(code == 2 && fuelType == 1) {
                     // Vertical bed family: same deselect rules, with the green vertical drawable
                     // as the idle look for entries whose nameValue is not 1.
                     if(registration == 0) {
                        view.setBackgroundResource(R.drawable.bl_greybed_vertical);
                     } else {
                        this.activity.seatscount--;
                        vehicle.setRegion("false");
                        this.activity.clearpassengersdata();
                        if(nameValue == 1) {
                           view.setBackgroundResource(R.drawable.bl_ladiesbed_vertical);
                        } else {
                           view.setBackgroundResource(R.drawable.bl_greenbed_vertical);
                        }
                     }
                  } else if(code == 1 && fuelType == 2) {
                     // Horizontal bed family: same deselect rules, using the horizontal drawables.
                     if(registration == 0) {
                        view.setBackgroundResource(R.drawable.bl_greybed_horizontal);
                     } else {
                        this.activity.seatscount--;
                        vehicle.setRegion("false");
                        this.activity.clearpassengersdata();
                        if(nameValue == 1) {
                           view.setBackgroundResource(R.drawable.bl_ladiesbed_horizontal);
                        } else {
                           view.setBackgroundResource(R.drawable.bl_greenbed_horizontal);
                        }
                     }
                  }

                  // Panel refresh. The count after the toggle decides how many panels are filled
                  // and shown. Each case scans the whole list and gives the nth flagged entry, in
                  // list order, to panel n, so panels follow seat order in the list rather than
                  // click order. Example: with entries at indices 3 and 7 flagged, index 3 fills
                  // panel 1 and index 7 fills panel 2.
                  if(this.activity.seatscount == 1) {
                     // For one seat the passenger data is cleared before filling. The two- to
                     // five-seat cases instead call a numbered clear helper after filling.
                     this.activity.clearpassengersdata();
                     String gender1 = null;

                     // This case keeps no counter, so every flagged entry overwrites panel 1 and
                     // the last flagged entry in list order is the one shown.
                     for(int j = 0; j < BusLayout_Activity.mBusLayoutlist.size(); j++) {
                        if(((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getRegion().equals("true")) {
                           // The panel texts take getCategory, getEngine, getLength and
                           // getCapacity as they stand, with the rupee sign written as a Unicode
                           // escape. getCategory is the same value that gave newFare above.
                           this.activity.buslayout_passenger1_seatno.setText("Base Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCategory());
                           this.activity.buslayout_passenger1_fare.setText("Seat : " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getEngine());
                           this.activity.buslayout_passenger1_servicetax.setText("Service Tax : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getLength());
                           this.activity.buslayout_passenger1_totalfare.setText("Total Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCapacity());
                           double height = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getHeight();
                           // The operator service charge line is the activity's label string
                           // followed by getHeight as a double, so a value of 12 prints as 12.0.
                           this.activity.buslayout_passenger1_osctext.setText(this.activity.OperatorsServiceCharge_str + height);
                           // getName is the same string parsed above as nameValue. It is kept so
                           // it can be passed to the gender check after the loop.
                           gender1 = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getName();
                        }
                     }

                     // The gender check runs after the panel text is set. gender1 stays null if no
                     // entry in the list is flagged.
                     this.activity.checkPsgr1Gender(gender1);
                     // Only the first n passenger panels are shown.
                     this.activity.buslayout_passenger1_layout.setVisibility(View.VISIBLE);
                     this.activity.buslayout_passenger2_layout.setVisibility(View.GONE);
                     this.activity.buslayout_passenger3_layout.setVisibility(View.GONE);
                     this.activity.buslayout_passenger4_layout.setVisibility(View.GONE);
                     this.activity.buslayout_passenger5_layout.setVisibility(View.GONE);
                     this.activity.buslayout_passenger6_layout.setVisibility(View.GONE);
                  } else if(this.activity.seatscount == 2) {
                     // selectedCount counts the flagged entries met so far. Pre-incrementing it in
                     // the first test sends the first match to branch 1 and later matches to the
                     // else-if tests. Any flagged entry beyond the second matches no branch and is
                     // ignored.
                     int selectedCount = 0;
                     String gender1 = null;
                     String gender2 = null;

                     for(int j = 0; j < BusLayout_Activity.mBusLayoutlist.size(); j++) {
                        if(((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getRegion().equals("true")) {
                           if(++selectedCount == 1) {
                              // Panel 1 receives the first flagged entry's values. Each panel
                              // repeats the same five texts plus the gender string, so any change
                              // to one panel's fields has to be made for each panel number.
                              this.activity.buslayout_passenger1_seatno.setText("Base Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCategory());
                              this.activity.buslayout_passenger1_fare.setText("Seat : " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getEngine());
                              gender1 = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getName();
                              this.activity.buslayout_passenger1_servicetax.setText("Service Tax : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getLength());
                              this.activity.buslayout_passenger1_totalfare.setText("Total Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCapacity());
                              double height = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getHeight();
                              this.activity.buslayout_passenger1_osctext.setText(this.activity.OperatorsServiceCharge_str + height);
                           } else if(selectedCount == 2) {
                              this.activity.buslayout_passenger2_seatno.setText("Base Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCategory());
                              this.activity.buslayout_passenger2_fare.setText("Seat : " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getEngine());
                              gender2 = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getName();
                              this.activity.buslayout_passenger2_servicetax.setText("Service Tax : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getLength());
                              this.activity.buslayout_passenger2_totalfare.setText("Total Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCapacity());
                              double height = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getHeight();
                              this.activity.buslayout_passenger2_osctext.setText(this.activity.OperatorsServiceCharge_str + height);
                           }
                        }
                     }

                     // clearpassengersdata4 runs after the panels are filled and before the gender
                     // checks. The three-, four- and five-seat cases call clearpassengersdata3, 2
                     // and 1 in the same position, so the helper's number falls as the count
                     // rises.
                     this.activity.clearpassengersdata4();
                     this.activity.checkPsgr1Gender(gender1);
                     // Each panel has its own check method, and each is given the getName of the
                     // entry placed in that panel, or null if fewer entries were flagged than the
                     // count says.
                     this.activity.checkPsgr2Gender(gender2);
                     this.activity.buslayout_passenger1_layout.setVisibility(View.VISIBLE);
                     this.activity.buslayout_passenger2_layout.setVisibility(View.VISIBLE);
                     this.activity.buslayout_passenger3_layout.setVisibility(View.GONE);
                     this.activity.buslayout_passenger4_layout.setVisibility(View.GONE);
                     this.activity.buslayout_passenger5_layout.setVisibility(View.GONE);
                     this.activity.buslayout_passenger6_layout.setVisibility(View.GONE);
                  } else if(this.activity.seatscount == 3) {
                     // The three-seat case uses the same scan with a third branch. gender3 is
                     // taken from the third flagged entry in list order.
                     int selectedCount = 0;
                     String gender1 = null;
                     String gender2 = null;
                     String gender3 = null;

                     for(int j = 0; j < BusLayout_Activity.mBusLayoutlist.size(); j++) {
                        if(((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getRegion().equals("true")) {
                           if(++selectedCount == 1) {
                              this.activity.buslayout_passenger1_seatno.setText("Base Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCategory());
                              this.activity.buslayout_passenger1_fare.setText("Seat : " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getEngine());
                              gender1 = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getName();
                              this.activity.buslayout_passenger1_servicetax.setText("Service Tax : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getLength());
                              this.activity.buslayout_passenger1_totalfare.setText("Total Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCapacity());
                              double height = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getHeight();
                              this.activity.buslayout_passenger1_osctext.setText(this.activity.OperatorsServiceCharge_str + height);
                           } else if(selectedCount == 2) {
                              this.activity.buslayout_passenger2_seatno.setText("Base Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCategory());
                              this.activity.buslayout_passenger2_fare.setText("Seat : " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getEngine());
                              gender2 = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getName();
                              this.activity.buslayout_passenger2_servicetax.setText("Service Tax : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getLength());
                              this.activity.buslayout_passenger2_totalfare.setText("Total Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCapacity());
                              double height = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getHeight();
                              this.activity.buslayout_passenger2_osctext.setText(this.activity.OperatorsServiceCharge_str + height);
                           } else if(selectedCount == 3) {
                              this.activity.buslayout_passenger3_seatno.setText("Base Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCategory());
                              this.activity.buslayout_passenger3_fare.setText("Seat : " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getEngine());
                              this.activity.buslayout_passenger3_servicetax.setText("Service Tax : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getLength());
                              this.activity.buslayout_passenger3_totalfare.setText("Total Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCapacity());
                              gender3 = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getName();
                              double height = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getHeight();
                              this.activity.buslayout_passenger3_osctext.setText(this.activity.OperatorsServiceCharge_str + height);
                           }
                        }
                     }

                     // For three seats the helper is clearpassengersdata3, called at the same
                     // point as in the other cases.
                     this.activity.clearpassengersdata3();
                     this.activity.checkPsgr1Gender(gender1);
                     this.activity.checkPsgr2Gender(gender2);
                     this.activity.checkPsgr3Gender(gender3);
                     this.activity.buslayout_passenger1_layout.setVisibility(View.VISIBLE);
                     this.activity.buslayout_passenger2_layout.setVisibility(View.VISIBLE);
                     this.activity.buslayout_passenger3_layout.setVisibility(View.VISIBLE);
                     this.activity.buslayout_passenger4_layout.setVisibility(View.GONE);
                     this.activity.buslayout_passenger5_layout.setVisibility(View.GONE);
                     this.activity.buslayout_passenger6_layout.setVisibility(View.GONE);
                  } else if(this.activity.seatscount == 4) {
                     // The four-seat case adds a fourth branch to the same scan. Flagged entries
                     // after the fourth are ignored.
                     int selectedCount = 0;
                     String gender1 = null;
                     String gender2 = null;
                     String gender3 = null;
                     String gender4 = null;

                     for(int j = 0; j < BusLayout_Activity.mBusLayoutlist.size(); j++) {
                        if(((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getRegion().equals("true")) {
                           if(++selectedCount == 1) {
                              this.activity.buslayout_passenger1_seatno.setText("Base Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCategory());
                              this.activity.buslayout_passenger1_fare.setText("Seat : " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getEngine());
                              gender1 = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getName();
                              this.activity.buslayout_passenger1_servicetax.setText("Service Tax : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getLength());
                              this.activity.buslayout_passenger1_totalfare.setText("Total Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCapacity());
                              double height = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getHeight();
                              this.activity.buslayout_passenger1_osctext.setText(this.activity.OperatorsServiceCharge_str + height);
                           } else if(selectedCount == 2) {
                              this.activity.buslayout_passenger2_seatno.setText("Base Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCategory());
                              this.activity.buslayout_passenger2_fare.setText("Seat : " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getEngine());
                              gender2 = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getName();
                              this.activity.buslayout_passenger2_servicetax.setText("Service Tax : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getLength());
                              this.activity.buslayout_passenger2_totalfare.setText("Total Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCapacity());
                              double height = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getHeight();
                              this.activity.buslayout_passenger2_osctext.setText(this.activity.OperatorsServiceCharge_str + height);
                           } else if(selectedCount == 3) {
                              this.activity.buslayout_passenger3_seatno.setText("Base Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCategory());
                              this.activity.buslayout_passenger3_fare.setText("Seat : " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getEngine());
                              gender3 = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getName();
                              this.activity.buslayout_passenger3_servicetax.setText("Service Tax : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getLength());
                              this.activity.buslayout_passenger3_totalfare.setText("Total Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCapacity());
                              double height = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getHeight();
                              this.activity.buslayout_passenger3_osctext.setText(this.activity.OperatorsServiceCharge_str + height);
                           } else if(selectedCount == 4) {
                              this.activity.buslayout_passenger4_seatno.setText("Base Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCategory());
                              this.activity.buslayout_passenger4_fare.setText("Seat : " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getEngine());
                              gender4 = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getName();
                              this.activity.buslayout_passenger4_servicetax.setText("Service Tax : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getLength());
                              this.activity.buslayout_passenger4_totalfare.setText("Total Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCapacity());
                              double height = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getHeight();
                              this.activity.buslayout_passenger4_osctext.setText(this.activity.OperatorsServiceCharge_str + height);
                           }
                        }
                     }

                     // For four seats the helper is clearpassengersdata2, followed by the four
                     // gender checks.
                     this.activity.clearpassengersdata2();
                     this.activity.checkPsgr1Gender(gender1);
                     this.activity.checkPsgr2Gender(gender2);
                     this.activity.checkPsgr3Gender(gender3);
                     this.activity.checkPsgr4Gender(gender4);
                     this.activity.buslayout_passenger1_layout.setVisibility(View.VISIBLE);
                     this.activity.buslayout_passenger2_layout.setVisibility(View.VISIBLE);
                     this.activity.buslayout_passenger3_layout.setVisibility(View.VISIBLE);
                     this.activity.buslayout_passenger4_layout.setVisibility(View.VISIBLE);
                     this.activity.buslayout_passenger5_layout.setVisibility(View.GONE);
                     this.activity.buslayout_passenger6_layout.setVisibility(View.GONE);
                  } else if(this.activity.seatscount == 5) {
                     // The five-seat case fills panels one to five in list order and leaves panel
                     // six hidden.
                     int selectedCount = 0;
                     String gender1 = null;
                     String gender2 = null;
                     String gender3 = null;
                     String gender4 = null;
                     String gender5 = null;

                     for(int j = 0; j < BusLayout_Activity.mBusLayoutlist.size(); j++) {
                        if(((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getRegion().equals("true")) {
                           if(++selectedCount == 1) {
                              this.activity.buslayout_passenger1_seatno.setText("Base Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCategory());
                              this.activity.buslayout_passenger1_fare.setText("Seat : " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getEngine());
                              gender1 = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getName();
                              this.activity.buslayout_passenger1_servicetax.setText("Service Tax : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getLength());
                              this.activity.buslayout_passenger1_totalfare.setText("Total Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCapacity());
                              double height = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getHeight();
                              this.activity.buslayout_passenger1_osctext.setText(this.activity.OperatorsServiceCharge_str + height);
                           } else if(selectedCount == 2) {
                              this.activity.buslayout_passenger2_seatno.setText("Base Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCategory());
                              this.activity.buslayout_passenger2_fare.setText("Seat : " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getEngine());
                              gender2 = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getName();
                              this.activity.buslayout_passenger2_servicetax.setText("Service Tax : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getLength());
                              this.activity.buslayout_passenger2_totalfare.setText("Total Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCapacity());
                              double height = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getHeight();
                              this.activity.buslayout_passenger2_osctext.setText(this.activity.OperatorsServiceCharge_str + height);
                           } else if(selectedCount == 3) {
                              this.activity.buslayout_passenger3_seatno.setText("Base Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCategory());
                              this.activity.buslayout_passenger3_fare.setText("Seat : " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getEngine());
                              gender3 = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getName();
                              this.activity.buslayout_passenger3_servicetax.setText("Service Tax : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getLength());
                              this.activity.buslayout_passenger3_totalfare.setText("Total Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCapacity());
                              double height = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getHeight();
                              this.activity.buslayout_passenger3_osctext.setText(this.activity.OperatorsServiceCharge_str + height);
                           } else if(selectedCount == 4) {
                              this.activity.buslayout_passenger4_seatno.setText("Base Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCategory());
                              this.activity.buslayout_passenger4_fare.setText("Seat : " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getEngine());
                              gender4 = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getName();
                              this.activity.buslayout_passenger4_servicetax.setText("Service Tax : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getLength());
                              this.activity.buslayout_passenger4_totalfare.setText("Total Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCapacity());
                              double height = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getHeight();
                              this.activity.buslayout_passenger4_osctext.setText(this.activity.OperatorsServiceCharge_str + height);
                           } else if(selectedCount == 5) {
                              this.activity.buslayout_passenger5_seatno.setText("Base Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCategory());
                              this.activity.buslayout_passenger5_fare.setText("Seat : " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getEngine());
                              gender5 = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getName();
                              this.activity.buslayout_passenger5_servicetax.setText("Service Tax : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getLength());
                              this.activity.buslayout_passenger5_totalfare.setText("Total Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCapacity());
                              double height = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getHeight();
                              this.activity.buslayout_passenger5_osctext.setText(this.activity.OperatorsServiceCharge_str + height);
                           }
                        }
                     }

                     // For five seats the helper is clearpassengersdata1, followed by five gender
                     // checks.
                     this.activity.clearpassengersdata1();
                     this.activity.checkPsgr1Gender(gender1);
                     this.activity.checkPsgr2Gender(gender2);
                     this.activity.checkPsgr3Gender(gender3);
                     this.activity.checkPsgr4Gender(gender4);
                     this.activity.checkPsgr5Gender(gender5);
                     this.activity.buslayout_passenger1_layout.setVisibility(View.VISIBLE);
                     this.activity.buslayout_passenger2_layout.setVisibility(View.VISIBLE);
                     this.activity.buslayout_passenger3_layout.setVisibility(View.VISIBLE);
                     this.activity.buslayout_passenger4_layout.setVisibility(View.VISIBLE);
                     this.activity.buslayout_passenger5_layout.setVisibility(View.VISIBLE);
                     this.activity.buslayout_passenger6_layout.setVisibility(View.GONE);
                  } else if(this.activity.seatscount == 6) {
                     // The six-seat case fills every panel. The cap check above stops the count
                     // from rising past this through selection.
                     int selectedCount = 0;
                     String gender1 = null;
                     String gender2 = null;
                     String gender3 = null;
                     String gender4 = null;
                     String gender5 = null;
                     String gender6 = null;

                     for(int j = 0; j < BusLayout_Activity.mBusLayoutlist.size(); j++) {
                        if(((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getRegion().equals("true")) {
                           if(++selectedCount == 1) {
                              this.activity.buslayout_passenger1_seatno.setText("Base Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCategory());
                              this.activity.buslayout_passenger1_fare.setText("Seat : " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getEngine());
                              gender1 = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getName();
                              this.activity.buslayout_passenger1_servicetax.setText("Service Tax : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getLength());
                              this.activity.buslayout_passenger1_totalfare.setText("Total Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCapacity());
                              double height = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getHeight();
                              this.activity.buslayout_passenger1_osctext.setText(this.activity.OperatorsServiceCharge_str + height);
                           } else if(selectedCount == 2) {
                              this.activity.buslayout_passenger2_seatno.setText("Base Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCategory());
                              this.activity.buslayout_passenger2_fare.setText("Seat : " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getEngine());
                              gender2 = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getName();
                              this.activity.buslayout_passenger2_servicetax.setText("Service Tax : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getLength());
                              this.activity.buslayout_passenger2_totalfare.setText("Total Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCapacity());
                              double height = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getHeight();
                              this.activity.buslayout_passenger2_osctext.setText(this.activity.OperatorsServiceCharge_str + height);
                           } else if(selectedCount == 3) {
                              this.activity.buslayout_passenger3_seatno.setText("Base Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCategory());
                              this.activity.buslayout_passenger3_fare.setText("Seat : " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getEngine());
                              gender3 = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getName();
                              this.activity.buslayout_passenger3_servicetax.setText("Service Tax : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getLength());
                              this.activity.buslayout_passenger3_totalfare.setText("Total Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCapacity());
                              double height = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getHeight();
                              this.activity.buslayout_passenger3_osctext.setText(this.activity.OperatorsServiceCharge_str + height);
                           } else if(selectedCount == 4) {
                              this.activity.buslayout_passenger4_seatno.setText("Base Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCategory());
                              this.activity.buslayout_passenger4_fare.setText("Seat : " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getEngine());
                              gender4 = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getName();
                              this.activity.buslayout_passenger4_servicetax.setText("Service Tax : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getLength());
                              this.activity.buslayout_passenger4_totalfare.setText("Total Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCapacity());
                              double height = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getHeight();
                              this.activity.buslayout_passenger4_osctext.setText(this.activity.OperatorsServiceCharge_str + height);
                           } else if(selectedCount == 5) {
                              this.activity.buslayout_passenger5_seatno.setText("Base Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCategory());
                              this.activity.buslayout_passenger5_fare.setText("Seat : " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getEngine());
                              gender5 = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getName();
                              this.activity.buslayout_passenger5_servicetax.setText("Service Tax : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getLength());
                              this.activity.buslayout_passenger5_totalfare.setText("Total Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCapacity());
                              double height = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getHeight();
                              this.activity.buslayout_passenger5_osctext.setText(this.activity.OperatorsServiceCharge_str + height);
                           } else if(selectedCount == 6) {
                              this.activity.buslayout_passenger6_seatno.setText("Base Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCategory());
                              this.activity.buslayout_passenger6_fare.setText("Seat : " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getEngine());
                              gender6 = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getName();
                              this.activity.buslayout_passenger6_servicetax.setText("Service Tax : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getLength());
                              this.activity.buslayout_passenger6_totalfare.setText("Total Fare : \u20B9 " + ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getCapacity());
                              double height = ((Vehicle) BusLayout_Activity.mBusLayoutlist.get(j)).getHeight();
                              this.activity.buslayout_passenger6_osctext.setText(this.activity.OperatorsServiceCharge_str + height);
                           }
                        }
                     }

                     // The six-seat case calls no clear helper; it goes straight to the six gender
                     // checks and shows all panels.
                     this.activity.checkPsgr1Gender(gender1);
                     this.activity.checkPsgr2Gender(gender2);
                     this.activity.checkPsgr3Gender(gender3);
                     this.activity.checkPsgr4Gender(gender4);
                     this.activity.checkPsgr5Gender(gender5);
                     this.activity.checkPsgr6Gender(gender6);
                     this.activity.buslayout_passenger1_layout.setVisibility(View.VISIBLE);
                     this.activity.buslayout_passenger2_layout.setVisibility(View.VISIBLE);
                     this.activity.buslayout_passenger3_layout.setVisibility(View.VISIBLE);
                     this.activity.buslayout_passenger4_layout.setVisibility(View.VISIBLE);
                     this.activity.buslayout_passenger5_layout.setVisibility(View.VISIBLE);
                     this.activity.buslayout_passenger6_layout.setVisibility(View.VISIBLE);
                  } else {
                     // Reached when the count is 0 after a deselect, or when a zero-count click
                     // changed nothing, or for any value outside one to six. All six panels are
                     // hidden and the passenger data is cleared.
                     this.activity.buslayout_passenger1_layout.setVisibility(View.GONE);
                     this.activity.buslayout_passenger2_layout.setVisibility(View.GONE);
                     this.activity.buslayout_passenger3_layout.setVisibility(View.GONE);
                     this.activity.buslayout_passenger4_layout.setVisibility(View.GONE);
                     this.activity.buslayout_passenger5_layout.setVisibility(View.GONE);
                     this.activity.buslayout_passenger6_layout.setVisibility(View.GONE);
                     this.activity.clearpassengersdata();
                  }
               }
        }
   }
}
