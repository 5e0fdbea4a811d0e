/*
 * Model for the announcement-list reply. It holds a result code, a message, and a list of entries;
 * each entry has content, an add time and a state, all as strings. The class has only getters and
 * no setters, and every field is null until something fills it.
 */
package com.weldarex.e_card.card.entity;

import java.util.List;

/**
 * fblist reply: the operator's announcements.
 */
public class GongGaoBean {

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

    /**
     * One announcement entry; the time and state are kept as raw strings.
     */
    public static class Lists {
        private String notice_content;
        private String notice_addtime;
        private String notice_state;

        public String getNotice_content() {
            return notice_content;
        }

        public String getNotice_addtime() {
            return notice_addtime;
        }

        public String getNotice_state() {
            return notice_state;
        }
    }
}
