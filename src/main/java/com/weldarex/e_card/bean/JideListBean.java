/*
 * Holds a response with result and message strings and a list of Lists records, each a flat set of
 * sixteen String fields. Lists is a static nested class, so records are built with new
 * JideListBean.Lists() and carry no reference to an outer bean; this differs from JideDetailBean,
 * whose Lists is an inner class holding one record. Accessors pass references through unchanged,
 * and toString prints every field of every record.
 */
package com.weldarex.e_card.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, any change to the members here or in Lists changes the
 * derived value and breaks reading data serialized before the change.
 */
public class JideListBean implements Serializable{

    private String result;
    private String message;
    /**
     * The getter returns this same list, so sorting or filtering it in place changes the bean; it
     * is null until setList runs, so callers need a null check before iterating.
     */
    private List<Lists> list;

    @Override
    public String toString() {
        // With two records the output is JideListBean{result='...', message='...',
        // list=[Lists{...}, Lists{...}]}, each element printed by Lists.toString below.
        return "JideListBean{" +
                "result='" + result + '\'' +
                ", message='" + message + '\'' +
                ", list=" + list +
                '}';
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Lists> getList() {
        return list;
    }

    public void setList(List<Lists> list) {
        this.list = list;
    }

    /**
     * Static nested, so records serialize on their own and can be kept or passed around without a
     * JideListBean.
     */
    public static class Lists implements Serializable {

        private String base_id;
        private String user_id;
        private String base_type;
        private String base_name;
        private String base_image;
        /**
         * Unlike JideDetailBean.Lists, a record here has a single base_price and one
         * base_start/base_end pair, all Strings that callers must parse themselves.
         */
        private String base_price;
        private String base_start;
        private String base_end;
        private String base_address;
        private String base_scenic;
        private String base_notice;
        private String base_park;
        private String base_addtime;
        /**
         * base_recommend, base_code and base_state have no fixed set of values enforced here; any
         * text, including empty or null, is stored as given.
         */
        private String base_recommend;
        private String base_code;
        private String base_state;

        @Override
        public String toString() {
            // Unlike the detail record, this toString covers all sixteen fields, from base_id to
            // base_state, in declaration order.
            return "Lists{" +
                    "base_id='" + base_id + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", base_type='" + base_type + '\'' +
                    ", base_name='" + base_name + '\'' +
                    ", base_image='" + base_image + '\'' +
                    ", base_price='" + base_price + '\'' +
                    ", base_start='" + base_start + '\'' +
                    ", base_end='" + base_end + '\'' +
                    ", base_address='" + base_address + '\'' +
                    ", base_scenic='" + base_scenic + '\'' +
                    ", base_notice='" + base_notice + '\'' +
                    ", base_park='" + base_park + '\'' +
                    ", base_addtime='" + base_addtime + '\'' +
                    ", base_recommend='" + base_recommend + '\'' +
                    ", base_code='" + base_code + '\'' +
                    ", base_state='" + base_state + '\'' +
                    '}';
        }

        public String getBase_id() {
            return base_id;
        }

        public void setBase_id(String base_id) {
            this.base_id = base_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getBase_type() {
            return base_type;
        }

        public void setBase_type(String base_type) {
            this.base_type = base_type;
        }

        public String getBase_name() {
            return base_name;
        }

        public void setBase_name(String base_name) {
            this.base_name = base_name;
        }

        public String getBase_image() {
            return base_image;
        }

        public void setBase_image(String base_image) {
            this.base_image = base_image;
        }

        public String getBase_price() {
            return base_price;
        }

        public void setBase_price(String base_price) {
            this.base_price = base_price;
        }

        public String getBase_start() {
            return base_start;
        }

        public void setBase_start(String base_start) {
            this.base_start = base_start;
        }

        public String getBase_end() {
            return base_end;
        }

        public void setBase_end(String base_end) {
            this.base_end = base_end;
        }

        public String getBase_address() {
            return base_address;
        }

        public void setBase_address(String base_address) {
            this.base_address = base_address;
        }

        public String getBase_scenic() {
            return base_scenic;
        }

        public void setBase_scenic(String base_scenic) {
            this.base_scenic = base_scenic;
        }

        public String getBase_notice() {
            return base_notice;
        }

        public void setBase_notice(String base_notice) {
            this.base_notice = base_notice;
        }

        public String getBase_park() {
            return base_park;
        }

        public void setBase_park(String base_park) {
            this.base_park = base_park;
        }

        public String getBase_addtime() {
            return base_addtime;
        }

        public void setBase_addtime(String base_addtime) {
            this.base_addtime = base_addtime;
        }

        public String getBase_recommend() {
            return base_recommend;
        }

        public void setBase_recommend(String base_recommend) {
            this.base_recommend = base_recommend;
        }

        public String getBase_code() {
            return base_code;
        }

        public void setBase_code(String base_code) {
            this.base_code = base_code;
        }

        public String getBase_state() {
            return base_state;
        }

        public void setBase_state(String base_state) {
            this.base_state = base_state;
        }
    }
}
