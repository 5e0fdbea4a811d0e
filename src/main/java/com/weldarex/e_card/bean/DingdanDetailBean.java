/*
 * Reply model for one order's details. The body sits one level down in olist. That level holds the
 * ordered items and, separately, the order's totals and metadata. Every value is a string.
 */
package com.weldarex.e_card.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */
public class DingdanDetailBean implements Serializable {

    private String result;
    private String message;
    /**
     * Callers go through getOlist before reaching either the items or the totals.
     */
    private Olist olist;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public Olist getOlist() {
        return olist;
    }

    public static class Olist {
        /**
         * The ordered items, one entry per item, each with its own name, image, period and price.
         */
        private List<Item> list;
        /**
         * Order number, creation time, payment, quantity and total for the whole order.
         */
        private Olists olists;

        public List<Item> getList() {
            return list;
        }

        public Olists getOlists() {
            return olists;
        }
    }

    /**
     * A single ordered item; price is that item's price as text.
     */
    public static class Item {
        private String image;
        private String name;
        private String start;
        private String end;
        private String price;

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

        public String getPrice() {
            return price;
        }
    }

    /**
     * Totals and quantity are text and need parsing before any arithmetic.
     */
    public static class Olists {
        private String order_number;
        private String order_addtime;
        private String order_pay;
        private String order_num;
        private String order_total;

        public String getOrder_number() {
            return order_number;
        }

        public String getOrder_addtime() {
            return order_addtime;
        }

        public String getOrder_pay() {
            return order_pay;
        }

        public String getOrder_num() {
            return order_num;
        }

        public String getOrder_total() {
            return order_total;
        }
    }
}
