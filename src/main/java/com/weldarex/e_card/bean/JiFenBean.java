/*
 * Holds a response with result and message strings, three further String values named yhjf, dlts
 * and jfdh, and a list of Lists records whose fields are all Strings. Lists is a non-static inner
 * class, so each record needs an enclosing JiFenBean to be created and is serialized together with
 * it. Accessors store and return references unchanged, and toString prints every field, the list
 * through its elements' own toString.
 */
package com.weldarex.e_card.bean;

import java.io.Serializable;
import java.util.List;

public class JiFenBean implements Serializable{

    private String result;
    private String message;
    private String yhjf;

    private String dlts;
    private String jfdh;
    /**
     * getList returns this same object, so edits made through the getter change this bean; it is
     * null until set.
     */
    private List<Lists> list;

    public String getDlts() {
        return dlts;
    }

    public void setDlts(String dlts) {
        this.dlts = dlts;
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

    public String getYhjf() {
        return yhjf;
    }

    public void setYhjf(String yhjf) {
        this.yhjf = yhjf;
    }

    public List<Lists> getList() {
        return list;
    }

    public void setList(List<Lists> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Covers all six top-level fields in order; with result "1", yhjf "10", an empty list and
        // nothing else set it gives JiFenBean{result='1', message='null', yhjf='10', dlts='null',
        // jfdh='null', list=[]}.
        return "JiFenBean{" +
                "result='" + result + '\'' +
                ", message='" + message + '\'' +
                ", yhjf='" + yhjf + '\'' +
                ", dlts='" + dlts + '\'' +
                ", jfdh='" + jfdh + '\'' +
                ", list=" + list +
                '}';
    }

    public String getJfdh() {
        return jfdh;
    }

    public void setJfdh(String jfdh) {
        this.jfdh = jfdh;
    }

    /**
     * Inner class: a record is made with bean.new Lists() and keeps a hidden reference to that
     * bean, which is also written out when the record is serialized.
     */
    public class Lists implements Serializable {

        private String integral_id;
        private String user_id;
        private String integral_lag;
        /**
         * integral_num is a String, so summing or comparing values needs parsing and a plan for
         * null or non-numeric text.
         */
        private String integral_num;
        private String integral_addtime;
        private String integral_describe;
        private String integral_state;

        @Override
        public String toString() {
            return "Lists{" +
                    "integral_id='" + integral_id + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", integral_lag='" + integral_lag + '\'' +
                    ", integral_num='" + integral_num + '\'' +
                    ", integral_addtime='" + integral_addtime + '\'' +
                    ", integral_describe='" + integral_describe + '\'' +
                    ", integral_state='" + integral_state + '\'' +
                    '}';
        }

        public String getIntegral_id() {
            return integral_id;
        }

        public void setIntegral_id(String integral_id) {
            this.integral_id = integral_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getIntegral_lag() {
            return integral_lag;
        }

        public void setIntegral_lag(String integral_lag) {
            this.integral_lag = integral_lag;
        }

        public String getIntegral_num() {
            return integral_num;
        }

        public void setIntegral_num(String integral_num) {
            this.integral_num = integral_num;
        }

        public String getIntegral_addtime() {
            return integral_addtime;
        }

        public void setIntegral_addtime(String integral_addtime) {
            this.integral_addtime = integral_addtime;
        }

        public String getIntegral_describe() {
            return integral_describe;
        }

        public void setIntegral_describe(String integral_describe) {
            this.integral_describe = integral_describe;
        }

        public String getIntegral_state() {
            return integral_state;
        }

        public void setIntegral_state(String integral_state) {
            this.integral_state = integral_state;
        }
    }
}
