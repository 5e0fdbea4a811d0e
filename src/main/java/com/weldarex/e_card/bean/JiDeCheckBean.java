/*
 * Reply model for the bases awaiting review, with one entry per base and every value kept as a
 * string.
 */
package com.weldarex.e_card.bean;

import java.util.List;

/**
 * bcheck reply: the bases waiting for review.
 */
public class JiDeCheckBean {

    /**
     * The bases returned for review.
     */
    private List<Lists> list;

    public List<Lists> getList() {
        return list;
    }

    /**
     * Matches ActivityCheckBean.Lists, with base_ fields in place of activity_ ones.
     */
    public static class Lists {
        private String bid;
        private String base_image;
        private String base_name;
        private String base_start;
        private String base_end;
        private String base_price;

        public String getBid() {
            return bid;
        }

        public String getBase_image() {
            return base_image;
        }

        public String getBase_name() {
            return base_name;
        }

        public String getBase_start() {
            return base_start;
        }

        public String getBase_end() {
            return base_end;
        }

        public String getBase_price() {
            return base_price;
        }
    }
}
