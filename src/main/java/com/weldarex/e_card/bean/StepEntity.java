/*
 * Holds one day's step count as two strings; toString joins them as date:steps.
 */
package com.weldarex.e_card.bean;

/**
 * 一天的步数记录（本地数据库 step 表的一行）
 */
public class StepEntity {
    private String curDate;//yyyy年MM月dd日
    private String steps;

    public StepEntity(String curDate, String steps) {
        this.curDate = curDate;
        this.steps = steps;
    }

    public String getCurDate() {
        return curDate;
    }

    public String getSteps() {
        return steps;
    }

    @Override
    public String toString() {
        // Gives curDate, a colon, then steps; a null field prints as the text null.
        return curDate + ":" + steps;
    }
}
