/*
 * Builds and fills the bottom strip of the calendar screen. It shows the zodiac animal, the stem
 * and branch of the year, month, day and hour pillars, the solar terms before and after the chosen
 * moment, a date line, and a three-way radio group for the calendar mode. All values come from the
 * shared LunarCalendar instance, where the panel registers itself as a listener, and refresh
 * redraws every label from it. Picking a radio button writes the mode back to LunarCalendar and
 * rebuilds the calendar panel inside the activity's showLayout. Tapping any pillar opens a
 * confirmation dialog whose second button is handled by JumpClickListener.
 */
package com.lanveria.bazi.huanli.moudle.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanveria.bazi.huanli.R;
import com.lanveria.bazi.huanli.moudle.Huanli;
import com.lanveria.bazi.huanli.moudle.Interface.RefreshListener;
import com.lanveria.bazi.huanli.moudle.bean.ChartInfo;
import com.lanveria.bazi.huanli.moudle.bean.LunarCalendar;
import com.lanveria.bazi.huanli.moudle.popupwindow.CommonDialog;
import com.lanveria.bazi.huanli.moudle.util.CalendarUtils;
import com.lanveria.bazi.huanli.util.CalendarUtil;

public class BottomPanel implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, RefreshListener {

	private View view;
	/**
	 * Package-private so JumpClickListener can reach the activity to start its intent or show its
	 * toast.
	 */
	Huanli act;

	private TextView zodiacText;
	private TextView yearGanText;
	private TextView yearZhiText;
	private TextView monthGanText;
	private TextView monthZhiText;
	private TextView dayGanText;
	private TextView dayZhiText;
	private TextView timeGanText;
	private TextView timeZhiText;
	private TextView solarTermText;
	private TextView nextSolarTermText;
	private TextView solarTermTimeText;
	private TextView nextSolarTermTimeText;
	private TextView lunarYearText;
	private TextView lunarDateText;
	private LinearLayout yearGanzhiLayout;
	private LinearLayout monthGanzhiLayout;
	private LinearLayout dayGanzhiLayout;
	private LinearLayout timeGanzhiLayout;
	private RadioGroup typeRadioGroup;
	private RadioButton gongliRadio;
	private RadioButton nongliRadio;
	private RadioButton guliRadio;

	public BottomPanel(Huanli act) {
		this.act = act;
		// Inflated with no parent, so the layout root's own params are dropped; they are replaced
		// just below with full width and wrapped height.
		view = LayoutInflater.from(act).inflate(R.layout.rili_bottom, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		zodiacText = (TextView) getView().findViewById(R.id.tv_huanli_shengxiao);
		yearGanText = (TextView) getView().findViewById(R.id.tv_huangli_year_tiangan);
		yearZhiText = (TextView) getView().findViewById(R.id.tv_huangli_year_dizhi);
		monthGanText = (TextView) getView().findViewById(R.id.tv_huangli_month_tiangan);
		monthZhiText = (TextView) getView().findViewById(R.id.tv_huangli_month_dizhi);
		dayGanText = (TextView) getView().findViewById(R.id.tv_huangli_day_tiangan);
		dayZhiText = (TextView) getView().findViewById(R.id.tv_huangli_day_dizhi);
		timeGanText = (TextView) getView().findViewById(R.id.tv_huangli_time_tiangan);
		timeZhiText = (TextView) getView().findViewById(R.id.tv_huangli_time_dizhi);
		solarTermText = (TextView) getView().findViewById(R.id.tv_huanli_jieqi);
		nextSolarTermText = (TextView) getView().findViewById(R.id.tv_huanli_jieqi_after);
		solarTermTimeText = (TextView) getView().findViewById(R.id.tv_huanli_jieqi_time);
		nextSolarTermTimeText = (TextView) getView().findViewById(R.id.tv_huanli_jieqi_after_time);
		lunarYearText = (TextView) getView().findViewById(R.id.tv_huanli_nongli_year);
		lunarDateText = (TextView) getView().findViewById(R.id.tv_huanli_nongli);
		yearGanzhiLayout = (LinearLayout) getView().findViewById(R.id.lay_huanli_year_ganzhi);
		monthGanzhiLayout = (LinearLayout) getView().findViewById(R.id.lay_huanli_month_ganzhi);
		dayGanzhiLayout = (LinearLayout) getView().findViewById(R.id.lay_huanli_day_ganzhi);
		timeGanzhiLayout = (LinearLayout) getView().findViewById(R.id.lay_huanli_time_ganzhi);
		typeRadioGroup = (RadioGroup) getView().findViewById(R.id.bt_radio);

		gongliRadio = (RadioButton) getView().findViewById(R.id.bt_gongli);
		nongliRadio = (RadioButton) getView().findViewById(R.id.bt_nongli);
		guliRadio = (RadioButton) getView().findViewById(R.id.bt_guli);

		typeRadioGroup.setOnCheckedChangeListener(this);

		// All four pillar rows share this listener, and onClick treats them alike.
		yearGanzhiLayout.setOnClickListener(this);
		monthGanzhiLayout.setOnClickListener(this);
		dayGanzhiLayout.setOnClickListener(this);
		timeGanzhiLayout.setOnClickListener(this);

		LunarCalendar.getInstance().addListener(this);

		setRadioDrawables();
		refresh();
		// Runs last because it replaces the calendar panel right away, so act.showLayout and
		// act.layoutController must already exist when this panel is built.
		updateCalendarType(0);
	}

	/**
	 * Puts each mode's icon above its radio label. setCompoundDrawables uses the bounds as given,
	 * so each icon is drawn 55 px wide and 58 px tall (60 minus 2), shifted 2 px down.
	 */
	public void setRadioDrawables(){
		Drawable d = act.getResources().getDrawable(R.drawable.gongli);
		d.setBounds(0, 2, 55, 60);
		gongliRadio.setCompoundDrawables(null, d, null, null);

		d = act.getResources().getDrawable(R.drawable.nonglistyle);
		d.setBounds(0, 2, 55, 60);
		nongliRadio.setCompoundDrawables(null, d, null, null);

		d = act.getResources().getDrawable(R.drawable.gulistyle);
		d.setBounds(0, 2, 55, 60);
		guliRadio.setCompoundDrawables(null, d, null, null);
	}

	public View getView() {
		return view;
	}	

	public void setAct(Huanli act){
		this.act = act;
	}
	/**
	 * Any of the four pillar rows opens a yes/no dialog asking whether to jump to the other app;
	 * other ids do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_huanli_year_ganzhi:
		case R.id.lay_huanli_month_ganzhi:
		case R.id.lay_huanli_day_ganzhi:
		case R.id.lay_huanli_time_ganzhi:
			CommonDialog mDialog = new CommonDialog(act,
					R.style.dialog, "是否要跳转三清宫八字");
			mDialog.setButton2Listener(new JumpClickListener(this));
			mDialog.show();
			break;

		default:
			break;
		}

	}

	/**
	 * Recomputes the chart with CalendarUtils.fetchFourPillars from the shared year, month, day,
	 * hour, minute and second, then writes the labels from that chart.
	 */
	@Override
	public void refresh() {

		int year = LunarCalendar.getInstance().getYear();
		int month = LunarCalendar.getInstance().getMonth();
		int day = LunarCalendar.getInstance().getDay();
		int hour = LunarCalendar.getInstance().getHour();
		int minute = LunarCalendar.getInstance().getMinute();
		int seconds = LunarCalendar.getInstance().getSeconds();
		ChartInfo chartInfo = CalendarUtils.fetchFourPillars(getView().getContext(), year, month, day, hour, minute, seconds);
		//底部生肖八字四柱
		zodiacText.setText(""+CalendarUtil.getZodiacAnimal(chartInfo.getYearBranch()));
		// Term dates are split on '-' and times on ':'. Only the third date part and the first two
		// time parts are shown, so a time of 08:15:00 shows as 08:15 after the day number and the
		// day string. The strings must have at least that many parts.
		String[] beforeDate = chartInfo.getBeforeJieqi().getDate().split("-");
		String[] beforeTime = chartInfo.getBeforeJieqi().getTime().split(":");
		String[] afterDate = chartInfo.getAfterJieqi().getDate().split("-");
		String[] afterTime = chartInfo.getAfterJieqi().getTime().split(":");
		solarTermText.setText("" + chartInfo.getBeforeJieqi().getName());
		nextSolarTermText.setText("" + chartInfo.getAfterJieqi().getName());
		solarTermTimeText.setText(beforeDate[2] + getView().getContext().getResources().getString(R.string.day) + " " + beforeTime[0] + ":" + beforeTime[1]);
		nextSolarTermTimeText.setText(afterDate[2] + getView().getContext().getResources().getString(R.string.day) + " " + afterTime[0] + ":" + afterTime[1]);
		// Mode 0 writes the lunar year in Chinese digits, then the lunar month plus the day name
		// looked up by lunar day in the nongli_day array.
		if(LunarCalendar.getInstance().getMode() == 0){
			lunarYearText.setText(""+CalendarUtil.digitsToChinese(""+LunarCalendar.getInstance().getLunarYear()));
			lunarDateText.setText(CalendarUtil.digitToChinese(""+LunarCalendar.getInstance().getLunarMonth())+"月"+getView().getContext().getResources().getStringArray(R.array.nongli_day)[LunarCalendar.getInstance().getLunarDay()]);
		}
		// Modes 1 and 2 write the solar year, month and day instead. Any other mode leaves both
		// date labels as they were.
		if (LunarCalendar.getInstance().getMode() == 1 || LunarCalendar.getInstance().getMode() == 2) {
			lunarYearText.setText(LunarCalendar.getInstance().getYear() + "年");
			lunarDateText.setText(LunarCalendar.getInstance().getMonth() + "月" + LunarCalendar.getInstance().getDay() + "日");
		}
		yearGanText.setText(""+chartInfo.getYearStemName());
		yearZhiText.setText(""+chartInfo.getYearBranchName());
		monthGanText.setText(""+chartInfo.getMonthStemName());
		monthZhiText.setText(""+chartInfo.getMonthBranchName());
		dayGanText.setText(""+chartInfo.getDayStemName());
		dayZhiText.setText(""+chartInfo.getDayBranchName());
		timeGanText.setText(""+chartInfo.getHourStemName());
		timeZhiText.setText(""+chartInfo.getHourBranchName());
	}


	/**
	 * Colours the radio labels so the current mode's label gets the first colour and the other two
	 * the second. It then swaps the calendar panel in act.showLayout for a fresh one from
	 * createCalendarPanel.
	 */
	public void updateCalendarType(int type) {
		switch (LunarCalendar.getInstance().getMode()) {
		case 0:
			// If this button was not already checked, setChecked fires onCheckedChanged. That sets
			// mode 0 and calls this method once more before the rest of this case runs.
			gongliRadio.setChecked(true);
			gongliRadio.setTextColor(Color.parseColor("#D21E2E"));
			nongliRadio.setTextColor(Color.parseColor("#AFAFAF"));
			guliRadio.setTextColor(Color.parseColor("#AFAFAF"));
			break;

		case 1:
			gongliRadio.setTextColor(Color.parseColor("#AFAFAF"));
			nongliRadio.setTextColor(Color.parseColor("#D21E2E"));
			guliRadio.setTextColor(Color.parseColor("#AFAFAF"));
			break;
		case 2:
			gongliRadio.setTextColor(Color.parseColor("#AFAFAF"));
			nongliRadio.setTextColor(Color.parseColor("#AFAFAF"));
			guliRadio.setTextColor(Color.parseColor("#D21E2E"));
			break;
		default:
			break;
		}

		// The old panel is removed first so only one calendar panel stays in showLayout.
		act.showLayout.removeAllViews();
		act.showLayout.addView(act.layoutController.createCalendarPanel());
	}

	/**
	 * Stores the mode for the checked button (0, 1 or 2) before recolouring and rebuilding,
	 * because updateCalendarType reads the mode back from LunarCalendar. Unknown ids change
	 * nothing.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		switch (checkId) {
		case R.id.bt_gongli:
			LunarCalendar.getInstance().setMode(0);
			updateCalendarType(0);
			break;
		case R.id.bt_nongli:
			LunarCalendar.getInstance().setMode(1);
			updateCalendarType(1);
			break;
		case R.id.bt_guli:
			LunarCalendar.getInstance().setMode(2);
			updateCalendarType(2);
			break;
		}
	}
}
