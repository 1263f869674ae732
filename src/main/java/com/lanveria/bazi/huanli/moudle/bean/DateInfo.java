package com.lanveria.bazi.huanli.moudle.bean;

/**
 * One month of a year: its stem and branch indexes, leap flag, and month number, kept as the
 * solar or the lunar month by parseMonthGanZhis. Only leap and lunarMonth have getters.
 */
public class DateInfo {
    private int stem;
    private int solarMonth;
    private int branch;
    private int leap;
    private int lunarMonth;

    public void setSolarMonth(int solarMonth) {
        this.solarMonth = solarMonth;
    }
    public int getLunarMonth() {
        return lunarMonth;
    }
    public void setLunarMonth(int lunarMonth) {
        this.lunarMonth = lunarMonth;
    }
    public int getLeap() {
        return leap;
    }
    public void setLeap(int leap) {
        this.leap = leap;
    }

    public void setStem(int stem) {
        this.stem = stem;
    }

    public void setBranch(int branch) {
        this.branch = branch;
    }
}
