/*
 * Checks CalendarUtils and LunarCalendar against known calendar facts. The facts covered are
 * Spring Festivals, leap months, pillars of known moments, solar-term times, month grids and hour
 * pillars. Each fetch call's result is handed to its matching parse call, as the app's screens do.
 * LunarCalendar is a shared instance, so its getters read the state left by the conversion just
 * before them. A final test bounds the time of a month screen's requests over a wide span of
 * years.
 */
package com.lanveria.bazi.huanli.moudle.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanveria.bazi.huanli.moudle.bean.ChartInfo;
import com.lanveria.bazi.huanli.moudle.bean.DateInfo;
import com.lanveria.bazi.huanli.moudle.bean.DayItem;
import com.lanveria.bazi.huanli.moudle.bean.GanZhiChart;
import com.lanveria.bazi.huanli.moudle.bean.LunarCalendar;
import com.lanveria.bazi.huanli.moudle.bean.PillarRecord;
import com.lanveria.bazi.huanli.util.CalendarUtil;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The core's answers through the app's own callers, checked against calendar facts. */
@RunWith(RobolectricTestRunner.class)
public class CoreCalendarTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void springFestivalsAndLeapMonths() {
        // 2024-02-10 and 2025-01-29 are each the first day of the first lunar month.
        assertArrayEquals(new Integer[]{2024, 1, 1}, CalendarUtils.convertSolarToLunar(2024, 2, 10));
        assertArrayEquals(new Integer[]{2025, 1, 1}, CalendarUtils.convertSolarToLunar(2025, 1, 29));
        assertArrayEquals(new Integer[]{2026, 2, 17}, CalendarUtils.convertLunarToSolar(2026, 1, 1, 0));
        // A year without a leap month answers 0.
        assertEquals(4, CalendarUtils.fetchLeapMonth(2020));
        assertEquals(2, CalendarUtils.fetchLeapMonth(2023));
        assertEquals(0, CalendarUtils.fetchLeapMonth(2024));
        assertEquals(6, CalendarUtils.fetchLeapMonth(2025));
        assertEquals(11, CalendarUtils.fetchLeapMonth(2033));
        // The picker lists a leap year's 13 months with the leap one flagged in its place.
        List<DateInfo> months = CalendarUtils.parseMonthGanZhis(CalendarUtils.fetchMonthsGanZhiByYear(2025), 1);
        // Indexes 0 to 5 hold months 1 to 6. Index 6 is the flagged leap sixth month, so the
        // regular seventh month moves to index 7.
        assertEquals(13, months.size());
        assertEquals(1, months.get(6).getLeap());
        assertEquals(6, months.get(6).getLunarMonth());
        assertEquals(7, months.get(7).getLunarMonth());
    }

    @Test
    public void leapMonthRoundTripAndLengths() {
        LunarCalendar calendar = LunarCalendar.getInstance();
        // A fourth argument of 1 selects the leap month, whose first day in 2025 falls on
        // 2025-07-25.
        calendar.convertLunarToSolar(2025, 6, 1, 1);
        assertEquals(LocalDate.of(2025, 7, 25), LocalDate.of(calendar.getYear(), calendar.getMonth(), calendar.getDay()));
        // Converting that date back gives lunar 2025/6/1 again; the leap flag is not checked here.
        calendar.convertSolarToLunar(2025, 7, 25);
        assertEquals(2025, calendar.getLunarYear());
        assertEquals(6, calendar.getLunarMonth());
        assertEquals(1, calendar.getLunarDay());
        // The two month lengths differ only in the last argument: 30 days with 0 and 29 with 1.
        assertEquals(30, CalendarUtil.getMonthDays(2025, 6, 1, 0));
        assertEquals(29, CalendarUtil.getMonthDays(2025, 6, 1, 1));
        List<PillarRecord> leapDays = CalendarUtils.parseLunarDays(CalendarUtils.fetchLunarMonthData(2025, 6, 1), 2025, 6);
        // The fetched month has 29 days, matching the 29 that getMonthDays gives for the last
        // argument 1.
        assertEquals(29, leapDays.size());
        // Index 8 is lunar day 9, eight days after 2025-07-25, which lands on 2025-08-02.
        assertEquals(8, leapDays.get(8).getSolarMonth());
        assertEquals(2, leapDays.get(8).getSolarDay());
    }

    @Test
    public void pillarsAndSolarTermsOfKnownMoments() {
        ChartInfo day = CalendarUtils.fetchFourPillars(context, 2000, 1, 1, 12, 0, 0);
        assertEquals("戊午", day.getDayStemName() + day.getDayBranchName());
        // At noon on 2026-02-04 立春 has already passed, so the year and month pillars are those of
        // the new year.
        ChartInfo lichun = CalendarUtils.fetchFourPillars(context, 2026, 2, 4, 12, 0, 0);
        assertEquals("丙午", lichun.getYearStemName() + lichun.getYearBranchName());
        assertEquals("庚寅", lichun.getMonthStemName() + lichun.getMonthBranchName());
        assertEquals("立春", lichun.getBeforeJieqi().getName());
        assertEquals("2026-02-04", lichun.getBeforeJieqi().getDate());
        String[] time = lichun.getBeforeJieqi().getTime().split(":");
        int minutes = Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
        // The "HH:MM" time is turned into minutes and compared with 4*60+2 = 242, allowing 3
        // minutes either way. The time string serves as the failure message.
        assertTrue(lichun.getBeforeJieqi().getTime(), Math.abs(minutes - (4 * 60 + 2)) <= 3);
        assertEquals("惊蛰", lichun.getAfterJieqi().getName());
        // Before 立春 the year and month pillars still belong to 乙巳 and 丑.
        ChartInfo before = CalendarUtils.fetchFourPillars(context, 2026, 2, 4, 3, 0, 0);
        assertEquals("乙巳", before.getYearStemName() + before.getYearBranchName());
        assertEquals("丑", before.getMonthBranchName());
        LunarCalendar.getInstance().convertSolarToLunar(2026, 6, 1);
        assertEquals("马", CalendarUtil.getZodiacAnimal(LunarCalendar.getInstance().getZodiacIndex()));
        // The ganzhi-year page: 12 solar months, each opened by its 节.
        List<GanZhiChart> year = CalendarUtils.parseLunarMonths(CalendarUtils.fetchSolarJieQiByYear(2026));
        assertEquals(12, year.size());
        GanZhiChart february = year.get(1);
        // Index 1 holds February, whose first 节 falls on 2-4.
        assertEquals(2, february.getFirstJieqi());
        assertEquals(2, february.getFirstJieqiMonth());
        assertEquals(4, february.getFirstJieqiDay());
        assertEquals(3, february.getSecondJieqi());
    }

    @Test
    public void monthGridPlacesDaysByWeekday() {
        // These three months have different lengths and start on different weekdays.
        for (int[] ym : new int[][]{{2026, 2}, {2026, 8}, {2025, 3}}) {
            List<PillarRecord> days = CalendarUtils.parseSolarDays(CalendarUtils.fetchSolarMonthData(ym[0], ym[1]), ym[0], ym[1]);
            LocalDate first = LocalDate.of(ym[0], ym[1], 1);
            assertEquals(first.lengthOfMonth(), days.size());
            // getDayOfWeek gives Monday 1 to Sunday 7, so % 7 puts Sunday in column 0. 2026-02-01
            // is a Sunday, so its offset is 0 and its 28 cells fill 4 rows.
            int offset = first.getDayOfWeek().getValue() % 7;
            int cells = offset + days.size();
            assertEquals(cells <= 28 ? 4 : cells <= 35 ? 5 : 6, CalendarUtils.weekRowCount(days));
            PillarRecord[][] grid = CalendarUtils.toDayGrid(days);
            for (int day = 1; day <= days.size(); day++) {
                // Day d lands in cell offset+d-1, whose row is cell/7 and whose column is cell%7.
                int cell = offset + day - 1;
                assertEquals(day, grid[cell / 7][cell % 7].getSolarDay());
            }
            if (offset > 0) {
                // Cells before the first day stay null.
                assertNull(grid[0][offset - 1]);
            }
        }
    }

    @Test
    public void hourPillarsFollowTheDayStem() {
        // Hour slot i starts at hour 2*i and has branch i+1. Its stem cycles through i%10+1, so
        // slots 10 and 11 return to stems 1 and 2.
        List<DayItem> jia = CalendarUtils.parseHours(CalendarUtils.fetchHourGanZhis(1));
        assertEquals(12, jia.size());
        for (int i = 0; i < 12; i++) {
            assertEquals(2 * i, jia.get(i).getHour());
            assertEquals(i % 10 + 1, jia.get(i).getStem());
            assertEquals(i + 1, jia.get(i).getBranch());
        }
        // A 戊 day starts with 壬子.
        assertEquals(9, CalendarUtils.parseHours(CalendarUtils.fetchHourGanZhis(5)).get(0).getStem());
    }

    @Test
    public void monthScreenRequestsAreFast() {
        long start = System.nanoTime();
        // Years from 50 to 2200 cover a wide span, and all four together must finish within 1000
        // ms of wall time.
        for (int year : new int[]{50, 777, 1500, 2200}) {
            CalendarUtils.parseSolarDays(CalendarUtils.fetchSolarMonthData(year, 6), year, 6);
            CalendarUtils.parseLunarDays(CalendarUtils.fetchLunarMonthData(year, 6, 0), year, 6);
            CalendarUtils.fetchLeapMonth(year);
            CalendarUtils.fetchFourPillars(context, year, 6, 1, 0, 0, 0);
            CalendarUtils.parseLunarMonths(CalendarUtils.fetchSolarJieQiByYear(year));
        }
        assertTrue((System.nanoTime() - start) / 1000000 < 1000);
    }
}
