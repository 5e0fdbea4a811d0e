/*
 * Reply model for an activity and its usable coupons. Fields have getters only, so their values
 * come from whatever builds the object from the reply.
 */
package com.weldarex.e_card.bean;

import java.util.List;

/**
 * 活动详情 (pdetail type "2"): the activity to buy and the coupons usable on it.
 */
public class ActivityBean {

    private String result;
    private String message;
    /**
     * A single object despite the type name Lists.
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
     * The activity being bought; price is text and must be parsed before any arithmetic.
     */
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

    /**
     * 优惠券，字段同订单里的优惠券
     */
    public static class Coupon extends DingDanListBean.Lists.Coupon {
    }
}
