package com.weldarex.e_card.wheelview;

/**
 * Text source for a wheel: item count, item text by index, and maximum length.
 */
public abstract interface WheelAdapter
{
  public abstract String getItem(int index);

  public abstract int getItemsCount();

  public abstract int getMaximumLength();
}
