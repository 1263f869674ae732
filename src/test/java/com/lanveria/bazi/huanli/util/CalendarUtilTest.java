package com.lanveria.bazi.huanli.util;

import static org.junit.Assert.assertEquals;

import com.lanveria.bazi.huanli.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarUtilTest {

    /** The picker labels lunar years with digitsToChinese and reads them back with chineseToDigits. */
    @Test
    public void lunarYearLabelsReadBackForTwoToFourDigits() {
        assertEquals("五零", CalendarUtil.digitsToChinese("50"));
        assertEquals("二零二六", CalendarUtil.digitsToChinese("2026"));
        for (int year = 50; year <= 2200; year++) {
            String label = CalendarUtil.digitsToChinese("" + year);
            assertEquals(("" + year).length(), label.length());
            assertEquals("" + year, CalendarUtil.chineseToDigits(label));
        }
    }

    /** The picker's lunar day wheel shows nongli_day entries and parses them with lunarMonthToDigits. */
    @Test
    public void everyLunarDayNameParsesToItsIndex() {
        String[] days = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.nongli_day);
        assertEquals(31, days.length);
        for (int day = 1; day <= 30; day++) {
            assertEquals(day, Integer.parseInt(CalendarUtil.lunarMonthToDigits(days[day])));
        }
    }
}
