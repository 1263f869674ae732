package com.lanveria.bazi.huanli.widget.wheel;

/**
 * Told when a finger drag on a WheelView first moves it and when the wheel has settled after release.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
