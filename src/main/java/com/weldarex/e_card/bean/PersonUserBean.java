package com.weldarex.e_card.bean;

/**
 * A plain result/message reply; basereg and upbase also carry bid and base.
 */
public class PersonUserBean {

    private String result;
    private String message;
    private String bid;
    private String base;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getBid() {
        return bid;
    }

    public String getBase() {
        return base;
    }
}
