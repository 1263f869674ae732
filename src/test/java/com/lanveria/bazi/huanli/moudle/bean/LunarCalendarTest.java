/*
 * Checks how LunarCalendar.setList clamps the chosen day to the new month's last record. In modes
 * 0 and 2 only the solar day is clamped, and in mode 1 only the lunar day. LunarCalendar is a
 * shared instance, so values set in one step carry into the next.
 */
package com.lanveria.bazi.huanli.moudle.bean;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class LunarCalendarTest {

    /**
     * Builds a one-record month whose only record holds the month's last solar and lunar day,
     * which setList uses as the limit.
     */
    private static List<PillarRecord> monthEndingOn(int solarDay, int lunarDay) {
        PillarRecord last = new PillarRecord();
        last.setSolarDay(solarDay);
        last.setLunarDay(lunarDay);
        return Collections.singletonList(last);
    }

    /** A new month's list clamps the chosen day of the mode's own calendar, and only that one. */
    @Test
    public void setListClampsTheActiveCalendarsDay() {
        LunarCalendar calendar = LunarCalendar.getInstance();
        // Example: solar day 31 against a last solar day of 28 becomes 28, while lunar day 30
        // stays 30 although the list ends on 29.
        for (int mode : new int[]{0, 2}) {
            calendar.setMode(mode);
            calendar.setDay(31);
            calendar.setLunarDay(30);
            calendar.setList(monthEndingOn(28, 29));
            assertEquals(28, calendar.getDay());
            assertEquals(30, calendar.getLunarDay());
        }
        calendar.setMode(1);
        calendar.setDay(31);
        // The lunar day is still 30 from the loop, so it is clamped to 29, while solar day 31
        // survives a list ending on 30.
        calendar.setList(monthEndingOn(30, 29));
        assertEquals(29, calendar.getLunarDay());
        assertEquals(31, calendar.getDay());
        // An empty list gives no limit, so the lunar day stays 29.
        calendar.setList(new ArrayList<PillarRecord>());
        assertEquals(29, calendar.getLunarDay());
    }
}
