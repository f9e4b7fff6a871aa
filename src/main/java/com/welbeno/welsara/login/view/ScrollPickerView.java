/*
 * Keeps a list, a selected index and a drag offset, and draws the selected item in the middle with
 * its neighbours through the subclass's drawItem. Drags in onTouchEvent add to the offset, and
 * settleOffset turns each half item of drag into a change of selection. Lifting the finger snaps
 * the offset back to zero and reports the selection. Item size is the measured size along the
 * scroll axis divided by visibleItemCount.
 */
package com.welbeno.welsara.login.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器基类：按拖动把选中项移到中间，子类在 {@link #drawItem} 中绘制每一项。
 * The wheel scrolls vertically; {@link #isVertical()} reports whether items are laid out side by
 * side, which is how the subclasses read it when placing an item at its position.
 *
 * @param <T> 数据项类型
 */
public abstract class ScrollPickerView<T> extends View {

    public interface OnSelectedListener {
        void onSelected(ScrollPickerView scrollPickerView, int position);
    }

    private List<T> data = new ArrayList<>();
    private int selectedPosition;
    private int visibleItemCount = 3;
    /**
     * Distance the items are dragged from their resting place, along the scroll axis.
     */
    private float moveOffset;
    private float lastTouch;
    private boolean horizontalLayout;
    private OnSelectedListener onSelectedListener;

    public ScrollPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 绘制一项
     *
     * @param index         数据下标
     * @param positionState 相对选中项的位置：0 为选中项，负数在前，正数在后
     * @param offset        当前拖动偏移
     * @param position      该项在滚动方向上的起点
     */
    public abstract void drawItem(Canvas canvas, List<T> items, int index, int positionState, float offset, float position);

    public boolean isVertical() {
        return horizontalLayout;
    }

    public int getItemWidth() {
        // Along the scroll axis the view is split into visibleItemCount equal slots; across it,
        // each item takes the full size.
        return horizontalLayout ? getMeasuredWidth() / visibleItemCount : getMeasuredWidth();
    }

    public int getItemHeight() {
        return horizontalLayout ? getMeasuredHeight() : getMeasuredHeight() / visibleItemCount;
    }

    /**
     * 一项在滚动方向上的尺寸
     */
    public int getItemSize() {
        return horizontalLayout ? getItemWidth() : getItemHeight();
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> list) {
        data = list != null ? list : new ArrayList<T>();
        // A selection past the new end moves to the last item, or to 0 when the list is empty. The
        // list is kept, not copied, so getData returns the same object.
        if (selectedPosition >= data.size()) {
            selectedPosition = Math.max(0, data.size() - 1);
        }
        moveOffset = 0;
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 选中某项，选中项变化时回调 OnSelectedListener
     */
    public void setSelectedPosition(int position) {
        // Out-of-range positions are ignored, and the listener fires only when the index actually
        // changes.
        if (position < 0 || position >= data.size()) {
            return;
        }
        boolean changed = position != selectedPosition;
        selectedPosition = position;
        moveOffset = 0;
        invalidate();
        if (changed && onSelectedListener != null) {
            onSelectedListener.onSelected(this, selectedPosition);
        }
    }

    public void setVisibleItemCount(int count) {
        // The count is at least 1, since item sizes divide by it.
        visibleItemCount = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        onSelectedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemSize = getItemSize();
        if (data.isEmpty() || itemSize <= 0) {
            return;
        }
        int half = visibleItemCount / 2;
        // One extra item on each side keeps the edges filled while dragging.
        for (int relative = -half - 1; relative <= half + 1; relative++) {
            int index = selectedPosition + relative;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            // With 3 visible items, half is 1, so relative 0 starts one slot in. For an item size
            // of 100, relatives -2..2 start at -100, 0, 100, 200 and 300, each plus the drag
            // offset.
            float position = (relative + half) * itemSize + moveOffset;
            drawItem(canvas, data, index, relative, moveOffset, position);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touch = horizontalLayout ? event.getX() : event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = touch;
                // Asks the parent not to intercept, so a scrolling parent does not take the drag
                // away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveOffset += touch - lastTouch;
                lastTouch = touch;
                settleOffset();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release drops any leftover offset, so the selected item snaps back to the
                // middle. The listener is told on every release, even when the selection did not
                // change.
                moveOffset = 0;
                invalidate();
                if (onSelectedListener != null && !data.isEmpty()) {
                    onSelectedListener.onSelected(this, selectedPosition);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Moves the selection one item per half item dragged and keeps it within the data.
     */
    private void settleOffset() {
        int itemSize = getItemSize();
        if (itemSize <= 0) {
            return;
        }
        // With item size 100, a drag of +60 passes half an item, so the previous item becomes
        // selected and the offset becomes -40, keeping the picture in place.
        while (moveOffset > itemSize / 2f && selectedPosition > 0) {
            selectedPosition--;
            moveOffset -= itemSize;
        }
        while (moveOffset < -itemSize / 2f && selectedPosition < data.size() - 1) {
            selectedPosition++;
            moveOffset += itemSize;
        }
        // At the first or last item the offset cannot keep pushing outward, so the wheel does not
        // drag past its ends.
        if ((selectedPosition == 0 && moveOffset > 0) || (selectedPosition == data.size() - 1 && moveOffset < 0)) {
            moveOffset = 0;
        }
    }
}
