/*
 * Draws a vertical picker from a WheelAdapter and turns finger drags into index changes. During a
 * drag, onTouchEvent adds each move's distance to offset, and every whole item height crossed
 * calls step, which moves currentItem and tells the changing listeners. onDraw paints the rows
 * around currentItem shifted by offset. Scroll listeners hear when the first real move happens and
 * when the finger is released; animateSettle then glides whatever offset is left to zero.
 * setCurrentItem cancels any glide and clears offset, so a jump made in code is drawn centred at
 * once.
 */
package com.lanveria.bazi.huanli.widget.wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel. Shows visibleItems rows with the current item in a highlighted middle band.
 * Dragging up by one item height (textSize * 2, rounded) selects the next item, dragging down the
 * previous one; the index wraps when cyclic and is clamped otherwise. On release the wheel settles
 * on the nearest item at once (only the leftover offset is animated with the interpolator).
 */
public class WheelView extends View {
    /**
     * Length of the glide, in milliseconds, that brings the leftover offset back to zero after
     * release.
     */
    private static final int SETTLE_MS = 200;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandPaint = new Paint();
    /**
     * Called in the order they were added, by changeIndex for every index change, whether it comes
     * from a drag or from setCurrentItem.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private WheelAdapter adapter;
    /**
     * Index into the adapter. With no adapter, setCurrentItem keeps any non-negative value, and
     * setAdapter later pulls it into range.
     */
    private int currentItem;
    /**
     * Sets both the measured height and the clip band. setVisibleItems keeps it at 1 or more.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private Interpolator interpolator = new DecelerateInterpolator();
    /**
     * Non-null only after a glide has been started; stopSettle cancels it and clears the field.
     */
    private ValueAnimator settleAnimator;
    /** Pixel shift of the items; positive moves them down (towards earlier items). */
    private float offset;
    /**
     * Y of the previous touch event, so each ACTION_MOVE adds only the distance moved since the
     * last event.
     */
    private float lastY;
    /**
     * touching is set by ACTION_DOWN so later events act only on a drag this view began; scrolling
     * ensures onScrollingFinished is sent only after onScrollingStarted.
     */
    private boolean touching, scrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
        // Translucent fill for the middle selection band.
        bandPaint.setColor(0x22000000);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = getCount();
        // Swapping in a shorter list keeps the index valid, for example 30 with 12 items becomes
        // 11. No listener is told, and the value is clamped even when the wheel is cyclic.
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getCount();
        if (count > 0) {
            // Cyclic wheels wrap and others clamp; with 12 items, -1 becomes 11 or 0, and 15
            // becomes 3 or 11.
            index = cyclic ? wrap(index, count) : Math.max(0, Math.min(count - 1, index));
        } else {
            index = Math.max(0, index);
        }
        // Listeners fire only on a real change; setting the same index just repaints.
        if (index != currentItem) {
            stopSettle();
            // Drops any half-finished drag shift so the new item is drawn centred.
            offset = 0;
            changeIndex(index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** Text size in pixels; the item height follows it. */
    public void setTextSize(int size) {
        textPaint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private static int wrap(int index, int count) {
        // Java's % keeps the sign of the dividend, so adding count makes negatives positive:
        // wrap(-1, 12) gives (-1 + 12) % 12 = 11.
        return ((index % count) + count) % count;
    }

    private int itemHeight() {
        // The row height is twice the text size and at least 1 px; a 32 px text size gives 64 px
        // rows.
        return Math.max(1, Math.round(textPaint.getTextSize() * 2f));
    }

    private void changeIndex(int index) {
        // The old index is kept before the assignment so listeners get both values.
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener l : changingListeners) {
            l.onChanged(this, old, index);
        }
    }

    /** Moves the index one step (+1 or -1); returns false when a non-cyclic end blocks it. */
    private boolean step(int delta) {
        int count = getCount();
        int next = currentItem + delta;
        if (cyclic) {
            // step is reached only from onTouchEvent after its getCount() == 0 check, so wrap
            // never divides by zero here.
            next = wrap(next, count);
        } else if (next < 0 || next >= count) {
            return false;
        }
        changeIndex(next);
        return true;
    }

    private void stopSettle() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 5 rows of 64 px with no padding gives 320 px.
        int h = visibleItems * itemHeight() + getPaddingTop() + getPaddingBottom();
        float textWidth = 0;
        // The labels are measured only when the width is not fixed by the parent; an exact width
        // skips the loop.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            for (int i = 0; i < getCount(); i++) {
                textWidth = Math.max(textWidth, textPaint.measureText(adapter.getItem(i)));
            }
        }
        // Widest label, plus one row height as side margin, plus horizontal padding.
        int w = (int) Math.ceil(textWidth) + itemHeight() + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        int ih = itemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // The band is painted before the empty check, so a wheel with no items still shows it.
        canvas.drawRect(0, centerY - ih / 2f, getWidth(), centerY + ih / 2f, bandPaint);
        if (count == 0) {
            return;
        }
        canvas.save();
        // Only visibleItems rows' worth of height shows; the extra rows drawn on each side appear
        // only as a drag slides them in.
        canvas.clipRect(0, centerY - visibleItems * ih / 2f, getWidth(), centerY + visibleItems * ih / 2f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Moves the baseline so the glyphs are centred on y; ascent is negative, so this is half
        // the text height.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        // One row more than half on each side: 5 visible rows give half = 3, so k runs from -3 to
        // 3.
        int half = visibleItems / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = currentItem + k;
            if (cyclic) {
                index = wrap(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            // A positive offset moves every row down, bringing earlier items towards the centre.
            float y = centerY + k * ih + offset;
            // Distance from centre as a fraction, capped at 1; with ih 64 and half 3, a row at
            // rest two places away gives 128 / 224 = 0.571, so its alpha is (int)(200 * 0.429) =
            // 85.
            float distance = Math.min(1f, Math.abs(y - centerY) / (ih * (half + 0.5f)));
            // The k == 0 row is always the current item, even while offset shifts it away from the
            // band.
            textPaint.setFakeBoldText(k == 0);
            textPaint.setColor(k == 0 ? Color.BLACK : Color.argb((int) (200 * (1f - distance)), 80, 80, 80));
            canvas.drawText(adapter.getItem(index), centerX, y + baseline, textPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a disabled or empty wheel pass events on, and it also keeps step
        // and wrap away from a count of zero.
        if (!isEnabled() || getCount() == 0) {
            return false;
        }
        int ih = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching during a glide stops it and snaps straight to the current item.
                stopSettle();
                offset = 0;
                lastY = event.getY();
                touching = true;
                scrolling = false;
                if (getParent() != null) {
                    // Stops parent scroll containers from taking the gesture over as a scroll of
                    // their own.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!touching) {
                    return true;
                }
                float dy = event.getY() - lastY;
                lastY = event.getY();
                // A move of zero pixels does not count as scrolling, so no start is reported.
                if (dy == 0) {
                    return true;
                }
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingStarted(this);
                    }
                }
                offset += dy;
                // Each whole row crossed moves one item: with ih 64, a drag of 150 px down calls
                // step(-1) twice and leaves an offset of 22. The loop stops early when a
                // non-cyclic end refuses the step.
                while (offset >= ih && step(-1)) {
                    offset -= ih;
                }
                while (offset <= -ih && step(1)) {
                    offset += ih;
                }
                // At a non-cyclic end, a pull past the first or last item is dropped, so the end
                // item stays centred.
                if (!cyclic && ((currentItem == 0 && offset > 0) || (currentItem == getCount() - 1 && offset < 0))) {
                    offset = 0;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!touching) {
                    return true;
                }
                touching = false;
                // Past half a row, release moves one item further: an offset of 40 with ih 64
                // exceeds 32, so step(-1) runs and offset becomes -24, which the glide then brings
                // to 0.
                if (offset > ih / 2f && step(-1)) {
                    offset -= ih;
                } else if (offset < -ih / 2f && step(1)) {
                    offset += ih;
                }
                // The index is already final here, so scrolling-finished listeners read the
                // settled item even though the glide is still running.
                animateSettle();
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** The index is already final; this only glides the leftover pixel offset back to zero. */
    private void animateSettle() {
        if (offset == 0) {
            invalidate();
            return;
        }
        settleAnimator = ValueAnimator.ofFloat(offset, 0f);
        settleAnimator.setDuration(SETTLE_MS);
        settleAnimator.setInterpolator(interpolator);
        settleAnimator.addUpdateListener(a -> {
            // Each animation frame writes offset; after stopSettle cancels the animator, no
            // further frames write it.
            offset = (Float) a.getAnimatedValue();
            invalidate();
        });
        settleAnimator.start();
    }
}
