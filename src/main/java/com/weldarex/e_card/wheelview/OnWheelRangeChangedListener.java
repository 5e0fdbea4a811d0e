package com.weldarex.e_card.wheelview;

/**
 * Listener told when a RangeWheelView changes value, receiving both old and new values.
 */
public abstract interface OnWheelRangeChangedListener
{
  public abstract void onChanged(RangeWheelView wheel, int oldValue, int newValue);
}
