/*
 * Click handler that only dismisses the dialog given to its constructor; the activity reference is
 * kept in a field beside it.
 */
package com.velvero.bookmybus.activities;

import android.app.Dialog;
import android.view.View;

class BusLayout_Activity$6
  implements View.OnClickListener
{
  final BusLayout_Activity activity;
  private final Dialog dialog;

  BusLayout_Activity$6(BusLayout_Activity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
