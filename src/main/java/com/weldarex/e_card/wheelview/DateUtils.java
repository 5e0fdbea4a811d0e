package com.weldarex.e_card.wheelview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * This month as "yyyy-MM".
     */
    public static String currentMonth() {
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
    }

    /**
     * Reads time with pattern and gives "yyyy-MM-dd  星期X  HH:mm" (parts split by two spaces);
     * time itself when it does not match.
     */
    public static String formateStringH(String time, String pattern) {
        try {
            Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
            return new SimpleDateFormat("yyyy-MM-dd  EEEE  HH:mm", Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
