package com.cytatro.widget.recyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView nested in a scrolling parent: it keeps its parents from taking a gesture that
 * starts on it until the drag shows its direction. A drag along its own scroll direction stays its
 * own; one across it, or on a list whose items all show (the float reader's grid of recommended
 * comics), is then the parents' to take.
 */
public class NestRecyclerView extends RecyclerView {

    private float downX;
    private float downY;
    /** Whether the parents are kept from the gesture now on this list. */
    private boolean holding;
    /** Whether the gesture's direction is still to be told. */
    private boolean deciding;

    public NestRecyclerView(Context context) {
        super(context);
    }

    public NestRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            holding = deciding = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (action == MotionEvent.ACTION_MOVE && deciding) {
            float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
            if (Math.max(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                deciding = false;
                LayoutManager layout = getLayoutManager();
                boolean along = layout != null && (layout.canScrollHorizontally()
                        ? dx > dy && (canScrollHorizontally(1) || canScrollHorizontally(-1))
                        : dy > dx && (canScrollVertically(1) || canScrollVertically(-1)));
                if (!along) {
                    holding = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            holding = deciding = false;
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        // A nested list letting go of a drag hands it to this one, whose parents stay kept from it.
        if (!disallowIntercept && holding) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
}
