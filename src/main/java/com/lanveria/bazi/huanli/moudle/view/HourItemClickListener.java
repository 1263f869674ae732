/*
 * Handles a tap in the hour grid: reads the tapped DayItem, sets its hour on the shared
 * LunarCalendar, notifies that calendar's listeners, then refreshes the grid.
 */
package com.lanveria.bazi.huanli.moudle.view;

import android.view.View;
import android.widget.AdapterView;

import com.lanveria.bazi.huanli.moudle.bean.DayItem;
import com.lanveria.bazi.huanli.moudle.bean.LunarCalendar;

/**
 * 选定时辰变化
 */
class HourItemClickListener implements AdapterView.OnItemClickListener {

    final TimeGridView gridView;

    HourItemClickListener(TimeGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes the grid's adapter; every item there must be a DayItem or the cast
        // throws.
        DayItem item = (DayItem) gridView.adapter.getItem(i);
        LunarCalendar.getInstance().setHour(item.getHour());
        LunarCalendar.getInstance().notifyListeners();
        gridView.adapter.notifyDataSetChanged();
    }
}
