/*
 * Comparator on strings of digits that holds a reference to its enclosing BusLayout_Activity.
 */
package com.velvero.bookmybus.activities;

import java.util.Comparator;

// Orders numeric strings by their integer value.
class BusLayout_Activity$8
  implements Comparator<String>
{
  final BusLayout_Activity activity;

  BusLayout_Activity$8(BusLayout_Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public int compare(String first, String second)
  {
    return compareAsInt(first, second);
  }

  /**
   * Both strings are parsed on each comparison, so "10" sorts after "9" (1 is returned) where
   * plain string order would put it first; a null or non-numeric string makes parseInt throw
   * NumberFormatException out of the sort.
   */
  public int compareAsInt(String first, String second)
  {
    if (Integer.parseInt(first) > Integer.parseInt(second))
      return 1;
    if (Integer.parseInt(first) < Integer.parseInt(second))
      return -1;
    return 0;
  }
}
