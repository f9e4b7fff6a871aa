/*
 * A ViewPager whose paging can be turned off, and which can claim mostly horizontal drags from its
 * ancestors. The two flags come from the SViewPager XML attributes or from the setters.
 * dispatchTouchEvent tracks each gesture and tells the parent whether it may intercept.
 * onInterceptTouchEvent and onTouchEvent refuse touches when scrolling is off.
 */
package com.cytatro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.widget.R;

public class CustomViewPager extends ViewPager {

    /**
     * From XML it defaults to true. The context-only constructor skips init, so there it stays
     * false until setScrollable(true).
     */
    private boolean isScrollable;
    private boolean isInterceptTouchEvent;
    private float moveX;
    /**
     * Position of the last ACTION_DOWN, compared with each move of the same gesture.
     */
    private float downX;
    private float moveY;
    private float downY;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray ta = this.getContext().obtainStyledAttributes(attrs,
                R.styleable.SViewPager);
        isScrollable = ta.getBoolean(R.styleable.SViewPager_pagerCanScroll, true);
        isInterceptTouchEvent = ta.getBoolean(R.styleable.SViewPager_pagerInterceptTouchEvent, false);
        ta.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (isInterceptTouchEvent) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = catchMotionEventGetX(ev);
                        downY = catchMotionEventGetY(ev);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = catchMotionEventGetX(ev);
                        moveY = catchMotionEventGetY(ev);

                        // Example: down at (100, 100) and move to (160, 120) gives 60 horizontal
                        // against 20 vertical, so the parent is kept from intercepting. Each move
                        // decides again.
                        if (Math.abs(moveX - downX) > (Math.abs(moveY - downY))) {
                            //禁止父控件,祖先类控间实现触摸事件
                            getParent().requestDisallowInterceptTouchEvent(true);
                            // This move is still passed to super, so the pager can page on it.
                            break;
                        } else {
                            // 由父控件,祖先类控件拦截触摸事件
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    // Ending the gesture hands interception back to the parent for the next one.
                    case MotionEvent.ACTION_UP:
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // An exception during dispatch is printed, and the event is reported as not handled.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Never intercepting leaves every touch to the child pages.
            if (!isScrollable) {
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the event unconsumed, so the pager does not move.
        if (!isScrollable) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Falls back to 0 if reading the coordinate throws.
     */
    private float catchMotionEventGetX(MotionEvent ev) {
        float eventX = 0f;
        try {
            eventX = ev.getX();
        } catch (Exception e) {
        }
        return eventX;
    }

    private float catchMotionEventGetY(MotionEvent ev) {
        float eventY = 0f;
        try {
            eventY = ev.getY();
        } catch (Exception e) {
        }
        return eventY;
    }

    public boolean isInterceptTouchEvent() {
        return isInterceptTouchEvent;
    }

    public boolean isScrollable() {
        return isScrollable;
    }

    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        isInterceptTouchEvent = interceptTouchEvent;
    }

    public void setScrollable(boolean scrollable) {
        isScrollable = scrollable;
    }
}
