/*
 * Date picker dialog over the Huanli activity that picks a date on three wheels in solar or lunar
 * mode and writes it into the shared LunarCalendar singleton. onCreate looks up the views, then
 * initData fills the solar lists from the singleton's date and switches to lunar if the singleton
 * is in that mode. The scroll listener classes call onYearChanged, onMonthChanged and onDayChanged
 * once a wheel stops; these store the selection for the active mode and rebuild the wheels that
 * depend on it. Switching mode converts the held date through CalendarUtils, and confirm pushes it
 * into the singleton and closes.
 */
package com.lanveria.bazi.huanli.moudle.popupwindow;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanveria.bazi.huanli.R;
import com.lanveria.bazi.huanli.moudle.Huanli;
import com.lanveria.bazi.huanli.moudle.bean.DateInfo;
import com.lanveria.bazi.huanli.moudle.bean.LunarCalendar;
import com.lanveria.bazi.huanli.moudle.bean.NamedValue;
import com.lanveria.bazi.huanli.moudle.util.CalendarUtils;
import com.lanveria.bazi.huanli.util.CalendarUtil;
import com.lanveria.bazi.huanli.widget.wheel.OnWheelChangedListener;
import com.lanveria.bazi.huanli.widget.wheel.OnWheelScrollListener;
import com.lanveria.bazi.huanli.widget.wheel.WheelAdapter;
import com.lanveria.bazi.huanli.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YearChoosePopupWindow extends ActivityDialog<Huanli> implements TextWatcher ,View.OnClickListener{
	private LinearLayout backLayout, confirmLayout;
	private Button solarButton, lunarButton;
	private EditText dataInput;
	/**
	 * The three wheels serve both modes; each mode swaps in its own adapters.
	 */
	private WheelView yearWheel, monthWheel, dayWheel;

	/**
	 * Solar selection with one-based month and day, updated by the wheel handlers while type is 0
	 * and converted from the lunar fields in switchToSolar.
	 */
	public int selectedYear;
	private int selectedMonth;
	private int selectedDay;

	/**
	 * Lunar selection, set by switchToLunar and the wheel handlers while type is 1.
	 */
	private int lunarYear;
	private int lunarMonth;
	private int lunarDay;

	private String TAG = "YearChoosePopupWindow";

	/**
	 * Set from fetchLeapMonth for lunarYear on each lunar rebuild, 0 when the year has no leap
	 * month; a nonzero value shifts month wheel indexes at and after it.
	 */
	private int leapMonth=0; // 闰月

	private int leapFlag=0; // 是否为闰月

	private int type = 0; // 0表示公历 1表示农历
	
	/**
	 * True while any wheel is being dragged; the scroll listeners clear it before calling the
	 * change handler.
	 */
	public boolean scrolling = false;

	/**
	 * Solar lists: years 50 to 2200, months 1 to 12, and the days of the selected month.
	 */
	private ArrayList<NamedValue> yearItems, monthItems, dayItems;
	/**
	 * Lunar lists, cleared and refilled by refreshLunarWheels; a leap month entry carries rank 1.
	 */
	private ArrayList<NamedValue> lunarMonthItems, lunarDayItems;
	private ArrayList<NamedValue> lunarYearItems;

	/**
	 * Only allocates the lists and reads the mode; the views exist only after onCreate.
	 */
	public YearChoosePopupWindow(Huanli activity) {
		super(activity);
		this.activity = activity;
		
		yearItems = new ArrayList<NamedValue>();
		monthItems = new ArrayList<NamedValue>();
		dayItems = new ArrayList<NamedValue>();

		lunarMonthItems = new ArrayList<NamedValue>();
		lunarDayItems = new ArrayList<NamedValue>();
		lunarYearItems = new ArrayList<NamedValue>();

		// Mode 1 of the shared calendar starts the picker in lunar mode; initData acts on type
		// after the solar wheels are set.
		if (LunarCalendar.getInstance().getMode() == 1) {
			type = 1;
		} else {
			type = 0;
		}
	}
	
    private Huanli activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huanli_choose_year);
		// initViews must run first because initData fills the wheels it looks up.
		initViews();
		initData();

	}

	/**
	 * Looks up the controls and routes every click to onClick and typed text to afterTextChanged.
	 */
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.huanli_choose_year_back);
		confirmLayout = (LinearLayout) findViewById(R.id.lay_huanli_choose_year_confirm);

		solarButton = (Button) findViewById(R.id.huanli_choose_bt_gongli);
		lunarButton = (Button) findViewById(R.id.huanli_choose_bt_nongli);

		dataInput = (EditText) findViewById(R.id.et_localtion_year);
		yearWheel = (WheelView) findViewById(R.id.huanli_wheel_year);
		monthWheel = (WheelView) findViewById(R.id.huanli_wheel_month);
		dayWheel = (WheelView) findViewById(R.id.huanli_wheel_day);

		backLayout.setOnClickListener(this);
		confirmLayout.setOnClickListener(this);
		solarButton.setOnClickListener(this);
		lunarButton.setOnClickListener(this);
		dataInput.addTextChangedListener(this);

	}

	private void initData() {

		// 2151 entries for years 50 to 2200, so index = year - 50; for example 2024 sits at index
		// 1974.
		for (int i = 50; i < 2201; i++) {
			NamedValue temp2 = new NamedValue(i + "", activity.getResources()
					.getString(R.string.year));
			yearItems.add(temp2);
		}
		yearWheel.setAdapter(new WheelAdapter(yearItems, yearItems.size()));
		// Starts on the shared calendar's solar date; year - 50 and month - 1 turn values into
		// indexes.
		yearWheel.setCurrentItem(LunarCalendar.getInstance().getYear() - 50);
		yearWheel.addChangingListener(wheelChangedListener);
		yearWheel.addScrollingListener(yearScrollListener);
		// Three rows are visible, and a cyclic wheel wraps from its last entry to its first.
		yearWheel.setVisibleItems(3);
		yearWheel.setCyclic(true);
		yearWheel.setInterpolator(new AnticipateOvershootInterpolator());
		selectedYear = LunarCalendar.getInstance().getYear();

		for (int i = 1; i < 13; i++) {
			NamedValue temp2 = new NamedValue(i + "",
					activity.getResources().getString(R.string.month));
			monthItems.add(temp2);
		}
		monthWheel.setAdapter(new WheelAdapter(monthItems, monthItems.size()));
		monthWheel.setCurrentItem(LunarCalendar.getInstance().getMonth() - 1);
		monthWheel.addChangingListener(wheelChangedListener);
		monthWheel.addScrollingListener(monthScrollListener);
		monthWheel.setCyclic(true);
		monthWheel.setInterpolator(new AnticipateOvershootInterpolator());
		selectedMonth = LunarCalendar.getInstance().getMonth();

		// Day count for the singleton's solar year and month; the solar lists always pass 0, 0 as
		// the last two arguments.
		int dayInt = CalendarUtil.getMonthDays(LunarCalendar.getInstance()
				.getYear(), LunarCalendar.getInstance().getMonth(), 0, 0);
		for (int i = 1; i < dayInt + 1; i++) {
			NamedValue temp2 = new NamedValue(i + "", activity.getResources()
					.getString(R.string.day));
			dayItems.add(temp2);
		}
		dayWheel.setAdapter(new WheelAdapter(dayItems, dayItems.size()));
		dayWheel.setCurrentItem(LunarCalendar.getInstance().getDay() - 1);
		dayWheel.addChangingListener(wheelChangedListener);
		dayWheel.addScrollingListener(dayScrollListener);
		dayWheel.setCyclic(true);
		dayWheel.setInterpolator(new AnticipateOvershootInterpolator());
		selectedDay = LunarCalendar.getInstance().getDay();

		yearWheel.setTextSize((int) getContext().getResources().getDimension(
				R.dimen.data_size));
		monthWheel.setTextSize((int) getContext().getResources().getDimension(
				R.dimen.data_size));
		dayWheel.setTextSize((int) getContext().getResources().getDimension(
				R.dimen.data_size));
		// switchToLunar converts the solar selection read above and replaces all three adapters,
		// so the solar setup is its input.
		if (type == 1) {
			switchToLunar();
		}
	}
    

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
		case R.id.huanli_choose_year_back:
			CalendarUtils.hideKeyboard(activity, dataInput);
			YearChoosePopupWindow.this.dismiss();
			break;

		case R.id.lay_huanli_choose_year_confirm:
			CalendarUtils.hideKeyboard(activity, dataInput);
			confirm();
			break;

		case R.id.huanli_choose_bt_gongli:
			if (type == 1) {
				switchToSolar();
			}
			break;

		case R.id.huanli_choose_bt_nongli:
			if (type == 0) {
				switchToLunar();
			}
			break;
		}
    }

	/**
	 * Restyles the two buttons, converts the held lunar date to solar and rebuilds the solar
	 * wheels from the result.
	 */
	public void switchToSolar() {
		solarButton
				.setBackgroundResource(R.drawable.xzrq_chose_left_on);
		solarButton.setTextColor(activity.getResources().getColor(
				R.color.white));

		lunarButton
				.setBackgroundResource(R.drawable.xzrq_chose_right_off);
		lunarButton.setTextColor(activity.getResources()
				.getColor(R.color.black));
		type = 0;
		// leapFlag, kept by refreshLunarWheels, tells the leap month and the months after it from
		// the ordinary month of the same number. The result holds year, month and day at indexes
		// 0 to 2.
		Integer[] result = CalendarUtils.convertLunarToSolar(lunarYear,
				lunarMonth, lunarDay, leapFlag);
		selectedYear = result[0];
		selectedMonth = result[1];
		selectedDay = result[2];
		
		refreshSolarWheels();
	}

	/**
	 * Resets all three solar adapters from selectedYear, selectedMonth and selectedDay; the day
	 * list is rebuilt for the selected month before the day index is set.
	 */
	private void refreshSolarWheels() {
		// 刷新年月日wheel
		yearWheel.setAdapter(new WheelAdapter(yearItems, yearItems.size()));
		yearWheel.setCurrentItem(selectedYear - 50);
		monthWheel.setAdapter(new WheelAdapter(monthItems, monthItems.size()));
		monthWheel.setCurrentItem(selectedMonth - 1);
		int dayInt = CalendarUtil.getMonthDays(selectedYear, selectedMonth, 0, 0);
		dayItems.clear();
		for (int i = 1; i < dayInt + 1; i++) {
			NamedValue temp2 = new NamedValue(i + "", activity.getResources()
					.getString(R.string.day));
			dayItems.add(temp2);
		}

		dayWheel.setAdapter(new WheelAdapter(dayItems, dayItems.size()));
		dayWheel.setCurrentItem(selectedDay - 1);
	}

	/**
	 * Restyles the two buttons, converts the held solar date to lunar, works out leapFlag and
	 * rebuilds the lunar wheels.
	 */
	public void switchToLunar() {
		lunarButton
				.setBackgroundResource(R.drawable.xzrq_chose_right_on);
		lunarButton.setTextColor(activity.getResources().getColor(
				R.color.white));

		solarButton
				.setBackgroundResource(R.drawable.xzrq_chose_left_off);
		solarButton.setTextColor(activity.getResources()
				.getColor(R.color.black));

		type = 1;

		// Indexes 0 to 2 of the reply hold lunar year, month and day.
		Integer[] result = CalendarUtils.convertSolarToLunar(selectedYear,
				selectedMonth, selectedDay);
		lunarYear = result[0];
		lunarMonth = result[1];
		lunarDay = result[2];
		// The reply carries no leap flag: the date lies in the leap month, or after it, when the
		// flagged month converts back to the same date.
		leapFlag = Arrays.equals(CalendarUtils.convertLunarToSolar(lunarYear, lunarMonth, lunarDay, 1),
				new Integer[] { selectedYear, selectedMonth, selectedDay }) ? 1 : 0;
		refreshLunarWheels();
	}

	/**
	 * Rebuilds all three lunar wheels from lunarYear, lunarMonth, lunarDay and leapFlag, then
	 * rewrites leapFlag and lunarDay to match what the wheels show.
	 */
	private void refreshLunarWheels() {
		// 刷新年月日wheel
		leapMonth = CalendarUtils.fetchLeapMonth(lunarYear);
		lunarYearItems.clear();
		// Labels come from digitsToChinese, and onYearChanged reads them back with chineseToDigits,
		// so the two must stay inverse.
		for (int i = 50; i < 2201; i++) {
			NamedValue temp = new NamedValue(CalendarUtil.digitsToChinese(i
					+ ""), "");
			lunarYearItems.add(temp);
		}
		yearWheel.setAdapter(new WheelAdapter(lunarYearItems, lunarYearItems
				.size()));
		// Same year - 50 offset as the solar list.
		yearWheel.setCurrentItem(lunarYear - 50);

		String monthGanZhiList = CalendarUtils
				.fetchMonthsGanZhiByYear(lunarYear);
		List<DateInfo> months = CalendarUtils.parseMonthGanZhis(monthGanZhiList, 1);

		lunarMonthItems.clear();
		int isLeapMonth = 0; // 1表示闰月
		// Ordinary months take the nongli_month label for their number; a leap entry gets the 闰
		// prefix and rank 1, which onMonthChanged and onYearChanged read back as leapFlag.
		for (int i = 0; i < months.size(); i++) {
			NamedValue temp=null;
			if (months.get(i).getLeap() == 0) {
				temp = new NamedValue(activity.getResources().getStringArray(
						R.array.nongli_month)[months.get(i).getLunarMonth()]
						+ "" , "");
				temp.setRank(0);
				
			} else {
				temp = new NamedValue(
						"闰" + activity
								.getResources()
								.getStringArray(R.array.nongli_month)[months
								.get(i).getLunarMonth()], "");
				temp.setRank(1); //闰月rank设1
			}
			lunarMonthItems.add(temp);
		}

		monthWheel.setAdapter(new WheelAdapter(lunarMonthItems,
				lunarMonthItems.size()));
		// With leap month L, the leap entry sits at index L: for L = 4, months 1 to 3 are at
		// indexes 0 to 2, ordinary 4 at 3, leap 4 at 4 and month 5 at 5, so months after L use
		// index lunarMonth.
		if (leapMonth == 0) {
			monthWheel.setCurrentItem(lunarMonth - 1);
		} else if (lunarMonth >= leapMonth) {
			// For month L, leapFlag as the caller set it decides between the ordinary and the leap
			// entry.
			if (lunarMonth == leapMonth) {
				if (leapFlag == 1) {
					isLeapMonth = 1;
					monthWheel.setCurrentItem(lunarMonth);
				} else {
					isLeapMonth = 0;
					monthWheel.setCurrentItem(lunarMonth - 1);
				}
			} else {
				isLeapMonth = 1;
				monthWheel.setCurrentItem(lunarMonth);
			}
		} else {
			monthWheel.setCurrentItem(lunarMonth - 1);
		}
		// leapFlag is overwritten here, so the day count below and a later confirm use the marker
		// that matches the selected entry.
		leapFlag=isLeapMonth;
		// The lunar day count passes 1 and the leap marker as the trailing arguments.
		int dayInt = CalendarUtil.getMonthDays(lunarYear, lunarMonth, 1,
				isLeapMonth);
		// A day beyond the month's length is clamped; for example day 30 in a 29-day month becomes
		// 29.
		if (lunarDay > dayInt) {
			lunarDay = dayInt;
		}

		lunarDayItems.clear();
		// nongli_day is read from index 1 up, so its entry 0 is never shown.
		for (int i = 1; i < dayInt + 1; i++) {

			NamedValue temp = new NamedValue(
					activity.getResources().getStringArray(R.array.nongli_day)[i]
							+ "", "");
			lunarDayItems.add(temp);
		}

		dayWheel.setAdapter(new WheelAdapter(lunarDayItems, lunarDayItems
				.size()));
		dayWheel.setCurrentItem(lunarDay - 1);
	}

	/**
	 * These initialise during construction, before initData registers them; all three wheels share
	 * one change listener.
	 */
	public OnWheelChangedListener wheelChangedListener = new WheelChangedListener(this);

	public OnWheelScrollListener yearScrollListener = new YearScrollListener(this);

	public OnWheelScrollListener monthScrollListener = new MonthScrollListener(this);

	public OnWheelScrollListener dayScrollListener = new DayScrollListener(this);
	
	/**
	 * Runs after the year wheel stops or a year is typed; reads the new year from the wheel for
	 * the active mode and rebuilds the wheels that depend on it.
	 */
	public void onYearChanged() {
		if (type == 0) {
			// 重建日列表，当前日超出该月天数时选中最后一天
			int currentDayInt = Integer.parseInt(dayItems.get(dayWheel.getCurrentItem())
					.getValue());
			int currentDayCount = CalendarUtil.getMonthDays(Integer
					.parseInt(yearItems.get(yearWheel.getCurrentItem()).getValue()),
					Integer.parseInt(monthItems.get(monthWheel.getCurrentItem())
							.getValue()), 0, 0);
			dayItems.clear();
			for (int i = 1; i < currentDayCount + 1; i++) {
				NamedValue temp = new NamedValue(i + "", activity
						.getResources().getString(R.string.day));
				dayItems.add(temp);
			}

			dayWheel.setAdapter(new WheelAdapter(dayItems, dayItems.size()));

			// For example, if day 31 was shown and the month now has 30 days, the wheel moves to
			// index 29 and selectedDay becomes 30.
			if (currentDayInt > currentDayCount) {

				dayWheel.setCurrentItem(currentDayCount - 1);
				selectedDay = currentDayCount;

			}
			selectedYear = Integer.parseInt(yearItems.get(
					yearWheel.getCurrentItem()).getValue());
			// This rebuilds again from selectedYear, selectedMonth and selectedDay, replacing the
			// day list built above; selectedDay was clamped to it.
			refreshSolarWheels();
		} else {
			// The wheel label is read back through chineseToDigits to get the numeric year.
			lunarYear = Integer
					.parseInt(CalendarUtil.chineseToDigits(lunarYearItems.get(
							yearWheel.getCurrentItem()).getValue()));
			// The month wheel still points into the old year's list: a leap month chosen there
			// stays leap.
			leapFlag = lunarMonthItems.get(monthWheel.getCurrentItem()).getRank();

			refreshLunarWheels();
		}
	}
	
	/**
	 * Runs after the month wheel stops: solar mode clamps the day and stores the month, and lunar
	 * mode maps the wheel index back to a month number.
	 */
	public void onMonthChanged() {
		if (type == 0) {
			// 重建日列表，当前日超出该月天数时选中最后一天
			int currentDayInt = Integer.parseInt(
					dayItems.get(dayWheel.getCurrentItem()).getValue());
			int currentDayCount = CalendarUtil.getMonthDays(Integer
					.parseInt(yearItems.get(yearWheel.getCurrentItem()).getValue()),
					Integer.parseInt(monthItems.get(monthWheel.getCurrentItem())
							.getValue()), 0, 0);
			dayItems.clear();
			for (int i = 1; i < currentDayCount + 1; i++) {
				NamedValue temp = new NamedValue(i + "", activity
						.getResources().getString(R.string.day));
				dayItems.add(temp);
			}

			dayWheel.setAdapter(new WheelAdapter(dayItems, dayItems.size()));

			if (currentDayInt > currentDayCount) {

				dayWheel.setCurrentItem(currentDayCount - 1);
				selectedDay = currentDayCount;
			}
			selectedMonth = Integer.parseInt(monthItems.get(
					monthWheel.getCurrentItem()).getValue());

			refreshSolarWheels();
		} else {

			// Inverse of the index mapping in refreshLunarWheels: for L = 4, index 4 gives month 4
			// and index 5 gives month 5, while indexes below L give index + 1.
			if (leapMonth == 0) {
				lunarMonth = monthWheel.getCurrentItem() + 1;
			} else if (monthWheel.getCurrentItem() >= leapMonth) {
				lunarMonth = monthWheel.getCurrentItem();
			} else {
				lunarMonth = monthWheel.getCurrentItem() + 1;
			}
			// Rank is 1 only for the leap entry; refreshLunarWheels sets the flag to 1 again for
			// months after L.
			leapFlag = lunarMonthItems.get(monthWheel.getCurrentItem()).getRank();
			refreshLunarWheels();

		}
		
		
	}

	/**
	 * Only records the day, since the day changes no other wheel, so nothing is rebuilt.
	 */
	public void onDayChanged() {
		if (type == 0) {
			selectedDay = Integer.parseInt(dayItems.get(
					dayWheel.getCurrentItem()).getValue());
		} else {
			// lunarMonthToDigits turns a nongli_day label back into its number.
			lunarDay = Integer.parseInt(CalendarUtil
					.lunarMonthToDigits(lunarDayItems.get(dayWheel.getCurrentItem())
							.getValue()));
		}
		
	}


	/**
	 * This writes the chosen date into the shared calendar in the active mode, puts a fresh
	 * calendar panel in the show layout, then closes.
	 */
	public void confirm() {
		// Solar mode stores the solar date and lets the singleton derive the lunar one; lunar mode
		// does the reverse, passing leapFlag. Both notify the singleton's listeners before the
		// panel is rebuilt.
		if (type == 0) {
			LunarCalendar.getInstance().setYear(selectedYear);
			LunarCalendar.getInstance().setMonth(selectedMonth);
			LunarCalendar.getInstance().setDay(selectedDay);
			LunarCalendar.getInstance().convertSolarToLunar(selectedYear,selectedMonth, selectedDay);

			LunarCalendar.getInstance().notifyListeners();
		} else {
			LunarCalendar.getInstance().setLunarYear(lunarYear);
			LunarCalendar.getInstance().setLunarMonth(lunarMonth);
			LunarCalendar.getInstance().setLunarDay(lunarDay);

			LunarCalendar.getInstance().convertLunarToSolar(lunarYear, lunarMonth, lunarDay, leapFlag);

			LunarCalendar.getInstance().notifyListeners();
		}
		activity.showLayout.removeAllViews();
		activity.showLayout.addView(activity.layoutController.createCalendarPanel());
		dismiss();
	}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text is ignored; a number from 50 to 2200 moves the year wheel. Both year lists
        // start at 50, so index year - 50 selects the typed year in either mode (1990 gives index
        // 1940), and onYearChanged then reads the year from that item.
        if (s.toString().length() > 0) {
            int year = Integer.parseInt(s.toString());
            if (year >= 50 && year <= 2200) {
                yearWheel.setCurrentItem(year - 50);
                onYearChanged();
            }
        }
    }
}
