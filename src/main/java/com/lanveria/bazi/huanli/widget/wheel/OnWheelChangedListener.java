package com.lanveria.bazi.huanli.widget.wheel;

/**
 * Told every time a WheelView's current index changes, whether by dragging or by setCurrentItem.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
