/*
 * Common reply envelope: status equal to STATUS_SUCCESS means success, msg explains failures.
 */
package com.weldarex.e_card.res;

import java.io.Serializable;

public class BaseResult implements Serializable {

    public int status;

    public String msg;

    public static final int STATUS_SUCCESS = 1;
}
