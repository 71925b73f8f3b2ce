/*
 * Shows the Write To Us form, fills it from the stored user profile, checks the input and starts
 * SubmitFeedbackTask. onCreateView reads preferences, sets up the five fields and the submit
 * button, and calls loadSavedDetails. Clicks go to onClick, which either opens the category picker
 * or validates the form and submits it. Checked values are copied into the package-visible fields
 * name, email, mobile, category and feedback, which SubmitFeedbackTask reads; after a successful
 * reply, the task clears the fields and calls loadSavedDetails. activity is set in onAttach and
 * onCreateView and cleared in onDetach.
 */
package com.velvero.bookmybus.tasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.adapters.StringListAdapter;
import com.velvero.bookmybus.database.BookMyBusDatabase;
import com.velvero.bookmybus.util.CommonUtils;
import com.velvero.bookmybus.util.TitleCaseFormatter;
import com.velvero.bookmybus.util.ValidationUtil;

public class WriteToUsFragment extends Fragment implements View.OnClickListener {

   /**
    * Retaining the instance keeps name, category and the other fields when the activity is
    * recreated.
    */
   public WriteToUsFragment() {
      setRetainInstance(true);
   }

   /**
    * Columns 0 to 33 of the profile cursor; loadSavedDetails puts only columns 4, 14 and 30 into
    * the form.
    */
   private String rowValue0 = "";
   private String rowValue1 = "";
   private String rowValue2 = "";
   private String rowValue3 = "";
   private String rowValue4 = "";
   private String rowValue5 = "";
   private String rowValue6 = "";
   private String rowValue7 = "";
   private String rowValue8 = "";
   private String rowValue9 = "";
   private String rowValue10 = "";
   private String rowValue11 = "";
   private String rowValue12 = "";
   private String rowValue13 = "";
   private String rowValue14 = "";
   private String rowValue15 = "";
   private String rowValue16 = "";
   private String rowValue17 = "";
   private String rowValue18 = "";
   private String rowValue19 = "";
   private String rowValue20 = "";
   private String rowValue21 = "";
   private String rowValue22 = "";
   private String rowValue23 = "";
   private String rowValue24 = "";
   private String rowValue25 = "";
   private String rowValue26 = "";
   private String rowValue27 = "";
   private String rowValue28 = "";
   private String rowValue29 = "";
   private String rowValue30 = "";
   private String rowValue31 = "";
   private String rowValue32 = "";
   private String rowValue33 = "";
   EditText usernameField, emailField, mobileField, categoryField, feedbackField;
   private Button submitButton;
   private Typeface typeface;
   /**
    * name, email, mobile and feedback are set in onClick and category in the picker;
    * SubmitFeedbackTask reads all five.
    */
   String name, email, mobile, category, feedback;
   /**
    * Context used for dialogs, system services and the database; it is null after onDetach.
    */
   Context activity;
   private String savedEmail;
   private boolean loggedIn = false;
   private BookMyBusDatabase dbHelper;

   /**
    * Needs an active network that is both available and connected. Each submission creates a new
    * task, because an AsyncTask can be executed only once.
    */
   private void submitIfOnline() {
      final ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
         new SubmitFeedbackTask(this).execute();
      } else {
         CommonUtils.showAlertDialog(activity, "No Intenet Connection.");
      }
   }

   /**
    * Opens the database, reads the profile cursor, then closes both, even when the cursor is
    * empty. If several rows come back, the loop leaves the last row's values. Called from
    * onCreateView and from SubmitFeedbackTask after a successful submission.
    */
   final void loadSavedDetails() {

      dbHelper.openDatabase();
      Cursor cursor = dbHelper.getUserProfile();
      if (cursor != null) {
         if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
               do {
                  rowValue0 = cursor.getString(0);
                  rowValue1 = cursor.getString(1);
                  rowValue2 = cursor.getString(2);
                  rowValue3 = cursor.getString(3);
                  rowValue4 = cursor.getString(4);
                  rowValue5 = cursor.getString(5);
                  rowValue6 = cursor.getString(6);
                  rowValue7 = cursor.getString(7);
                  rowValue8 = cursor.getString(8);
                  rowValue9 = cursor.getString(9);
                  rowValue10 = cursor.getString(10);
                  rowValue11 = cursor.getString(11);
                  rowValue12 = cursor.getString(12);
                  rowValue13 = cursor.getString(13);
                  rowValue14 = cursor.getString(14);
                  rowValue15 = cursor.getString(15);
                  rowValue16 = cursor.getString(16);
                  rowValue17 = cursor.getString(17);
                  rowValue18 = cursor.getString(18);
                  rowValue19 = cursor.getString(19);
                  rowValue20 = cursor.getString(20);
                  rowValue21 = cursor.getString(21);
                  rowValue22 = cursor.getString(22);
                  rowValue23 = cursor.getString(23);
                  rowValue24 = cursor.getString(24);
                  rowValue25 = cursor.getString(25);
                  rowValue26 = cursor.getString(26);
                  rowValue27 = cursor.getString(27);
                  rowValue28 = cursor.getString(28);
                  rowValue29 = cursor.getString(29);
                  rowValue30 = cursor.getString(30);
                  rowValue31 = cursor.getString(31);
                  rowValue32 = cursor.getString(32);
                  rowValue33 = cursor.getString(33);
               } while (cursor.moveToNext());
            }

            // A value counts as blank when it is null, empty, a single space or the text "null",
            // and a blank value clears its field. The name is lowercased and then passed to
            // TitleCaseFormatter.
            if (rowValue30 != null && (!rowValue30.equals("null")) && (!rowValue30.equals("")) && (!rowValue30.equals(" ")) && rowValue30.length() > 0) {
               usernameField.setText(TitleCaseFormatter.toTitleCase(rowValue30.toLowerCase()));
            } else {
               usernameField.setText("");
            }
            // savedEmail comes from preferences in onCreateView. A null savedEmail never equals
            // the stored value, so in that case the field stays empty.
            if (rowValue14 != null && (!rowValue14.equals("null")) && (!rowValue14.equals("")) && (!rowValue14.equals(" ")) && rowValue14.length() > 0) {
               // The stored email is shown only if it equals the email saved in preferences.
               if (rowValue14.equals(savedEmail)) {
                  emailField.setText(rowValue14);
               } else {
                  emailField.setText("");
               }
            } else {
               emailField.setText("");
            }

            if (rowValue4 != null && (!rowValue4.equals("null")) && (!rowValue4.equals("")) && (!rowValue4.equals(" ")) && rowValue4.length() > 0) {
               mobileField.setText(rowValue4);
            } else {
               mobileField.setText("");
            }
         }

         // The cursor is closed only when it is non-null, but the database is closed in both
         // cases.
         cursor.close();
      }
      dbHelper.close();
   }

   /**
    * Lists four fixed categories in a dialog. Tapping one stores it in category and in
    * categoryField and dismisses the dialog. The picker has no Select Category entry, so any pick
    * passes the category check in onClick.
    */
   private void showCategoryPicker() {
      final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.popup_listview);
      dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

      TextView dialogTitle = (TextView) dialog.findViewById(R.id.popup_list_title);
      dialogTitle.setTypeface(typeface);
      dialogTitle.setText("Categories");

      ListView listView = (ListView) dialog.findViewById(R.id.popup_list);
      final ArrayList<String> list = new ArrayList<String>();
      list.add("General");
      list.add("Booking_Fail");
      list.add("Cancel_Related");
      list.add("Refund_Related");

      if (list != null && list.size() > 0) {
         listView.setAdapter(new StringListAdapter(activity, list));
      }
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (list != null && list.size() > 0) {
               for (int i = 0; i < list.size(); i++) {
                  if (i == position) {
                     category = list.get(position);
                     categoryField.setText(category);
                  }
               }
               dialog.dismiss();
            }
         }
      });

      dialog.show();
   }

   private boolean isEmailValid() {
      return ValidationUtil.isValidEmail(emailField, true);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                 Bundle savedInstanceState) {

      View view = inflater.inflate(R.layout.fragment_writetous, container, false);
      activity = getActivity();
      dbHelper = new BookMyBusDatabase(activity);
      // Sends an analytics screen-view hit each time the view is created.
      com.google.android.gms.analytics.Tracker tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(getActivity()).newTracker("UA-XXXXXXXX-X");
      tracker.setScreenName("Android-WriteToUs Screen");
      tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

      // loginflag and emailid are read from private preferences. The default for emailid is email,
      // which is null until a submit in onClick has copied the field into it.
      final SharedPreferences prefs = activity.getSharedPreferences("", activity.MODE_PRIVATE);
      loggedIn = prefs.getBoolean("loginflag", loggedIn);
      savedEmail = prefs.getString("emailid", email);

      // The Euphemia.ttf asset is applied to the fields, the button and the picker dialog's title.
      typeface = Typeface.createFromAsset(activity.getAssets(), "Euphemia.ttf");

      usernameField = (EditText) view.findViewById(R.id.writetous_username_edittext);
      emailField = (EditText) view.findViewById(R.id.writetous_email_edittext);
      mobileField = (EditText) view.findViewById(R.id.writetous_mobileno_edittext);
      categoryField = (EditText) view.findViewById(R.id.writetous_category_edittext);
      feedbackField = (EditText) view.findViewById(R.id.writetous_feedback_edittext);

      submitButton = (Button) view.findViewById(R.id.writetous_submit_button);

      usernameField.setTypeface(typeface);
      emailField.setTypeface(typeface);
      mobileField.setTypeface(typeface);
      categoryField.setTypeface(typeface);
      feedbackField.setTypeface(typeface);

      usernameField.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
      submitButton.setTypeface(typeface);
      submitButton.setOnClickListener(this);

      final ArrayList<String> list = new ArrayList<String>();
      list.add("Select Category");
      list.add("General");
      list.add("Booking_Fail");
      list.add("Cancel_Related");
      list.add("Refund_Related");
      // Clicks on the category field go to onClick, which opens the picker.
      categoryField.setOnClickListener(this);

      // Must run after the fields are looked up, because loadSavedDetails writes into them.
      loadSavedDetails();

      return view;
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      this.activity = activity;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   @Override
   public void onDetach() {
      super.onDetach();
      // activity stays null until the next onAttach.
      activity = null;
   }

   @Override
   public void onClick(View v) {
      if (v == categoryField) {
         showCategoryPicker();
      }

      if (v == submitButton) {
         // Hides the soft keyboard before any alert or submission.
         getActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
         // Values are trimmed, so input made only of spaces counts as empty.
         name = usernameField.getText().toString().trim();
         email = emailField.getText().toString().trim();
         mobile = mobileField.getText().toString().trim();
         feedback = feedbackField.getText().toString().trim();

         // Checks run in form order; the first failure shows its alert and stops. Each blank check
         // rejects null, empty and the text "null".
         if (name != null && name.length() > 0 && !name.equals("null") && !name.equals("")) {
            if (email != null && email.length() > 0 && !email.equals("null") && !email.equals("")) {
               if (isEmailValid()) {
                  if (mobile != null && mobile.length() > 0 && !mobile.equals("null") && !mobile.equals("")) {
                     // The mobile number must start with 9, 8 or 7 and have exactly 10 characters.
                     // For example, 9876543210 passes, 6123456789 fails the first test and 98765
                     // fails the second, both with the same alert.
                     if (mobile.startsWith("9") || mobile.startsWith("8") || mobile.startsWith("7")) {
                        if (mobile.length() == 10) {
                           // category is null until the picker is used, which gives the Select
                           // Category alert; the Select Category text itself is also rejected.
                           if (category != null && category.length() > 0 && !category.equals("null") && !category.equals("")) {
                              if (!category.equals("Select Category")) {
                                 if (feedback != null && feedback.length() > 0 && !feedback.equals("null") && !feedback.equals("")) {
                                    submitIfOnline();
                                 } else {
                                    CommonUtils.showAlertDialog(activity, "Enter Feedback");
                                 }
                              } else {
                                 CommonUtils.showAlertDialog(activity, "Select Category");
                              }
                           } else {
                              CommonUtils.showAlertDialog(activity, "Select Category");
                           }
                        } else {
                           CommonUtils.showAlertDialog(activity, "Enter Valid Mobile Number");
                        }
                     } else {
                        CommonUtils.showAlertDialog(activity, "Enter Valid Mobile Number");
                     }
                  } else {
                     CommonUtils.showAlertDialog(activity, "Enter Mobile Number");
                  }
               } else {
                  CommonUtils.showAlertDialog(activity, "Enter Valid Email Id");
               }
            } else {
               CommonUtils.showAlertDialog(activity, "Enter Email Id ");
            }
         } else {
            CommonUtils.showAlertDialog(activity, "Enter Username");
         }
      }
   }
}
