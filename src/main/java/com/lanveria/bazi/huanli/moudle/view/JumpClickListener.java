/*
 * Launches the app with the requested package, passing a source extra and the current
 * LunarCalendar moment as JSON, or shows a toast when no launch intent is found.
 */
package com.lanveria.bazi.huanli.moudle.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lanveria.bazi.huanli.moudle.bean.LunarCalendar;

import org.json.JSONException;
import org.json.JSONObject;

class JumpClickListener implements View.OnClickListener {
	final BottomPanel panel;

	JumpClickListener(final BottomPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		// getLaunchIntentForPackage returns null when that package is not installed or has no
		// launcher activity.
		Intent intent = this.panel.act.getPackageManager().getLaunchIntentForPackage("com.lanveria.bazi");
		if (intent != null) {
			intent.putExtra("from", "huangli");
			JSONObject o = new JSONObject();
			try {
				// The date value is year-month-day&hour:minute:second built by plain int
				// concatenation, with no zero padding.
				o.put("date", LunarCalendar.getInstance().getYear() + "-" +LunarCalendar.getInstance().getMonth() + "-" +LunarCalendar.getInstance().getDay() + "&" +LunarCalendar.getInstance().getHour() + ":" +LunarCalendar.getInstance().getMinute() + ":" +LunarCalendar.getInstance().getSeconds());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			intent.putExtra("data", o.toString());
			this.panel.act.startActivity(intent);
		} else {
			Toast.makeText(this.panel.act, "您还没有安装三清宫八字", Toast.LENGTH_SHORT).show();
		}
	}
}
