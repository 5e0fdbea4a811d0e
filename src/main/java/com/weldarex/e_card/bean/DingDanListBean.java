/*
 * Reply model for the user's orders. It holds result and message plus one entry per order. Each
 * entry carries the order's status codes, its item details and the coupons attached to it. Every
 * value is a string, so numbers and codes must be parsed or compared as text.
 */
package com.weldarex.e_card.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单列表
 */
public class DingDanListBean implements Serializable {

    private String result;
    private String message;
    /**
     * One entry per order.
     */
    private List<Lists> list;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<Lists> getList() {
        return list;
    }

    /**
     * Both id and order_id are kept, since the reply supplies both.
     */
    public static class Lists {
        private String id;
        private String order_id;
        private String number;
        private String name;
        private String image;
        /**
         * Codes arrive as text, so compare them with equals against "1" to "5" rather than as
         * numbers.
         */
        private String state; // 1 已支付未验票 2 未支付 3 已支付已验票 4 已取消 5 已过期
        /**
         * "1" or "2", compared as text in the same way.
         */
        private String comment; // 1 待评价 2 已评价
        private String start;
        private String end;
        private String price;
        private String num;
        private String address;
        private String activity_id;
        private String base_id;
        /**
         * The coupons tied to this order.
         */
        private List<Coupon> coupon;

        public String getId() {
            return id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getNumber() {
            return number;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getState() {
            return state;
        }

        public String getComment() {
            return comment;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public String getPrice() {
            return price;
        }

        public String getNum() {
            return num;
        }

        public String getAddress() {
            return address;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public String getBase_id() {
            return base_id;
        }

        public List<Coupon> getCoupon() {
            return coupon;
        }

        /**
         * Other beans extend this class so that they share the same coupon fields.
         */
        public static class Coupon {
            private String coupon_id;
            private String coupon_name;
            private String coupon_image;
            private String coupon_start;
            private String coupon_end;
            /**
             * E.g. coupon_max "100" with coupon_price "10" takes 10 off once the amount reaches
             * 100; both must be parsed first.
             */
            private String coupon_max; // 满多少可用
            private String coupon_price; // 优惠金额

            public String getCoupon_id() {
                return coupon_id;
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

            public String getCoupon_max() {
                return coupon_max;
            }

            public String getCoupon_price() {
                return coupon_price;
            }
        }
    }
}
