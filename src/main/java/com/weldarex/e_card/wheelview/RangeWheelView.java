package com.weldarex.e_card.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The range wheel the range listeners name; no screen shows one.
 */
public class RangeWheelView extends WheelView {

    public RangeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
