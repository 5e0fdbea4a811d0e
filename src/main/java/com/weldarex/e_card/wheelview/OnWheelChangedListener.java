/*
 * Callback interface receiving a WheelView with its old and new int values.
 */
package com.weldarex.e_card.wheelview;

public interface OnWheelChangedListener
{
  public void onChanged(WheelView wheel, int oldValue, int newValue);
}
