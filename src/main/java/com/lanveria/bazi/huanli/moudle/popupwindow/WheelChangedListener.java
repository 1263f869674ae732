/*
 * Registered as the change listener on all three wheels of the date picker; on each value change
 * it checks the scrolling flag that the scroll listeners raise and clear.
 */
package com.lanveria.bazi.huanli.moudle.popupwindow;

import com.lanveria.bazi.huanli.widget.wheel.OnWheelChangedListener;
import com.lanveria.bazi.huanli.widget.wheel.WheelView;

class WheelChangedListener implements OnWheelChangedListener {
    
    final YearChoosePopupWindow owner;
    
    WheelChangedListener(YearChoosePopupWindow owner) {
        this.owner = owner;
    }
    
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (!owner.scrolling) {
        }
    }
}
