/*
 * Scroll listener for the picker's day wheel: it raises the picker's shared scrolling flag while
 * the wheel moves and, once it stops, clears the flag and lets onDayChanged record the new day.
 */
package com.lanveria.bazi.huanli.moudle.popupwindow;

import com.lanveria.bazi.huanli.widget.wheel.OnWheelScrollListener;
import com.lanveria.bazi.huanli.widget.wheel.WheelView;

class DayScrollListener implements OnWheelScrollListener {
    
    final YearChoosePopupWindow owner;
    
    DayScrollListener(YearChoosePopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        owner.scrolling = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        owner.scrolling = false;
        owner.onDayChanged();
    }
}
