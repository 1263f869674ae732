/*
 * Builds and drives the top bar: a title with the chosen date and time, year step buttons, a today
 * button, a year chooser, a back control and three calendar mode buttons. Like BottomPanel, it
 * registers with LunarCalendar and redraws its title in refresh. Mode buttons store the mode and
 * restyle the buttons, while the other controls hand off to act.layoutController. Choosing a mode
 * also hides the back control and swaps a fresh calendar panel into act.showLayout.
 */
package com.lanveria.bazi.huanli.moudle.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.bazi.huanli.R;
import com.lanveria.bazi.huanli.moudle.Huanli;
import com.lanveria.bazi.huanli.moudle.Interface.RefreshListener;
import com.lanveria.bazi.huanli.moudle.bean.LunarCalendar;
import com.lanveria.bazi.huanli.moudle.util.CalendarUtils;
import com.lanveria.bazi.huanli.util.CalendarUtil;

public class TopPanel implements View.OnClickListener, RefreshListener {

	private View view;
	private Huanli act;

	private TextView titleText;
	private TextView titleTimeText;
	private RelativeLayout addYearLayout;
	private RelativeLayout subYearLayout;
	private LinearLayout dataLayout;
	/**
	 * Public; showBackLayout shows it, and hideBackLayout hides it on every mode change.
	 */
	public LinearLayout backLayout;
	private LinearLayout chooseYearLayout;
	private Button gongliButton;
	private Button nongliButton;
	private Button guliButton;

	public TopPanel(Huanli act) {
		this.act = act;
		view = LayoutInflater.from(act).inflate(R.layout.rili_top, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		titleText = (TextView) getView().findViewById(R.id.huanli_title);
		titleTimeText = (TextView) getView().findViewById(R.id.huanli_title_time);
		addYearLayout = (RelativeLayout) getView().findViewById(R.id.rl_add_year);
		subYearLayout = (RelativeLayout) getView().findViewById(R.id.rl_sub_year);
		dataLayout = (LinearLayout) getView().findViewById(R.id.lay_huanli_data);
		backLayout = (LinearLayout) getView().findViewById(R.id.lay_huanli_back);
		chooseYearLayout = (LinearLayout) getView().findViewById(R.id.rl_huanli_choose_year);
		// These ids match BottomPanel's radio buttons, but each panel searches only its own
		// inflated view.
		gongliButton = (Button) getView().findViewById(R.id.bt_gongli);
		nongliButton = (Button) getView().findViewById(R.id.bt_nongli);
		guliButton = (Button) getView().findViewById(R.id.bt_guli);

		// Registration comes first, and refresh runs once here so the title is filled before any
		// notification arrives.
		LunarCalendar.getInstance().addListener(this);
		refresh();
		addYearLayout.setOnClickListener(this);
		subYearLayout.setOnClickListener(this);
		dataLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		gongliButton.setOnClickListener(this);
		nongliButton.setOnClickListener(this);
		guliButton.setOnClickListener(this);
		chooseYearLayout.setOnClickListener(this);
	}

	public View getView() {
		return view;
	}

	public void showBackLayout(){
		backLayout.setVisibility(View.VISIBLE);
	}

	public void hideBackLayout(){
		backLayout.setVisibility(View.GONE);
	}


	
	@Override
	public void refresh() {
		// Modes 0 and 2 show the solar date. Mode 1 shows the lunar year, month and day.
		// Any other mode keeps the old title.
		if(LunarCalendar.getInstance().getMode() == 0 || LunarCalendar.getInstance().getMode() == 2) {
			titleText.setText(LunarCalendar.getInstance().getYear()+ "年" + LunarCalendar.getInstance().getMonth() + "月" + LunarCalendar.getInstance().getDay() + "日");
		}
		if(LunarCalendar.getInstance().getMode() == 1){
			// The lunar day indexes the nongli_day array directly, so that array must have an
			// entry at every lunar day number used.
			titleText.setText(CalendarUtil.digitsToChinese(""+LunarCalendar.getInstance().getLunarYear())+"年"+CalendarUtil.digitToChinese(""+LunarCalendar.getInstance().getLunarMonth())+"月"+act.getResources().getStringArray(R.array.nongli_day)[LunarCalendar.getInstance().getLunarDay()]);
		}
		// The time line is written in every mode from the stored hour and minute.
		titleTimeText.setText(""+CalendarUtils.formatHourMinute(LunarCalendar.getInstance().getHour(),LunarCalendar.getInstance().getMinute()));
	}

	/**
	 * Mode buttons write mode 0, 1 or 2 and then restyle. Every other control delegates to
	 * layoutController, and unknown ids are ignored.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.bt_gongli:
			LunarCalendar.getInstance().setMode(0);
			updateTypeButtons();
			break;

		case R.id.bt_nongli:
			LunarCalendar.getInstance().setMode(1);
			updateTypeButtons();
			break;

		case R.id.bt_guli:
			LunarCalendar.getInstance().setMode(2);
			updateTypeButtons();
			break;

		case R.id.lay_huanli_data:
			// The today control resets the shared date through layoutController.
			act.layoutController.resetToToday();
			break;

		case R.id.lay_huanli_back:
			// The back control hands off to layoutController.refreshPanels.
			act.layoutController.refreshPanels();
			break;

		case R.id.rl_huanli_choose_year:
			act.layoutController.showPopup();
			break;

		case R.id.rl_sub_year:
			act.layoutController.decreaseYear();
			break;

		case R.id.rl_add_year:
			act.layoutController.increaseYear();
			break;
			
		default:
			break;
		}
	}

	/**
	 * Hides the back control first. It then gives the selected mode the checked background and
	 * black text, and the other two white text, before rebuilding the calendar panel. A mode
	 * outside 0 to 2 keeps the current styling but still rebuilds.
	 */
	public void updateTypeButtons() {
		hideBackLayout();
		switch (LunarCalendar.getInstance().getMode()) {
		case 0:
			gongliButton.setBackgroundResource(R.drawable.switch_button_left_1_checked_huangli);
			nongliButton.setBackgroundResource(R.drawable.switch_button_mid_1_huangli);
			guliButton.setBackgroundResource(R.drawable.switch_button_right_1_huangli);

			gongliButton.setTextColor(act.getResources().getColor(R.color.text_black));
			nongliButton.setTextColor(act.getResources().getColor(R.color.text_white));
			guliButton.setTextColor(act.getResources().getColor(R.color.text_white));
			break;

		case 1:
			gongliButton.setBackgroundResource(R.drawable.switch_button_left_1_huangli);
			nongliButton.setBackgroundResource(R.drawable.switch_button_mid_1_checked_huangli);
			guliButton.setBackgroundResource(R.drawable.switch_button_right_1_huangli);

			gongliButton.setTextColor(act.getResources().getColor(R.color.text_white));
			nongliButton.setTextColor(act.getResources().getColor(R.color.text_black));
			guliButton.setTextColor(act.getResources().getColor(R.color.text_white));
			break;

		case 2:
			gongliButton.setBackgroundResource(R.drawable.switch_button_left_1_huangli);
			nongliButton.setBackgroundResource(R.drawable.switch_button_mid_1_huangli);
			guliButton.setBackgroundResource(R.drawable.switch_button_right_1_checked_huangli);

			gongliButton.setTextColor(act.getResources().getColor(R.color.text_white));
			nongliButton.setTextColor(act.getResources().getColor(R.color.text_white));
			guliButton.setTextColor(act.getResources().getColor(R.color.text_black));
			break;
		}

		// Removing the old views first leaves exactly one calendar panel in showLayout.
		act.showLayout.removeAllViews();
		act.showLayout.addView(act.layoutController.createCalendarPanel());
	}


}
