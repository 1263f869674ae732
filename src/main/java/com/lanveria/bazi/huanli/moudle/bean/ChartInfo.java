/*
 * Plain holder that other code fills through setters; it computes nothing itself. Each pillar is
 * stored twice, as an int index and as a display name. The two are set by separate calls, so
 * nothing here keeps them in agreement. Of the int indexes, only yearBranch can be read back.
 */
package com.lanveria.bazi.huanli.moudle.bean;

import java.io.Serializable;

/**
 * The four pillars of a moment, stem and branch indexes and names, with the solar terms before
 * and after it. beforeJieqi and afterJieqi are created with the object and have no
 * setters, so they are not null after construction. TimeRecord is also Serializable, so they
 * serialize along with the rest.
 */
public class ChartInfo implements Serializable {
    private TimeRecord beforeJieqi = new TimeRecord();
    private TimeRecord afterJieqi = new TimeRecord();

    /**
     * Name fields stay null until their setters run.
     */
    private String yearStemName;
    private String yearBranchName;
    /**
     * Int indexes start at 0 and are stored as given, with no range check.
     */
    private int yearStem;
    private int yearBranch;
    private int monthStem;
    private int monthBranch;
    private int dayStem;
    private int dayBranch;
    private int hourStem;
    private int hourBranch;
    private String monthStemName;
    private String monthBranchName;
    private String dayStemName;
    private String dayBranchName;
    private String hourStemName;
    private String hourBranchName;

    /**
     * Returns the same object on every call, so callers fill in the term before the moment through
     * its setters and the change shows in this chart.
     */
    public TimeRecord getBeforeJieqi() {
        return beforeJieqi;
    }

    /**
     * Same shared-instance behaviour as beforeJieqi, for the term after the moment.
     */
    public TimeRecord getAfterJieqi() {
        return afterJieqi;
    }

    public void setYearStem(int yearStem) {
        this.yearStem = yearStem;
    }

    public void setYearBranch(int yearBranch) {
        this.yearBranch = yearBranch;
    }

    public int getYearBranch() {
        return yearBranch;
    }

    public void setMonthStem(int monthStem) {
        this.monthStem = monthStem;
    }

    public void setMonthBranch(int monthBranch) {
        this.monthBranch = monthBranch;
    }

    public void setDayStem(int dayStem) {
        this.dayStem = dayStem;
    }

    public void setDayBranch(int dayBranch) {
        this.dayBranch = dayBranch;
    }

    public void setHourStem(int hourStem) {
        this.hourStem = hourStem;
    }

    public void setHourBranch(int hourBranch) {
        this.hourBranch = hourBranch;
    }

    public String getYearStemName() {
        return yearStemName;
    }

    /**
     * Name setters store the string as given, so a null argument is kept as null.
     */
    public void setYearStemName(String yearStemName) {
        this.yearStemName = yearStemName;
    }

    public String getYearBranchName() {
        return yearBranchName;
    }

    public void setYearBranchName(String yearBranchName) {
        this.yearBranchName = yearBranchName;
    }

    public void setMonthStemName(String monthStemName) {
        this.monthStemName = monthStemName;
    }

    public String getMonthStemName() {
        return monthStemName;
    }

    public void setMonthBranchName(String monthBranchName) {
        this.monthBranchName = monthBranchName;
    }

    public String getMonthBranchName() {
        return monthBranchName;
    }

    public void setDayStemName(String dayStemName) {
        this.dayStemName = dayStemName;
    }

    public String getDayStemName() {
        return dayStemName;
    }

    public void setDayBranchName(String dayBranchName) {
        this.dayBranchName = dayBranchName;
    }

    public String getDayBranchName() {
        return dayBranchName;
    }

    public void setHourStemName(String hourStemName) {
        this.hourStemName = hourStemName;
    }

    public String getHourStemName() {
        return hourStemName;
    }

    public void setHourBranchName(String hourBranchName) {
        this.hourBranchName = hourBranchName;
    }

    public String getHourBranchName() {
        return hourBranchName;
    }
}
