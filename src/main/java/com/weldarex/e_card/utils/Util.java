package com.weldarex.e_card.utils;

import java.util.Date;

public class Util {

    /**
     * Whole days from start to end; negative when end is before start.
     */
    public static String twoDateDistance(Date start, Date end) {
        return String.valueOf((end.getTime() - start.getTime()) / (24 * 60 * 60 * 1000L));
    }
}
