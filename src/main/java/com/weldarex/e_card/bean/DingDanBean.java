/*
 * Reply model for a base and the coupons usable on it. It mirrors ActivityBean, with base_ fields
 * in place of activity_ ones, and has getters only.
 */
package com.weldarex.e_card.bean;

import java.util.List;

/**
 * 基地详情 (pdetail type "1"): the base to buy and the coupons usable on it.
 */
public class DingDanBean {

    private String result;
    private String message;
    /**
     * A single object, not a list.
     */
    private Lists list;
    private List<Coupon> coupon;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public Lists getList() {
        return list;
    }

    public List<Coupon> getCoupon() {
        return coupon;
    }

    /**
     * The base being bought; bid identifies it.
     */
    public static class Lists {
        private String bid;
        private String base_name;
        private String base_image;
        private String base_address;
        private String base_start;
        private String base_end;
        /**
         * Kept as text; parse it before adding or comparing amounts.
         */
        private String price;

        public String getBid() {
            return bid;
        }

        public String getBase_name() {
            return base_name;
        }

        public String getBase_image() {
            return base_image;
        }

        public String getBase_address() {
            return base_address;
        }

        public String getBase_start() {
            return base_start;
        }

        public String getBase_end() {
            return base_end;
        }

        public String getPrice() {
            return price;
        }
    }

    /**
     * 优惠券，字段同订单里的优惠券
     */
    public static class Coupon extends DingDanListBean.Lists.Coupon {
    }
}
