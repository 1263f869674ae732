/*
 * Hosts a GridView of hour entries from the huanli_time layout, backed by a TimeAdapter, with item
 * clicks handled by HourItemClickListener.
 */
package com.lanveria.bazi.huanli.moudle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lanveria.bazi.huanli.R;
import com.lanveria.bazi.huanli.moudle.adapter.TimeAdapter;
import com.lanveria.bazi.huanli.moudle.bean.DayItem;

import java.util.ArrayList;
import java.util.List;

public class TimeGridView extends LinearLayout {
	private String TAG = "TimeGridView";
	private GridView gridView;
	/**
	 * Starts empty, so the grid shows nothing until setList is called.
	 */
	private List<DayItem> list = new ArrayList<DayItem>();
	TimeAdapter adapter;

	public TimeGridView(Context context) {
		this(context, null);
	}

	public TimeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.huanli_time, this, true);

		gridView = (GridView) findViewById(R.id.huanli_time_grid);

		adapter = new TimeAdapter(context, list);

		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new HourItemClickListener(this));

	}

	/**
	 * Hands the list straight to the adapter. DayPickHandler calls this with the hours of the
	 * picked day.
	 */
	public void setList(List<DayItem> list) {
		adapter.setList(list);
	}

}
