/*
 * Base header/footer adapter that reports item exposure in the same way as ExposureAdapter, with
 * three differences. Every step is gated by isExposureEnabled. A full request reports the whole
 * item list rather than only the visible items. Each reported list is passed to onItemsSplit, both
 * as given and split into DefaultMulItem entries and all other entries. Scroll ranges and full
 * requests share message code 1 and replace each other after a 500 ms delay. pendingExposure keeps
 * full requests coming on attach and on typed data changes until a non-empty list has been
 * reported.
 */
package com.welbeno.welsara.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.HeaderFooterAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ViewUtils;

import annotations.NonNullParam;

import listener.OnExposureScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @desction：曝光统一处理实现
 */
public abstract class ExposureHeaderFooterAdapter<T> extends HeaderFooterAdapter<T> {
    // stays true until an exposure report has received a non-empty list
    private boolean pendingExposure = true;

    public ExposureHeaderFooterAdapter(Context context, List<Object> list) {
        super(context, list);
        initExposureListener();
    }

    public ExposureHeaderFooterAdapter(Context context) {
        super(context);
        initExposureListener();
    }

    /**
     * Whether exposures are reported at all; on by default, a subclass may switch it off.
     */
    public boolean isExposureEnabled() {
        return true;
    }

    private boolean isRecyclerViewVisible() {
        // The list counts as visible when the RecyclerView itself or its parent is on screen.
        return ViewUtils.isVisibleOnScreen(getRecyclerView()) || (getRecyclerView() != null && ViewUtils.isVisibleOnScreen((ViewGroup) getRecyclerView().getParent()));
    }

    private void initExposureListener() {
        setScrollListener(new OnExposureScrollListener() {
            @Override
            public void onExposureScroll(int dx, int dy, int firstVisibleItem, int lastVisibleItem) {
                // Scroll ranges are queued only while exposure is enabled and the list is visible.
                // Negative positions are dropped, so subListInclusive never receives them.
                if (isExposureEnabled() && isRecyclerViewVisible()) {
                    if (firstVisibleItem < 0 || lastVisibleItem < 0) {
                        return;
                    }
                    sendDelayedExposure(new int[]{firstVisibleItem, lastVisibleItem});
                }
            }
        });
    }

    /**
     * 延迟发送可见范围的曝光请求，新的请求会取代尚未处理的请求
     */
    private void sendDelayedExposure(int[] positions) {
        // The handler is null until field initializers run, which happens after the superclass
        // constructor returns; the check covers calls made before that point.
        if (exposureHandler != null) {
            exposureHandler.removeMessages(1);
            Message message = Message.obtain();
            message.what = 1;
            message.obj = positions;
            // The 500 ms delay merges a burst of scroll events into one report for the last range.
            exposureHandler.sendMessageDelayed(message, 500);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler exposureHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // When exposure is switched off, a queued message clears the whole queue instead of
            // reporting.
            if (!isExposureEnabled()) {
                release();
                return;
            }
            if (getRecyclerView() != null && !getRecyclerView().isAttachedToWindow()) {
                return;
            }
            if (!isRecyclerViewVisible()) {
                return;
            }
            if (msg.what == 1 && msg.arg1 == 1) {
                // A full request takes every item from getItems, not only the visible range.
                List<Object> curPositions = getItems();
                if (pendingExposure) {
                    // A non-empty report clears the flag until data is set again. An empty report
                    // leaves it set, so the next attach retries.
                    pendingExposure = CollectionUtils.isListEmpty(curPositions);
                }
                splitItems(curPositions);
            } else if (msg.what == 1) {
                Object extra = msg.obj;
                if (extra instanceof int[]) {
                    int[] tempVisiblePositions = (int[]) extra;
                    // The range is inclusive at both ends; for example, positions 0 and 3 give
                    // four items.
                    List curPositions = CollectionUtils.subListInclusive(getItems(), tempVisiblePositions[0], tempVisiblePositions[1]);
                    if (pendingExposure) {
                        pendingExposure = CollectionUtils.isListEmpty(curPositions);
                    }
                    splitItems(curPositions);
                }
            }
        }
    };

    /**
     * Entries that are DefaultMulItem go to one list, and all others are cast to T without a
     * check. A null or empty input gives two empty lists, and the original list is passed along
     * unchanged.
     */
    private void splitItems(List<Object> items) {
        List<DefaultMulItem> recommendAdItems = new ArrayList<>();
        List<T> otherItems = new ArrayList<>();
        if (CollectionUtils.isListNotEmpty(items)) {
            for (Object o : items) {
                if (o instanceof DefaultMulItem) {
                    recommendAdItems.add((DefaultMulItem) o);
                } else {
                    otherItems.add((T) o);
                }
            }
        }
        onItemsSplit(items, recommendAdItems, otherItems);
    }

    public abstract void onItemsSplit(List<Object> items, List<DefaultMulItem> recommendAdItems, List<T> otherItems);

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Retries an unfinished full report as item views attach, which covers data that was set
        // before the list became visible.
        if (pendingExposure && getItemCount() > 0 && isRecyclerViewVisible()) {
            requestExposureIfNeeded();
        }
    }

    public void requestExposureIfNeeded() {
        if (exposureHandler != null && pendingExposure) {
            exposureHandler.removeMessages(1);
            Message message = Message.obtain();
            message.what = 1;
            message.arg1 = 1;
            exposureHandler.sendMessageDelayed(message, 500);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull @NonNullParam RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Drops queued messages so nothing is reported after detach.
        release();
    }

    @Override
    public void setMulItemsFor(MulItem type, List<T> items) {
        // Marks the new data as unreported before scheduling, so requestExposureIfNeeded does not
        // skip it.
        pendingExposure = true;
        super.setMulItemsFor(type, items);
        requestExposureIfNeeded();
    }

    @Override
    public void addMulItems(MulItem type, List<T> items) {
        pendingExposure = true;
        super.addMulItems(type, items);
        requestExposureIfNeeded();
    }

    @Override
    public void setItems(List items) {
        // Only marks the data as unreported. The full report is scheduled by the next item view
        // attaching or by an explicit requestExposureIfNeeded call.
        pendingExposure = true;
        super.setItems(items);
    }

    @Override
    public void release() {
        super.release();
        if (exposureHandler != null) {
            exposureHandler.removeMessages(1);
            exposureHandler.removeCallbacksAndMessages(null);
        }
    }
}
