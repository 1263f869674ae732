package com.lanveria.bazi.huanli.moudle.bean;

/**
 * Stem and branch indexes for the year, month, day and hour pillars, plus five spare indexes.
 * Every field starts at 0, which is also a usable index. A pillar that was never set therefore
 * looks the same as one set to 0.
 */
public class GanZhiChart {
    private int month;
    private int yearStem;
    private int yearBranch;
    private int monthStem;
    private int monthBranch;
    private int dayStem;
    private int dayBranch;
    private int hourStem;
    private int hourBranch;
    private int spareIndex1;
    private int spareIndex2;
    private int spareIndex3;
    private int spareIndex4;
    private int spareIndex5;

    public int getYearStem() {
        return yearStem;
    }

    public void setYearStem(int yearStem) {
        this.yearStem = yearStem;
    }

    public int getYearBranch() {
        return yearBranch;
    }

    public void setYearBranch(int yearBranch) {
        this.yearBranch = yearBranch;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setMonthStem(int monthStem) {
        this.monthStem = monthStem;
    }

    public int getMonthBranch() {
        return monthBranch;
    }

    public void setMonthBranch(int monthBranch) {
        this.monthBranch = monthBranch;
    }

    public int getDayStem() {
        return dayStem;
    }

    public void setDayStem(int dayStem) {
        this.dayStem = dayStem;
    }

    public int getDayBranch() {
        return dayBranch;
    }

    public void setDayBranch(int dayBranch) {
        this.dayBranch = dayBranch;
    }

    public int getHourStem() {
        return hourStem;
    }

    public void setHourStem(int hourStem) {
        this.hourStem = hourStem;
    }

    public int getHourBranch() {
        return hourBranch;
    }

    public void setHourBranch(int hourBranch) {
        this.hourBranch = hourBranch;
    }

    public int getSpareIndex1() {
        return spareIndex1;
    }

    public void setSpareIndex1(int spareIndex1) {
        this.spareIndex1 = spareIndex1;
    }

    public int getSpareIndex2() {
        return spareIndex2;
    }

    public void setSpareIndex2(int spareIndex2) {
        this.spareIndex2 = spareIndex2;
    }

    public int getSpareIndex3() {
        return spareIndex3;
    }

    public void setSpareIndex3(int spareIndex3) {
        this.spareIndex3 = spareIndex3;
    }

    public int getSpareIndex4() {
        return spareIndex4;
    }

    public void setSpareIndex4(int spareIndex4) {
        this.spareIndex4 = spareIndex4;
    }

    public int getSpareIndex5() {
        return spareIndex5;
    }

    public void setSpareIndex5(int spareIndex5) {
        this.spareIndex5 = spareIndex5;
    }
}
