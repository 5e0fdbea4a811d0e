/*
 * Reply envelope whose data field holds a list of T, decoded alongside status and msg.
 */
package com.weldarex.e_card.res;

import java.util.ArrayList;

public class CommonListResult<T> extends BaseResult {

    private static final long serialVersionUID = -283042288791896637L;

    public ArrayList<T> data;

}
