/*
 * Touch listener that Contactus_Activity sets on its map layout; it switches whether
 * map_scrollview may intercept that layout's touches.
 */
package com.velvero.bookmybus.activities;

import android.view.MotionEvent;
import android.view.View;

// Keeps the scroll view from taking touches while the map is being dragged.
class Contactus_Activity$1
  implements View.OnTouchListener
{
  final Contactus_Activity activity;

  Contactus_Activity$1(Contactus_Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    // Actions 0, 1 and 2 are MotionEvent DOWN, UP and MOVE. DOWN and MOVE block interception and
    // return false, so the touch still reaches the map. UP releases the block, and any other
    // action is consumed.
    switch (event.getAction())
    {
    default:
      return true;
    case 0:
      this.activity.map_scrollview.requestDisallowInterceptTouchEvent(true);
      return false;
    case 1:
      this.activity.map_scrollview.requestDisallowInterceptTouchEvent(false);
      return true;
    // MOVE falls out of the switch and gets the same handling as DOWN.
    case 2:
    }
    this.activity.map_scrollview.requestDisallowInterceptTouchEvent(true);
    return false;
  }
}
