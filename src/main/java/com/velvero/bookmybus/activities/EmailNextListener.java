/*
 * Handles the Next key on the email field of BusLayout_Activity. A non-empty email clears the
 * stored user profile, reloads the data and hides the soft keyboard.
 */
package com.velvero.bookmybus.activities;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class EmailNextListener implements TextView.OnEditorActionListener {
   final BusLayout_Activity activity;

   EmailNextListener(BusLayout_Activity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      boolean handled = false;
      // 5 is EditorInfo.IME_ACTION_NEXT
      if(actionId == 5) {
         this.activity.email_str = this.activity.buslayout_emailid_editext.getText().toString();
         // The literal text "null" counts as an empty field and changes nothing.
         if(this.activity.email_str != null && this.activity.email_str.length() > 0) {
            if(!this.activity.email_str.equals("null") && !this.activity.email_str.equals("")) {
               // The profile is cleared and the database closed before loadData1 runs.
               this.activity.db.openDatabase();
               this.activity.db.clearUserProfile();
               this.activity.db.close();
               this.activity.loadData1();
               if(this.activity.getCurrentFocus() != null) {
                  ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
               }
            }
         }
      }

      // Always false, so the event is not consumed and the editor's default Next handling still
      // runs.
      return handled;
   }
}
