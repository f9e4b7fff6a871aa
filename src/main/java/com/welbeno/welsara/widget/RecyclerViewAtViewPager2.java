/*
 * Decides, gesture by gesture, whether the parent may intercept touches. dispatchTouchEvent
 * records the down point and blocks interception at once. It re-decides on each move past the
 * touch slop and lifts the block on up or cancel. Every event then continues through normal
 * RecyclerView dispatch.
 */
package com.welbeno.welsara.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.canyinghao.canrecyclerview.RecyclerViewEmpty;

/**
 * 放在 ViewPager2 页面里的列表：按滑动方向决定是否让父布局拦截，
 * 使列表方向的滑动留给自己，另一个方向交给 ViewPager2 翻页。
 */
public class RecyclerViewAtViewPager2 extends RecyclerViewEmpty {
    private final int touchSlop;
    private float startX;
    private float startY;

    public RecyclerViewAtViewPager2(Context context) {
        this(context, null);
    }

    public RecyclerViewAtViewPager2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewAtViewPager2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The system's scaled distance a finger must travel before a move counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                // Blocking on down stops the parent from taking the gesture before its direction
                // is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // Inside the slop, the block set on down stays in place.
                if (dx > touchSlop || dy > touchSlop) {
                    LayoutManager manager = getLayoutManager();
                    // A missing layout manager counts as horizontal.
                    boolean vertical = manager != null && manager.canScrollVertically();
                    // The parent may take over only a swipe across the list's own direction.
                    boolean alongList = vertical ? dy > dx : dx > dy;
                    getParent().requestDisallowInterceptTouchEvent(alongList);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the block here lets each new gesture start from the down rule.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
