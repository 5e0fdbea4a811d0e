/*
 * Wraps an activity and reports the display height in pixels from its resources' DisplayMetrics,
 * read again on each call.
 */
package com.weldarex.e_card.wheelview;

import android.app.Activity;

public class ScreenInfo {

    private final Activity activity;

    public ScreenInfo(Activity activity) {
        this.activity = activity;
    }

    public int getHeight() {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
