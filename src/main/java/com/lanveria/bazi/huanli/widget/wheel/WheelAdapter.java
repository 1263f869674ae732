package com.lanveria.bazi.huanli.widget.wheel;

import com.lanveria.bazi.huanli.moudle.bean.NamedValue;

import java.util.List;

/**
 * Supplies a WheelView with its items; each item is shown as its value followed by its label.
 */
public class WheelAdapter {
    private final List<NamedValue> items;
    private final int length;

    public WheelAdapter(List<NamedValue> items, int length) {
        this.items = items;
        this.length = length;
    }

    /** Number of items: the given length, never more than the list holds. */
    public int getItemsCount() {
        return items == null ? 0 : Math.max(0, Math.min(length, items.size()));
    }

    /** Text of item {@code index} (value + label), or null when out of range. */
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        NamedValue v = items.get(index);
        if (v == null) {
            return "";
        }
        String value = v.getValue() == null ? "" : v.getValue();
        return v.getLabel() == null ? value : value + v.getLabel();
    }
}
