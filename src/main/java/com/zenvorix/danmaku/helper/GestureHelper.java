/*
 * Feeds the view's touch events into a GestureDetector and turns down, long-press and confirmed
 * single-tap gestures into calls on the view's click listener. At each step the listener decides
 * whether a point counts as a whole-view click or a danmaku click. The view check always wins when
 * both apply. The danmaku under the point is found through the view's getDanmakuAt. The listener
 * is fetched again on every gesture, so replacing it on the view takes effect at once.
 */
package com.zenvorix.danmaku.helper;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zenvorix.danmaku.DanmakuView;
import com.zenvorix.danmaku.model.BaseDanmaku;

/**
 * 手势助手（手势触发：处理点击弹幕事件）
 */
public class GestureHelper {
    private DanmakuView danmakuView;
    private final GestureDetector gestureDetector;
    /**
     * Each callback reads the listener and calls getDanmakuAt on the view passed to the
     * constructor.
     */
    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        /**
         * 按下（长按预触发）
         */
        @Override
        public boolean onDown(MotionEvent e) {
            if (danmakuView == null) {
                return false;
            }
            DanmakuView.OnDanmakuClickListener controller = danmakuView.getOnDanmakuClickListener();
            if (controller == null) {
                return false;
            }
            // When onDown returns false, GestureDetector.onTouchEvent reports the down event as
            // unhandled. It returns true only when the listener wants view clicks at the point, or
            // when a danmaku lies under it and the listener wants danmaku clicks there.
            if (controller.shouldHandleViewClick(e.getX(), e.getY())) {
                return true;
            }
            BaseDanmaku danmaku = danmakuView.getDanmakuAt(e.getX(), e.getY());
            return danmaku != null && controller.shouldHandleDanmakuClick(e.getX(), e.getY());
        }

        /**
         * 长按（主动触发）
         */
        @Override
        public void onLongPress(MotionEvent e) {
            DanmakuView.OnDanmakuClickListener controller = danmakuView.getOnDanmakuClickListener();
            if (controller == null) {
                return;
            }
            // The listener's return value is dropped here because onLongPress returns nothing.
            if (controller.shouldHandleViewClick(e.getX(), e.getY())) {
                dispatchViewClick(true);
            } else if (controller.shouldHandleDanmakuClick(e.getX(), e.getY())) {
                BaseDanmaku danmaku = danmakuView.getDanmakuAt(e.getX(), e.getY());
                if (danmaku != null) {
                    dispatchDanmakuClick(danmaku, true);
                }
            }
        }

        /**
         * 单击（主动触发，单击事件会知道确定后才触发回调，例如：双击会取消单击事件的触发）
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            DanmakuView.OnDanmakuClickListener controller = danmakuView.getOnDanmakuClickListener();
            if (controller == null) {
                return false;
            }
            if (controller.shouldHandleViewClick(e.getX(), e.getY())) {
                return dispatchViewClick(false);
            }
            if (controller.shouldHandleDanmakuClick(e.getX(), e.getY())) {
                // The listener can accept a danmaku click at a point where no danmaku lies; the
                // tap is then reported as unhandled.
                BaseDanmaku danmaku = danmakuView.getDanmakuAt(e.getX(), e.getY());
                if (danmaku != null) {
                    return dispatchDanmakuClick(danmaku, false);
                }
                return false;
            }
            return false;
        }
    };

    public GestureHelper(DanmakuView danmakuView) {
        this.danmakuView = danmakuView;
        // The constructor casts the view to View to get a Context for the detector, so the object
        // passed in must also be an Android View.
        gestureDetector = new GestureDetector(((View) danmakuView).getContext(), gestureListener);
    }

    /**
     * 派发弹幕点击事件
     */
    private boolean dispatchDanmakuClick(BaseDanmaku danmaku, boolean longPress) {
        boolean handled = false;
        DanmakuView.OnDanmakuClickListener controller = danmakuView.getOnDanmakuClickListener();
        if (controller != null) {
            // The longPress flag selects between the long-click and click callbacks. False is
            // returned when no listener is set.
            if (longPress) {
                handled = controller.onDanmakuLongClick(danmaku);
            } else {
                handled = controller.onDanmakuClick(danmaku);
            }
        }
        return handled;
    }

    /**
     * 派发弹幕视图点击事件
     */
    private boolean dispatchViewClick(boolean longPress) {
        boolean handled = false;
        DanmakuView.OnDanmakuClickListener controller = danmakuView.getOnDanmakuClickListener();
        if (controller != null) {
            if (!longPress) {
                handled = controller.onViewClick(danmakuView);
            } else {
                handled = controller.onViewLongClick(danmakuView);
            }
        }
        return handled;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // The view must pass each of its touch events here for the detector to see whole gestures.
        return gestureDetector.onTouchEvent(event);
    }
}
