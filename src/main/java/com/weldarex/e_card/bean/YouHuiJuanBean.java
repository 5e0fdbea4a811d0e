/*
 * Carries a coupon reply whose entries are stored under ylist. YHJListAdapter turns each entry
 * into an image, a name with price, a date range and a minimum-order note.
 */
package com.weldarex.e_card.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的优惠券
 */
public class YouHuiJuanBean implements Serializable {

    private String result;
    private String message;
    /**
     * Named ylist, unlike the list field of the other reply beans, so code expecting getList will
     * not find it here.
     */
    private List<Lists> ylist;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<Lists> getYlist() {
        return ylist;
    }

    public static class Lists {
        private String coupon_name;
        private String coupon_image;
        private String coupon_start;
        private String coupon_end;
        /**
         * coupon_max is the threshold shown in 订单满…可用; coupon_price follows the name after ￥.
         */
        private String coupon_max;
        private String coupon_price;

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

        public String getCoupon_max() {
            return coupon_max;
        }

        public String getCoupon_price() {
            return coupon_price;
        }
    }
}
