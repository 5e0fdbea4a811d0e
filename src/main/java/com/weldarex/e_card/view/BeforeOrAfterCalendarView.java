package com.weldarex.e_card.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Day strip of the step counter screen (built there, not shown).
 */
public class BeforeOrAfterCalendarView extends LinearLayout {

    public BeforeOrAfterCalendarView(Context context) {
        super(context);
    }
}
