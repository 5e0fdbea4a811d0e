/*
 * Carries a ticket-list reply whose entries hold id, name, number and start/end stamps.
 * TicketListAdapter shows the name and number, and formats start and end as MM-dd through
 * DateUtil.timeStamp2Date.
 */
package com.weldarex.e_card.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 门票凭证列表
 */
public class TicketPingZhengBean implements Serializable {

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
        private String name;
        private String number;
        /**
         * start and end are strings passed to DateUtil.timeStamp2Date; the adapter shows them
         * without the year.
         */
        private String start;
        private String end;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }
}
