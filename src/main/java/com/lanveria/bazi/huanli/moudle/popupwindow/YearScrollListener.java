/*
 * Scroll listener for the picker's year wheel: it raises the shared scrolling flag while the wheel
 * moves, then clears it and calls onYearChanged so the month and day wheels follow the new year.
 */
package com.lanveria.bazi.huanli.moudle.popupwindow;

import com.lanveria.bazi.huanli.widget.wheel.OnWheelScrollListener;
import com.lanveria.bazi.huanli.widget.wheel.WheelView;

class YearScrollListener implements OnWheelScrollListener {
    
    final YearChoosePopupWindow owner;
    
    YearScrollListener(YearChoosePopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        owner.scrolling = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        owner.scrolling = false;
        owner.onYearChanged();
    }
}
