package com.lanveria.bazi.huanli.moudle.bean;

import java.io.Serializable;

/**
 * Serializable chart profile. solarTime and lunarTime are created with the object and have no
 * setters, so they are not null after construction. TimeRecord is also Serializable, so they
 * serialize along with the rest.
 */
public class ChartInfo implements Serializable {
    private TimeRecord solarTime = new TimeRecord();
    private TimeRecord lunarTime = new TimeRecord();

    private String name;
    private String birthPlace;
    private int gender;
    private int zodiac;
    private int startAge;
    private int startYear;
    private int startMonth;
    private int startDay;
    private int startHour;
    private int startMinute;
    private String stateName;
    private String hometown;
    private String fatherName;
    private String motherName;
    private String spouseName;
    private String remark;

    /**
     * Returns the held TimeRecord itself, so callers edit it in place through its setters.
     */
    public TimeRecord getSolarTime() {
        return solarTime;
    }

    public TimeRecord getLunarTime() {
        return lunarTime;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setZodiac(int zodiac) {
        this.zodiac = zodiac;
    }

    public int getZodiac() {
        return zodiac;
    }

    public void setStartAge(int startAge) {
        this.startAge = startAge;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getHometown() {
        return hometown;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    public String getMotherName() {
        return motherName;
    }

    public void setSpouseName(String spouseName) {
        this.spouseName = spouseName;
    }

    public String getSpouseName() {
        return spouseName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }
}
