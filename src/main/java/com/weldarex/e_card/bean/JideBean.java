/*
 * Extends BasePostEntity with ten public String fields that callers read and assign directly, with
 * no accessors or checks.
 */
package com.weldarex.e_card.bean;

import com.weldarex.e_card.post.BasePostEntity;

public class JideBean extends BasePostEntity {
    public String uid;
    public String type;
    public String bname;
    public String price; //金额
    public String start; //开始时间
    public String end;//结束时间
    public String park; //停车信息
    public String address;
    public String scenic;//景点信息
    public String notice;//注意事项

}
