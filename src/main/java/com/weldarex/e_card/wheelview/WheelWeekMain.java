package com.weldarex.e_card.wheelview;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Holds the date and time picked in a week popup; getTime gives it as "yyyy-MM-dd HH:mm".
 */
public class WheelWeekMain {

    public int screenheight;
    private final boolean hasSelectTime;
    private final Calendar calendar = Calendar.getInstance();

    public WheelWeekMain(View view, boolean hasSelectTime) {
        this.hasSelectTime = hasSelectTime;
    }

    public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
        calendar.set(year, month, day, hasSelectTime ? hour : 0, hasSelectTime ? minute : 0);
    }

    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(calendar.getTime());
    }
}
