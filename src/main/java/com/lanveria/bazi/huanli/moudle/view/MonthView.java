/*
 * Draws a swipeable calendar page in one of three modes chosen by type: a solar month grid (0), a
 * lunar month grid (1), or a year's month pillars with their two solar terms each in a 4x3 grid
 * (2). The view keeps a center year and month plus neighbours, and draws each one at an offset of
 * whole view-sized pages (pageX, pageY). A Scroller then animates the view's scroll onto the
 * center page. Touch handling records the down point, locks a direction while moving, and on
 * release either changes month or year or hit-tests the cell regions. The regions are built in
 * onSizeChanged and shared by drawing and hit testing. updateCalendarState recomputes the
 * neighbours, pushes the center month's days into the LunarCalendar singleton and notifies its
 * listeners.
 */
package com.lanveria.bazi.huanli.moudle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.lanveria.bazi.huanli.R;
import com.lanveria.bazi.huanli.moudle.Interface.BeanCallback;
import com.lanveria.bazi.huanli.moudle.bean.GanZhiChart;
import com.lanveria.bazi.huanli.moudle.bean.LunarCalendar;
import com.lanveria.bazi.huanli.moudle.bean.PillarRecord;
import com.lanveria.bazi.huanli.moudle.util.CalendarUtils;
import com.lanveria.bazi.huanli.util.CalendarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MonthView extends View {
    private String TAG = "MonthView";
    private float baseTextSize;    //文字大小
    private float textOffset;        //文字偏移位置
    private int viewWidth;            //定义该控件宽度
    private int viewHeight;            //定义该控件高度
    /**
     * Twelve cells for mode 2, as 4 rows by 3 columns.
     */
    private final Region[][] fullMonthRegions = new Region[4][3];
    /**
     * Cell rectangles for month grids with 4, 5 or 6 week rows. A month uses the set matching its
     * row count, both when it is drawn and when it is tapped.
     */
    private final Region[][] fourRowRegions = new Region[4][7];
    private final Region[][] fiveRowRegions = new Region[5][7];
    private final Region[][] sixRowRegions = new Region[6][7];
    /**
     * Reusable grids holding one month's days for the matching row count. They are cleared and
     * refilled for each month drawn or tapped, so their contents last only until the next fill.
     */
    private final PillarRecord[][] fourRowDays = new PillarRecord[4][7];
    private final PillarRecord[][] fiveRowDays = new PillarRecord[5][7];
    private final PillarRecord[][] sixRowDays = new PillarRecord[6][7];
    protected Paint textPaint;        //定义画笔
    private int type = 0;
    private Context mContext;
    private int lastScrollX;
    private int lastScrollY;
    private Scroller scroller;
    private int downX;
    private int downY;
    /**
     * True from ACTION_DOWN until a move passes a threshold. Once false, scrollDirection stays
     * fixed for the rest of the gesture.
     */
    private boolean directionPending;
    private Orientation scrollDirection;
    /**
     * Month and year shown on the current page. The other pairs are the pages drawn around it,
     * derived in updateCalendarState.
     */
    private int centerYear;
    private int centerMonth;
    private int rightYear;
    private int rightMonth;
    private int leftYear;
    private int leftMonth;
    private int prevYear;
    private int prevMonth;
    private int nextYear;
    private int nextMonth;
    /**
     * Page indices. The center month is drawn at (viewWidth * pageX, viewHeight * pageY), and the
     * scroll target is the same point, so the center lands at the view's origin.
     */
    private int pageX, pageY;
    /**
     * Minimum swipe distance for changing year or month: 20% of the view's width or height, set in
     * onSizeChanged.
     */
    private int horizontalSlop;
    private int verticalSlop;
    private BeanCallback datePickedListener;

    public MonthView(Context context, int type) {
        super(context);

        //type 为 0 时按公历显示，1 时按农历显示，2 时按年显示各月节气
        this.mContext = context;
        scroller = new Scroller(context);

        //创建画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.LINEAR_TEXT_FLAG);
        //设置字体居中
        textPaint.setTextAlign(Paint.Align.CENTER);
        this.type = type;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    /**
     * Called by the framework during drawing. While the animation runs, it moves the scroll
     * position one step and invalidates to get the next frame. Once the animation ends, it
     * requests a new layout.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else {
            requestLayout();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true below claims the whole gesture, so the MOVE and UP events keep arriving
        // here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any running page animation so the new gesture starts from a settled state.
                scroller.forceFinished(true);
                scrollDirection = null;
                directionPending = true;
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Distances under 25 px count as a tap even after a direction was locked. Vertical
                // page turns happen only outside mode 2.
                if (scrollDirection == Orientation.VER) {
                    if (type != 2) {
                        if (Math.abs(downY - event.getY()) > 25) {
                            if (downY < event.getY()) {
                                scrollToPreviousMonth(event.getY());
                            } else if (downY > event.getY()) {
                                scrollToNextMonth(event.getY());
                            }
                        } else {
                            dispatchCellClick(((int) event.getX()), ((int) event.getY()));
                        }
                    }
                } else if (scrollDirection == Orientation.HOR) {
                    // A horizontal release between 25 px and horizontalSlop does nothing: there is
                    // no year change, no snap back and no click.
                    if (Math.abs(downX - event.getX()) > 25) {
                        // A leftward swipe (finger ends left of the start) goes to the next year,
                        // a rightward one to the previous year.
                        if (downX > event.getX() && Math.abs(downX - event.getX()) >= horizontalSlop) {
                            scrollToNextYear();
                        } else if (downX < event.getX() && Math.abs(downX - event.getX()) >= horizontalSlop) {
                            scrollToPreviousYear();
                        }
                    } else {
                        dispatchCellClick(((int) event.getX()), ((int) event.getY()));
                    }
                } else {
                    dispatchCellClick(((int) event.getX()), ((int) event.getY()));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The horizontal test runs first with a larger threshold (100 px against 50 px),
                // so a diagonal drag past 100 px sideways locks horizontal. In mode 2 a vertical
                // drag never locks, so it ends as a click that dispatchCellClick ignores.
                if (directionPending) {
                    if (Math.abs(downX - event.getX()) > 100F) {
                        scrollDirection = Orientation.HOR;
                        directionPending = false;
                    } else if (Math.abs(downY - event.getY()) > 50F) {
                        if (type != 2) {
                            scrollDirection = Orientation.VER;
                            directionPending = false;
                        }
                    }
                }
                break;
        }

        return true;
    }

    /**
     * Finds the day under a tap on the center page and passes it to the date-picked listener. It
     * rebuilds the center month's day list the same way drawLunarMonth does, so the grid matches
     * what is drawn. The touch point is in view coordinates and the regions are unscrolled. They
     * line up because the settled scroll equals the center page's drawing offset. The listener
     * must be set before a tap lands on a non-empty cell in modes 0 and 1. Mode 2 does nothing
     * here.
     */
    public void dispatchCellClick(int mX, int mY) {
        List<PillarRecord> list = null;
        int leapNumber = 0;
        if (type != 2) {
            list = new ArrayList<PillarRecord>();
            if (type == 0) {
                list = CalendarUtils.parseSolarDays(CalendarUtils.fetchSolarMonthData(centerYear, centerMonth), centerYear, centerMonth);
            } else if (type == 1) {
                // A leap month is asked for when the year has one and the month index is past it.
                // For example, with leap number 4, month 5 passes flag 1 and month 3 passes 0.
                leapNumber = CalendarUtils.fetchLeapMonth(centerYear);
                boolean isLeapMonth = false;
                if (leapNumber != 0 && centerMonth > leapNumber) {
                    isLeapMonth = true;
                }
                list = CalendarUtils.parseLunarDays(CalendarUtils.fetchLunarMonthData(centerYear, centerMonth, isLeapMonth ? 1 : 0), centerYear, centerMonth);
            }
            int row = CalendarUtils.weekRowCount(list);
            PillarRecord[][] days = CalendarUtils.toDayGrid(list);
            Region[][] regions = null;
            PillarRecord[][] pillarDays = null;
            // Any row count other than 4 or 5 falls through to the six-row set.
            if (row == 4) {
                regions = fourRowRegions;
                clearCells(fourRowDays);
                pillarDays = copyCells(days, fourRowDays);
            } else if (row == 5) {
                regions = fiveRowRegions;
                clearCells(fiveRowDays);
                pillarDays = copyCells(days, fiveRowDays);
            } else {
                regions = sixRowRegions;
                clearCells(sixRowDays);
                pillarDays = copyCells(days, sixRowDays);
            }

            for (int i = 0; i < regions.length; i++) {
                for (int j = 0; j < regions[i].length; j++) {
                    Region eachRegion = regions[i][j];
                    // Empty cells (days outside the month) are skipped, so tapping padding never
                    // fires the listener.
                    if (pillarDays[i][j] != null && eachRegion.contains(mX, mY)) {
                        datePickedListener.onBeanSelected(pillarDays[i][j]);
                    }
                }
            }

        }
    }

    /**
     * 切换前个月
     *
     * @param y
     */
    public void scrollToPreviousMonth(float y) {
        // Only a swipe at least verticalSlop long changes the month. A shorter one keeps the same
        // page, and the scroll below animates back to it. Wrap example: month 1 gives (1-1)%12 =
        // 0, which becomes 12 of the year before; month 5 gives 4.
        if (Math.abs(downY - y) >= verticalSlop) {
            pageY--;
            centerMonth = ((centerMonth - 1) % 12);
            if (centerMonth == 0) {
                centerMonth = 12;
                centerYear--;
            }
        }
        // Runs even when nothing changed, so the singleton is refreshed and its listeners notified
        // on every vertical release past 25 px.
        updateCalendarState();
        smoothScrollTo(viewWidth * pageX, viewHeight * pageY);
        // lastScrollY records the page target after the animation is started.
        lastScrollY = viewHeight * pageY;
    }

    /**
     * 切换到下个月
     *
     * @param y
     */
    public void scrollToNextMonth(float y) {
        if (Math.abs(downY - y) >= verticalSlop) {
            pageY++;
            // Modulo 13 lets month 12 become 0, which then wraps to month 1 of the next year;
            // month 11 gives 12 unchanged.
            centerMonth = ((centerMonth + 1) % 13) ;
            if (centerMonth == 0) {
                centerMonth = 1;
                centerYear++;
            }
        }
        updateCalendarState();
        smoothScrollTo(viewWidth * pageX, viewHeight * pageY);
        lastScrollY = viewHeight * pageY;

    }

    public int getCenterYear() {
        return centerYear;
    }

    /**
     * Moves one page left and one year back with no slop check; the caller in onTouchEvent has
     * already checked horizontalSlop.
     */
    public void scrollToPreviousYear() {
        pageX--;
        centerYear--;
        updateCalendarState();
        smoothScrollTo(viewWidth * pageX, pageY * viewHeight);
        lastScrollX = viewWidth * pageX;
    }

    public void scrollToNextYear() {
        pageX++;
        centerYear++;
        updateCalendarState();
        smoothScrollTo(viewWidth * pageX, pageY * viewHeight);
        lastScrollX = viewWidth * pageX;
    }

    /**
     * Outside mode 2 the height is six sevenths of the width. For example, width 700 gives height
     * 600, room for six rows under seven 100 px columns.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (type == 2) {
            setMeasuredDimension(widthSize, heightSize);
        } else {
            int lineSize = (int) ((float) widthSize * 6 / 7);
            setMeasuredDimension(widthSize, lineSize);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.viewWidth = w;
        this.viewHeight = h;
        // For example, a 700x600 view gives horizontalSlop 140 and verticalSlop 120.
        horizontalSlop = (int) (0.2F * viewWidth);
        verticalSlop = (int) (0.2F * viewHeight);
        int cellWidth;
        // Mode 2 uses 3 columns, the month grids 7.
        if (type == 2) {
            cellWidth = (int) (viewWidth / 3F);
        } else {
            cellWidth = (int) (viewWidth / 7F);
        }
        int cellHeight = h / 4;
        int cellHeight4 = (int) (h / 4F);
        int cellHeight5 = (int) (h / 5F);
        int cellHeight6 = (int) (h / 6F);
        // Line height under the paint's previous text size, read before the size changes. It feeds
        // textOffset along with half the new line height and half of |ascent + descent|.
        float oldTextHeight = textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;
        // Text scales with width. For example, width 700 gives 35 px.
        baseTextSize = viewWidth / 20F;
        textPaint.setTextSize(baseTextSize);
        textOffset = oldTextHeight / 2 + ((textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top) / 2 + Math.abs(textPaint.ascent() + textPaint.descent()) / 2);
        for (int row = 0; row < fullMonthRegions.length; row++) {
            for (int col = 0; col < fullMonthRegions[row].length; col++) {
                Region region = new Region();
                // The 4x3 grid splits the full height into four rows.
                region.set(col * cellWidth, row * cellHeight, col * cellWidth + cellWidth, row * cellHeight + cellHeight);
                fullMonthRegions[row][col] = region;
            }
        }

        for (int row = 0; row < fourRowRegions.length; row++) {
            for (int col = 0; col < fourRowRegions[row].length; col++) {
                Region region = new Region();
                // Rows advance by height / rowCount, but each cell is cellWidth tall, so cells are
                // square. For example, in a 700x600 view with 5 rows, rows start 120 px apart and
                // each cell is 100 px tall.
                region.set(col * cellWidth, row * cellHeight4, col * cellWidth + cellWidth, row * cellHeight4 + cellWidth);
                fourRowRegions[row][col] = region;
            }
        }

        for (int row = 0; row < fiveRowRegions.length; row++) {
            for (int col = 0; col < fiveRowRegions[row].length; col++) {
                Region region = new Region();
                region.set(col * cellWidth, row * cellHeight5, col * cellWidth + cellWidth, row * cellHeight5 + cellWidth);
                fiveRowRegions[row][col] = region;
            }
        }

        for (int row = 0; row < sixRowRegions.length; row++) {
            for (int col = 0; col < sixRowRegions[row].length; col++) {
                Region region = new Region();
                region.set(col * cellWidth, row * cellHeight6, col * cellWidth + cellWidth, row * cellHeight6 + cellWidth);
                sixRowRegions[row][col] = region;
            }
        }
    }

    /**
     * Modes 0 and 1 draw five pages around the center: the same month a year earlier and later
     * above and below, and neighbouring months left and right. Mode 2 draws only the vertical
     * neighbours. All region arrays must already exist, so drawing relies on onSizeChanged having
     * run.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (type == 0 || type == 1) {
            drawLunarMonth(canvas, viewWidth * (pageX - 1), viewHeight * (pageY), leftYear, leftMonth);
            drawLunarMonth(canvas, viewWidth * (pageX), viewHeight * (pageY - 1), prevYear, prevMonth);
            //本月
            drawLunarMonth(canvas, viewWidth * (pageX), viewHeight * (pageY), centerYear, centerMonth);
            drawLunarMonth(canvas, viewWidth * (pageX), viewHeight * (pageY + 1), nextYear, nextMonth);
            drawLunarMonth(canvas, viewWidth * (pageX + 1), viewHeight * pageY, rightYear, rightMonth);
        } else if (type == 2) {

            drawMonth(canvas, viewWidth * (pageX), viewHeight * (pageY - 1), prevYear, prevMonth);
            //本月
            drawMonth(canvas, viewWidth * (pageX), viewHeight * (pageY), centerYear, centerMonth);
            drawMonth(canvas, viewWidth * (pageX), viewHeight * (pageY + 1), nextYear, nextMonth);
        }
    }


    /**
     * Draws one year's grid of month pillars at a page offset. It parses that year's solar terms
     * into month records and lays them into a 4x3 grid. Each cell is then drawn inside
     * fullMonthRegions after translating the canvas. save and restore keep the translation from
     * leaking into the next page.
     */
    private void drawMonth(Canvas canvas, int offsetX, int offsetY, int year, int month) {
        canvas.save();
        canvas.translate(offsetX, offsetY);
        List<GanZhiChart> months = CalendarUtils.parseLunarMonths(CalendarUtils.fetchSolarJieQiByYear(year));
        Region[][] drawRegion = fullMonthRegions;
        GanZhiChart[][] cells = CalendarUtils.toMonthGrid(months);
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                Region region = drawRegion[i][j];
                drawPillarCell(canvas, region.getBounds(), cells[i][j], months);
            }
        }

        canvas.restore();
    }

    /**
     * Draws the border, then the stem and branch on the left, then the two solar terms further
     * right.
     */
    private void drawPillarCell(Canvas canvas, Rect rect, GanZhiChart monthItem, List<GanZhiChart> datas) {
        drawCellBorder(canvas, rect);
        drawStemBranch(canvas, rect, monthItem);
        drawSolarTerms(canvas, rect, monthItem);
    }

    private void drawCellBorder(Canvas canvas, Rect day) {
        // A new Paint per cell, so the shared textPaint's state is untouched.
        Paint paint = new Paint();
        paint.setColor(mContext.getResources().getColor(R.color.gray_low));
        paint.setStyle(Paint.Style.STROKE); //空心矩形框
        paint.setStrokeWidth(1);
        canvas.drawRect(day, paint);
    }

    private void drawStemBranch(Canvas canvas, Rect day, GanZhiChart monthItem) {
        // textPaint is shared and left changed by the other draw methods, so its size and color
        // are reset before each use.
        textPaint.setTextSize(baseTextSize);
        textPaint.setColor(mContext.getResources().getColor(R.color.text_hong));
        // h is a quarter of the cell height. The stem sits slightly above the center and the
        // branch h below it. The height difference is an int, so the division truncates; for
        // example, 150 gives 37.
        float h = (day.bottom - day.top) / 4;
        float textX = day.left + textOffset;
        float textY = day.centerY() - h / 8F;
        if (monthItem != null) {
            // Stem and branch are indexes into the resource name arrays. A null cell gets only its
            // border.
            canvas.drawText("" + mContext.getResources().getStringArray(R.array.tianGan)[monthItem.getStem()], textX, textY, textPaint);
            textY = day.centerY() + h;
            canvas.drawText("" + mContext.getResources().getStringArray(R.array.diZhi)[monthItem.getBranch()], textX, textY, textPaint);
        }
    }

    private void drawSolarTerms(Canvas canvas, Rect day, GanZhiChart monthItem) {
        Paint paint = new Paint();
        paint.setTextSize(baseTextSize * 2F / 3F);
        // Four text lines spaced by a sixth of the cell height: first term name at center - h, its
        // time at center, second term name at center + h, its time at center + 2h.
        float h = (day.bottom - day.top) / 6;
        // Indented half a textOffset further than the stem and branch column, so the two columns
        // sit side by side.
        float textX = day.left + textOffset * 3/2;
        if (monthItem != null) {
            paint.setColor(mContext.getResources().getColor(R.color.text_black));
            canvas.drawText("" + mContext.getResources().getStringArray(R.array.jieqi_name)[monthItem.getFirstJieqi()], textX, day.centerY() - h, paint);
            canvas.drawText("" + mContext.getResources().getStringArray(R.array.jieqi_name)[monthItem.getSecondJieqi()], textX, day.centerY() + h, paint);
            paint.setColor(mContext.getResources().getColor(R.color.text_gray));
            // Times are formatted by formatDateTime, e.g. "3月5日 07:04".
            canvas.drawText("" + formatDateTime(monthItem.getFirstJieqiMonth(), monthItem.getFirstJieqiDay(), monthItem.getFirstJieqiHour(), monthItem.getFirstJieqiMinute()), textX, day.centerY(), paint);
            canvas.drawText("" + formatDateTime(monthItem.getSecondJieqiMonth(), monthItem.getSecondJieqiDay(), monthItem.getSecondJieqiHour(), monthItem.getSecondJieqiMinute()), textX, day.centerY() + h * 2F, paint);
        }
    }
    /**
     * 绘制某一月份
     *
     * @param canvas
     */
    private void drawLunarMonth(Canvas canvas, int offsetX, int offsetY, int year, int month) {
        canvas.save();
        canvas.translate(offsetX, offsetY);
        List<PillarRecord> daysDatas = new ArrayList<PillarRecord>();
        if (type == 0) {
            daysDatas = CalendarUtils.parseSolarDays(CalendarUtils.fetchSolarMonthData(year, month), year, month);
        } else if (type == 1) {
            int leapNumber = CalendarUtils.fetchLeapMonth(year);
            boolean isLeapMonth = false;
            if (leapNumber != 0 && month > leapNumber) {
                isLeapMonth = true;
            }
            daysDatas = CalendarUtils.parseLunarDays(CalendarUtils.fetchLunarMonthData(year, month, isLeapMonth ? 1 : 0), year, month);
        }
        //周行数
        int weekNumber = CalendarUtils.weekRowCount(daysDatas);

        Region[][] drawRegion = null;

        // The full day grid is copied into the cache sized for this month's row count. Only the
        // first 4, 5 or 6 rows are used.
        PillarRecord[][] cells = CalendarUtils.toDayGrid(daysDatas);
        PillarRecord[][] days = null;


        if (weekNumber == 4) {
            drawRegion = fourRowRegions;
            clearCells(fourRowDays);
            days = copyCells(cells, fourRowDays);
        } else if (weekNumber == 5) {
            drawRegion = fiveRowRegions;
            clearCells(fiveRowDays);
            days = copyCells(cells, fiveRowDays);
        } else {
            drawRegion = sixRowRegions;
            clearCells(sixRowDays);
            days = copyCells(cells, sixRowDays);
        }

        for (int i = 0; i < days.length; i++) {
            for (int j = 0; j < days[i].length; j++) {
                Region region = drawRegion[i][j];
                drawCalendarCell(canvas, region.getBounds(), days[i][j], daysDatas);
            }
        }

        canvas.restore();
    }


    /**
     * Each cell layers three texts: the day label in the middle, a term, festival or lunar name
     * below it, and the day's stem and branch to the right.
     */
    private void drawCalendarCell(Canvas canvas, Rect day, PillarRecord dayItem, List<PillarRecord> datas) {
        drawDayLabel(canvas, day, dayItem, datas);
        drawFestival(canvas, day, dayItem);
        drawDayPillar(canvas, day, dayItem);
    }

    private void drawDayLabel(Canvas canvas, Rect day, PillarRecord dayItem, List<PillarRecord> datas) {
        textPaint.setTextSize(baseTextSize);
        float textX = day.centerX();
        // Shifts the baseline so the text's vertical middle sits on the cell center.
        float textY = day.centerY() + Math.abs(textPaint.ascent()) - (textPaint.descent() - textPaint.ascent()) / 2;
        if (dayItem != null) {
            // Weekdays 6 and 0 start in red. Later color changes override this for the active day,
            // today and festivals.
            if ((dayItem.getWeekday() == 6) || (dayItem.getWeekday() == 0)) {
                textPaint.setColor(mContext.getResources().getColor(R.color.text_hong));
            } else {
                textPaint.setColor(mContext.getResources().getColor(R.color.text_black));
            }

            if (type == 0) {
                // The active day is matched against the solar day in mode 0 and the lunar day in
                // mode 1. It gets a filled red circle, radius two thirds of the text size, with
                // white text. Today gets a gray circle only when it is not the active day.
                if (LunarCalendar.getInstance().getActiveDay() == dayItem.getSolarDay()) {
                    textPaint.setColor(mContext.getResources().getColor(R.color.text_hong));
                    canvas.drawCircle(day.centerX(), day.centerY(), baseTextSize * 2F / 3F, textPaint);
                    textPaint.setColor(mContext.getResources().getColor(R.color.white));
                } else if (CalendarUtils.isToday(dayItem.getSolarYear(), dayItem.getSolarMonth(), dayItem.getSolarDay())) {
                    textPaint.setColor(mContext.getResources().getColor(R.color.gray));
                    canvas.drawCircle(day.centerX(), day.centerY(), baseTextSize * 2F / 3F, textPaint);
                    textPaint.setColor(mContext.getResources().getColor(R.color.text_black));
                }
            } else if (type == 1) {
                if (LunarCalendar.getInstance().getActiveDay() == dayItem.getLunarDay()) {
                    textPaint.setColor(mContext.getResources().getColor(R.color.text_hong));
                    canvas.drawCircle(day.centerX(), day.centerY(), baseTextSize * 2F / 3F, textPaint);
                    textPaint.setColor(mContext.getResources().getColor(R.color.white));
                } else if (CalendarUtils.isToday(dayItem.getSolarYear(), dayItem.getSolarMonth(), dayItem.getSolarDay())) {
                    textPaint.setColor(mContext.getResources().getColor(R.color.gray));
                    canvas.drawCircle(day.centerX(), day.centerY(), baseTextSize * 2F / 3F, textPaint);
                    textPaint.setColor(mContext.getResources().getColor(R.color.text_black));
                }
            }

            // A Gregorian festival on this solar date replaces the day number in smaller text:
            // white on the active day, red otherwise. In both modes the fallback label is the
            // solar day number.
            String festivalName = CalendarUtil.getGregorianFestival(dayItem.getSolarMonth(), dayItem.getSolarDay());
            if (festivalName.length() > 0) { // 绘制公历节日
                textPaint.setTextSize(baseTextSize * 2F / 3F);
                if (type == 0) {
                    if (LunarCalendar.getInstance().getActiveDay() == dayItem.getSolarDay()) {
                        textPaint.setColor(mContext.getResources().getColor(R.color.text_white));
                    } else {
                        textPaint.setColor(mContext.getResources().getColor(R.color.text_hong));
                    }
                } else {
                    if (LunarCalendar.getInstance().getActiveDay() == dayItem.getLunarDay()) {
                        textPaint.setColor(mContext.getResources().getColor(R.color.text_white));
                    } else {
                        textPaint.setColor(mContext.getResources().getColor(R.color.text_hong));
                    }
                }
                canvas.drawText("" + festivalName, textX, textY, textPaint);
            } else {
                canvas.drawText("" + dayItem.getSolarDay(), textX, textY, textPaint);
            }
        }
    }

    /**
     * Draws textOffset below center, in a fixed order of priority. A solar term comes first (-1
     * means none), then a lunar festival, then the lunar month name on the month's first day.
     * Otherwise the lunar day name is shown, taken from the resource arrays.
     */
    private void drawFestival(Canvas canvas, Rect day, PillarRecord dayItem) {
        textPaint.setTextSize(baseTextSize * 2F / 3F);
        textPaint.setColor(mContext.getResources().getColor(R.color.text_gray));
        float textX = day.centerX();
        float textY = day.centerY() + textOffset;
        if (dayItem != null) {
            int jieqi = dayItem.getJieqi(); //是否是节气
            if (jieqi != -1) {
                textPaint.setColor(mContext.getResources().getColor(R.color.text_jieqi));
                canvas.drawText("" + mContext.getResources().getStringArray(R.array.jieqi_name)[jieqi], textX, textY, textPaint);
            } else {
                String festivalName = CalendarUtil.getLunarFestival(dayItem.getLunarMonth(), dayItem.getLunarDay());
                if (festivalName.length() > 0) {
                    textPaint.setColor(mContext.getResources().getColor(R.color.text_hong));
                    canvas.drawText("" + festivalName, textX, textY, textPaint);
                } else {
                    if (dayItem.getLunarDay() == 1) {
                        canvas.drawText("" + mContext.getResources().getStringArray(R.array.nongli_month)[dayItem.getLunarMonth()], textX, textY, textPaint);
                    } else {
                        canvas.drawText("" + mContext.getResources().getStringArray(R.array.nongli_day)[dayItem.getLunarDay()], textX, textY, textPaint);
                    }
                }
            }
        }
    }

    /**
     * Stem and branch are drawn right of center by three quarters of textOffset, the branch half a
     * textOffset below the stem.
     */
    private void drawDayPillar(Canvas canvas, Rect day, PillarRecord dayItem) {
        textPaint.setTextSize(baseTextSize * 2F / 3F);
        textPaint.setColor(mContext.getResources().getColor(R.color.text_gray));
        float textX = day.centerX() + textOffset * 3 / 4;
        float textY1 = day.centerY();
        float textY2 = textY1 + textOffset / 2F;
        if (dayItem != null) {
            canvas.drawText("" + mContext.getResources().getStringArray(R.array.tianGan)[dayItem.getStem()], textX, textY1, textPaint);
            canvas.drawText("" + mContext.getResources().getStringArray(R.array.diZhi)[dayItem.getBranch()], textX, textY2, textPaint);
        }
    }

    private void clearCells(PillarRecord[][] caches) {
        for (PillarRecord[] row : caches) {
            Arrays.fill(row, null);
        }
    }

    /**
     * Copies each cache row's width from the matching source row into the cache, then returns the
     * cache. The source needs at least as many rows as the cache.
     */
    private PillarRecord[][] copyCells(PillarRecord[][] calendars, PillarRecord[][] caches) {
        for (int i = 0; i < caches.length; i++) {
            System.arraycopy(calendars[i], 0, caches[i], 0, caches[i].length);
        }
        return caches;
    }

    /**
     * The distance is measured from the Scroller's final position, not the current scroll. A new
     * scroll therefore starts from the previous target.
     */
    private void smoothScrollTo(int destX, int destY) {
        int dx = destX - scroller.getFinalX();
        int dy = destY - scroller.getFinalY();
        smoothScrollBy(dx, dy);
    }

    private void smoothScrollBy(int dx, int dy) {
        // Each page animation lasts 500 ms. invalidate starts the computeScroll frame loop.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, 500);
        invalidate();
    }

    /**
     * Sets the center month, resets the page indices to the origin, recomputes the neighbours and
     * updates the singleton, then remeasures and redraws.
     */
    public void setDate(int year, int month) {
        this.centerYear = year;
        this.centerMonth = month;
        pageX = pageY = 0;
        updateCalendarState();
        refresh();
    }


    /**
     * Does the same work as setDate.
     */
    public void setDateWithFlag(int year, int month, int type) {
        this.centerYear = year;
        this.centerMonth = month;
        pageX = pageY = 0;
        updateCalendarState();
        refresh();
    }

    public void refresh() {
        // requestLayout triggers onMeasure; invalidate triggers onDraw.
        requestLayout();
        invalidate();
    }

    /**
     * Derives the neighbour pages from the center and publishes the center month to LunarCalendar.
     * For example, a center of December in year Y gives left January of Y+1, right November of Y,
     * and prev/next December of Y-1 and Y+1. A center of January gives rightMonth 12 with
     * rightYear still Y.
     */
    private void updateCalendarState() {
        leftYear = centerYear; //左右年
        prevYear = centerYear;
        nextYear = centerYear;
        rightYear = centerYear;
        prevYear -= 1; //上一年
        nextYear += 1; //下一年
        prevMonth = centerMonth;
        nextMonth = centerMonth;
        leftMonth = centerMonth + 1; //左右月
        rightMonth = centerMonth - 1;
        if (centerMonth == 12) { //如果是12月
            leftYear += 1;
            leftMonth = 1;
        }
        if (centerMonth == 1) { //如果是一月份
            rightMonth = 12;
        }
        List<PillarRecord> list = new ArrayList<PillarRecord>();
        if (type == 0) {
            list = CalendarUtils.parseSolarDays(CalendarUtils.fetchSolarMonthData(centerYear, centerMonth), centerYear, centerMonth);
        } else if (type == 1) {
            int leapNumber = CalendarUtils.fetchLeapMonth(centerYear);
            boolean isLeapMonth = false;
            if (leapNumber != 0 && centerMonth > leapNumber) {
                isLeapMonth = true;
            }
            list = CalendarUtils.parseLunarDays(CalendarUtils.fetchLunarMonthData(centerYear, centerMonth, isLeapMonth ? 1 : 0), centerYear, centerMonth);
        }
        // Publishes the center month's days. Mode 2 builds no list, so an empty one is stored.
        LunarCalendar.getInstance().setList(list);
        if (type == 0) {
            LunarCalendar.getInstance().setYear(centerYear);
            LunarCalendar.getInstance().setMonth(centerMonth);
            // Reuses the singleton's stored day, so the selected day of the month carries over to
            // the new month. Modes 0 and 2 store and convert a solar date.
            LunarCalendar.getInstance().convertSolarToLunar(centerYear, centerMonth, LunarCalendar.getInstance().getDay());
        } else if (type == 1) {
            // Mode 1 stores the lunar year and month and converts back to solar, with the same
            // leap-month rule as above.
            LunarCalendar.getInstance().setLunarYear(centerYear);
            LunarCalendar.getInstance().setLunarMonth(centerMonth);
            int leapNumber = CalendarUtils.fetchLeapMonth(centerYear);
            boolean isLeapMonth = false;
            if (leapNumber != 0 && centerMonth > leapNumber) {
                isLeapMonth = true;
            }
            LunarCalendar.getInstance().convertLunarToSolar(centerYear, centerMonth, LunarCalendar.getInstance().getLunarDay(), isLeapMonth ? 1 : 0);
        } else if (type == 2) {
            LunarCalendar.getInstance().setYear(centerYear);
            LunarCalendar.getInstance().setMonth(centerMonth);
            LunarCalendar.getInstance().convertSolarToLunar(centerYear, centerMonth, LunarCalendar.getInstance().getDay());
        }
        // Notifies listeners last, after the list and the date are both updated.
        LunarCalendar.getInstance().notifyListeners();
    }


    /**
     * Produces "M月D日 HH:MM", the hour and minute padded to two digits. Example: (3, 5, 7, 4) gives
     * "3月5日 07:04".
     */
    private String formatDateTime(int month, int day, int hour, int min) {
        String time = month + "月" + day + "日";
        if (hour < 10) {
            time += " 0" + hour + ":";
        } else {
            time += " " + hour + ":";
        }
        if (min < 10) {
            time += "0" + min;
        } else {
            time += min;
        }
        return time;
    }

    /**
     * Receives the day tapped in modes 0 and 1.
     */
    public void setOnDatePickedListener(BeanCallback listener) {
        this.datePickedListener = listener;
    }
}
