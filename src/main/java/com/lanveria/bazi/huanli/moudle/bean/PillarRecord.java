package com.lanveria.bazi.huanli.moudle.bean;

/**
 * One stem-branch pillar with its names, nayin, age range and six scores. Stem and branch are
 * indexes, while stemName and branchName are separate strings, so setting one does not update the
 * other.
 */
public class PillarRecord {
    private int stem;
    private int branch;
    private String nayin;
    private String stemName;
    private String branchName;
    private int pillarIndex;
    private int ageStart;
    private int ageEnd;
    private int luckScore;
    private int loveScore;
    private int wealthScore;
    private int healthScore;
    private int careerScore;
    private int fortuneScore;

    public void setPillarIndex(int pillarIndex) {
        this.pillarIndex = pillarIndex;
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

    public void setStemName(String stemName) {
        this.stemName = stemName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setNayin(String nayin) {
        this.nayin = nayin;
    }

    public int getLuckScore() {
        return luckScore;
    }

    public void setLuckScore(int luckScore) {
        this.luckScore = luckScore;
    }

    public int getWealthScore() {
        return wealthScore;
    }

    public void setWealthScore(int wealthScore) {
        this.wealthScore = wealthScore;
    }

    /**
     * In solar modes, LunarCalendar.setList uses the last record's loveScore as the upper bound
     * for the selected day.
     */
    public int getLoveScore() {
        return loveScore;
    }

    public void setLoveScore(int loveScore) {
        this.loveScore = loveScore;
    }

    public void setHealthScore(int healthScore) {
        this.healthScore = healthScore;
    }

    public int getCareerScore() {
        return careerScore;
    }

    public void setCareerScore(int careerScore) {
        this.careerScore = careerScore;
    }

    /**
     * In modes other than 0 and 2, LunarCalendar.setList uses the last record's fortuneScore as
     * the upper bound for lunarDay.
     */
    public int getFortuneScore() {
        return fortuneScore;
    }

    public void setFortuneScore(int fortuneScore) {
        this.fortuneScore = fortuneScore;
    }

    public int getAgeStart() {
        return ageStart;
    }

    public void setAgeStart(int ageStart) {
        this.ageStart = ageStart;
    }

    public int getAgeEnd() {
        return ageEnd;
    }

    public void setAgeEnd(int ageEnd) {
        this.ageEnd = ageEnd;
    }
}
