/*
 * Click handler that leaves the activity with result code 565 and an empty intent, plays the
 * left-in and right-out transition, then dismisses the dialog it was built with.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.velvero.bookmybus.R;

class BusLayout_Activity$7
  implements View.OnClickListener
{
  final BusLayout_Activity activity;
  private final Dialog dialog;

  BusLayout_Activity$7(BusLayout_Activity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent();
    this.activity.setResult(565, intent);
    this.activity.finish();
    // overridePendingTransition comes right after finish so the exit uses these two animations.
    this.activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
    this.dialog.dismiss();
  }
}
