/*
 * Draws up to visibleItems text rows centred on currentItem, with the selected row in black and
 * the others in grey; the row height comes from the text size. Vertical drags become whole-row
 * steps that pass through setCurrentItem, which checks the range, notifies the changing listeners
 * and redraws. An adapter must be set first: until then nothing is drawn and touches are not
 * handled.
 */
package com.zalrivan.xmgps.view.address;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择的滚轮: 显示若干行,中间一行为选中项,上下拖动切换选中项
 */
public class WheelView extends View {

    private ArrayWheelAdapter<?> viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Y position where the last whole-row step was counted; movement smaller than one row carries
     * over to the next move.
     */
    private float lastTouchY;//上次拖动到的位置

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 16sp to pixels.
        float textSize = 16 * getResources().getDisplayMetrics().scaledDensity;
        itemPaint.setTextSize(textSize);
        itemPaint.setColor(Color.GRAY);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(textSize);
        selectedPaint.setColor(Color.BLACK);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        invalidate();
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // The measured height depends on this count, so a new layout pass is requested.
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置选中项,超出范围的忽略;选中项变化时通知监听
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
            return;
        }
        // Listeners run only on an actual change, and they receive the old value before the new
        // row is drawn.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private int getItemHeight() {
        // Row height is twice the text size: 16sp at scaledDensity 2 is 32px text and 64px rows,
        // so five visible rows measure 320px.
        return (int) (itemPaint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize lets an exact or capped height from the parent win over the preferred
        // height.
        int height = resolveSize(getItemHeight() * visibleItems, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null) {
            return;
        }
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // An even count draws one extra row: a count of 4 gives half 2, so rows current-2 through
        // current+2 are drawn.
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= viewAdapter.getItemsCount()) {
                continue;
            }
            // Subtracting half of ascent plus descent moves the baseline so the text is vertically
            // centred on its row.
            float y = centerY + (i - currentItem) * itemHeight - (itemPaint.ascent() + itemPaint.descent()) / 2;
            canvas.drawText(viewAdapter.getItemText(i).toString(), x, y, i == currentItem ? selectedPaint : itemPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up gives positive steps toward higher indexes, and the cast truncates
                // toward zero. A 150px drag up with 64px rows gives 2 steps, moves lastTouchY by
                // 128 and leaves 22px pending.
                int steps = (int) ((lastTouchY - event.getY()) / getItemHeight());
                if (steps != 0) {
                    lastTouchY -= steps * getItemHeight();
                    // Clamped to the last index. With an empty adapter the result is 0, which
                    // setCurrentItem then rejects.
                    int index = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem + steps));
                    setCurrentItem(index);
                }
                break;
            default:
                break;
        }
        // Returning true keeps the following move events coming to this view.
        return true;
    }
}
