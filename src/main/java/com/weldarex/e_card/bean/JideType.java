/*
 * Carries a reply's result and message with a list of id/name entries; WorkTypeListAdapter
 * displays each entry's name.
 */
package com.weldarex.e_card.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 职业 / 基地类别列表
 */
public class JideType implements Serializable {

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
     * One entry; the id is kept alongside the name, but the adapter reads only the name.
     */
    public static class Lists {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
