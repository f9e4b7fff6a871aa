/*
 * Plays a list of danmu over a page as a self-scheduling loop on the view's message queue. start()
 * marks the layout RUNNING and posts itself. Each run() takes the next DanmuInfo, adds a pooled
 * DanmuItemView at a position derived from its x and y, reposts itself after 800 ms, and posts a
 * dismiss 4000 ms later that fades out the oldest child. STOP halts the loop, and reaching the end
 * of the list drops it back to HOLD so start() can run again. stop() and detaching cancel pending
 * posts and return children to the pool.
 */
package com.welbeno.welsara.icartoon.ui.danmu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.welbeno.welsara.danmaku.DanmakuListActivity;
import com.welbeno.welsara.icartoon.view.collapsing.ViewAnimHelper;
import com.welbeno.welsara.icartoon.view.danmu.DanmuState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * description:弹幕
 */
public class DanmuLayout extends RelativeLayout implements Runnable{

    private static final int MAX_VISIBLE_COUNT = 5;//最多显示5条
    private static final int ITEM_INTERVAL_MS = 800;
    private static final int DISAPPEAR_DELAY_MS = 4000;
    private float scaleFactor = 1f;
    /**
     * Index of the next item to show; getDanmuInfo advances it, and reset and stop rewind it to 0.
     */
    private int danmuIndex = 0;
    private List<DanmuInfo> danmuList; // 全部弹幕
    /**
     * HOLD is idle and restartable, RUNNING means the loop has been started, STOP is set by
     * stop().
     */
    private DanmuState state = DanmuState.HOLD;
    /**
     * Created lazily, then shared by every hide animation.
     */
    private AnimatorListenerAdapter disappearAdapter;
    private int positionInChapter = 1;
    /**
     * A single instance, so one removeCallbacks call cancels every pending dismiss at once.
     */
    private Runnable dismissRunnable = new DismissRunnable(this);
    private LongClickListener longClickListener = new LongClickListener(this);

    public DanmuLayout(Context context) {
        // Each constructor swaps in the application context whenever one is given, so getContext()
        // is not the caller's Activity.
        this(context != null ? context.getApplicationContext() : null, (AttributeSet) null);
    }

    public DanmuLayout(Context context, AttributeSet attrs) {
        this(context != null ? context.getApplicationContext() : null, attrs, 0);
    }

    public DanmuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context != null ? context.getApplicationContext() : null, attrs, defStyleAttr);
    }

    @Override
    public void run() {
        if (getContext() == null){
            return;
        }
        // A new item is shown only while not stopped and items remain; otherwise the state falls
        // back to HOLD and run() is not reposted, which ends the chain.
        if (state != DanmuState.STOP && hasDanmu() && danmuIndex < getDanmuListSize()) {
            showNextDanmu();
        }else {
            state = DanmuState.HOLD;
        }
    }

    private void showNextDanmu() {
        DanmuInfo danmuInfo = getDanmuInfo();
        if (danmuInfo == null) {
            return;
        }
        // A null view skips this item, whose index is already consumed, and no further run() is
        // posted.
        DanmuItemView view = DanmuViewPool.obtain(getContext());
        if (view == null) {
            return;
        }
        view.setTag(danmuInfo);
        view.setOnLongClickListener(longClickListener);
        // Clears any animation still attached to a recycled view before it is shown again.
        view.clearAnimation();
        view.bind(danmuInfo.style,danmuInfo.msg);
        // Width is read after bind so placement uses this message's text.
        view.setLayoutParams(createLayoutParams(danmuInfo.x, danmuInfo.y, view.getTextWidth()));
        addView(view);
        //开始动画
        ViewAnimHelper.startShowAnimation(view, null);
        // Items arrive every 800 ms and each leaves 4000 ms after it appears, so in steady flow
        // about 4000 / 800 = 5 are on screen at once.
        postDelayed(this, ITEM_INTERVAL_MS);
        postDelayed(dismissRunnable, DISAPPEAR_DELAY_MS);
    }

    private RelativeLayout.LayoutParams createLayoutParams(float x, float y, float width) {
        // A given x is pulled left if the bubble would overflow the right edge. A missing y is
        // also drawn from randomPosition, using the text width.
        float adjustedX = x == 0 ? DanmuPositionUtils.randomPosition(width) : DanmuPositionUtils.adjustX(x, width);
        float adjustedY = y == 0 ? DanmuPositionUtils.randomPosition(width) : y;
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Fractions become pixel margins; on a 1000 px wide layout, adjustedX 0.3 gives leftMargin
        // 300. Before the first layout pass getWidth() is 0, so the margin is 0.
        params.leftMargin = (int) (getWidth() * adjustedX);
        params.topMargin = (int) (getHeight() * adjustedY);
        return params;
    }

    private boolean hasDanmu() {
        return getDanmuListSize() > 0;
    }

    private boolean isFull() {
        return getChildCount() >= MAX_VISIBLE_COUNT;
    }

    private boolean isRunning() {
        return state == DanmuState.RUNNING;
    }

    private DanmuInfo getDanmuInfo() {
        if (danmuList != null && danmuIndex < danmuList.size()) {
            return danmuList.get(danmuIndex++);
        }
        return null;
    }

    private AnimatorListenerAdapter getDisAppearAnimatorAdapter() {
        if (disappearAdapter == null) {
            disappearAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Child 0 is the oldest, because addView appends. It is the same child
                    // DismissRunnable started hiding.
                    View view = getChildAt(0);
                    if (view != null) {
                        // Recycled before removal; obtain() also detaches a pooled view from any
                        // parent it still has.
                        recycleView(view);
                        removeView(view);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // onAnimationEnd follows a cancel and removes the child there.
                    super.onAnimationCancel(animation);
                }
            };
        }
        return disappearAdapter;
    }

    private int getDanmuListSize() {
        return danmuList == null ? 0 : danmuList.size();
    }

    /**
     * removeCallbacks drops every pending post of the shared dismiss runnable and of this loop.
     */
    private void cancelPendingCallbacks() {
        if (dismissRunnable != null) {
            removeCallbacks(dismissRunnable);
        }
        removeCallbacks(this);
    }

    private void recycleView(View view) {
        if (view != null) {
            DanmuViewPool.recycle((DanmuItemView) view);
        }
    }

    /**
     * Rewinds to the first item and clears the children; pending posts and the pool are left as
     * they are.
     */
    public void reset() {
        state = DanmuState.HOLD;
        danmuIndex = 0;
        removeAllViews();
    }

    /**
     * Starts only from a non-running state with data; the first item appears on a later pass of
     * the message loop, not during this call.
     */
    public void start() {
        if (!isRunning() && hasDanmu()) {
            state = DanmuState.RUNNING;
            post(this);
        }
    }

    public void stop() {
        // Already stopped: the children were recycled on the first stop, so this only clears
        // again.
        if (isStopped()) {
            cancelPendingCallbacks();
            removeAllViews();
        } else {
            state = DanmuState.STOP;
            danmuIndex = 0;
            cancelPendingCallbacks();
            // Every child is recycled first and removed afterwards in one call, so the indexes
            // stay stable while looping.
            for (int i = 0; i < getChildCount(); i++) {
                recycleView(getChildAt(i));
            }
            removeAllViews();
        }
    }

    /**
     * Does not stop a running loop; on its next pass run() sees size 0 and switches to HOLD.
     */
    public void clearData() {
        danmuList = null;
    }

    public int getPositionInChapter() {
        return positionInChapter;
    }

    /**
     * Returns the live list itself, which the long-click handler passes on.
     */
    public List<DanmuInfo> getmDanmuInfoList() {
        return danmuList;
    }

    public boolean isStopped() {
        return state == DanmuState.STOP;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach cancels the 800 ms and 4000 ms posts and ends the loop when the view
        // leaves the window.
        stop();
    }

    public void setCurrentScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setData(List<DanmuInfo> danmuList) {
        this.danmuList = danmuList;
    }

    public void setPositonInChapter(int positionInChapter) {
        this.positionInChapter = positionInChapter;
    }

    /**
     * Hides the oldest child and does nothing once the layout has been collected or has no
     * children; the fade's listener then recycles and removes that child.
     */
    public static class DismissRunnable implements Runnable {
        WeakReference<DanmuLayout> layoutRef;

        public DismissRunnable(DanmuLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void run() {
            if (layoutRef.get() != null) {
                DanmuItemView view = (DanmuItemView) layoutRef.get().getChildAt(0);
                if (view != null) {
                    ViewAnimHelper.startHideAnimation(view, layoutRef.get().getDisAppearAnimatorAdapter());
                }
            }
        }
    }

    public static class LongClickListener implements OnLongClickListener {
        WeakReference<DanmuLayout> layoutRef;

        public LongClickListener(DanmuLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public boolean onLongClick(View view) {
            DanmuLayout layout = layoutRef.get();
            if (layout != null && layout.getmDanmuInfoList() != null) {
                // The cast needs the list given to setData to be an ArrayList; returning true
                // consumes the long click in every case.
                DanmakuListActivity.startActivity((ArrayList<DanmuInfo>) layout.getmDanmuInfoList(),layout.getContext());
            }
            return true;
        }
    }
}
