/*
 * Listener pair for a RangeWheelView, called when scrolling starts and finishes.
 */
package com.weldarex.e_card.wheelview;

public interface OnWheelRangeScrollListener
{
  public void onScrollingFinished(RangeWheelView wheel);

  public void onScrollingStarted(RangeWheelView wheel);
}
