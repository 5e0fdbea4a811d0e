/*
 * Serializable holder for one HTTP reply: a status code fixed at construction, the body text, a
 * message and the requested URL.
 */
package com.weldarex.e_card.http;

import java.io.Serializable;

public class HttpResult implements Serializable {

    private static final long serialVersionUID = 3289545910542470664L;
    public int resCode = -1;
    public String result;
    public String msg;
    public String url;// 当前请求的url

    public HttpResult(int code) {
        resCode = code;
    }
}
