/*
 * Carries a reply that pairs the usual result and message with payment and order fields. All
 * fields are strings with getters and no setters, so instances are filled from outside rather than
 * through these methods.
 */
package com.weldarex.e_card.bean;

/**
 * Reply of orderpay, epay, czmoney, yedh and the ticket check: result/message plus the payment fields.
 */
public class ResultBean {

    /**
     * Every reply bean here has result and message; the remaining fields stay null unless the
     * reply sets them.
     */
    private String result;
    private String message;
    /**
     * code is a separate field from result, so a caller checking success must know which of the
     * two the endpoint fills.
     */
    private String code;
    private String discription;
    private String money;
    private String name;
    private String oid;
    private String price;
    private String title;
    private String url;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public String getDiscription() {
        return discription;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getOid() {
        return oid;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
