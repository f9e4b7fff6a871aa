// Stand-in for SmartRefreshLayout: wraps one content view between an optional RefreshHeader (above)
// and RefreshFooter (below). Pulling the content down past the header's height (while the content
// is at its top) refreshes; pulling it up at its end, or scrolling to its end (auto load more),
// loads more. Listeners hear onRefresh/onLoadMore; finishRefresh/finishLoadMore end the states.
// XML attributes read by name: srlEnableRefresh, srlEnableLoadMore, srlEnableAutoLoadMore.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import refresh.listener.MultiRefreshListener;
import refresh.listener.OnLoadMoreListener;
import refresh.listener.OnRefreshListener;
import refresh.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {

    private static final int ANIMATION_MS = 250;

    /** True for the horizontal variant: the header sits left of the content, the footer right. */
    protected boolean horizontal;
    protected RefreshHeader refreshHeader;
    protected RefreshFooter refreshFooter;
    protected View content;
    protected RefreshState state = RefreshState.None;
    protected boolean enableRefresh = true;
    protected boolean enableLoadMore;
    private boolean enableLoadMoreSet;
    protected boolean enableAutoLoadMore = true;
    /**
     * Stored by setEnableOverScrollDrag but never read in this stub, so content can never be
     * dragged past its ends as SmartRefreshLayout allows when this is on.
     */
    protected boolean enableOverScrollDrag;
    protected boolean enableLoadMoreWhenContentNotFull = true;
    protected boolean noMoreData;
    /**
     * Never read in this stub, so content does not bounce past its ends after a fling, unlike
     * SmartRefreshLayout, which bounces by default.
     */
    protected boolean enableOverScrollBounce = true;
    protected float headerMaxDragRate = 2.5f;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private MultiRefreshListener multiListener;
    private int spinner;
    private float downPos;
    private boolean dragging;
    private final int touchSlop;
    private ValueAnimator animator;
    private boolean headerInitialized;

    private View scrollTarget;
    private int lastScroll;
    /** Auto load more: the content was scrolled (towards its end) and cannot go further. */
    private final ViewTreeObserver.OnScrollChangedListener autoLoadChecker = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (scrollTarget == null || scrollTarget instanceof RecyclerView) {
                return;
            }
            int scroll = horizontal ? scrollTarget.getScrollX() : scrollTarget.getScrollY();
            if (scroll > lastScroll) {
                checkAutoLoadMore();
            }
            lastScroll = scroll;
        }
    };
    private final RecyclerView.OnScrollListener recyclerAutoLoad = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if ((horizontal ? dx : dy) > 0) {
                checkAutoLoadMore();
            }
        }
    };

    private void checkAutoLoadMore() {
        if (enableAutoLoadMore && canLoadMore() && state == RefreshState.None && !dragging && content != null
                && !canContentScroll(1)) {
            startLoadMore();
        }
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
        if (attrs != null) {
            // Only these three attributes are read, matched by bare name; the library layout also
            // honours its other srl attributes, such as srlPrimaryColor and srlHeaderMaxDragRate,
            // which this stub ignores.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("srlEnableRefresh".equals(name)) {
                    enableRefresh = attrs.getAttributeBooleanValue(i, true);
                } else if ("srlEnableLoadMore".equals(name)) {
                    enableLoadMore = attrs.getAttributeBooleanValue(i, false);
                    enableLoadMoreSet = true;
                } else if ("srlEnableAutoLoadMore".equals(name)) {
                    enableAutoLoadMore = attrs.getAttributeBooleanValue(i, true);
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && refreshHeader == null) {
                refreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && refreshFooter == null) {
                refreshFooter = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && !(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
            content = child;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scrollTarget = content == null ? null : scrollableOf(content);
        if (scrollTarget instanceof RecyclerView) {
            ((RecyclerView) scrollTarget).removeOnScrollListener(recyclerAutoLoad);
            ((RecyclerView) scrollTarget).addOnScrollListener(recyclerAutoLoad);
        }
        getViewTreeObserver().addOnScrollChangedListener(autoLoadChecker);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(autoLoadChecker);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    // ---- measuring and layout ----

    private View headerView() {
        return refreshHeader != null ? refreshHeader.getView() : null;
    }

    private View footerView() {
        return refreshFooter != null ? refreshFooter.getView() : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int hPad = getPaddingLeft() + getPaddingRight();
            int vPad = getPaddingTop() + getPaddingBottom();
            if (child == headerView() || child == footerView()) {
                int ws = horizontal ? makeEdgeSpec(lp.width) : getChildMeasureSpec(widthMeasureSpec, hPad, lp.width);
                int hs = horizontal ? getChildMeasureSpec(heightMeasureSpec, vPad, lp.height) : makeEdgeSpec(lp.height);
                child.measure(ws, hs);
            } else {
                child.measure(getChildMeasureSpec(widthMeasureSpec, hPad, lp.width),
                        getChildMeasureSpec(heightMeasureSpec, vPad, lp.height));
                width = Math.max(width, child.getMeasuredWidth() + hPad);
                height = Math.max(height, child.getMeasuredHeight() + vPad);
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private static int makeEdgeSpec(int size) {
        return size > 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int w = r - l;
        int h = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (child == headerView()) {
                if (horizontal) {
                    child.layout(-cw, top, 0, top + ch);
                } else {
                    child.layout(left, -ch, left + cw, 0);
                }
            } else if (child == footerView()) {
                if (horizontal) {
                    child.layout(w, top, w + cw, top + ch);
                } else {
                    child.layout(left, h, left + cw, h + ch);
                }
            } else {
                child.layout(left, top, left + cw, top + ch);
            }
        }
        if (refreshHeader != null && !headerInitialized) {
            headerInitialized = true;
            refreshHeader.onInitialized(this, headerSize(), maxDrag(headerSize()));
        }
    }

    private int headerSize() {
        View v = headerView();
        int size = v == null ? 0 : (horizontal ? v.getMeasuredWidth() : v.getMeasuredHeight());
        return size > 0 ? size : (int) (100 * getResources().getDisplayMetrics().density);
    }

    private int footerSize() {
        View v = footerView();
        int size = v == null ? 0 : (horizontal ? v.getMeasuredWidth() : v.getMeasuredHeight());
        return size > 0 ? size : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private int maxDrag(int size) {
        return (int) (size * headerMaxDragRate);
    }

    // ---- dragging ----

    private View scrollableOf(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof NestedScrollingChild || view instanceof android.webkit.WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE) {
                    View found = scrollableOf(child);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /** direction -1: can the content scroll back (towards its start); 1: towards its end. */
    protected boolean canContentScroll(int direction) {
        View target = content == null ? null : scrollableOf(content);
        if (target == null) {
            target = content;
        }
        if (target == null) {
            return false;
        }
        return horizontal ? target.canScrollHorizontally(direction) : target.canScrollVertically(direction);
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData;
    }

    private float pos(MotionEvent ev) {
        return horizontal ? ev.getX() : ev.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || state != RefreshState.None) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPos = pos(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float d = pos(ev) - downPos;
                if (d > touchSlop && enableRefresh && !canContentScroll(-1)) {
                    dragging = true;
                } else if (d < -touchSlop && canLoadMore() && !canContentScroll(1)
                        && (enableLoadMoreWhenContentNotFull || canContentScroll(-1))) {
                    dragging = true;
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int s = (int) ((pos(ev) - downPos) * 0.5f);
                if (s > 0 && !enableRefresh || s < 0 && !canLoadMore()) {
                    s = 0;
                }
                // The offset is half the finger distance and stops hard at maxDrag;
                // SmartRefreshLayout instead slows the drag progressively once it passes the
                // header or footer size.
                s = Math.max(-maxDrag(footerSize()), Math.min(maxDrag(headerSize()), s));
                moveSpinner(s, true);
                if (s > 0) {
                    setState(s >= headerSize() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (s < 0) {
                    setState(-s >= footerSize() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    startLoadMore();
                } else {
                    animateSpinner(0, new Runnable() {
                        @Override
                        public void run() {
                            setState(RefreshState.None);
                        }
                    });
                }
                return true;
            default:
                return true;
        }
    }

    private void moveSpinner(int s, boolean isDragging) {
        spinner = s;
        View header = headerView();
        View footer = footerView();
        if (content != null) {
            setOffset(content, s);
        }
        if (header != null) {
            setOffset(header, Math.max(s, 0));
        }
        if (footer != null) {
            setOffset(footer, Math.min(s, 0));
        }
        if (s >= 0 && refreshHeader != null) {
            int hs = headerSize();
            refreshHeader.onMoving(isDragging, s / (float) hs, s, hs, maxDrag(hs));
            if (multiListener != null) {
                multiListener.onHeaderMoving(refreshHeader, isDragging, s / (float) hs, s, hs, maxDrag(hs));
            }
        }
        if (s <= 0 && refreshFooter != null) {
            int fs = footerSize();
            refreshFooter.onMoving(isDragging, -s / (float) fs, -s, fs, maxDrag(fs));
            if (multiListener != null) {
                multiListener.onFooterMoving(refreshFooter, isDragging, -s / (float) fs, -s, fs, maxDrag(fs));
            }
        }
    }

    private void setOffset(View v, int offset) {
        if (horizontal) {
            v.setTranslationX(offset);
        } else {
            v.setTranslationY(offset);
        }
    }

    private void animateSpinner(int target, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        if (spinner == target) {
            if (end != null) {
                end.run();
            }
            return;
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    // ---- states ----

    @Override
    public RefreshKernel setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return this;
        }
        state = newState;
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, old, newState);
        }
        if (refreshFooter != null) {
            refreshFooter.onStateChanged(this, old, newState);
        }
        if (multiListener != null) {
            multiListener.onStateChanged(this, old, newState);
        }
        return this;
    }

    private void startRefresh() {
        final int hs = headerSize();
        setState(RefreshState.RefreshReleased);
        if (refreshHeader != null) {
            refreshHeader.onReleased(this, hs, maxDrag(hs));
        }
        if (multiListener != null && refreshHeader != null) {
            multiListener.onHeaderReleased(refreshHeader, hs, maxDrag(hs));
        }
        animateSpinner(refreshHeader != null ? hs : 0, null);
        setState(RefreshState.Refreshing);
        if (refreshHeader != null) {
            refreshHeader.onStartAnimator(this, hs, maxDrag(hs));
            if (multiListener != null) {
                multiListener.onHeaderStartAnimator(refreshHeader, hs, maxDrag(hs));
            }
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else if (multiListener != null) {
            multiListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        final int fs = footerSize();
        setState(RefreshState.LoadReleased);
        animateSpinner(refreshFooter != null ? -fs : 0, null);
        setState(RefreshState.Loading);
        if (refreshFooter != null) {
            refreshFooter.onStartAnimator(this, fs, maxDrag(fs));
            if (multiListener != null) {
                multiListener.onFooterStartAnimator(refreshFooter, fs, maxDrag(fs));
            }
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else if (multiListener != null) {
            multiListener.onLoadMore(this);
        }
    }

    private void finishRefreshNow(boolean success) {
        if (state != RefreshState.Refreshing && state != RefreshState.RefreshReleased) {
            return;
        }
        int delay = 0;
        if (refreshHeader != null) {
            delay = refreshHeader.onFinish(this, success);
            if (multiListener != null) {
                multiListener.onHeaderFinish(refreshHeader, success);
            }
        }
        setState(RefreshState.RefreshFinish);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSpinner(0, new Runnable() {
                    @Override
                    public void run() {
                        setState(RefreshState.None);
                    }
                });
            }
        }, Math.max(delay, 0));
    }

    private void finishLoadMoreNow(boolean success, boolean noMore) {
        if (state != RefreshState.Loading && state != RefreshState.LoadReleased) {
            if (noMore) {
                setNoMoreData(true);
            }
            return;
        }
        int delay = 0;
        if (refreshFooter != null) {
            delay = refreshFooter.onFinish(this, success);
            if (multiListener != null) {
                multiListener.onFooterFinish(refreshFooter, success);
            }
        }
        setState(RefreshState.LoadFinish);
        if (noMore) {
            setNoMoreData(true);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSpinner(0, new Runnable() {
                    @Override
                    public void run() {
                        setState(RefreshState.None);
                    }
                });
            }
        }, Math.max(delay, 0));
    }

    // ---- RefreshLayout ----

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!enableLoadMoreSet) {
            // A null listener switches load more off here when it was never set explicitly, while
            // SmartRefreshLayout only ever turns load more on from this setter.
            enableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(MultiRefreshListener listener) {
        multiListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (refreshHeader != null) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        headerInitialized = false;
        if (header != null) {
            addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (refreshFooter != null) {
            removeView(refreshFooter.getView());
        }
        refreshFooter = footer;
        if (footer != null) {
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer.setNoMoreData(noMoreData);
        }
        return this;
    }

    public RefreshHeader getRefreshHeader() {
        return refreshHeader;
    }

    public RefreshFooter getRefreshFooter() {
        return refreshFooter;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        enableLoadMoreSet = true;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    /** How far the header may be pulled, as a multiple of its height. */
    public RefreshLayout setHeaderMaxDragRate(float rate) {
        headerMaxDragRate = rate;
        return this;
    }

    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        // Colors reach only the header in this stub; SmartRefreshLayout passes them to the footer
        // as well.
        if (refreshHeader != null && colors.length > 0) {
            refreshHeader.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (refreshFooter != null) {
            refreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    @Override
    public RefreshLayout finishRefresh() {
        // No delay is added here, while SmartRefreshLayout keeps the header open for a short
        // minimum time after the refresh started.
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    public RefreshLayout finishRefresh(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefreshNow(success);
            }
        }, Math.max(delayed, 0));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    public RefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadMoreNow(success, noMoreData);
            }
        }, Math.max(delayed, 0));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.None && enableRefresh) {
                    startRefresh();
                }
            }
        }, Math.max(delayed, 0));
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (state != RefreshState.None || !canLoadMore()) {
            return false;
        }
        startLoadMore();
        return true;
    }

    /** Closes an open header or footer: a running refresh or load more is finished. */
    public RefreshLayout closeHeaderOrFooter() {
        if (state == RefreshState.Refreshing) {
            finishRefresh();
        } else if (state == RefreshState.Loading) {
            finishLoadMore();
        }
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }
}
