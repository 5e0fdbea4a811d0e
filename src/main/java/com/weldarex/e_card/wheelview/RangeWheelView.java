package com.weldarex.e_card.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A WheelView whose changes also go to range listeners.
 */
public class RangeWheelView extends WheelView {

    private final List<OnWheelRangeChangedListener> rangeListeners = new ArrayList<>();

    public RangeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addChangingListener(OnWheelRangeChangedListener listener) {
        rangeListeners.add(listener);
    }

    @Override
    protected void notifyChangingListeners(int oldValue, int newValue) {
        super.notifyChangingListeners(oldValue, newValue);
        for (OnWheelRangeChangedListener listener : rangeListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
