/*
 * Scroll listener for the picker's month wheel: it raises the shared scrolling flag while the
 * wheel moves, then clears it and calls onMonthChanged, which rebuilds the day list for the new
 * month.
 */
package com.lanveria.bazi.huanli.moudle.popupwindow;

import com.lanveria.bazi.huanli.widget.wheel.OnWheelScrollListener;
import com.lanveria.bazi.huanli.widget.wheel.WheelView;

class MonthScrollListener implements OnWheelScrollListener {
    
    final YearChoosePopupWindow owner;
    
    MonthScrollListener(YearChoosePopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        owner.scrolling = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        owner.scrolling = false;
        owner.onMonthChanged();
    }
}
