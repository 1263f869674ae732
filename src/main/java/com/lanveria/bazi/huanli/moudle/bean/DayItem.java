package com.lanveria.bazi.huanli.moudle.bean;

/**
 * One 时辰 of a day: its hour and the hour pillar's stem and branch indexes.
 */
public class DayItem {
    private int hour;
    private int stem;
    private int branch;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getStem() {
        return stem;
    }

    public void setStem(int stem) {
        this.stem = stem;
    }

    public int getBranch() {
        return branch;
    }

    public void setBranch(int branch) {
        this.branch = branch;
    }
}
