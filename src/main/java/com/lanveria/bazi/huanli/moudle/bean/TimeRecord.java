/*
 * Serializable record of one named solar term: name, date, time string and index, with the time
 * normalised when set.
 */
package com.lanveria.bazi.huanli.moudle.bean;

import java.io.Serializable;

public class TimeRecord implements Serializable {
    private String name;
    private String time;
    private String date;
    private int index;
    public void setIndex(int index) {
        this.index = index;
    }
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    /**
     * Splits on colons and pads the first part to two digits, so "9:05:00" is stored as
     * "09:05:00". The input needs at least three parts, and any beyond the third are dropped.
     */
    public void setTime(String time) {
        String[] timeStr = time.split(":");
        if (timeStr[0].length() == 1) {
            timeStr[0] = "0" + timeStr[0];
        }
        this.time = timeStr[0] + ":" + timeStr[1] + ":" + timeStr[2];
    }
}
