/*
 * Builds the top, calendar and bottom panels into the activity's containers and carries out the
 * screen's calendar actions on them: jumping back to today, stepping the shown year within 50 to
 * 2200, restoring the month view and opening the year picker. The panel fields are set by the add
 * methods, so those must run before any action method, as Huanli.prepareContentView does. Each
 * action returns this so calls can be chained.
 */
package com.lanveria.bazi.huanli.moudle;

import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanveria.bazi.huanli.moudle.bean.LunarCalendar;
import com.lanveria.bazi.huanli.moudle.popupwindow.YearChoosePopupWindow;
import com.lanveria.bazi.huanli.moudle.util.CalendarUtils;
import com.lanveria.bazi.huanli.moudle.view.BottomPanel;
import com.lanveria.bazi.huanli.moudle.view.ShowPanel;
import com.lanveria.bazi.huanli.moudle.view.TopPanel;

public class LayoutController {

    Huanli huanli;

    public TopPanel toolbarPanel;
    public ShowPanel calendarPanel;
    public BottomPanel bottomPanel;

    public LayoutController(Huanli huanli) {
        this.huanli = huanli;
    }

    public void addTopPanel(RelativeLayout layout) {
        toolbarPanel = new TopPanel(huanli);
        layout.addView(toolbarPanel.getView());
    }

    public void addShowPanel(RelativeLayout layout) {
        layout.addView(createCalendarPanel());
    }

    /**
     * Each call replaces calendarPanel, so the year and refresh actions always work on the panel
     * built last.
     */
    public View createCalendarPanel() {
        calendarPanel = new ShowPanel(huanli);
        return calendarPanel.getView();
    }

    public void addBottomPanel(RelativeLayout layout) {
        bottomPanel = new BottomPanel(huanli);
        bottomPanel.setAct(huanli);
        layout.addView(bottomPanel.getView());
    }

    /**
     * The steps run in order: the shared calendar is reset first, then the old calendar view is
     * removed and a fresh panel is built in its place.
     */
    public LayoutController resetToToday() {
        LunarCalendar.getInstance().loadCurrentTime();
        huanli.showLayout.removeAllViews();
        huanli.showLayout.addView(createCalendarPanel());
        toolbarPanel.backLayout.setVisibility(View.GONE);
        return this;
    }

    public LayoutController decreaseYear() {
        // Stepping back is allowed while the center year is at least 51, so 50 is the lowest year
        // reached; at 50 only the toast appears.
        if (calendarPanel.getDayGrid().getMonthView().getCenterYear() - 1 >= 50)
        {
            calendarPanel.getDayGrid().getMonthView().scrollToPreviousYear();
        } else
        {
            CalendarUtils.showToast(huanli, "年份不能小于50", Gravity.BOTTOM);
        }
        return this;
    }

    public LayoutController increaseYear() {
        // Going forward is allowed while the center year is at most 2199, so 2200 is the highest
        // year reached.
        if (calendarPanel.getDayGrid().getMonthView().getCenterYear() + 1 <= 2200)
        {
            calendarPanel.getDayGrid().getMonthView().scrollToNextYear();
        } else
        {
            CalendarUtils.showToast(huanli, "年份不能超过2200", Gravity.BOTTOM);
        }
        return this;
    }

    public LayoutController refreshPanels() {
        toolbarPanel.hideBackLayout();
        calendarPanel.getDayGrid().showMonthViews();
        calendarPanel.getDayGrid().hideTimeGrid();
        return this;
    }

    public LayoutController showPopup() {
        YearChoosePopupWindow popup = new YearChoosePopupWindow(huanli);
        popup.show();
        return this;
    }
}
