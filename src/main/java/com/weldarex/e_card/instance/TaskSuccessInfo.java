/*
 * Keeps one process-wide object through which screens hand values to each other: one side calls a
 * setter, another later reads the same field through its getter. It holds beans, lists of bean
 * types and plain strings, each null until its setter runs. No method checks, copies or converts
 * what it stores, so a getter returns exactly the reference last set, and a caller that changes a
 * returned list changes it for every other reader.
 */
package com.weldarex.e_card.instance;

import com.weldarex.e_card.bean.ActivityBean;
import com.weldarex.e_card.bean.DingDanBean;
import com.weldarex.e_card.bean.DingDanListBean;
import com.weldarex.e_card.bean.GouwucheJiesuanBean;

import java.util.List;

public class TaskSuccessInfo {

    private static TaskSuccessInfo instance = null;

    /**
     * Creates the instance on first use. The second null check, made while holding the class lock,
     * stops a thread that was waiting on that lock from building another instance after the first
     * thread has set it.
     */
    public static TaskSuccessInfo getInstance() {
        if (instance == null) {
            synchronized (TaskSuccessInfo.class) {
                if (instance == null) {
                    instance = new TaskSuccessInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private TaskSuccessInfo() {

    }
    private String jideUrl;//经度跳转的网址

    public String getJideUrl() {
        return jideUrl;
    }

    public void setJideUrl(String jideUrl) {
        this.jideUrl = jideUrl;
    }

    private List<DingDanListBean.Lists.Coupon> goupon;

    public List<DingDanListBean.Lists.Coupon> getGoupon() {
        return goupon;
    }

    /**
     * Stores the list reference as given; later changes to that list show through getGoupon.
     */
    public void setGoupon(List<DingDanListBean.Lists.Coupon> goupon) {
        this.goupon = goupon;
    }

    private GouwucheJiesuanBean mGouwucheJiesuan;

    public GouwucheJiesuanBean getmGouwucheJiesuan() {
        return mGouwucheJiesuan;
    }

    public void setmGouwucheJiesuan(GouwucheJiesuanBean mGouwucheJiesuan) {
        this.mGouwucheJiesuan = mGouwucheJiesuan;
    }

    private ActivityBean mActivityBean;

    public ActivityBean getmActivityBean() {
        return mActivityBean;
    }

    public void setmActivityBean(ActivityBean mActivityBean) {
        this.mActivityBean = mActivityBean;
    }

    private DingDanBean mDingDanBean;

    public DingDanBean getmDingDanBean() {
        return mDingDanBean;
    }

    public void setmDingDanBean(DingDanBean mDingDanBean) {
        this.mDingDanBean = mDingDanBean;
    }

    //    优惠券id
    private String dingdanId;
    // 订单id
    private String dingdanBid;
    //    d地址类型  1 物业  2小区
    private String typeId;

    public String getDingdanId() {
        return dingdanId;
    }

    public void setDingdanId(String dingdanId) {
        this.dingdanId = dingdanId;
    }

    public String getDingdanBid() {
        return dingdanBid;
    }

    public void setDingdanBid(String dingdanBid) {
        this.dingdanBid = dingdanBid;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    private List<GouwucheJiesuanBean.Lists> mGouwucheJiesuanBean;

    public List<GouwucheJiesuanBean.Lists> getmGouwucheJiesuanBean() {
        return mGouwucheJiesuanBean;
    }

    public void setmGouwucheJiesuanBean(List<GouwucheJiesuanBean.Lists> mGouwucheJiesuanBean) {
        this.mGouwucheJiesuanBean = mGouwucheJiesuanBean;
    }

    private List<DingDanListBean.Lists> dingdanBean;

    public List<DingDanListBean.Lists> getDingdanBean() {
        return dingdanBean;
    }

    public void setDingdanBean(List<DingDanListBean.Lists> dingdanBean) {
        this.dingdanBean = dingdanBean;
    }

    //1已登录，需更新数据   -1未登录
    private String loginState;

    public String getLoginState() {
        return loginState;
    }

    public void setLoginState(String loginState) {
        this.loginState = loginState;
    }

    private String accoutId;
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Kept as text; nothing here parses or validates the amount.
     */
    private String parkingFee;

    public String getParkingFee() {
        return parkingFee;
    }

    public void setParkingFee(String parkingFee) {
        this.parkingFee = parkingFee;
    }
}
