/*
 * Base adapter that reports which items have been seen. Scrolling and data changes queue a delayed
 * message, and 500 ms later the handler passes the items to reportExposure if the list is still
 * attached and visible. Both kinds of request use message code 1 and replace each other. A scroll
 * request carries the visible position range, while a full request (arg1 1) uses getVisibleItems.
 * pendingExposure keeps full requests coming on item attach and data changes until a non-empty
 * list has been reported.
 */
package com.welbeno.welsara.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatro.adapter.CommonAdapter;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ViewUtils;

import annotations.NonNullParam;

import listener.OnExposureScrollListener;

import java.util.List;

/**
 * @desction：曝光统一处理实现
 */
public abstract class ExposureAdapter<T> extends CommonAdapter<T> {
    // stays true until an exposure report has received a non-empty list
    private boolean pendingExposure = true;

    public ExposureAdapter(Context context, List<T> list) {
        super(context, list);
        initExposureListener();
    }

    public ExposureAdapter(Context context) {
        super(context);
        initExposureListener();
    }

    private boolean isRecyclerViewVisible() {
        // The list counts as visible when the RecyclerView itself or its parent is on screen.
        return ViewUtils.isVisibleOnScreen(getRecyclerView()) || (getRecyclerView() != null && ViewUtils.isVisibleOnScreen((ViewGroup) getRecyclerView().getParent()));
    }

    private void initExposureListener() {
        setScrollListener(new OnExposureScrollListener() {
            @Override
            public void onExposureScroll(int dx, int dy, int firstVisibleItem, int lastVisibleItem) {
                if (isRecyclerViewAttached() && isRecyclerViewVisible()) {
                    // Negative positions are ignored, so subListInclusive never receives them.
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

    @Override
    public void setItems(List<T> items) {
        // Marks the new data as unreported before scheduling, so requestExposureIfNeeded does not
        // skip it.
        pendingExposure = true;
        super.setItems(items);
        requestExposureIfNeeded();
    }

    @SuppressLint("HandlerLeak")
    private Handler exposureHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // An adapter detached from its RecyclerView clears its queue instead of reporting. A
            // window-detached or hidden list just skips this report.
            if (!isRecyclerViewAttached()) {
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
                List<T> curPositions =  getVisibleItems();
                // Once a report receives a non-empty list, the flag stays false until setItems
                // resets it. An empty report leaves it true, so the next attach tries again.
                if (pendingExposure) {
                    pendingExposure = CollectionUtils.isListEmpty(curPositions);
                }
                reportExposure(curPositions);
            } else if (msg.what == 1) {
                Object extra = msg.obj;
                if (extra instanceof int[]) {
                    int[] tempVisiblePositions = (int[]) extra;
                    // The range is inclusive at both ends; for example, positions 2 and 5 give
                    // items 2 through 5.
                    List curPositions = CollectionUtils.subListInclusive(getItems(), tempVisiblePositions[0], tempVisiblePositions[1]);
                    if (pendingExposure) {
                        pendingExposure = CollectionUtils.isListEmpty(curPositions);
                    }
                    reportExposure(curPositions);
                }
            }
        }
    };

    public abstract void reportExposure(List<T> curPositions);

    @Override
    public void release() {
        super.release();
        if (exposureHandler != null) {
            exposureHandler.removeMessages(1);
            exposureHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Unlike requestExposureIfNeeded, this schedules a report whether or not pendingExposure is
     * set.
     */
    public void requestFullExposure() {
        if (exposureHandler != null) {
            exposureHandler.removeMessages(1);
            Message message = Message.obtain();
            message.what = 1;
            message.arg1 = 1;
            exposureHandler.sendMessageDelayed(message, 500);
        }
    }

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

    public String getExposureTag() {
        return "";
    }
}
