/*
 * Formats the current moment through DateUtil.getNowTime with a Chinese year-month-day pattern.
 */
package com.weldarex.e_card.utils;

import com.weldarex.e_card.view.DateUtil;

public class TimeUtil {

    /**
     * Today as "yyyy年MM月dd日".
     */
    public static String getCurrentDate() {
        return DateUtil.getNowTime("yyyy年MM月dd日");
    }
}
