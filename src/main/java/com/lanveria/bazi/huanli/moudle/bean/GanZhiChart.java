/*
 * Mutable holder for one month row: stem and branch indexes with getters and setters, plus two
 * solar terms. Each term is stored as five ints: term index, month, day, hour and minute. month
 * and leap can be set, but this class offers no getter for them. No method checks ranges or ties
 * the two terms together.
 */
package com.lanveria.bazi.huanli.moudle.bean;

/**
 * One month of the ganzhi-year page: its stem and branch indexes, leap flag, and the two solar
 * terms in it, each with its index, month, day, hour and minute. Every field starts at 0.
 */
public class GanZhiChart {
    private int month;
    private int stem;
    private int branch;
    private int leap;
    /**
     * Fields of the first term; the second* fields below mirror them for the second term.
     */
    private int firstJieqi;
    private int firstJieqiMonth;
    private int firstJieqiDay;
    private int firstJieqiHour;
    private int firstJieqiMinute;
    /**
     * secondJieqi is independent of firstJieqi; nothing here orders the two by date.
     */
    private int secondJieqi;
    private int secondJieqiMonth;
    private int secondJieqiDay;
    private int secondJieqiHour;
    private int secondJieqiMinute;

    public int getStem() {
        return stem;
    }

    /**
     * Stem and branch are stored unvalidated, so a caller using them as array indexes must keep
     * them in range.
     */
    public void setStem(int stem) {
        this.stem = stem;
    }

    public int getBranch() {
        return branch;
    }

    public void setBranch(int branch) {
        this.branch = branch;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setLeap(int leap) {
        this.leap = leap;
    }

    public int getFirstJieqi() {
        return firstJieqi;
    }

    /**
     * Setters store values as given, so a term left unset reads back as 0 in every field, the same
     * as term index 0.
     */
    public void setFirstJieqi(int firstJieqi) {
        this.firstJieqi = firstJieqi;
    }

    public int getFirstJieqiMonth() {
        return firstJieqiMonth;
    }

    public void setFirstJieqiMonth(int firstJieqiMonth) {
        this.firstJieqiMonth = firstJieqiMonth;
    }

    public int getFirstJieqiDay() {
        return firstJieqiDay;
    }

    public void setFirstJieqiDay(int firstJieqiDay) {
        this.firstJieqiDay = firstJieqiDay;
    }

    public int getFirstJieqiHour() {
        return firstJieqiHour;
    }

    public void setFirstJieqiHour(int firstJieqiHour) {
        this.firstJieqiHour = firstJieqiHour;
    }

    public int getFirstJieqiMinute() {
        return firstJieqiMinute;
    }

    public void setFirstJieqiMinute(int firstJieqiMinute) {
        this.firstJieqiMinute = firstJieqiMinute;
    }

    public int getSecondJieqi() {
        return secondJieqi;
    }

    public void setSecondJieqi(int secondJieqi) {
        this.secondJieqi = secondJieqi;
    }

    public int getSecondJieqiMonth() {
        return secondJieqiMonth;
    }

    public void setSecondJieqiMonth(int secondJieqiMonth) {
        this.secondJieqiMonth = secondJieqiMonth;
    }

    public int getSecondJieqiDay() {
        return secondJieqiDay;
    }

    public void setSecondJieqiDay(int secondJieqiDay) {
        this.secondJieqiDay = secondJieqiDay;
    }

    public int getSecondJieqiHour() {
        return secondJieqiHour;
    }

    public void setSecondJieqiHour(int secondJieqiHour) {
        this.secondJieqiHour = secondJieqiHour;
    }

    public int getSecondJieqiMinute() {
        return secondJieqiMinute;
    }

    public void setSecondJieqiMinute(int secondJieqiMinute) {
        this.secondJieqiMinute = secondJieqiMinute;
    }
}
