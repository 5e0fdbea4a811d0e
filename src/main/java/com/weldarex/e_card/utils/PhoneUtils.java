package com.weldarex.e_card.utils;

public class PhoneUtils {

    /**
     * 中国大陆手机号: 11 digits starting 13-19.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * The phone with its middle four digits masked, as 138****5678.
     */
    public static String getPhoneName(String phone) {
        return phone == null ? "" : phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }
}
