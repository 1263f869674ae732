/*
 * Keeps one shared state for the calendar screens: selected solar date and time, matching lunar
 * date and zodiac index, a display mode, day records and refresh listeners. loadCurrentTime fills
 * the solar fields from the device clock and then calls convertSolarToLunar; convertLunarToSolar
 * goes the other way. Both conversions build a sorted key map, write it as JSON with JsonWriter,
 * and pass it to EightTrigrams.getData. They then read back a JSON array whose first string is a
 * dash-separated date. Modes 0 and 2 treat the solar day as active, other modes the lunar day.
 */
package com.lanveria.bazi.huanli.moudle.bean;

import com.lanveria.application.util.JsonWriter;
import com.lanveria.bazi.huanli.moudle.Interface.RefreshListener;
import com.lanveria.eightTrigrams.EightTrigrams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;

public class LunarCalendar {
    private static LunarCalendar instance = null;
    /**
     * Starts at 0, so getActiveDay and setList work on the solar day until setMode changes it.
     */
    private int mode = 0;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int seconds;
    private int lunarYear;
    private int lunarMonth;
    private int lunarDay;
    private int zodiacIndex;
    private List<PillarRecord> items = new ArrayList<>();
    private List<RefreshListener> listeners = new ArrayList<>();

    private LunarCalendar() {
    }

    /**
     * Creates the single instance on first call and returns it afterwards, so all callers share
     * the same fields.
     */
    public static LunarCalendar getInstance() {
        if (instance == null) {
            instance = new LunarCalendar();
        }
        return instance;
    }

    public int getActiveDay() {
        if (mode == 0 || mode == 2) {
            return day;
        }
        return lunarDay;
    }

    /**
     * The last item's solar day (solar modes) or lunar day (other modes) is taken as the highest
     * allowed day. For example, day 31 against a last value of 30 becomes 30. An empty
     * list leaves the day unchanged. The list is stored, not copied.
     */
    public void setList(List<PillarRecord> items) {
        // Clamp the selected day to the last entry of the new list
        if (mode == 0 || mode == 2) {
            if (items.size() > 0 && day > items.get(items.size() - 1).getSolarDay()) {
                day = items.get(items.size() - 1).getSolarDay();
            }
        } else {
            if (items.size() > 0 && lunarDay > items.get(items.size() - 1).getLunarDay()) {
                lunarDay = items.get(items.size() - 1).getLunarDay();
            }
        }
        this.items = items;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getLunarYear() {
        return lunarYear;
    }

    public void setLunarYear(int lunarYear) {
        this.lunarYear = lunarYear;
    }

    public int getLunarMonth() {
        return lunarMonth;
    }

    public void setLunarMonth(int lunarMonth) {
        this.lunarMonth = lunarMonth;
    }

    public int getLunarDay() {
        return lunarDay;
    }

    public void setLunarDay(int lunarDay) {
        this.lunarDay = lunarDay;
    }

    public int getZodiacIndex() {
        return zodiacIndex;
    }

    /**
     * Listeners are kept in a list, so adding one twice makes it refresh twice.
     */
    public void addListener(RefreshListener listener) {
        listeners.add(listener);
    }

    /**
     * Calls refresh on each listener in the order added; no date is passed, so listeners read the
     * fields back from this instance.
     */
    public void notifyListeners() {
        for (RefreshListener listener : listeners) {
            listener.refresh();
        }
    }

    /**
     * Calendar.MONTH counts from 0, hence the +1: March reads as 2 and is stored as 3. The hour
     * comes from the 24-hour field. minute and seconds are set only here.
     */
    public void loadCurrentTime() {
        Calendar mCal = Calendar.getInstance();
        year = mCal.get(Calendar.YEAR);
        month = mCal.get(Calendar.MONTH) + 1;
        day = mCal.get(Calendar.DAY_OF_MONTH);
        hour = mCal.get(Calendar.HOUR_OF_DAY);
        minute = mCal.get(Calendar.MINUTE);
        seconds = mCal.get(Calendar.SECOND);

        convertSolarToLunar(year, month, day);
    }

    public void convertSolarToLunar(int year, int month, int day) {
        try {
            EightTrigrams trigrams = new EightTrigrams();
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("callback", "iosCB1234");
            params.put("mkey", "");
            params.put("mod", "icalendar");
            params.put("act", "convertSolarToLunar");
            params.put("year", year);
            params.put("month", month);
            params.put("date", day);
            String jsonString = new JsonWriter(params, 0).toString();
            String data = trigrams.getData(jsonString);
            // For a first element of "2024-3-5", the split gives lunarYear 2024, lunarMonth 3 and
            // lunarDay 5.
            JSONArray result = new JSONArray(data);
            String Date = result.getString(0);
            String[] dates = Date.split("-");
            zodiacIndex = Integer.parseInt(result.getString(1));
            lunarYear = Integer.parseInt(dates[0]);
            lunarMonth = Integer.parseInt(dates[1]);
            lunarDay = Integer.parseInt(dates[2]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void convertLunarToSolar(int lunarYear, int lunarMonth, int lunarDay, int leapMonth) {
        try {
            EightTrigrams trigrams = new EightTrigrams();
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("callback", "iosCB1234");
            params.put("mkey", "");
            params.put("mod", "icalendar");
            params.put("act", "convertLunarToSolar");
            params.put("year", lunarYear);
            // A leap month is sent as the month number plus one, so leap month 4 goes out as 5;
            // any other leapMonth value sends the month unchanged.
            if (leapMonth == 1) {
                params.put("month", lunarMonth + 1);
            } else {
                params.put("month", lunarMonth);
            }
            params.put("date", lunarDay);
            String jsonString = new JsonWriter(params, 0).toString();
            String data = trigrams.getData(jsonString);
            JSONArray result = new JSONArray(data);
            String Date = result.getString(0);
            String[] dates = Date.split("-");
            year = Integer.parseInt(dates[0]);
            month = Integer.parseInt(dates[1]);
            day = Integer.parseInt(dates[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
