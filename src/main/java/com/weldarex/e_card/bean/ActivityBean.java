package com.weldarex.e_card.bean;

import java.util.List;

/**
 * 活动详情 (pdetail type "2"): the activity to buy and the coupons usable on it.
 */
public class ActivityBean {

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
        private String aid;
        private String name;
        private String activity_image;
        private String activity_address;
        private String activity_start;
        private String activity_end;
        private String price;

        public String getAid() {
            return aid;
        }

        public String getName() {
            return name;
        }

        public String getActivity_image() {
            return activity_image;
        }

        public String getActivity_address() {
            return activity_address;
        }

        public String getActivity_start() {
            return activity_start;
        }

        public String getActivity_end() {
            return activity_end;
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
