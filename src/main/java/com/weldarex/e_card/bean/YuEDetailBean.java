/*
 * Carries a balance-detail reply: a result, a message, and entries that each hold money, describe
 * and time strings.
 */
package com.weldarex.e_card.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 余额明细
 */
public class YuEDetailBean implements Serializable {

    private String result;
    private String message;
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
        /**
         * All values are raw strings; nothing here parses money or formats time.
         */
        private String money;
        private String describe;
        private String time;

        public String getMoney() {
            return money;
        }

        public String getDescribe() {
            return describe;
        }

        public String getTime() {
            return time;
        }
    }
}
