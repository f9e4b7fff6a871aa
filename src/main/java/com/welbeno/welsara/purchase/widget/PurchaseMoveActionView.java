/*
 * A touch-catching view that turns one finished swipe into a direction callback. On press,
 * dispatchTouchEvent stores where the finger went down. On release, it checks whether the lift
 * point is inside the view's bounds, widened by the touch slop and by an extra dimension at the
 * bottom; if so, it passes the displacement to handleSwipe. handleSwipe reads the horizontal axis
 * in pager mode and the vertical axis otherwise. notifyScroll reports a negative distance as up
 * and a positive one as down, but only when that direction's flag is on and a listener is set.
 */
package com.welbeno.welsara.purchase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.SetConfigBean;

public class PurchaseMoveActionView extends View {

    /**
     * Measured in raw pixels, since it is compared with differences of MotionEvent coordinates.
     */
    private static final int SWIPE_THRESHOLD = 200;
    private OnScrollListener scrollListener;
    private boolean dealWithDownScroll, dealWithUpScroll;
    private int downX, downY;

    public PurchaseMoveActionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PurchaseMoveActionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsDealWithDownScroll(boolean dealWithDownScroll) {
        this.dealWithDownScroll = dealWithDownScroll;
    }

    public void setIsDealWithUpScroll(boolean dealWithUpScroll) {
        this.dealWithUpScroll = dealWithUpScroll;
    }


    private void notifyScroll(int distance) {
        if (scrollListener == null) {
            return;
        }
        // For example, distance -250 with dealWithUpScroll on gives onScroll(true, false, -250); a
        // distance of exactly 0 matches neither branch.
        if (dealWithUpScroll && distance < 0) {
            scrollListener.onScroll(true, false, distance);
        } else if (dealWithDownScroll && distance > 0) {
            scrollListener.onScroll(false, true, distance);
        }
    }

    public interface OnScrollListener {

        void onScroll(boolean dealWithUp, boolean dealWithDown, int distance);
    }

    private void handleSwipe(int dx, int dy) {
        // The swipe must be longer than the threshold on the chosen axis and also longer than on
        // the other axis. For example, in pager mode dx=300, dy=50 notifies 300, while dx=300,
        // dy=350 notifies nothing.
        if (SetConfigBean.isPager() && Math.abs(dx) > SWIPE_THRESHOLD && Math.abs(dx) > Math.abs(dy)) {
            notifyScroll(dx);
        } else if (!SetConfigBean.isPager() && Math.abs(dy) > SWIPE_THRESHOLD && Math.abs(dy) > Math.abs(dx)) {
            notifyScroll(dy);
        }
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }


    /**
     * Coordinates are relative to the view. The left, top and right edges grow by extraPadding
     * only; the bottom edge also grows by the dimen_212 pixel size.
     */
    public boolean isPointInside(float x, float y, float extraPadding) {
        return x >= -extraPadding &&
                y >= -extraPadding &&
                x < ((getRight() - getLeft()) + extraPadding) &&
                y < ((getBottom() - getTop()) + extraPadding + getResources().getDimensionPixelSize(R.dimen.dimen_212));
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // ACTION_MOVE and other actions fall through untouched; only press and release are
        // tracked.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (isPointInside(event.getX(), event.getY(), ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
                    handleSwipe((int) event.getX() - downX, (int) event.getY() - downY);
                }
                break;
        }
        // Returning true for every event keeps the whole gesture coming to this view. Because
        // super.dispatchTouchEvent is never called, onTouchEvent and any touch or click listeners
        // on this view are not run.
        return true;
    }
}
