/*
 * Inflates the rili_show layout at full width and wrapped height and hands the activity to its
 * DayGridView.
 */
package com.lanveria.bazi.huanli.moudle.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanveria.bazi.huanli.R;
import com.lanveria.bazi.huanli.moudle.Huanli;

public class ShowPanel {

	private View view;
	private DayGridView dayGrid;
	private Huanli act;

	public ShowPanel(Huanli act) {
		this.act = act;
		view = LayoutInflater.from(this.act).inflate(R.layout.rili_show, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		dayGrid = (DayGridView) getView().findViewById(R.id.day_grid);
		// Must be set before any double pick, since DayPickHandler reaches act.layoutController
		// through this grid.
		dayGrid.setAct(act);
	}

	public View getView() {
		return view;
	}
	
	public DayGridView getDayGrid(){
		return dayGrid;
	}

}
