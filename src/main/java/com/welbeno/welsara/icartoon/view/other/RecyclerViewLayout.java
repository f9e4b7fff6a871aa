/*
 * Wraps a RecyclerView, taken from child 0, and decides move by move whether the parent may
 * intercept the gesture. On down it blocks parent interception. On each move it compares per-event
 * horizontal and vertical changes: a clearly horizontal move releases the parent, and a vertical
 * move releases it once the list cannot scroll further that way. Up and cancel block interception
 * again before the event goes to FrameLayout's normal dispatch.
 */
package com.welbeno.welsara.icartoon.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewLayout extends FrameLayout {

    /**
     * Scaled touch slop, read once from ViewConfiguration; a move releases the parent only when
     * horizontal change beats vertical change by more than this.
     */
    private int touchSlop;
    /**
     * Position of the previous event, updated on every move, so deltas are per event rather than
     * measured from the down.
     */
    private float lastX;
    private float lastY;
    /**
     * Taken from child 0 on the first dispatch and cast, so the first child must be a
     * RecyclerView.
     */
    private RecyclerView recyclerView;

    public RecyclerViewLayout(Context context) {
        this(context,null,0);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }



    private void requestDisallowIntercept(boolean isDisallowInterceptTouchEvent){
        ViewParent viewParent = getParent();
        if (null!=viewParent){
            viewParent.requestDisallowInterceptTouchEvent(isDisallowInterceptTouchEvent);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stays false if the super dispatch throws; the exception is printed and swallowed.
        boolean dispatch = false;
        if (recyclerView == null){
            recyclerView = (RecyclerView) getChildAt(0);
        }
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                //如果是 按下 禁止父级容器拦截触摸事件
                requestDisallowIntercept(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A down landing exactly on x = 0 or y = 0 leaves that coordinate at 0, so the
                // moves that follow skip this check.
                if (lastX > 0 && lastY > 0) {
                    float currentY = ev.getY();
                    float currentX = ev.getX();
                    // Here dy holds the horizontal change and dx the vertical change.
                    float dy = currentX - lastX;
                    float dx = currentY - lastY;
                    lastX = currentX;
                    lastY = currentY;
                    // With a touch slop of 8, a move from (100,100) to (120,105) gives 20 - 5 = 15
                    // > 8, so the parent may intercept. A move to (106,102) gives 6 - 2 = 4, so
                    // interception stays blocked.
                    if (Math.abs(dy) - Math.abs(dx) >= 0) {
                        if (Math.abs(dy) - Math.abs(dx)>touchSlop){ // 执行左右滑动
                            requestDisallowIntercept(false);
                        }else {
                            requestDisallowIntercept(true);
                        }
                    }else {
                        // 执行向下发动
                        if (dx < 0) {
                            // Finger moving up while the list is already at its bottom: the parent
                            // may take over.
                            if (!canScrollDown(recyclerView)){
                                requestDisallowIntercept(false);
                            }
                        }else if (dx>0){ // 执行  向上滑动
                            // Finger moving down while the list is already at its top: the parent
                            // may take over.
                            if (!canScrollUp(recyclerView)){
                                requestDisallowIntercept(false);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both block interception again, so every gesture starts from the
                // same state.
                requestDisallowIntercept(true);
                break;
            case MotionEvent.ACTION_UP:
                requestDisallowIntercept(true);
                break;
        }

        try {
            dispatch = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dispatch;
    }

    private boolean canScrollDown(View recyclerView){
        return  ViewCompat.canScrollVertically(recyclerView,1);
    }

    private boolean canScrollUp(View recyclerView){
        return  ViewCompat.canScrollVertically(recyclerView,-1);
    }
}
