package com.weldarex.e_card.wheelview;

/**
 * Callbacks for the start and end of scrolling on a RangeWheelView.
 */
public abstract interface OnWheelRangeScrollListener
{
  public abstract void onScrollingFinished(RangeWheelView wheel);

  public abstract void onScrollingStarted(RangeWheelView wheel);
}
