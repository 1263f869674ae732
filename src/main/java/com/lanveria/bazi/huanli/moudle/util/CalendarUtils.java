/*
 * Bridges the calendar screens to the EightTrigrams engine: each fetch method builds a request map
 * with mod and act keys, serializes it with JsonWriter and returns the engine's raw string from
 * getData. A matching parse method turns that string into PillarRecord, GanZhiChart, DayItem or
 * DateInfo lists. The day lists then feed weekRowCount and toDayGrid, which lay them out as a week
 * grid shifted by the first day's weekday, while toMonthGrid arranges months into four rows of
 * three. The rest are zero-padded time and date formatters, direct date conversion and four-pillar
 * lookups, and small Android helpers for toasts and the soft keyboard.
 */
package com.lanveria.bazi.huanli.moudle.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lanveria.application.util.JsonWriter;
import com.lanveria.bazi.huanli.R;
import com.lanveria.bazi.huanli.moudle.bean.ChartInfo;
import com.lanveria.bazi.huanli.moudle.bean.DateInfo;
import com.lanveria.bazi.huanli.moudle.bean.DayItem;
import com.lanveria.bazi.huanli.moudle.bean.GanZhiChart;
import com.lanveria.bazi.huanli.moudle.bean.PillarRecord;
import com.lanveria.eightTrigrams.EightTrigrams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and keep no state between calls; every engine call creates its own
 * EightTrigrams instance.
 */
public class CalendarUtils {

	/**
	 * 获取当前日历有多少行
	 * 
	 * @param dayList
	 * @return
	 */
	public static int weekRowCount(List<PillarRecord> dayList) {
		// Requires a non-empty list; an empty one throws IndexOutOfBoundsException. The first
		// record's weekday is the offset "w" read by the day parsers.
		int start = dayList.get(0).getWeekday();
		int size = dayList.size();
		// Adding the list size gives the cell count needed up to the last day; e.g. weekday 3 plus
		// 31 days is 34, which falls in 29..35 and yields 5 rows, while weekday 6 plus 31 days is
		// 37 and yields 6.
		start = start + size;
		int rows = 0;
		if (start > 21 && start <= 28) {
			rows = 4;
		} else if (start > 28 && start <= 35) {
			rows = 5;
		} else if (start > 35) {
			rows = 6;
		} else {
			rows = 5;
		}
		return rows;
	}

	/**
	 * MonthGanZhi 顺序表转化成4*3矩阵
	 * 
	 * @param dayList
	 * @return
	 */
	public static GanZhiChart[][] toMonthGrid(List<GanZhiChart> dayList) {
		// Fills row-major so list index i*3+j lands in row i, column j; e.g. index 7 goes to row
		// 2, column 1. Cells past the end of a shorter list stay null, and entries beyond the
		// twelfth are not placed.
		GanZhiChart[][] grid = new GanZhiChart[4][3];
		GanZhiChart pr = null;
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				pr = new GanZhiChart();
				if (i * 3 + j < dayList.size()) {
					pr = dayList.get(i * 3 + j);
				} else {
					pr = null;
				}
				grid[i][j] = pr;
			}
		}
		return grid;
	}

	/**
	 * 获取表格
	 * 
	 * @param dayList
	 * @return
	 */
	public static PillarRecord[][] toDayGrid(List<PillarRecord> dayList) {
		// Six rows of seven give 42 cells; cells before the first weekday and after the last day
		// are null, and a day whose shifted position reaches 42 or more is not placed.
		PillarRecord[][] grid = new PillarRecord[6][7];
		PillarRecord pr = null;
		int firstWeekNum = dayList.get(0).getWeekday();
		int position = 0;
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				pr = new PillarRecord();
				if (i == 0 && j < firstWeekNum) {
					pr = null;
				} else if (i * 7 + j - firstWeekNum >= 0 && i * 7 + j - firstWeekNum < dayList.size()) {
					position = i * 7 + j - firstWeekNum;
					pr = dayList.get(position);
				} else {
					pr = null;
				}
				grid[i][j] = pr;
			}
		}
		return grid;
	}

	/**
	 * 获取时间排盘
	 * 
	 * @param dayGanZhi
	 * @return
	 */
	public static String fetchHourGanZhis(int dayGanZhi) {
		EightTrigrams EightTrigrams = new EightTrigrams();
		// The request keys sit in a TreeMap, so they are iterated in ascending key order; only
		// dayTianGan changes from call to call.
		TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
		treeMap.put("callback", "iosCB1234");
		treeMap.put("mkey", "");
		treeMap.put("mod", "icalendar");
		treeMap.put("act", "getDayHourGanZhis");

		treeMap.put("dayTianGan", dayGanZhi);
		String params = new JsonWriter(treeMap, 0).toString();
		String result = EightTrigrams.getData(params);
		return result;
	}

	/**
	 * Each array element is read for h, tg and dz, and optInt turns a missing or non-numeric key
	 * into 0. If the string is not a JSON array, the exception is logged and an empty list is
	 * returned.
	 */
	public static List<DayItem> parseHours(String json) {
		List<DayItem> dateList = new ArrayList<DayItem>();
		DayItem dayItem = null;
		try {
			JSONArray jsonArray = new JSONArray(json);
			JSONObject object = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				object = (JSONObject) jsonArray.opt(i);
				dayItem = new DayItem();
				dayItem.setHour(object.optInt("h"));
				dayItem.setStem(object.optInt("tg"));
				dayItem.setBranch(object.optInt("dz"));
				dateList.add(dayItem);
				dayItem = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dateList;
	}

	/**
	 * 获取年节气
	 * 
	 * @param year
	 * @return
	 */
	public static String fetchSolarJieQiByYear(int year) {
		EightTrigrams EightTrigrams = new EightTrigrams();
		TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
		treeMap.put("callback", "iosCB1234");
		treeMap.put("mkey", "");
		treeMap.put("mod", "icalendar");
		treeMap.put("act", "getSolarMonthsGanZhiJieQiByYear");

		// Only the year varies between calls; the other keys fix which engine routine runs.
		treeMap.put("year", year);
		String params = new JsonWriter(treeMap, 0).toString();
		String result = EightTrigrams.getData(params);
		return result;
	}

	/**
	 * Parsing stops at the first month lacking a jieqi array or with a non-object element: the
	 * JSONException is logged and the months parsed so far are returned.
	 */
	public static List<GanZhiChart> parseLunarMonths(String json) {
		List<GanZhiChart> data = new ArrayList<GanZhiChart>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			JSONObject object = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				object = jsonArray.getJSONObject(i);
				GanZhiChart monthItem = new GanZhiChart();

				monthItem.setLeap(object.optInt("isleap"));
				monthItem.setStem(object.optInt("tiangan"));
				monthItem.setBranch(object.optInt("dizhi"));
				monthItem.setMonth(object.optInt("month"));

				JSONArray jieqi = object.getJSONArray("jieqi");
				// Only the first two jieqi entries are read; a third or later is ignored, and a
				// month with fewer entries leaves the matching fields untouched.
				for (int j = 0; j < jieqi.length(); j++) {
					if (j == 0) {
						// Entry 0 fills the First fields and entry 1 the Second fields; each reads
						// the solar month sm, day sd and the jiehore and jiemin time parts, with 0
						// for any absent key.
						monthItem.setFirstJieqi(jieqi.getJSONObject(j).optInt("jie"));
						monthItem.setFirstJieqiMonth(jieqi.getJSONObject(j).optInt("sm"));
						monthItem.setFirstJieqiDay(jieqi.getJSONObject(j).optInt("sd"));
						monthItem.setFirstJieqiHour(jieqi.getJSONObject(j).optInt("jiehore"));
						monthItem.setFirstJieqiMinute(jieqi.getJSONObject(j).optInt("jiemin"));
					}
					if (j == 1) {
						monthItem.setSecondJieqi(jieqi.getJSONObject(j).optInt("jie"));
						monthItem.setSecondJieqiMonth(jieqi.getJSONObject(j).optInt("sm"));
						monthItem.setSecondJieqiDay(jieqi.getJSONObject(j).optInt("sd"));
						monthItem.setSecondJieqiHour(jieqi.getJSONObject(j).optInt("jiehore"));
						monthItem.setSecondJieqiMinute(jieqi.getJSONObject(j).optInt("jiemin"));
					}
				}
				data.add(monthItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 获取阳历月数据
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public static String fetchSolarMonthData(int year, int month) {
		EightTrigrams EightTrigrams = new EightTrigrams();
		TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
		treeMap.put("callback", "iosCB1234");
		treeMap.put("mkey", "");
		treeMap.put("mod", "icalendar");
		treeMap.put("act", "getSolarMonthData");
		treeMap.put("year", year);
		// Pass the same year and month to parseSolarDays, which copies them into each record
		// rather than reading them from the reply.
		treeMap.put("month", month);
		String params = new JsonWriter(treeMap, 0).toString();
		String result = EightTrigrams.getData(params);
		return result;
	}

	/**
	 * Every key is read with getInt, so one missing or non-numeric field ends parsing there and
	 * returns only the days before it.
	 */
	public static List<PillarRecord> parseSolarDays(String json, int year, int month) {
		List<PillarRecord> dateList = new ArrayList<PillarRecord>();
		PillarRecord record = null;
		try {
			JSONArray jsonArray = new JSONArray(json);
			JSONObject object = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				object = (JSONObject) jsonArray.opt(i);
				record = new PillarRecord();
				int sd = object.getInt("sd");
				int ld = object.getInt("ld");
				int lm = object.getInt("lm");
				int ly = object.getInt("ly");
				int leap = object.getInt("leap");
				int w = object.getInt("w");
				int tg = object.getInt("tg");
				int dz = object.getInt("dz");
				int jie = object.getInt("jie");
				String jiemin = object.getInt("jiemin") + "";
				String jiehour = object.getInt("jiehore") + "";
				String dayLabel = sd + "";
				// Hour and minute are padded to two digits, e.g. jiehore 5 becomes "05"; values of
				// two or more digits stay as they are.
				if (jiehour.length() < 2) jiehour = "0" + jiehour;
				if (jiemin.length() < 2) jiemin = "0" + jiemin;
				// Single-digit days are padded, so day 7 gives the label "07".
				if (dayLabel.length() < 2) dayLabel = "0" + sd;
				// The requested year and month are the solar year and month.
				record.setSolarYear(year);
				record.setSolarMonth(month);
				record.setSolarDay(sd);
				record.setLunarYear(ly);
				record.setLunarMonth(lm);
				record.setLunarDay(ld);
				record.setLeap(leap);
				record.setWeekday(w);
				record.setStem(tg);
				record.setBranch(dz);
				record.setJieqi(jie);
				record.setDayLabel(dayLabel);
				record.setJieqiHour(jiehour);
				record.setJieqiMinute(jiemin);

				dateList.add(record);
				record = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dateList;
	}

	/**
	 * Reads the same reply keys as parseSolarDays except that sy and sm take the place of ly and
	 * lm, and it stops at the first bad field in the same way.
	 */
	public static List<PillarRecord> parseLunarDays(String json, int year, int month) {
		List<PillarRecord> dateList = new ArrayList<PillarRecord>();
		PillarRecord record = null;
		try {
			JSONArray jsonArray = new JSONArray(json);
			JSONObject object = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				object = (JSONObject) jsonArray.opt(i);
				record = new PillarRecord();
				int ld = object.getInt("ld");
				int sm = object.getInt("sm");
				int sy = object.getInt("sy");
				int sd = object.getInt("sd");
				int leap = object.getInt("leap");
				int w = object.getInt("w");
				int tg = object.getInt("tg");
				int dz = object.getInt("dz");
				int jie = object.getInt("jie");
				String jiemin = object.getInt("jiemin") + "";
				String jiehour = object.getInt("jiehore") + "";
				String dayLabel = sd + "";
				if (jiehour.length() < 2) jiehour = "0" + jiehour;
				if (jiemin.length() < 2) jiemin = "0" + jiemin;
				// Same padding as in parseSolarDays, applied to the solar day sd taken from the
				// reply.
				if (dayLabel.length() < 2) dayLabel = "0" + dayLabel;
				// Unlike parseSolarDays, the solar year and month come from the reply, and the
				// requested year and month are the lunar ones.
				record.setSolarYear(sy);
				record.setSolarMonth(sm);
				record.setSolarDay(sd);
				record.setLunarYear(year);
				record.setLunarMonth(month);
				record.setLunarDay(ld);
				record.setLeap(leap);
				record.setWeekday(w);
				record.setStem(tg);
				record.setBranch(dz);
				record.setJieqi(jie);
				record.setDayLabel(dayLabel);
				record.setJieqiHour(jiehour);
				record.setJieqiMinute(jiemin);

				dateList.add(record);
				record = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dateList;
	}

	/**
	 * Pads each part below 10 with one zero, so hour 9 and minute 5 give "09:05"; values of 10 or
	 * more are printed unchanged.
	 */
	public static String formatHourMinute(int hour, int minute) {
		String h = "";
		if (hour < 10) {
			h = "0" + hour;
		} else {
			h = hour + "";
		}
		String m = "";
		if (minute < 10) {
			m = "0" + minute;
		} else {
			m = minute + "";
		}
		return h + ":" + m;
	}

	/**
	 * Same padding as formatHourMinute over three parts, so 8, 0 and 30 give "08:00:30";
	 * fetchFourPillars sends this as sTime.
	 */
	public static String formatTime(int hour, int minute, int second) {
		String h = "";
		if (hour < 10) {
			h = "0" + hour;
		} else {
			h = hour + "";
		}
		String m = "";
		if (minute < 10) {
			m = "0" + minute;
		} else {
			m = minute + "";
		}
		String s = "";
		if (second < 10) {
			s = "0" + second;
		} else {
			s = second + "";
		}
		return h + ":" + m + ":" + s;
	}

	/**
	 * Only month and day are padded and the year is printed as given, so year 5, month 3, day 7
	 * gives "5-03-07"; fetchFourPillars sends this as sDate.
	 */
	public static String formatDate(int year, int month, int day) {
		String m = "";
		if (month < 10) {
			m = "0" + month;
		} else {
			m = month + "";
		}
		String s = "";
		if (day < 10) {
			s = "0" + day;
		} else {
			s = day + "";
		}
		return year + "-" + m + "-" + s;
	}

	/**
	 * The context supplies the jieqi_name, tianGan and diZhi string arrays that turn the returned
	 * indexes into display names, so every index in the reply must lie within the matching array.
	 */
	public static ChartInfo fetchFourPillars(Context context,int year, int month, int day, int hour, int minute,
											 int second) {
		ChartInfo chart = new ChartInfo();
		EightTrigrams EightTrigrams = new EightTrigrams();
		TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
		treeMap.put("callback", "iosCB1234");
		treeMap.put("mkey", "");
		treeMap.put("mod", "paipan");
		treeMap.put("act", "getSizhu");
		treeMap.put("sDate", formatDate(year, month, day));
		treeMap.put("sTime", formatTime(hour, minute, second));
		// The gender sent with the request is always 1.
		treeMap.put("iGender", 1);

		String params = new JsonWriter(treeMap, 0).toString();
		String result = EightTrigrams.getData(params);
		try {
			// Every value is read before any setter runs, so a reply missing any key leaves the
			// returned chart exactly as newly constructed.
			JSONObject object = new JSONObject(result);

			JSONObject beforeJie = object.getJSONObject("beforeJie");
			int jieVal = beforeJie.getInt("jieVal");
			String jieName = context.getResources().getStringArray(R.array.jieqi_name)[jieVal];
			String beforeJieDate = beforeJie.getString("date");
			String beforeJieTime = beforeJie.getString("time");
			JSONObject afterJie = object.getJSONObject("afterJie");
			int jieVal2 = afterJie.getInt("jieVal");
			String jieName2 = context.getResources().getStringArray(R.array.jieqi_name)[jieVal2];
			String afterJieDate = afterJie.getString("date");
			String afterJieTime = afterJie.getString("time");

			int yearTianGan = object.getInt("yearTianGan");
			int yearDiZhi = object.getInt("yearDiZhi");
			int monthTianGan = object.getInt("monthTianGan");
			int monthDiZhi = object.getInt("monthDiZhi");
			int dayTianGan = object.getInt("dayTianGan");
			int dayDiZhi = object.getInt("dayDiZhi");
			int hourTianGan = object.getInt("hourTianGan");
			int hourDiZhi = object.getInt("hourDiZhi");

			String yearTianGanName = context.getResources().getStringArray(R.array.tianGan)[yearTianGan];
			String yearDiZhiName = context.getResources().getStringArray(R.array.diZhi)[yearDiZhi];
			String monthTianGanName = context.getResources().getStringArray(R.array.tianGan)[monthTianGan];
			String monthDiZhiName = context.getResources().getStringArray(R.array.diZhi)[monthDiZhi];
			String dayTianGanName = context.getResources().getStringArray(R.array.tianGan)[dayTianGan];
			String dayDiZhiName = context.getResources().getStringArray(R.array.diZhi)[dayDiZhi];
			String hourTianGanName = context.getResources().getStringArray(R.array.tianGan)[hourTianGan];
			String hourDiZhiName = context.getResources().getStringArray(R.array.diZhi)[hourDiZhi];

			chart.setYearStem(yearTianGan);
			chart.setYearBranch(yearDiZhi);
			chart.setMonthStem(monthTianGan);
			chart.setMonthBranch(monthDiZhi);
			chart.setDayStem(dayTianGan);
			chart.setDayBranch(dayDiZhi);
			chart.setHourStem(hourTianGan);
			chart.setHourBranch(hourDiZhi);

			chart.setYearStemName(yearTianGanName);
			chart.setYearBranchName(yearDiZhiName);
			chart.setMonthStemName(monthTianGanName);
			chart.setMonthBranchName(monthDiZhiName);
			chart.setDayStemName(dayTianGanName);
			chart.setDayBranchName(dayDiZhiName);
			chart.setHourStemName(hourTianGanName);
			chart.setHourBranchName(hourDiZhiName);

			chart.getBeforeJieqi().setIndex(jieVal);
			chart.getBeforeJieqi().setName(jieName);
			chart.getBeforeJieqi().setDate(beforeJieDate);
			chart.getBeforeJieqi().setTime(beforeJieTime);

			chart.getAfterJieqi().setIndex(jieVal2);
			chart.getAfterJieqi().setName(jieName2);
			chart.getAfterJieqi().setDate(afterJieDate);
			chart.getAfterJieqi().setTime(afterJieTime);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return chart;
	}

	public static boolean isToday(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		int y = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to compare with a 1-based month; the date
		// comes from the device's default time zone.
		int m = cal.get(Calendar.MONTH) + 1;
		int d = cal.get(Calendar.DAY_OF_MONTH);
		return m == month && d == day && y == year;
	}

	/**
	 * 获取闰月
	 * 
	 * @param calendarYear
	 * @return
	 */
	public static int fetchLeapMonth(int calendarYear) {
		// 0 is the result both when the reply holds 0 and when the reply is not JSON or lacks
		// leapMonth.
		int leapMonth = 0;
		try {
			EightTrigrams EightTrigrams = new EightTrigrams();
			TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
			treeMap.put("callback", "iosCB1234");
			treeMap.put("mkey", "");
			treeMap.put("mod", "icalendar");
			treeMap.put("act", "getLeapMonth");
			treeMap.put("year", calendarYear);
			String params = new JsonWriter(treeMap, 0).toString();
			String result = EightTrigrams.getData(params);
			leapMonth = new JSONObject(result).getInt("leapMonth");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return leapMonth;
	}

	/**
	 * 获取农历月份
	 * 
	 * @param year
	 * @return
	 */
	public static String fetchMonthsGanZhiByYear(int year) {
		//农历数据
		EightTrigrams EightTrigrams = new EightTrigrams();
		TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
		treeMap.put("callback", "iosCB1234");
		treeMap.put("mkey", "");
		treeMap.put("mod", "icalendar");
		treeMap.put("act", "getMonthsGanZhiByYear");
		treeMap.put("year", year);
		//1农历 0阳历
		treeMap.put("lunar", 1);
		String params = new JsonWriter(treeMap, 0).toString();
		String result = EightTrigrams.getData(params);
		return result;
	}

	/**
	 * A row missing month, isleap, tiangan or dizhi stops the loop through getInt, leaving only
	 * the earlier months in the list.
	 */
	public static List<DateInfo> parseMonthGanZhis(String json, int dataType) {
		List<DateInfo> monthInfoList = new ArrayList<DateInfo>();
		DateInfo monthInfo = null;
		try {
			JSONArray jsonArray = new JSONArray(json);
			JSONObject object = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				object = (JSONObject) jsonArray.opt(i);
				monthInfo = new DateInfo();
				// dataType 0 (solar) keeps the month as the solar month, any other value as the
				// lunar month.
				if (dataType == 0) {
					monthInfo.setSolarMonth(object.getInt("month"));
				} else {
					monthInfo.setLunarMonth(object.getInt("month"));
				}
				monthInfo.setLeap(object.getInt("isleap"));
				monthInfo.setStem(object.getInt("tiangan"));
				monthInfo.setBranch(object.getInt("dizhi"));
				monthInfoList.add(monthInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return monthInfoList;
	}

	public static Integer[] convertLunarToSolar(int lunarYear, int lunarMonth, int lunarDay,
			int isLeapMoon) {
		// Stays {0, 0, 0} when any step fails, since every exception is caught, including a reply
		// that is not a hyphen-separated date.
		Integer[] data = { 0, 0, 0 };
		try {
			EightTrigrams EightTrigrams = new EightTrigrams();
			TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
			treeMap.put("callback", "iosCB1234");
			treeMap.put("mkey", "");
			treeMap.put("mod", "icalendar");
			treeMap.put("act", "convertLunarToSolar");
			treeMap.put("year", lunarYear);

			// 闰月时月份加 1
			if (isLeapMoon == 1) {
				treeMap.put("month", lunarMonth+1);
			} else {
				treeMap.put("month", lunarMonth);
			}


            treeMap.put("date", lunarDay);

			String params = new JsonWriter(treeMap, 0).toString();
			String result = EightTrigrams.getData(params);
			// The first array element is split on '-' into year, month and day; a part below 10
			// such as "03" has its leading character removed before parsing.
			String[] solarValue = new JSONArray(result).getString(0).split("-");
			if (Integer.parseInt(solarValue[1]) < 10) {
				solarValue[1] = solarValue[1].substring(1);
			}
			if (Integer.parseInt(solarValue[2]) < 10) {
				solarValue[2] = solarValue[2].substring(1);
			}
			data[0] = Integer.parseInt(solarValue[0]);
			data[1] = Integer.parseInt(solarValue[1]);
			data[2] = Integer.parseInt(solarValue[2]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public static Integer[] convertSolarToLunar(int solarYear, int solarMonth, int solarDay) {
		// Unlike convertLunarToSolar, only JSONException is caught and no zeros are stripped; the
		// array holds lunar year, month and day in that order, or stays {0, 0, 0} on a JSON
		// failure.
		Integer[] data = { 0, 0, 0 };
		try {
			EightTrigrams EightTrigrams = new EightTrigrams();
			TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
			treeMap.put("callback", "iosCB1234");
			treeMap.put("mkey", "");
			treeMap.put("mod", "icalendar");
			treeMap.put("act", "convertSolarToLunar");
			treeMap.put("year", solarYear);
			treeMap.put("month", solarMonth);
			treeMap.put("date", solarDay);

			String params = new JsonWriter(treeMap, 0).toString();
			String result = EightTrigrams.getData(params);
			String[] lunarValue = new JSONArray(result).getString(0).split("-");
			data[0] = Integer.parseInt(lunarValue[0]);
			data[1] = Integer.parseInt(lunarValue[1]);
			data[2] = Integer.parseInt(lunarValue[2]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 获取农历月数据接口
	 * 
	 * @param year, month, leapMonth
	 * @return
	 */
	public static String fetchLunarMonthData(int year, int month, int leapMonth) {
		EightTrigrams EightTrigrams = new EightTrigrams();
		TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
		treeMap.put("callback", "iosCB1234");
		treeMap.put("mkey", "");
		treeMap.put("mod", "icalendar");
		treeMap.put("act", "getLunarMonthData");

		treeMap.put("year", year);
		treeMap.put("month", month);
		// Unlike convertLunarToSolar, a leap month is sent as a separate leapMonth key rather than
		// by shifting month.
		treeMap.put("leapMonth", leapMonth);
		String params = new JsonWriter(treeMap, 0).toString();
		String result = EightTrigrams.getData(params);

		return result;
	}

	/**
	 * Toast 封装
	 *
	 * @param context
	 * @param text
	 */
	public static void showToast(Context context, CharSequence text, int... gravity) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		// With no gravity argument the toast is centred; otherwise only the first value counts,
		// and Gravity.BOTTOM leaves the toast at its default position instead of setting it.
		if(gravity == null || gravity.length < 1) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			if(gravity[0] != Gravity.BOTTOM)
				toast.setGravity(gravity[0], 0, 0);
		}
		toast.show();
	}

	/**
	 * View 虚拟键盘隐藏
	 *
	 * @param context
	 * @param editText
	 */
	public static void hideKeyboard(Context context, View editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view's window token picks the window whose keyboard is hidden; flag 0 asks for no
		// special hide behaviour.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
