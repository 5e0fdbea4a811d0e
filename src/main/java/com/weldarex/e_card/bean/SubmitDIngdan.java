/*
 * Holds result, message and oid strings with getters only, so instances are filled from outside
 * rather than built in code.
 */
package com.weldarex.e_card.bean;

import java.io.Serializable;

/**
 * 生成订单的返回
 */
public class SubmitDIngdan implements Serializable {

    private String result;
    private String message;
    private String oid;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getOid() {
        return oid;
    }
}
