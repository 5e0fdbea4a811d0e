package com.weldarex.e_card.bean;

import java.util.List;

/**
 * mpmx reply: the tickets checked at the operator's base in the chosen period.
 */
public class TicketDetailBean {

    private String result;
    private String message;
    private List<Mpmx> mpmx;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<Mpmx> getMpmx() {
        return mpmx;
    }

    /**
     * One checked ticket: order number, name, count and check time (unix seconds).
     */
    public static class Mpmx {
        private String number;
        private String name;
        private String num;
        private String time;

        public String getNumber() {
            return number;
        }

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getTime() {
            return time;
        }
    }
}
