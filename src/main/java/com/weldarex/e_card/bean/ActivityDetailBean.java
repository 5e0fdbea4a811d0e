/*
 * Holds one response made of a result string, a message string, a single Alist record and a list
 * of Image records, all kept as plain String values with no parsing or checks. Alist and Image are
 * non-static inner classes, so each instance is tied to an enclosing ActivityDetailBean and must
 * be created from one, for example outer.new Image(). Setters store the passed reference as is and
 * getters return it unchanged, so the bean mirrors whatever was written into it, including null.
 * Each toString builds a readable dump that nests the inner objects' own toString output.
 */
package com.weldarex.e_card.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a member changes it, and data serialized before the change then fails to
 * deserialize with InvalidClassException.
 */
public class ActivityDetailBean implements Serializable{

    private String result;
    private String message;
    /**
     * A single nested record, unlike image, which is a list; it is null until setAlist is called.
     */
    private Alist alist;
    /**
     * Kept in the order it was given; getImage returns this same list object, so changes made
     * through it are seen by the bean.
     */
    private List<Image> image;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and objects are not, so a null message prints
        // as message='null' while a null alist prints as alist=null; for result "1", no message,
        // no alist and an empty list the output is ActivityDetailBean{result='1', message='null',
        // alist=null, image=[]}.
        return "ActivityDetailBean{" +
                "result='" + result + '\'' +
                ", message='" + message + '\'' +
                ", alist=" + alist +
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

    public Alist getAlist() {
        return alist;
    }

    public void setAlist(Alist alist) {
        this.alist = alist;
    }

    public List<Image> getImage() {
        return image;
    }

    public void setImage(List<Image> image) {
        this.image = image;
    }

    /**
     * Being an inner class, each Alist keeps a hidden reference to its enclosing bean, and
     * serializing an Alist also serializes that enclosing bean with its image list.
     */
    public class Alist implements Serializable {

        /**
         * Every field, including the price, number and time ones, is a String, so any arithmetic
         * or date handling has to parse it first and cope with null or non-numeric text.
         */
        private String activity_id;
        private String user_id;
        private String activity_name;
        private String activity_describe;
        private String activity_description;
        private String activity_image;
        private String activity_address;
        private String activity_price;
        private String activity_number;
        private String activity_destination;
        private String activity_resort;
        private String activity_start;
        private String activity_end;
        private String activity_addtime;
        private String activity_state;
        /**
         * Set and read through its own accessors, but it does not appear in toString below.
         */
        private String activity_jsprice;

        @Override
        public String toString() {
            // Prints the fifteen fields from activity_id to activity_state in declaration order;
            // activity_jsprice is not among them, so printed output of this object never shows it.
            return "Alist{" +
                    "activity_id='" + activity_id + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", activity_name='" + activity_name + '\'' +
                    ", activity_describe='" + activity_describe + '\'' +
                    ", activity_description='" + activity_description + '\'' +
                    ", activity_image='" + activity_image + '\'' +
                    ", activity_address='" + activity_address + '\'' +
                    ", activity_price='" + activity_price + '\'' +
                    ", activity_number='" + activity_number + '\'' +
                    ", activity_destination='" + activity_destination + '\'' +
                    ", activity_resort='" + activity_resort + '\'' +
                    ", activity_start='" + activity_start + '\'' +
                    ", activity_end='" + activity_end + '\'' +
                    ", activity_addtime='" + activity_addtime + '\'' +
                    ", activity_state='" + activity_state + '\'' +
                    '}';
        }

        public String getActivity_jsprice() {
            return activity_jsprice;
        }

        public void setActivity_jsprice(String activity_jsprice) {
            this.activity_jsprice = activity_jsprice;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getActivity_name() {
            return activity_name;
        }

        public void setActivity_name(String activity_name) {
            this.activity_name = activity_name;
        }

        public String getActivity_describe() {
            return activity_describe;
        }

        public void setActivity_describe(String activity_describe) {
            this.activity_describe = activity_describe;
        }

        public String getActivity_description() {
            return activity_description;
        }

        public void setActivity_description(String activity_description) {
            this.activity_description = activity_description;
        }

        public String getActivity_image() {
            return activity_image;
        }

        public void setActivity_image(String activity_image) {
            this.activity_image = activity_image;
        }

        public String getActivity_address() {
            return activity_address;
        }

        public void setActivity_address(String activity_address) {
            this.activity_address = activity_address;
        }

        public String getActivity_price() {
            return activity_price;
        }

        public void setActivity_price(String activity_price) {
            this.activity_price = activity_price;
        }

        public String getActivity_number() {
            return activity_number;
        }

        public void setActivity_number(String activity_number) {
            this.activity_number = activity_number;
        }

        public String getActivity_destination() {
            return activity_destination;
        }

        public void setActivity_destination(String activity_destination) {
            this.activity_destination = activity_destination;
        }

        public String getActivity_resort() {
            return activity_resort;
        }

        public void setActivity_resort(String activity_resort) {
            this.activity_resort = activity_resort;
        }

        public String getActivity_start() {
            return activity_start;
        }

        public void setActivity_start(String activity_start) {
            this.activity_start = activity_start;
        }

        public String getActivity_end() {
            return activity_end;
        }

        public void setActivity_end(String activity_end) {
            this.activity_end = activity_end;
        }

        public String getActivity_addtime() {
            return activity_addtime;
        }

        public void setActivity_addtime(String activity_addtime) {
            this.activity_addtime = activity_addtime;
        }

        public String getActivity_state() {
            return activity_state;
        }

        public void setActivity_state(String activity_state) {
            this.activity_state = activity_state;
        }
    }

    /**
     * Also an inner class, so it holds its enclosing ActivityDetailBean; both fields are Strings
     * and nothing here checks the form of image_url or that image_num is numeric.
     */
    public class Image implements Serializable {

        private String image_url;
        private String image_num;

        @Override
        public String toString() {
            // For url a.jpg and num 2 this yields Image{image_url='a.jpg', image_num='2'}, the
            // form each element takes inside the outer bean's image=[...] output.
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
