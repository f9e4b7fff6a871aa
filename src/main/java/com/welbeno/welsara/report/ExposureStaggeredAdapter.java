/*
 * Reports the on-screen items of a staggered-grid adapter through the abstract onExposure, after a
 * 500 ms debounce on a Handler keyed by message code 1. Scroll callbacks post the first and last
 * visible positions. setItems and onViewAttachedToWindow post a first-exposure message, marked by
 * arg1 = 1, that reads getVisibleItems() when it runs. Any newer trigger replaces the pending one.
 * pendingFirstExposure stays true until a dispatched list is non-empty and is set again by
 * setItems. Unlike the multi-type adapter, onExposure here is called directly, without a context
 * validity check.
 */
package com.welbeno.welsara.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.BaseStaggeredAdapter;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ViewUtils;

import listener.OnExposureScrollListener;

import java.util.List;

/**
 * 统一了一套曝光数据的采集.
 * 用于瀑布流
 */
public abstract class ExposureStaggeredAdapter<T> extends BaseStaggeredAdapter<T> {

    // 是否等待首次数据采集
    private boolean pendingFirstExposure = true;
    /**
     * The no-argument Handler uses the Looper of the constructing thread, so onExposure runs on
     * that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler exposureHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // A detached RecyclerView triggers release(), which also empties this handler's queue.
            if (!isRecyclerViewAttached()) {
                release();
                return;
            }
            // The message is discarded rather than delayed, so a new trigger is required to report
            // later.
            if (getRecyclerView() != null && !getRecyclerView().isAttachedToWindow()) {
                return; // 延后，等待View加入窗口后
            }
            if (!isViewVisible()) {
                return;  // View是否还在展示
            }
            // arg1 is 1 only for first-exposure requests; scroll messages keep the default 0 from
            // Message.obtain() and carry an int[].
            if (msg.what == 1 && msg.arg1 == 1) {
                List<T> items = getVisibleItems();
                if (pendingFirstExposure) {
                    // 是否停止首次上报 有一个item曝光上报成功则中断首次上报
                    pendingFirstExposure =  CollectionUtils.isListEmpty(items);
                }
                // Called even when the list is empty, so subclasses must handle an empty list.
                onExposure(items);
            } else if (msg.what == 1 && msg.obj instanceof int[]) {
                int[] objects = (int[]) msg.obj;
                // For a scroll that reports positions 10 and 14, those two values bound the
                // sublist cut from getItems().
                List<T> visibleItemList = CollectionUtils.subListInclusive(getItems(), objects[0], objects[1]);
                if (pendingFirstExposure) {
                    pendingFirstExposure =  CollectionUtils.isListEmpty(visibleItemList);
                }
                onExposure(visibleItemList);
            }
        }
    };

    /**
     * Both constructors register the scroll listener, so every instance reports on scroll.
     */
    public ExposureStaggeredAdapter(Context context, List<T> items) {
        super(context, items);
        registerScrollListener();
    }

    public ExposureStaggeredAdapter(Context context) {
        super(context);
        registerScrollListener();
    }

    /**
     * 调度上报逻辑 所有触发逻辑触发
     */
    private void scheduleExposure(int[] indexes) {
        if (exposureHandler != null) {
            // Removing code 1 here also cancels a pending first-exposure request, so the most
            // recent scroll wins.
            exposureHandler.removeMessages(1);
            Message message = Message.obtain();
            message.what = 1;
            message.obj = indexes;
            // A burst of onScrolled calls collapses into one report 500 ms after the last call.
            exposureHandler.sendMessageDelayed(message, 500);
        }
    }

    /**
     * View是否展示在屏幕中
     */
    private boolean isViewVisible() {
        // && is evaluated before ||, so the null check protects only the parent test; the parent
        // is cast to ViewGroup.
        return ViewUtils.isVisibleOnScreen(getRecyclerView()) || getRecyclerView() != null && ViewUtils.isVisibleOnScreen((ViewGroup) getRecyclerView().getParent());
    }

    /**
     * 注册滚动监听 滚动后对可见区间曝光上报
     */
    private void registerScrollListener() {
        setExposureScrollListener(new OnExposureScrollListener() {
            @Override
            public void onScrolled(int dx, int dy, int firstVisibleItem, int lastVisibleItem) {
                if (!isRecyclerViewAttached()) { // 视图必须加入窗口后才执行曝光上报
                    return;
                }
                if (!isViewVisible()) {
                    return;
                }
                // NO_POSITION (-1) from an empty layout schedules nothing.
                if (firstVisibleItem >= 0 && lastVisibleItem >= 0) {
                    scheduleExposure(new int[]{firstVisibleItem, lastVisibleItem});
                }
            }
        });
    }

    public abstract void onExposure(List<T> visibleItems);

    @Override
    public void setItems(List<T> items) {
        // Reset first so that requestExposure, which needs the flag true, schedules a report for
        // the new data.
        pendingFirstExposure = true;
        super.setItems(items);
        requestExposure();
    }

    @Override
    public void release() {
        super.release();
        if (exposureHandler != null) {
            exposureHandler.removeMessages(1);
            // removeCallbacksAndMessages(null) empties the whole queue.
            exposureHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 首次展示向下接壤数据也应该展示后再上报
     */
    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Later attachments during the first report restart its 500 ms timer, so items laid out
        // below the first screen are included.
        if (pendingFirstExposure && getItemCount() > 0 && isViewVisible()) {
            requestExposure();
        }
    }

    /**
     * 触发曝光
     *
     */
    public void requestExposure() {
        // Does nothing once a first exposure has produced items.
        if (exposureHandler != null && pendingFirstExposure) {
            exposureHandler.removeMessages(1);
            Message message = Message.obtain();
            message.what = 1;
            message.arg1 = 1;
            exposureHandler.sendMessageDelayed(message, 500);
        }
    }
}
