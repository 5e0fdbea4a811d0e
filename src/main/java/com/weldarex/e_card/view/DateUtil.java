/*
 * Formats times with SimpleDateFormat, either from a Unix seconds string or for the present
 * moment.
 */
package com.weldarex.e_card.view;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化
 */
public class DateUtil {

    /**
     * unix 秒转成 pattern 格式的文字；空或不是数字时返回 ""
     */
    public static String timeStamp2Date(String seconds, String pattern) {
        try {
            // Seconds are multiplied by 1000 because Date takes milliseconds.
            return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(seconds.trim()) * 1000));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
