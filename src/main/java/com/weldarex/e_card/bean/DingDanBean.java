package com.weldarex.e_card.bean;

import java.util.List;

/**
 * 基地详情 (pdetail type "1"): the base to buy and the coupons usable on it.
 */
public class DingDanBean {

    private String result;
    private String message;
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

    public static class Lists {
        private String bid;
        private String base_name;
        private String base_image;
        private String base_address;
        private String base_start;
        private String base_end;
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

    public static class Coupon {
        private String coupon_id;
        private String coupon_price;
        private String coupon_max;
        private String coupon_name;
        private String coupon_image;
        private String coupon_start;
        private String coupon_end;

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getCoupon_price() {
            return coupon_price;
        }

        public String getCoupon_max() {
            return coupon_max;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getCoupon_image() {
            return coupon_image;
        }

        public String getCoupon_start() {
            return coupon_start;
        }

        public String getCoupon_end() {
            return coupon_end;
        }
    }
}
