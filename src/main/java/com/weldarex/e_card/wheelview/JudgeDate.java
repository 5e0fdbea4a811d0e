package com.weldarex.e_card.wheelview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class JudgeDate {

    /**
     * Whether text reads as a date in the given pattern.
     */
    public static boolean isDate(String text, String pattern) {
        try {
            new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
