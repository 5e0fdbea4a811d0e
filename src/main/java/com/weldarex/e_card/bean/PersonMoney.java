/*
 * Carries a wallet reply: the result and message, the user's image, yhdj and name, the zhye and
 * jrcz amounts, and a list of top-up options, each with money and coupon. MineMoneyAdapter lists
 * the options and appends 元 to each money value.
 */
package com.weldarex.e_card.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的钱包：余额、今日充值和充值套餐
 */
public class PersonMoney implements Serializable {

    private String result;
    private String message;
    private String image;
    private String yhdj;
    private String name;
    private String zhye;
    private String jrcz;
    private List<Lists> list;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    public String getYhdj() {
        return yhdj;
    }

    public String getName() {
        return name;
    }

    public String getZhye() {
        return zhye;
    }

    public String getJrcz() {
        return jrcz;
    }

    public List<Lists> getList() {
        return list;
    }

    public static class Lists {
        /**
         * Shown by MineMoneyAdapter with 元 appended; that adapter does not read coupon.
         */
        private String money;
        private String coupon;

        public String getMoney() {
            return money;
        }

        public String getCoupon() {
            return coupon;
        }
    }
}
