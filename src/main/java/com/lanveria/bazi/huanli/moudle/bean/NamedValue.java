/*
 * Holds a value and label fixed by the constructor, plus a rank that starts at 0 and changes only
 * through setRank.
 */
package com.lanveria.bazi.huanli.moudle.bean;

public class NamedValue {
    private int rank;
    private String value;
    private String label;

    public NamedValue(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

}
