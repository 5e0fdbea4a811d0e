/*
 * Reply model for the user's saved items, with result, message and one entry per item.
 */
package com.weldarex.e_card.bean;

import java.util.List;

/**
 * 我的收藏 (clist)
 */
public class CollectBean {

    private String result;
    private String message;
    /**
     * Each entry carries only name, price and address, all as text.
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

    public static class Lists {
        private String name;
        private String price;
        private String address;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getAddress() {
            return address;
        }
    }
}
