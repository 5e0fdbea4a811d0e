/*
 * Holds a response with a result string, a message string and a list of Lists records whose fields
 * are all Strings. Lists is a static nested class, so records can be built on their own with new
 * ActivityListBean.Lists() and carry no link to an outer bean, unlike the inner records in
 * ActivityDetailBean. Getters and setters pass references through untouched, and toString prints
 * the list through each element's own toString.
 */
package com.weldarex.e_card.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, any change to the members of this class or of Lists (each
 * derives its own) changes the derived value and stops previously serialized data from being read
 * back.
 */
public class ActivityListBean implements Serializable{

    private String result;
    private String message;
    /**
     * Null until setList is called; the getter hands back this same list, so adding to or clearing
     * the returned list edits the bean directly.
     */
    private List<Lists> list;

    @Override
    public String toString() {
        // List.toString wraps elements in brackets and separates them with a comma and space, so
        // two records print as list=[Lists{...}, Lists{...}], while a null list prints as
        // list=null.
        return "ActivityListBean{" +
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
     * Static, so serializing a record writes only its own seventeen fields, not any enclosing
     * bean.
     */
    public static class Lists implements Serializable {

        private String activity_id;
        private String user_id;
        private String activity_name;
        private String activity_describe;
        private String activity_description;
        private String activity_image;
        private String activity_address;
        /**
         * activity_price and activity_number are Strings, so an empty or non-numeric value passes
         * through unchanged and only fails when a caller parses it.
         */
        private String activity_price;
        private String activity_number;
        private String activity_destination;
        private String activity_resort;
        private String activity_start;
        private String activity_end;
        private String activity_addtime;
        private String activity_state;
        /**
         * now and max are plain Strings like the rest; nothing here parses them as numbers or
         * relates one to the other.
         */
        private String now;
        private String max;

        @Override
        public String toString() {
            // Prints activity_id through activity_state; now and max are not included, so they
            // have to be read with their getters when debugging.
            return "Lists{" +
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

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getNow() {
            return now;
        }

        public void setNow(String now) {
            this.now = now;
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
}
