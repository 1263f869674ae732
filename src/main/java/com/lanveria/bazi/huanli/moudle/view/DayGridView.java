/*
 * Shows a month of days with a week title row, plus an hour grid, inside the huanli_day2 layout.
 * refreshMonthView rebuilds the MonthView from LunarCalendar's current mode. Day picks go to
 * DayPickHandler, which reads and writes this view's package-private fields and switches between
 * the month views and the hour grid.
 */
package com.lanveria.bazi.huanli.moudle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanveria.bazi.huanli.R;
import com.lanveria.bazi.huanli.moudle.Huanli;
import com.lanveria.bazi.huanli.moudle.bean.LunarCalendar;

public class  DayGridView extends LinearLayout {
	private Context mContext;
	private RelativeLayout monthContainer;
	private LinearLayout weekTitle;
	TimeGridView timeGrid;
	MonthView monthView;
	Huanli act;
	/**
	 * Times of the last two day picks in milliseconds, written by DayPickHandler to detect a
	 * double click.
	 */
	long prevPickTime;
	long pickTime;
	private String TAG = "DayGridView";
	Boolean doubleClick=false;
	
	public DayGridView(Context context) {
		super(context);
	}
	
	public DayGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.huanli_day2, this,true);
		monthContainer = (RelativeLayout) findViewById(R.id.rl_add_monthview);
		weekTitle = (LinearLayout) findViewById(R.id.lay_week_title);
		timeGrid = (TimeGridView) findViewById(R.id.timegridview);
		refreshMonthView();
		
		// Must follow refreshMonthView, which creates the monthView this listener is set on.
		monthView.setOnDatePickedListener(new DayPickHandler(this));
	}
	
	/**
	 * Replaces the month view on each call. Mode 0 shows the solar month, and mode 1 shows the
	 * lunar year and month with the zodiac index. Any other mode shows the solar month with the
	 * week title hidden.
	 */
	public void refreshMonthView() {
		monthContainer.removeAllViews();
		monthView = new MonthView(mContext,LunarCalendar.getInstance().getMode());
		if(LunarCalendar.getInstance().getMode() == 0){
			monthView.setDate(LunarCalendar.getInstance().getYear(),LunarCalendar.getInstance().getMonth());
			weekTitle.setVisibility(View.VISIBLE);
		}
		else if(LunarCalendar.getInstance().getMode() == 1){
			monthView.setDateWithFlag(LunarCalendar.getInstance().getLunarYear(), LunarCalendar.getInstance().getLunarMonth(), LunarCalendar.getInstance().getZodiacIndex());
			weekTitle.setVisibility(View.VISIBLE);
		}
		else{
			monthView.setDate(LunarCalendar.getInstance().getYear(),LunarCalendar.getInstance().getMonth());
			weekTitle.setVisibility(View.GONE);
		}
		monthContainer.addView(monthView);	
	}
	
	public MonthView getMonthView(){
		return monthView;
	}
	
	public void setAct(Huanli act){
		this.act = act;
	}
	
	public void hideTimeGrid(){
		timeGrid.setVisibility(View.GONE);
	}
	
	public void showMonthViews(){
		weekTitle.setVisibility(View.VISIBLE);
		monthContainer.setVisibility(View.VISIBLE);
	}
	
	public void hideMonthViews(){
		weekTitle.setVisibility(View.GONE);
		monthContainer.setVisibility(View.GONE);
	}
	
}
