// Stand-in for canyinghao's CanRefresh: CanRefreshLayout, pull-to-refresh around a content view
// (child id "can_content_view") with a header (child id "can_refresh_header") above it: pulling the
// content down past the header's height while it is at its top refreshes; refreshComplete() moves
// it back. OnStartUpListener hears the finger lifting (onUp) and the return to rest (onReset).
package com.canyinghao.canrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Only pull-down refresh through a header is handled in this stub, with its own half-speed drag
 * and 250 ms return. The CanRefresh library also offers pulling up at the bottom to load more,
 * which this stub never does.
 */
public class CanRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnStartUpListener {
        void onReset();

        void onUp();
    }

    private View header;
    private View content;
    private OnRefreshListener refreshListener;
    private OnStartUpListener startUpListener;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private int offset;
    private final int touchSlop;

    public CanRefreshLayout(Context context) {
        this(context, null);
    }

    public CanRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int headerId = getResources().getIdentifier("can_refresh_header", "id", getContext().getPackageName());
        int contentId = getResources().getIdentifier("can_content_view", "id", getContext().getPackageName());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (headerId != 0 && child.getId() == headerId) {
                header = child;
            } else if (contentId != 0 && child.getId() == contentId || content == null && child != header) {
                content = child;
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnStartUpListener(OnStartUpListener listener) {
        startUpListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void refreshComplete() {
        refreshing = false;
        animateTo(0);
    }

    private int headerHeight() {
        int h = header != null ? header.getMeasuredHeight() : 0;
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            if (child == header) {
                child.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp.width),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = Math.max(width, child.getMeasuredWidth());
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header) {
                child.layout(0, -child.getMeasuredHeight(), child.getMeasuredWidth(), 0);
            } else {
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    private void setOffset(int value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
    }

    private void animateTo(int target) {
        ValueAnimator animator = ValueAnimator.ofInt(offset, target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        if (target == 0) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (startUpListener != null) {
                        startUpListener.onReset();
                    }
                }
            });
        }
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!refreshEnabled || refreshing || content == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = ev.getY() - downY > touchSlop && !content.canScrollVertically(-1);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setOffset((int) Math.max(0, (ev.getY() - downY) * 0.5f));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (startUpListener != null) {
                    startUpListener.onUp();
                }
                if (offset >= headerHeight()) {
                    refreshing = true;
                    animateTo(headerHeight());
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else {
                    animateTo(0);
                }
                return true;
            default:
                return true;
        }
    }
}
