/*
 * Reports which adapter items are on screen through the abstract onExposure, waiting 500 ms after
 * the latest trigger so that bursts of events produce one report. Two kinds of trigger feed one
 * Handler, and both use message code 1. Scroll callbacks post a message that carries the first and
 * last visible positions. setItems and onViewAttachedToWindow post a first-exposure message,
 * flagged by arg1 = 1, that reads getVisibleItems() when it runs. Each new message removes any
 * pending code-1 message, so only the last trigger within the delay fires. pendingFirstExposure is
 * reset by setItems and cleared once a dispatched list is non-empty; after that requestExposure
 * does nothing until the next setItems.
 */
package com.welbeno.welsara.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.cytatro.utils.ContextUtils;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.adapter.mul.BaseMulTypeAdapter;
import com.cytatro.adapter.mul.MulItem;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.ViewUtils;

import listener.OnExposureScrollListener;

import java.util.List;

/**
 * 统一了一套曝光数据的采集.
 * 用于多种type类型的adapter
 */
public abstract class ExposureMulTypeAdapter<T extends MulItem> extends BaseMulTypeAdapter<T> {

    // 是否等待首次数据采集
    private boolean pendingFirstExposure = true;
    /**
     * A Handler built with no Looper binds to the Looper of the thread that constructs the
     * adapter, so every exposure callback runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler exposureHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // A detached RecyclerView releases the adapter; release() also clears this handler's
            // queue, so no later message from this batch runs.
            if (!isRecyclerViewAttached()) {
                release();
                return;
            }
            // The message is dropped, not re-posted, so a later scroll or attach has to schedule a
            // new one.
            if (getRecyclerView() != null && !getRecyclerView().isAttachedToWindow()) {
                return; // 延后，等待View加入窗口后
            }
            if (!isViewVisible()) {
                return;  // View是否还在展示
            }
            // First-exposure messages set arg1 to 1. Scroll messages come from Message.obtain()
            // with arg1 left at 0 and carry an int[] instead, so they take the second branch.
            if (msg.what == 1 && msg.arg1 == 1) {
                List<T> items = getVisibleItems();
                if (pendingFirstExposure) {
                    // 是否停止首次上报 有一个item曝光上报成功则中断首次上报
                    pendingFirstExposure =  CollectionUtils.isListEmpty(items);
                }
                // Dispatch happens even when no item was found, so onExposure can be handed an
                // empty list.
                dispatchExposure(items);
            } else if (msg.what == 1 && msg.obj instanceof int[]) {
                int[] objects = (int[]) msg.obj;
                // The two stored positions bound the sublist taken from getItems(); a scroll
                // reporting first 3 and last 7 passes 3 and 7.
                List<T> visibleItemList = CollectionUtils.subListInclusive(getItems(), objects[0], objects[1]);
                if (pendingFirstExposure) {
                    pendingFirstExposure =  CollectionUtils.isListEmpty(visibleItemList);
                }
                dispatchExposure(visibleItemList);
            }
        }
    };

    /**
     * Every instance registers the scroll listener at construction, so scroll-driven reports need
     * no setup from callers.
     */
    public ExposureMulTypeAdapter(Context context, List<T> items) {
        super(context, items);
        registerScrollListener();
    }

    public ExposureMulTypeAdapter(Context context) {
        super(context);
        registerScrollListener();
    }

    /**
     * 调度上报逻辑 所有触发逻辑触发
     */
    private void scheduleExposure(int[] indexes) {
        if (exposureHandler != null) {
            exposureHandler.removeMessages(1);
            Message message = Message.obtain();
            message.what = 1;
            message.obj = indexes;
            // The delay acts as a debounce: a fling that calls onScrolled many times yields one
            // report 500 ms after the last call.
            exposureHandler.sendMessageDelayed(message, 500);
        }
    }

    private boolean isContextValid() {
        // A missing RecyclerView yields a null context, which is left to ContextUtils.isValid to
        // judge.
        Context context = getRecyclerView() != null ? getRecyclerView().getContext() : null;
        return ContextUtils.isValid(context);
    }

    /**
     * View是否展示在屏幕中
     */
    private boolean isViewVisible() {
        // && binds tighter than ||, so the null check guards only the parent branch. The parent is
        // cast to ViewGroup before its visibility is tested.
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
                // Negative positions, such as RecyclerView's NO_POSITION of -1 when nothing is
                // laid out, schedule nothing.
                if (firstVisibleItem >= 0 && lastVisibleItem >= 0) {
                    scheduleExposure(new int[]{firstVisibleItem, lastVisibleItem});
                }
            }
        });
    }

    /**
     * Subclasses receive the items judged visible, on the handler's thread, once per debounced
     * trigger.
     */
    public abstract void onExposure(List<T> visibleItems);

    private void dispatchExposure(List<T> visibleItems) {
        // Reports are skipped while the RecyclerView's context is not valid, for example after it
        // is gone.
        if (!isContextValid()) {
            return;
        }
        onExposure(visibleItems);
    }

    @Override
    public void setItems(List<T> items) {
        // The flag is reset before requestExposure runs on the next line, because requestExposure
        // posts nothing while the flag is false.
        pendingFirstExposure = true;
        super.setItems(items);
        requestExposure();
    }

    @Override
    public void release() {
        super.release();
        if (exposureHandler != null) {
            exposureHandler.removeMessages(1);
            // removeCallbacksAndMessages(null) clears every queued message and callback, which
            // already covers the code-1 removal on the line above.
            exposureHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 首次展示向下接壤数据也应该展示后再上报
     */
    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Each holder that attaches while the first report is pending re-posts the request, which
        // restarts the 500 ms wait until layout settles.
        if (pendingFirstExposure && getItemCount() > 0 && isViewVisible()) {
            requestExposure();
        }
    }

    /**
     * 触发曝光
     *
     */
    public void requestExposure() {
        // Once a first exposure has delivered items, this is a no-op; scroll reports go through
        // scheduleExposure instead.
        if (exposureHandler != null && pendingFirstExposure) {
            exposureHandler.removeMessages(1);
            Message message = Message.obtain();
            message.what = 1;
            message.arg1 = 1;
            exposureHandler.sendMessageDelayed(message, 500);
        }
    }
}
