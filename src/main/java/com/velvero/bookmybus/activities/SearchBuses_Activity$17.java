/*
 * Confirms the dropping-point choice. It joins the names of the checked entries in the activity's
 * dropping-point list into the shared static dpoint_str, separated by <<>>, and writes a readable
 * form into the filter field. An entry counts as checked when getVehicleNo returns the string
 * true. If nothing ends up selected, it shows an alert saying Select Dropping Points and keeps the
 * picker dialog open. Otherwise it closes the picker.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvero.bookmybus.R;

class SearchBuses_Activity$17 implements View.OnClickListener {

    final SearchBuses_Activity activity;

    private final Dialog dialog;

    SearchBuses_Activity$17(SearchBuses_Activity searchbuses_activity, Dialog dialog1) {
        activity = searchbuses_activity;
        dialog = dialog1;
    }

    public void onClick(View v) {
        if ((activity.droppingPoints_arraylist != null) && (activity.droppingPoints_arraylist.size() > 0)) {
            boolean ischeck = false;
            for (int l = 0; l < activity.droppingPoints_arraylist
                    .size(); l++) {
                // When the entry at index 0 is checked, the loop stops at once and dpoint_str
                // holds only that entry's name. Later checked entries are not added.
                if (l == 0) {
                    if ((activity.droppingPoints_arraylist.get(l)).
                    		getVehicleNo().equals("true")) {
                        SearchBuses_Activity.dpoint_str = (activity.droppingPoints_arraylist.get(l)).
                        		getCustomerEmailOrZ();
                        ischeck = true;
                        break;
                    }
                } else if ((activity.droppingPoints_arraylist.get(l)).
                		getVehicleNo().equals("true")) {
                    if (ischeck == false) {
                        ischeck = true;
                        SearchBuses_Activity.dpoint_str = (activity.droppingPoints_arraylist.get(l)).
                        		getCustomerEmailOrZ();
                    } else {
                        SearchBuses_Activity.dpoint_str = (new StringBuilder(String.valueOf(SearchBuses_Activity.dpoint_str))).
                        		append("<<>>").
                        		append((activity.droppingPoints_arraylist.get(l)).
                        				getCustomerEmailOrZ()).toString();
                    }
                }
            }

            // With a non-empty list and nothing checked, any value left from an earlier choice is
            // cleared. With a null or empty list, dpoint_str keeps its old value.
            if (ischeck == false) {
                SearchBuses_Activity.dpoint_str = "";
            }
        }
        // A null value, an empty string and the text null all count as no selection.
        if ((SearchBuses_Activity.dpoint_str == null) || (SearchBuses_Activity.dpoint_str.length() <= 0) || (SearchBuses_Activity.dpoint_str.equals("null")) || (SearchBuses_Activity.dpoint_str.equals(""))) {
            activity.search_filter_dp_spinner.setText("Select Dropping Points");
            Dialog dialog1 = new Dialog(activity, R.style.Theme_Dialog);
            dialog1.requestWindowFeature(1);// Window.FEATURE_NO_TITLE
            dialog1.setCancelable(false);
            dialog1.setContentView(R.layout.popup_default_alert_ok);
            // The values -1 and -2 are the Android layout values for full width and content-sized
            // height.
            dialog1.getWindow().setLayout(-1, -2);
            TextView alert_title = (TextView) dialog1.findViewById(R.id.op_alert_title);
            TextView alert_message = (TextView) dialog1.findViewById(R.id.op_alert_meassage);
            Button btnok = (Button) dialog1.findViewById(R.id.op_alert_ok);
            alert_title.setTypeface(activity.fontEuphemia);
            alert_message.setTypeface(activity.fontEuphemia);
            btnok.setTypeface(activity.fontEuphemia);
            alert_message.setText("Select Dropping Points");
            // The alert's OK button gets its own listener holding this new dialog. The picker
            // dialog is not dismissed on this path.
            btnok.setOnClickListener(new SearchBuses_Activity$17$1(this, dialog1));
            dialog1.show();
        } else {
            if (SearchBuses_Activity.dpoint_str.contains("<<>>")) {
                // A joined value containing All<<>> is shown just as All. Otherwise the separators
                // become commas, so A<<>>B shows as A,B.
                if (SearchBuses_Activity.dpoint_str.contains("All<<>>")) {
                            activity.search_filter_dp_spinner.setText("All");
                } else {
                            String dp_str1 = SearchBuses_Activity.dpoint_str.replaceAll("<<>>", ",");
                            activity.search_filter_dp_spinner.setText(dp_str1);
                }
            } else {
                        activity.search_filter_dp_spinner.setText(SearchBuses_Activity.dpoint_str);
            }
            dialog.dismiss();
        }
    }
}
