/*
 * Carries a message-list reply: a result, message text, and entries with id, title and time.
 * MessageListAdapter shows each title and formats time as yyyy-MM-dd HH:mm through
 * DateUtil.timeStamp2Date.
 */
package com.weldarex.e_card.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的消息
 */
public class PersonMessageBean implements Serializable {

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
        private String id;
        private String title;
        /**
         * Kept as a raw string; the adapter hands it to DateUtil.timeStamp2Date for formatting.
         */
        private String time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }
    }
}
