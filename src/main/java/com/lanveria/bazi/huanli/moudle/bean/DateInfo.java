package com.lanveria.bazi.huanli.moudle.bean;

/**
 * Holds year, month, day, hour and minute. Only hour and minute have getters.
 */
public class DateInfo {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;

    public void setMonth(int month) {
        this.month = month;
    }
    public int getMinute() {
        return minute;
    }
    public void setMinute(int minute) {
        this.minute = minute;
    }
    public int getHour() {
        return hour;
    }
    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
