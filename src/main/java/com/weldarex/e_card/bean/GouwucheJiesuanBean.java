/*
 * Reply model for checking out the shopping cart: the cart lines and the coupons that can apply to
 * them, with getters only and every value kept as a string.
 */
package com.weldarex.e_card.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车结算
 */
public class GouwucheJiesuanBean implements Serializable {

    private String result;
    private String message;
    /**
     * One entry per cart line.
     */
    private List<Lists> list;
    /**
     * Coupons usable for this checkout.
     */
    private List<Coupon> coupon;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<Lists> getList() {
        return list;
    }

    public List<Coupon> getCoupon() {
        return coupon;
    }

    /**
     * Each line refers to a base by bid.
     */
    public static class Lists {
        private String bid;
        /**
         * The quantity, kept as text.
         */
        private String shop_num;
        private String price;
        private String image;
        private String name;
        private String start;
        private String end;
        private String address;

        public String getBid() {
            return bid;
        }

        public String getShop_num() {
            return shop_num;
        }

        public String getPrice() {
            return price;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public String getAddress() {
            return address;
        }
    }

    /**
     * 优惠券，字段同订单里的优惠券
     */
    public static class Coupon extends DingDanListBean.Lists.Coupon {
    }
}
