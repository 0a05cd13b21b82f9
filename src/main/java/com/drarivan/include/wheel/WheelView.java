/*
 * The wheel's scroll position is a pixel value, currentItem * itemHeight + offset, where item n
 * sits at n * itemHeight. Drags and Scroller frames both go through moveTo, which clamps the
 * position, picks the nearest item through setCurrentItem and keeps the remainder in offset.
 * justify then scrolls the remainder away so the wheel rests on an item. onDraw draws the items
 * around currentItem, shifted up by offset, between two lines marking the middle band.
 */
package com.drarivan.include.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items from a WheelAdapter. The current item sits in the middle band;
 * drag or fling to turn it. Changing listeners hear each new current item.
 */
public class WheelView extends View {
    /** 可见条目数 */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem = 0;
    /** 当前条目相对中间位置的偏移（像素，向下为正表示已越过当前项） */
    private float offset = 0;
    private int itemHeight;

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint();

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private float lastY;

    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(2);
        // Each row is twice the text size; for example, 18 sp at density 3 gives 54 px text and
        // 108 px rows.
        itemHeight = (int) (textSize * 2);
        scroller = new Scroller(context);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Only offset is reset, and currentItem keeps its old value. requestLayout is needed
        // because the width depends on the adapter's longest item.
        offset = 0;
        requestLayout();
        invalidate();
    }

    /** 设置当前条目，超出范围时不变；变化时通知 changing 监听 */
    public void setCurrentItem(int index) {
        // An index equal to currentItem returns early, so moveTo can call this on every frame
        // without repeated notifications.
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener l : changingListeners) {
            l.onChanged(this, old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLen = adapter == null ? -1 : adapter.getMaximumLength();
        // Width is twice the width of "0" per character; for example, 30 px and a longest item of
        // 4 characters give 240 px plus padding. With no adapter or no text it falls back to 200.
        int width = (maxLen > 0 ? (int) (textPaint.measureText("0") * maxLen * 2) : 200)
                + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // 中间选中区的上下两条线
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Baseline offset that centers the text's ascent-to-descent box on y.
        float baseline = -(fm.ascent + fm.descent) / 2;
        // One row beyond each edge of the five visible rows is drawn, so items sliding in during a
        // drag appear at once. Items with no text, such as indexes before 0 in ArrayWheelAdapter,
        // are skipped.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            String text = adapter == null ? null : adapter.getItem(i);
            if (text == null) {
                continue;
            }
            // A positive offset moves every row up: with offset 20 the current item is drawn 20 px
            // above center.
            float y = centerY + (i - currentItem) * itemHeight - offset;
            textPaint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
            canvas.drawText(text, centerX, y + baseline, textPaint);
        }
    }

    /** 移动到像素位置 pos（第 n 项在 n*itemHeight），更新当前项和偏移 */
    private void moveTo(float pos) {
        float max = (count() - 1) * itemHeight;
        pos = Math.max(0, Math.min(max, pos));
        // Rounds to the nearest row: with 100 px rows, pos 250 gives item 3 and offset -50.
        int item = Math.round(pos / itemHeight);
        setCurrentItem(item);
        offset = pos - currentItem * itemHeight;
        invalidate();
    }

    private float position() {
        return currentItem * itemHeight + offset;
    }

    /** 滚回到最近的条目 */
    private void justify() {
        // dy moves the position back onto currentItem; for example, offset 30 gives a scroll of
        // -30.
        int dy = Math.round(-offset);
        if (dy == 0) {
            offset = 0;
            return;
        }
        scroller.startScroll(0, (int) position(), 0, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty wheel ignores touches and lets them reach other views.
        if (count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            scroller.forceFinished(true);
            lastY = event.getY();
            // Stops parents such as scroll views from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_MOVE:
            // Dragging the finger down lowers the position and brings earlier items to the middle.
            moveTo(position() - (event.getY() - lastY));
            lastY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            velocityTracker.computeCurrentVelocity(1000);
            int vy = (int) velocityTracker.getYVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
            if (Math.abs(vy) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                // Velocity is negated for the same reason, and the fling is bounded by the first
                // and last item.
                scroller.fling(0, (int) position(), 0, -vy, 0, 0, 0, (count() - 1) * itemHeight);
                invalidate();
            } else {
                justify();
            }
            break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
            if (scroller.isFinished()) {
                // When a fling ends between rows, justify starts one more short scroll. Once
                // offset is 0, justify does nothing more and the frames stop.
                justify();
            } else {
                invalidate();
            }
        }
    }
}
