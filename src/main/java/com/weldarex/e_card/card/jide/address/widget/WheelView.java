/*
 * NumberPicker subclass that shows a column of strings and reports the selection as an index.
 * setItems replaces the whole column and resets it to the first item. addChangingListener converts
 * the picker's value changes into OnWheelChangedListener calls.
 */
package com.weldarex.e_card.card.jide.address.widget;

import android.content.Context;
import android.widget.NumberPicker;

/**
 * 地址滚轮：一列文字，滚动选择
 */
public class WheelView extends NumberPicker {

    public WheelView(Context context) {
        super(context);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values can only be changed by scrolling.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setItems(String[] items) {
        // The old array is cleared first so that changing the range never indexes past the
        // previous, shorter array.
        setDisplayedValues(null);
        setMinValue(0);
        // Index range is 0 to length-1. An empty array gives a max of -1, so items must be
        // non-empty.
        setMaxValue(items.length - 1);
        setDisplayedValues(items);
        setValue(0);
    }

    public int getCurrentItem() {
        return getValue();
    }

    /**
     * The picker holds only one value-change listener, so each call replaces the previous one.
     */
    public void addChangingListener(final OnWheelChangedListener listener) {
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onChanged(WheelView.this, oldVal, newVal);
            }
        });
    }
}
