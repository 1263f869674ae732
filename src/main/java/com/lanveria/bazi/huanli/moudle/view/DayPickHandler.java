/*
 * Handles a day pick from the month view. It stores the day's solar date in LunarCalendar,
 * converts it to lunar, redraws the month and notifies listeners. A second pick soon after
 * switches the day grid to an hour grid.
 */
package com.lanveria.bazi.huanli.moudle.view;

import android.view.View;

import com.lanveria.bazi.huanli.moudle.Interface.BeanCallback;
import com.lanveria.bazi.huanli.moudle.bean.DayItem;
import com.lanveria.bazi.huanli.moudle.bean.LunarCalendar;
import com.lanveria.bazi.huanli.moudle.bean.PillarRecord;
import com.lanveria.bazi.huanli.moudle.util.CalendarUtils;

import java.util.List;

class DayPickHandler implements BeanCallback {
	final DayGridView dayGridView;

	DayPickHandler(final DayGridView dayGridView) {
		this.dayGridView = dayGridView;
	}

	@Override
	public void onBeanSelected(PillarRecord bean) {
		// The previous time is kept before it is overwritten. The first pick compares with zero,
		// so it never counts as a double click; picks at 1000 ms and 1250 ms give 250, under 300,
		// so true.
		this.dayGridView.prevPickTime = this.dayGridView.pickTime;
		this.dayGridView.pickTime = System.currentTimeMillis();

		// two picks within 300 ms count as a double click
		this.dayGridView.doubleClick = this.dayGridView.pickTime - this.dayGridView.prevPickTime < 300;

		// The tapped day's own solar year, which a lunar month may carry into the next year.
		LunarCalendar.getInstance().setYear(bean.getSolarYear());
		LunarCalendar.getInstance().setDay(bean.getSolarDay());
		LunarCalendar.getInstance().setMonth(bean.getSolarMonth());
		// Runs after all three setters so it converts the full new date.
		LunarCalendar.getInstance().convertSolarToLunar(LunarCalendar.getInstance().getYear(),LunarCalendar.getInstance().getMonth(),LunarCalendar.getInstance().getDay());
		this.dayGridView.monthView.refresh();
		LunarCalendar.getInstance().notifyListeners();
		if (this.dayGridView.doubleClick) {
			this.dayGridView.hideMonthViews();
			this.dayGridView.act.layoutController.toolbarPanel.showBackLayout();

			this.dayGridView.timeGrid.setVisibility(View.VISIBLE);
			List<DayItem> list = CalendarUtils.parseHours(CalendarUtils.fetchHourGanZhis(bean.getStem()));
			this.dayGridView.timeGrid.setList(list);
		}
	}
}
