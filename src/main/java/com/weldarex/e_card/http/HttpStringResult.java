/*
 * Carries a string reply: resCode stays -1 until assigned, and setErrorMsg writes into msg, the
 * field readers use for error text.
 */
package com.weldarex.e_card.http;

import java.io.Serializable;

public class HttpStringResult implements Serializable {

    public int resCode = -1;

    public String result;

    public String msg;

    public void setResult(String result) {
        this.result = result;
    }

    public void setErrorMsg(String errorMsg) {
        this.msg = errorMsg;
    }
}
