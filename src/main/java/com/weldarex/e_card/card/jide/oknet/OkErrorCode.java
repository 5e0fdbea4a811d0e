/*
 * Holds the two resultCode values that OkResponse tests: zero for error, one for success.
 */
package com.weldarex.e_card.card.jide.oknet;

public class OkErrorCode {

    public static final int OK_ERROR = 0;
    public static final int OK_SUCCESS = 1;
}
