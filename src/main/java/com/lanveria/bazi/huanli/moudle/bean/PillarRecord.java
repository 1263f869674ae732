package com.lanveria.bazi.huanli.moudle.bean;

/**
 * One day of a month grid: its solar and lunar dates, leap flag, weekday, day pillar (stem and
 * branch indexes) and solar term, with the term's hour and minute and the day as padded strings.
 */
public class PillarRecord {
    private int stem;
    private int branch;
    private String jieqiMinute;
    private String dayLabel;
    private String jieqiHour;
    private int leap;
    private int weekday;
    private int jieqi;
    private int solarYear;
    private int solarDay;
    private int solarMonth;
    private int lunarYear;
    private int lunarMonth;
    private int lunarDay;

    public void setLeap(int leap) {
        this.leap = leap;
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

    public void setDayLabel(String dayLabel) {
        this.dayLabel = dayLabel;
    }

    public void setJieqiHour(String jieqiHour) {
        this.jieqiHour = jieqiHour;
    }

    public void setJieqiMinute(String jieqiMinute) {
        this.jieqiMinute = jieqiMinute;
    }

    public int getSolarYear() {
        return solarYear;
    }

    public void setSolarYear(int solarYear) {
        this.solarYear = solarYear;
    }

    public int getSolarMonth() {
        return solarMonth;
    }

    public void setSolarMonth(int solarMonth) {
        this.solarMonth = solarMonth;
    }

    /**
     * In solar modes, LunarCalendar.setList uses the last record's solarDay as the upper bound
     * for the selected day.
     */
    public int getSolarDay() {
        return solarDay;
    }

    public void setSolarDay(int solarDay) {
        this.solarDay = solarDay;
    }

    public void setLunarYear(int lunarYear) {
        this.lunarYear = lunarYear;
    }

    public int getLunarMonth() {
        return lunarMonth;
    }

    public void setLunarMonth(int lunarMonth) {
        this.lunarMonth = lunarMonth;
    }

    /**
     * In modes other than 0 and 2, LunarCalendar.setList uses the last record's lunarDay as
     * the upper bound for lunarDay.
     */
    public int getLunarDay() {
        return lunarDay;
    }

    public void setLunarDay(int lunarDay) {
        this.lunarDay = lunarDay;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public int getJieqi() {
        return jieqi;
    }

    public void setJieqi(int jieqi) {
        this.jieqi = jieqi;
    }
}
