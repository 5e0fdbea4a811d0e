package com.weldarex.e_card.wheelview;

/**
 * Listener told when a WheelView changes value, receiving both old and new values.
 */
public abstract interface OnWheelChangedListener
{
  public abstract void onChanged(WheelView wheel, int oldValue, int newValue);
}
