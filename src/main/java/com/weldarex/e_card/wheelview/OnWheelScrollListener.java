/*
 * Listener pair for a WheelView, called when scrolling starts and finishes.
 */
package com.weldarex.e_card.wheelview;

public interface OnWheelScrollListener
{
  public void onScrollingFinished(WheelView wheel);

  public void onScrollingStarted(WheelView wheel);
}
