/*
 * Holds a response with result and message strings, one Lists record and a list of Image records.
 * Lists and Image are non-static inner classes, so each needs an enclosing JideDetailBean to be
 * created and carries a hidden reference to it that is serialized along with it. Every value,
 * including the many price, start and end fields, is a String passed through the setters and
 * getters untouched, so formatting and parsing are left to callers. toString nests the record's
 * and the images' own toString output.
 */
package com.weldarex.e_card.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; changing the
 * members changes it, and data serialized earlier then fails to deserialize.
 */
public class JideDetailBean implements Serializable{

    private String result;
    private String message;
    /**
     * Named list but holds a single record, not a collection; compare JideListBean, where list is
     * a List of a static Lists class.
     */
    private Lists list;
    /**
     * getImage returns this same list object, so changes made through it reach the bean; it is
     * null until setImage is called.
     */
    private List<Image> image;

    @Override
    public String toString() {
        // A null record or list prints without quotes while null Strings print inside them; result
        // "1" with nothing else set gives JideDetailBean{result='1', message='null', list=null,
        // image=null}.
        return "JideDetailBean{" +
                "result='" + result + '\'' +
                ", message='" + message + '\'' +
                ", list=" + list +
                ", image=" + image +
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

    public Lists getList() {
        return list;
    }

    public void setList(Lists list) {
        this.list = list;
    }

    public List<Image> getImage() {
        return image;
    }

    public void setImage(List<Image> image) {
        this.image = image;
    }

    /**
     * Inner class; create it with detailBean.new Lists(), and note that serializing a record also
     * writes its enclosing bean, including the image list.
     */
    public class Lists implements Serializable {

        private String base_id;
        private String user_id;
        private String base_type;
        private String base_name;
        private String base_image;
        /**
         * The d and w fields come in pairs (dprice and wprice, dcxprice and wcxprice, djsprice and
         * wjsprice, dstart/dend and wstart/wend), each a separate String; nothing here keeps any
         * two of them consistent.
         */
        private String base_dprice;
        private String base_wprice;
        private String base_dcxprice;
        private String base_wcxprice;
        private String base_djsprice;
        private String base_wjsprice;
        private String base_dstart;
        private String base_dend;
        private String base_wstart;
        private String base_wend;
        /**
         * base_start and base_end are stored apart from the d and w start and end fields; each
         * accessor reads or writes only its own field.
         */
        private String base_start;
        private String base_end;
        private String base_address;
        private String base_scenic;
        private String base_notice;
        private String base_park;
        private String base_state;
        private String base_resort;
        /**
         * type_name is the only field here without the base_ prefix; like the others it is only
         * stored and returned.
         */
        private String type_name;

        @Override
        public String toString() {
            // Prints twenty-one fields from base_id to base_park in declaration order; base_state,
            // base_resort and type_name never appear in this output and must be read through their
            // getters.
            return "Lists{" +
                    "base_id='" + base_id + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", base_type='" + base_type + '\'' +
                    ", base_name='" + base_name + '\'' +
                    ", base_image='" + base_image + '\'' +
                    ", base_dprice='" + base_dprice + '\'' +
                    ", base_wprice='" + base_wprice + '\'' +
                    ", base_dcxprice='" + base_dcxprice + '\'' +
                    ", base_wcxprice='" + base_wcxprice + '\'' +
                    ", base_djsprice='" + base_djsprice + '\'' +
                    ", base_wjsprice='" + base_wjsprice + '\'' +
                    ", base_dstart='" + base_dstart + '\'' +
                    ", base_dend='" + base_dend + '\'' +
                    ", base_wstart='" + base_wstart + '\'' +
                    ", base_wend='" + base_wend + '\'' +
                    ", base_start='" + base_start + '\'' +
                    ", base_end='" + base_end + '\'' +
                    ", base_address='" + base_address + '\'' +
                    ", base_scenic='" + base_scenic + '\'' +
                    ", base_notice='" + base_notice + '\'' +
                    ", base_park='" + base_park + '\'' +
                    '}';
        }

        public String getBase_resort() {
            return base_resort;
        }

        public void setBase_resort(String base_resort) {
            this.base_resort = base_resort;
        }

        public String getBase_state() {
            return base_state;
        }

        public void setBase_state(String base_state) {
            this.base_state = base_state;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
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

        public String getBase_dprice() {
            return base_dprice;
        }

        public void setBase_dprice(String base_dprice) {
            this.base_dprice = base_dprice;
        }

        public String getBase_wprice() {
            return base_wprice;
        }

        public void setBase_wprice(String base_wprice) {
            this.base_wprice = base_wprice;
        }

        public String getBase_dcxprice() {
            return base_dcxprice;
        }

        public void setBase_dcxprice(String base_dcxprice) {
            this.base_dcxprice = base_dcxprice;
        }

        public String getBase_wcxprice() {
            return base_wcxprice;
        }

        public void setBase_wcxprice(String base_wcxprice) {
            this.base_wcxprice = base_wcxprice;
        }

        public String getBase_djsprice() {
            return base_djsprice;
        }

        public void setBase_djsprice(String base_djsprice) {
            this.base_djsprice = base_djsprice;
        }

        public String getBase_wjsprice() {
            return base_wjsprice;
        }

        public void setBase_wjsprice(String base_wjsprice) {
            this.base_wjsprice = base_wjsprice;
        }

        public String getBase_dstart() {
            return base_dstart;
        }

        public void setBase_dstart(String base_dstart) {
            this.base_dstart = base_dstart;
        }

        public String getBase_dend() {
            return base_dend;
        }

        public void setBase_dend(String base_dend) {
            this.base_dend = base_dend;
        }

        public String getBase_wstart() {
            return base_wstart;
        }

        public void setBase_wstart(String base_wstart) {
            this.base_wstart = base_wstart;
        }

        public String getBase_wend() {
            return base_wend;
        }

        public void setBase_wend(String base_wend) {
            this.base_wend = base_wend;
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
    }

    /**
     * Same shape as ActivityDetailBean.Image but a separate type, so the two are not
     * interchangeable; each instance is tied to an enclosing JideDetailBean.
     */
    public class Image implements Serializable {

        private String image_url;
        private String image_num;

        @Override
        public String toString() {
            // For url a.jpg and num 1 this gives Image{image_url='a.jpg', image_num='1'}, which is
            // how each element appears inside image=[...].
            return "Image{" +
                    "image_url='" + image_url + '\'' +
                    ", image_num='" + image_num + '\'' +
                    '}';
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getImage_num() {
            return image_num;
        }

        public void setImage_num(String image_num) {
            this.image_num = image_num;
        }
    }
}
