/*
 * Reply model for the activities awaiting review; it has getters only, and its values are filled
 * in from the reply.
 */
package com.weldarex.e_card.bean;

import java.util.List;

/**
 * acheck reply: the activities waiting for review.
 */
public class ActivityCheckBean {

    /**
     * One entry per activity in the reply.
     */
    private List<Lists> list;

    public List<Lists> getList() {
        return list;
    }

    /**
     * The prices and start and end times are all kept as strings, exactly as received.
     */
    public static class Lists {
        private String aid;
        private String activity_image;
        private String activity_name;
        private String activity_start;
        private String activity_end;
        private String activity_price;

        public String getAid() {
            return aid;
        }

        public String getActivity_image() {
            return activity_image;
        }

        public String getActivity_name() {
            return activity_name;
        }

        public String getActivity_start() {
            return activity_start;
        }

        public String getActivity_end() {
            return activity_end;
        }

        public String getActivity_price() {
            return activity_price;
        }
    }
}
