package com.weldarex.e_card.wheelview;

/**
 * Callbacks for the start and end of scrolling on a WheelView.
 */
public abstract interface OnWheelScrollListener
{
  public abstract void onScrollingFinished(WheelView wheel);

  public abstract void onScrollingStarted(WheelView wheel);
}
