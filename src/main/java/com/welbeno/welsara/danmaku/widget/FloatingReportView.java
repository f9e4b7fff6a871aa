/*
 * Wraps one inflated view that is shown as a floating window through WindowManager, using layout
 * params from FloatBallUtil. showAt places the view at x/y, adding it on the first call and moving
 * it afterwards; remove takes it off, and the attached flag records which state is current. A
 * click on the view is forwarded to the listener together with the tag last given to setClickTag.
 * release drops all references, after which showAt and remove do nothing.
 */
package com.welbeno.welsara.danmaku.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.ui.drag.FloatBallUtil;

/**
 * Description 弹幕举报悬浮窗口
 */
public class FloatingReportView {
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private View view;
    /**
     * True only between a successful addView and removeViewImmediate; showAt uses it to choose
     * between adding the view and updating its layout.
     */
    private boolean attached;
    private OnViewClickListener viewClickListener;
    private Object clickTag;

    public FloatingReportView(Activity activity) {
        this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = FloatBallUtil.getLayoutParams(activity);
        // With a null root the view gets no parent layout params, so its placement comes only from
        // layoutParams at addView time.
        this.view = LayoutInflater.from(activity).inflate(R.layout.view_report, null, true);
        this.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewClickListener != null) {
                    viewClickListener.onViewClick(v, clickTag);
                }
            }
        });
    }

    /**
     * Does not detach the view from the window, so remove should run first; once these fields are
     * null, remove can no longer take the view off.
     */
    public void release() {
        this.view = null;
        this.layoutParams = null;
        this.windowManager = null;
        this.viewClickListener = null;
    }

    /**
     * 移除悬浮窗口
     */
    public void remove() {
        try {
            // Does nothing when the view is not attached, so calling it twice or before showAt has
            // no effect.
            if (view != null && windowManager != null && attached) {
                windowManager.removeViewImmediate(view);
                this.attached = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示悬浮窗口
     */
    public void showAt(int x, int y) {
        try {
            if (view != null && layoutParams != null && windowManager != null) {
                layoutParams.x = x;
                layoutParams.y = y;
                if (!attached) {
                    windowManager.addView(view, layoutParams);
                    this.attached = true;
                } else {
                    windowManager.updateViewLayout(view, layoutParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnViewClickListener {
        void onViewClick(View view, Object clickTag);
    }

    public FloatingReportView(Activity activity, @LayoutRes int resLayout) {
        this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = FloatBallUtil.getLayoutParams(activity);
        this.view = LayoutInflater.from(activity).inflate(resLayout, null, true);
        this.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewClickListener != null) {
                    viewClickListener.onViewClick(v, clickTag);
                }
            }
        });
    }

    public boolean isShowing() {
        return attached;
    }

    public void setOnViewClickListener(OnViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public void setClickTag(Object clickTag) {
        this.clickTag = clickTag;
    }


}
