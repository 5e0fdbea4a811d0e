/*
 * Callback interface receiving a RangeWheelView with its old and new int values.
 */
package com.weldarex.e_card.wheelview;

public interface OnWheelRangeChangedListener
{
  public void onChanged(RangeWheelView wheel, int oldValue, int newValue);
}
