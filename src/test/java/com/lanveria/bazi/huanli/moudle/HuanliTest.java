/*
 * Robolectric tests of the Huanli calendar screen. They drive it through clicks, made-up touch
 * drags, back-key presses and the year-picker dialog, then check the shared LunarCalendar
 * singleton and the texts on screen. Before each test the singleton is cleared by reflection and a
 * new activity is built. After each action, idle moves the paused main looper on 600 ms so posted
 * UI work lands before the assertions. Expected values are worked out apart from the app where
 * possible: day pillars from a fixed anchor day, cell centres from the weekday of the month's
 * first day, and wheel drags from twice the picker's text size.
 */
package com.lanveria.bazi.huanli.moudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lanveria.bazi.huanli.R;
import com.lanveria.bazi.huanli.moudle.bean.LunarCalendar;
import com.lanveria.bazi.huanli.moudle.popupwindow.YearChoosePopupWindow;
import com.lanveria.bazi.huanli.moudle.view.MonthView;
import com.lanveria.bazi.huanli.util.CalendarUtil;
import com.lanveria.bazi.huanli.widget.wheel.WheelAdapter;
import com.lanveria.bazi.huanli.widget.wheel.WheelView;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The calendar screen, used the way a user uses it. */
@RunWith(RobolectricTestRunner.class)
public class HuanliTest {

    /**
     * The ten stems and twelve branches in cycle order; the expected pillars come from indexing
     * into these strings.
     */
    static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";

    Huanli huanli;
    /**
     * Read after the activity is set up, so tests read and write the instance created since the
     * reset.
     */
    LunarCalendar calendar;

    @Before
    public void start() throws Exception {
        // A new process starts with a new calendar.
        Field instance = LunarCalendar.class.getDeclaredField("instance");
        // The field is private static; setting it to null makes the next getInstance build a new
        // calendar.
        instance.setAccessible(true);
        instance.set(null, null);
        // setup() takes the activity through create, start and resume.
        huanli = Robolectric.buildActivity(Huanli.class).setup().get();
        calendar = LunarCalendar.getInstance();
        idle();
    }

    static void idle() {
        // The main looper is paused, so this runs every task due within the next 600 ms of virtual
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    String text(int id) {
        // Assumes the id names a TextView; any other view type throws ClassCastException.
        return ((TextView) huanli.findViewById(id)).getText().toString();
    }

    void click(int id) {
        huanli.findViewById(id).performClick();
        idle();
    }

    MonthView monthView() {
        // The grid view that receives the taps and swipes.
        return huanli.layoutController.calendarPanel.getDayGrid().getMonthView();
    }

    static String dayPillar(LocalDate date) {
        // Whole days from the anchor; floorMod keeps dates before 2000 in range. For 2000-01-02, n
        // = 1 gives stem 5 (己) and branch 7 (未), so 己未.
        long n = date.toEpochDay() - LocalDate.of(2000, 1, 1).toEpochDay();
        // 2000-01-01 was a 戊午 day.
        return "" + STEMS.charAt((int) Math.floorMod(4 + n, 10)) + BRANCHES.charAt((int) Math.floorMod(6 + n, 12));
    }

    String shownDayPillar() {
        // Stem text followed by branch text, in the same form dayPillar returns.
        return text(R.id.tv_huangli_day_tiangan) + text(R.id.tv_huangli_day_dizhi);
    }

    LocalDate chosen() {
        // The calendar's solar year, month and day, which hold the chosen date in every mode.
        return LocalDate.of(calendar.getYear(), calendar.getMonth(), calendar.getDay());
    }

    String solarTitle(LocalDate date) {
        // No zero padding, for example 2025年7月2日.
        return date.getYear() + "年" + date.getMonthValue() + "月" + date.getDayOfMonth() + "日";
    }

    static void drag(View view, float x0, float y0, float x1, float y1) {
        // All three events share the down time t; because there is a single MOVE, the whole
        // distance arrives in one event. When the start and end points are equal, the gesture is a
        // tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    /** The centre of a day's cell in the solar month grid of the chosen month. */
    float[] cellOf(int day) {
        LocalDate first = chosen().withDayOfMonth(1);
        return cellOf(first, first.lengthOfMonth(), day);
    }

    /** The centre of the cell of a month's day-th day, for a month of length days from first. */
    float[] cellOf(LocalDate first, int length, int day) {
        // DayOfWeek runs from Monday = 1 to Sunday = 7, so % 7 puts Sunday in column 0; a month
        // starting on a Wednesday gets offset 3.
        int offset = first.getDayOfWeek().getValue() % 7;
        int cells = offset + length;
        // 22 to 28 cells give 4 rows, more than 35 give 6, and anything else gives 5. For example,
        // offset 6 plus 31 days is 37 cells, so 6 rows.
        int rows = cells > 21 && cells <= 28 ? 4 : cells > 35 ? 6 : 5;
        int cell = offset + day - 1;
        float width = monthView().getWidth() / 7f;
        // x is the column centre; y is the row top plus half a cell width.
        return new float[]{(cell % 7) * width + width / 2, (cell / 7) * (monthView().getHeight() / rows) + width / 2};
    }

    void tapDay(int day) {
        float[] at = cellOf(day);
        drag(monthView(), at[0], at[1], at[0], at[1]);
    }

    void draw(View view) {
        // Draws into an off-screen bitmap to run the drawing code; no pixels are checked.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void calendarOpensOnToday() {
        LocalDate today = LocalDate.now();
        assertEquals(solarTitle(today), text(R.id.huanli_title));
        String[] time = text(R.id.huanli_title_time).split(":");
        int shown = Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
        int now = LocalTime.now().getHour() * 60 + LocalTime.now().getMinute();
        // The shown time must be within one minute of now; floorMod handles midnight, where a
        // shown 23:59 (1439) and a now of 00:00 give floorMod(-1439, 1440) = 1.
        assertTrue(Math.floorMod(now - shown, 1440) <= 1);
        assertEquals(dayPillar(today), shownDayPillar());
        String[] terms = huanli.getResources().getStringArray(R.array.jieqi_name);
        int before = java.util.Arrays.asList(terms).indexOf(text(R.id.tv_huanli_jieqi));
        // The term before the date must sit at an even index, and the term after it two places on,
        // wrapping at 24: index 22 is followed by index 0.
        assertEquals(0, before % 2);
        assertEquals(terms[(before + 2) % 24], text(R.id.tv_huanli_jieqi_after));
        assertEquals(CalendarUtil.digitsToChinese("" + calendar.getLunarYear()), text(R.id.tv_huanli_nongli_year));
        draw(huanli.getWindow().getDecorView());
    }

    @Test
    public void typeButtonsSwitchBetweenSolarLunarAndGanzhiYear() {
        View top = huanli.topLayout;
        View bottom = huanli.findViewById(R.id.rili_bottom);
        top.findViewById(R.id.bt_nongli).performClick();
        idle();
        // Mode values as these asserts fix them: 0 after bt_gongli, 1 after bt_nongli, 2 after
        // bt_guli.
        assertEquals(1, calendar.getMode());
        assertEquals(CalendarUtil.digitsToChinese("" + calendar.getLunarYear()) + "年"
                + CalendarUtil.digitToChinese("" + calendar.getLunarMonth()) + "月"
                + huanli.getResources().getStringArray(R.array.nongli_day)[calendar.getLunarDay()], text(R.id.huanli_title));
        assertEquals(huanli.getResources().getColor(R.color.text_black), ((Button) top.findViewById(R.id.bt_nongli)).getCurrentTextColor());
        assertEquals(calendar.getYear() + "年", text(R.id.tv_huanli_nongli_year));
        assertEquals(View.VISIBLE, huanli.findViewById(R.id.lay_week_title).getVisibility());
        draw(monthView());

        bottom.findViewById(R.id.bt_guli).performClick();
        idle();
        assertEquals(2, calendar.getMode());
        assertEquals(solarTitle(chosen()), text(R.id.huanli_title));
        assertEquals(View.GONE, huanli.findViewById(R.id.lay_week_title).getVisibility());
        assertEquals(0xFFD21E2E, ((TextView) bottom.findViewById(R.id.bt_guli)).getCurrentTextColor());
        draw(monthView());

        top.findViewById(R.id.bt_gongli).performClick();
        idle();
        assertEquals(0, calendar.getMode());
        assertEquals(solarTitle(chosen()), text(R.id.huanli_title));
        draw(monthView());
    }

    @Test
    public void tappingADayChoosesIt() {
        // Picks a day other than today, so the tap changes the date.
        int day = calendar.getDay() == 1 ? 2 : 1;
        tapDay(day);
        assertEquals(day, calendar.getDay());
        assertEquals(solarTitle(chosen()), text(R.id.huanli_title));
        assertEquals(dayPillar(chosen()), shownDayPillar());
    }

    @Test
    public void doubleTapOpensHourGridWhereAnHourIsChosen() {
        tapDay(10);
        // The second tap on the same cell counts as a double tap and replaces the month grid with
        // the hour grid.
        tapDay(10);
        View hours = huanli.findViewById(R.id.timegridview);
        assertEquals(View.VISIBLE, hours.getVisibility());
        assertEquals(View.GONE, huanli.findViewById(R.id.rl_add_monthview).getVisibility());
        assertEquals(View.VISIBLE, huanli.findViewById(R.id.lay_huanli_back).getVisibility());

        GridView grid = (GridView) huanli.findViewById(R.id.huanli_time_grid);
        assertEquals(12, grid.getAdapter().getCount());
        // Position 3 sets hour 6, as asserted below.
        grid.performItemClick(null, 3, 0);
        idle();
        assertEquals(6, calendar.getHour());
        assertTrue(text(R.id.huanli_title_time).startsWith("06:"));
        // 卯 hour; a 甲 or 己 day's hours start at 甲子.
        int dayStem = STEMS.indexOf(text(R.id.tv_huangli_day_tiangan));
        // For a 甲 day, dayStem 0 gives (0 + 3) % 10 = 3, so 丁卯; for an 乙 day, 1 % 5 * 2 + 3 = 5,
        // so 己卯.
        assertEquals("" + STEMS.charAt((dayStem % 5 * 2 + 3) % 10) + "卯",
                text(R.id.tv_huangli_time_tiangan) + text(R.id.tv_huangli_time_dizhi));
        int highlighted = huanli.getResources().getColor(R.color.text_white);
        // The chosen hour's cell text is white and its neighbour's is not.
        assertEquals(highlighted, ((TextView) grid.getAdapter().getView(3, null, grid).findViewById(R.id.tv_huanli_time)).getCurrentTextColor());
        assertFalse(highlighted == ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.tv_huanli_time)).getCurrentTextColor());

        click(R.id.lay_huanli_back);
        assertEquals(View.GONE, hours.getVisibility());
        assertEquals(View.VISIBLE, huanli.findViewById(R.id.rl_add_monthview).getVisibility());
        assertEquals(View.GONE, huanli.findViewById(R.id.lay_huanli_back).getVisibility());
    }

    @Test
    public void swipesTurnMonthsAndYears() {
        LocalDate start = chosen().withDayOfMonth(1);
        View view = monthView();
        float w = view.getWidth(), h = view.getHeight();
        // Dragging from 80% to 20% of the height turns a month forward and the reverse drag turns
        // it back; horizontal drags do the same by whole years.
        drag(view, w / 2, h * 0.8f, w / 2, h * 0.2f);
        assertEquals(start.plusMonths(1), chosen().withDayOfMonth(1));
        drag(view, w / 2, h * 0.2f, w / 2, h * 0.8f);
        assertEquals(start, chosen().withDayOfMonth(1));
        drag(view, w * 0.9f, h / 2, w * 0.1f, h / 2);
        assertEquals(start.plusYears(1), chosen().withDayOfMonth(1));
        drag(view, w * 0.1f, h / 2, w * 0.9f, h / 2);
        assertEquals(start, chosen().withDayOfMonth(1));
        assertEquals(solarTitle(chosen()), text(R.id.huanli_title));
    }

    /** Gesture thresholds: a short drag is a tap, a vertical drag short of a fifth of the height turns nothing. */
    @Test
    public void shortDragsAreTapsOrNothing() {
        LocalDate start = chosen();
        float[] at = cellOf(12);
        drag(monthView(), at[0], at[1] - 10, at[0], at[1] + 10);
        assertEquals(start.withDayOfMonth(12), chosen());
        // The chosen date stays on day 12 whether this 52 px drag counts as a tap or does nothing,
        // because the first drag already chose it; either way, no month turns.
        drag(monthView(), at[0], at[1] - 26, at[0], at[1] + 26);
        assertEquals(start.withDayOfMonth(12), chosen());
    }

    /** Shows a year's month grid, as the picker's confirm does. */
    void showYear(int year) {
        calendar.setYear(year);
        // Rebuilds the panel so the grid shows the new year without going through the picker.
        huanli.showLayout.removeAllViews();
        huanli.layoutController.addShowPanel(huanli.showLayout);
    }

    @Test
    public void yearButtonsStepWithinBounds() {
        int year = calendar.getYear();
        click(R.id.rl_add_year);
        assertEquals(year + 1, calendar.getYear());
        click(R.id.rl_sub_year);
        click(R.id.rl_sub_year);
        assertEquals(year - 1, calendar.getYear());
        assertTrue(text(R.id.huanli_title).startsWith((year - 1) + "年"));

        // At the lower bound, the minus button leaves the year unchanged and shows a toast.
        showYear(50);
        click(R.id.rl_sub_year);
        assertEquals(50, calendar.getYear());
        assertEquals("年份不能小于50", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yearPlusStopsAt2200() {
        showYear(2200);
        click(R.id.rl_add_year);
        assertEquals(2200, calendar.getYear());
        assertEquals("年份不能超过2200", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void todayButtonReturnsToToday() {
        click(R.id.rl_add_year);
        // Moves both the year and the day away from today before pressing the today button.
        tapDay(calendar.getDay() == 1 ? 2 : 1);
        click(R.id.lay_huanli_data);
        assertEquals(LocalDate.now(), chosen());
        assertEquals(solarTitle(LocalDate.now()), text(R.id.huanli_title));
    }

    YearChoosePopupWindow openPicker() {
        click(R.id.rl_huanli_choose_year);
        // The picker is a dialog, so it is the latest one shown.
        YearChoosePopupWindow picker = (YearChoosePopupWindow) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        return picker;
    }

    static WheelView wheel(YearChoosePopupWindow picker, int id) {
        return (WheelView) picker.findViewById(id);
    }

    static String label(WheelView wheel) throws Exception {
        // The adapter is private in WheelView, so it is read by reflection to get the shown label.
        Field adapter = WheelView.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        return ((WheelAdapter) adapter.get(wheel)).getItem(wheel.getCurrentItem());
    }

    @Test
    public void pickerTypedYearSetsTheCalendarAndBackCloses() {
        LocalDate start = chosen();
        YearChoosePopupWindow picker = openPicker();
        EditText year = (EditText) picker.findViewById(R.id.et_localtion_year);
        year.setText("");
        // The field is cleared first so "30" is a fresh entry. It is below 50, so the wheel stays
        // on the start year, at item year - 50.
        year.setText("30");
        assertEquals(start.getYear() - 50, wheel(picker, R.id.huanli_wheel_year).getCurrentItem());
        year.setText("2025");
        // 2025 puts the year wheel on item 2025 - 50 = 1975.
        assertEquals(1975, wheel(picker, R.id.huanli_wheel_year).getCurrentItem());
        confirm(picker);
        assertFalse(picker.isShowing());
        assertEquals(start.withYear(2025), chosen());
        assertEquals(solarTitle(chosen()), text(R.id.huanli_title));

        picker = openPicker();
        picker.findViewById(R.id.huanli_choose_year_back).performClick();
        assertFalse(picker.isShowing());
        assertEquals(start.withYear(2025), chosen());
    }

    /** Drags a picker wheel a number of items on. */
    static void turn(YearChoosePopupWindow picker, int id, int items) {
        // Row height as twice R.dimen.data_size, matching WheelView's twice-text-size rule. The
        // drag goes up by items rows, for example from 128 to 64 px for one row of 64, so it ends
        // with no leftover; 0 items makes a zero-length drag.
        int item = (int) (picker.getContext().getResources().getDimension(R.dimen.data_size) * 2);
        drag(wheel(picker, id), 10, (items + 1) * item, 10, item);
    }

    /** Picks a lunar month by dragging the month wheel a number of items on from where 农历 puts it. */
    YearChoosePopupWindow pickLunarMonth(int items) {
        YearChoosePopupWindow picker = openPicker();
        picker.findViewById(R.id.huanli_choose_bt_nongli).performClick();
        turn(picker, R.id.huanli_wheel_month, items);
        return picker;
    }

    void setDate(int year, int month, int day) {
        // Sets the calendar's fields directly, before the picker is opened, so the picker starts
        // from this date.
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
    }

    void confirm(YearChoosePopupWindow picker) {
        picker.findViewById(R.id.lay_huanli_choose_year_confirm).performClick();
        idle();
    }

    @Test
    public void pickerLunarMonthWheelListsTheLeapMonthInPlace() throws Exception {
        // 2025-07-02 is 六月初八; 闰六月 follows 六月 on the wheel.
        setDate(2025, 7, 2);
        YearChoosePopupWindow picker = pickLunarMonth(1);
        assertEquals("二零二五", label(wheel(picker, R.id.huanli_wheel_year)));
        assertEquals("闰六", label(wheel(picker, R.id.huanli_wheel_month)));
        assertEquals("初八", label(wheel(picker, R.id.huanli_wheel_day)));
        confirm(picker);
        // 闰六月初八 falls on 2025-08-01.
        assertEquals(LocalDate.of(2025, 8, 1), chosen());

        // 农历 from a date in the leap month starts on 闰六, so one on is 七.
        picker = pickLunarMonth(1);
        assertEquals("七", label(wheel(picker, R.id.huanli_wheel_month)));
        confirm(picker);
        // 七月初八 falls on 2025-08-30.
        assertEquals(LocalDate.of(2025, 8, 30), chosen());
    }

    @Test
    public void pickerTypedLunarYearKeepsAnOrdinaryMonth() throws Exception {
        // 2023-07-20 is 六月初三, after 2023's 闰二月; 2025 has 闰六月.
        setDate(2023, 7, 20);
        YearChoosePopupWindow picker = pickLunarMonth(0);
        ((EditText) picker.findViewById(R.id.et_localtion_year)).setText("2025");
        // Typing 2025 keeps the ordinary 六, not the leap month that follows it in 2025.
        assertEquals("六", label(wheel(picker, R.id.huanli_wheel_month)));
        confirm(picker);
        // 六月初三 of lunar 2025 falls on 2025-06-27.
        assertEquals(LocalDate.of(2025, 6, 27), chosen());
    }

    @Test
    public void pickerClampsTheDayToTheNewMonth() throws Exception {
        setDate(2024, 2, 29);
        YearChoosePopupWindow picker = openPicker();
        ((EditText) picker.findViewById(R.id.et_localtion_year)).setText("2023");
        // 29 February does not exist in 2023, so the day wheel drops to 28.
        assertEquals("28日", label(wheel(picker, R.id.huanli_wheel_day)));
        confirm(picker);
        assertEquals(LocalDate.of(2023, 2, 28), chosen());

        setDate(2025, 1, 31);
        picker = openPicker();
        // Turning January 31 one month on reaches February, and the day is clamped to 28.
        turn(picker, R.id.huanli_wheel_month, 1);
        assertEquals("28日", label(wheel(picker, R.id.huanli_wheel_day)));
        confirm(picker);
        assertEquals(LocalDate.of(2025, 2, 28), chosen());

        // 2025-07-24 is 六月三十; 闰六月 has 29 days.
        setDate(2025, 7, 24);
        picker = pickLunarMonth(1);
        // Day 三十 does not exist in the 29-day 闰六月, so the wheel shows 廿九.
        assertEquals("廿九", label(wheel(picker, R.id.huanli_wheel_day)));
        confirm(picker);
        assertEquals(LocalDate.of(2025, 8, 22), chosen());
        assertEquals(29, calendar.getLunarDay());
    }

    @Test
    public void pickerSolarToggleKeepsAChosenLeapMonth() throws Exception {
        setDate(2025, 7, 2);
        YearChoosePopupWindow picker = pickLunarMonth(1);
        picker.findViewById(R.id.huanli_choose_bt_gongli).performClick();
        // The chosen 闰六月初八 is shown in solar terms as 8月1日.
        assertEquals("8月", label(wheel(picker, R.id.huanli_wheel_month)));
        assertEquals("1日", label(wheel(picker, R.id.huanli_wheel_day)));
    }

    /** Lunar 2026 十一月 runs from 2026-12-09 into January 2027. */
    void showLunarMonthAcrossNewYear() {
        // Sets the chosen date to 2026-12-20, which the title test shows as 十一月十二.
        calendar.convertSolarToLunar(2026, 12, 20);
        huanli.topLayout.findViewById(R.id.bt_nongli).performClick();
        idle();
    }

    @Test
    public void lunarTitleNamesTheLunarYear() {
        showLunarMonthAcrossNewYear();
        assertEquals("二零二六年十一月十二", text(R.id.huanli_title));
        // On to 十二月, which falls wholly in January 2027.
        drag(monthView(), 100, 200, 100, 20);
        assertEquals(2027, calendar.getYear());
        assertEquals("二零二六年十二月十二", text(R.id.huanli_title));
    }

    @Test
    public void lunarTapAcrossNewYearTakesTheDaysSolarYear() {
        showLunarMonthAcrossNewYear();
        // Lays out the lunar month from its first day, 2026-12-09, with the length given by
        // getMonthDays. Day 25 is 24 days later: 2027-01-02.
        float[] at = cellOf(LocalDate.of(2026, 12, 9), CalendarUtil.getMonthDays(2026, 11, 1, 0), 25);
        drag(monthView(), at[0], at[1], at[0], at[1]);
        assertEquals(LocalDate.of(2027, 1, 2), chosen());
        assertEquals(25, calendar.getLunarDay());
    }

    @Test
    public void pickerToggleConvertsTheChosenDate() throws Exception {
        LocalDate start = chosen();
        YearChoosePopupWindow picker = openPicker();
        picker.findViewById(R.id.huanli_choose_bt_nongli).performClick();
        assertEquals(CalendarUtil.digitsToChinese("" + calendar.getLunarYear()), label(wheel(picker, R.id.huanli_wheel_year)));
        assertEquals(huanli.getResources().getStringArray(R.array.nongli_day)[calendar.getLunarDay()], label(wheel(picker, R.id.huanli_wheel_day)));
        picker.findViewById(R.id.huanli_choose_bt_gongli).performClick();
        assertEquals(start.getYear() + "年", label(wheel(picker, R.id.huanli_wheel_year)));
        assertEquals(start.getMonthValue() + "月", label(wheel(picker, R.id.huanli_wheel_month)));
        assertEquals(start.getDayOfMonth() + "日", label(wheel(picker, R.id.huanli_wheel_day)));
    }

    void installBaziApp() {
        // Registers a launcher activity under the com.lanveria.bazi package, so the jump finds an
        // app to open.
        ComponentName main = new ComponentName("com.lanveria.bazi", "com.lanveria.bazi.Main");
        shadowOf(huanli.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(huanli.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    void confirmJump(int pillar, int button) {
        click(pillar);
        // btn2 goes ahead with the jump and btn1 only closes the dialog, as the asserts below
        // show.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    @Test
    public void pillarRowOffersJumpToBaziApp() throws Exception {
        confirmJump(R.id.lay_huanli_year_ganzhi, R.id.btn2);
        // With no app installed, the jump shows a toast and starts nothing.
        assertEquals("您还没有安装三清宫八字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(huanli).getNextStartedActivity());

        installBaziApp();
        confirmJump(R.id.lay_huanli_day_ganzhi, R.id.btn1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(huanli).getNextStartedActivity());

        confirmJump(R.id.lay_huanli_time_ganzhi, R.id.btn2);
        Intent started = shadowOf(huanli).getNextStartedActivity();
        assertEquals("com.lanveria.bazi", started.getComponent().getPackageName());
        assertEquals("huangli", started.getStringExtra("from"));
        // The data extra is a JSON object with a single date key: year-month-day, then &, then
        // hour:minute:seconds, all without padding.
        assertEquals(new org.json.JSONObject().put("date", calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay()
                + "&" + calendar.getHour() + ":" + calendar.getMinute() + ":" + calendar.getSeconds()).toString(), started.getStringExtra("data"));
    }

    @Test
    public void backTwiceExits() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is handled: it shows a toast and does not finish the activity.
        assertTrue(huanli.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(huanli.isFinishing());
        SecurityManager previous = System.getSecurityManager();
        // The second press is expected to call System.exit(0); this manager turns that into an
        // exception so the test JVM keeps running, and its empty checkPermission lets every other
        // check pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            huanli.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("no exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // The previous manager is restored whether or not the exit was seen.
            System.setSecurityManager(previous);
        }
        // The exit threw, so finish must have been called before it.
        assertTrue(huanli.isFinishing());
    }
}
