/*
 * Resizes the activity's root layout as the soft keyboard opens and closes, for windows whose
 * content extends under the status bar. attachTo creates an instance that registers a global
 * layout callback on the first child of the content frame, and that callback keeps the instance
 * alive. On each pass the visible frame height is measured. When it changes, the child's height is
 * set to the visible height if a keyboard is judged open, and otherwise to the height recorded on
 * the first pass.
 */
package com.cytatro.utils.statusbar;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 根据输入法的显示状态调整内容布局的高度
 */
public class FullScreenContentAdjuster {
    private View contentView;
    private boolean firstLayout = true;
    private int visibleHeight = 0;
    private int hiddenStatusBarHeight;
    private Activity activity;
    private FrameLayout.LayoutParams contentLayoutParams;
    private int lastLayoutHeight;
    private int currentContentHeight;

    /**
     * Requires the content frame to have a first child whose layout params are
     * FrameLayout.LayoutParams; otherwise the cast at the end fails.
     */
    private FullScreenContentAdjuster(Activity activity) {
        this.activity = activity;
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private int getVisibleFrameHeight() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        int statusBarHeight = r.top;
        Rect contentRect = new Rect();
        contentView.getWindowVisibleDisplayFrame(contentRect);
        // Adds the decor frame's top (the status bar inset when it takes space) to the content's
        // visible height, which gives the height measured from the screen top. Example: top 80 and
        // a content frame from 80 to 1400 give 1400.
        return statusBarHeight + contentRect.bottom - contentRect.top;
    }

    private boolean hasSystemUiVisibilityChanged() {
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        if (hiddenStatusBarHeight == StatusBarUtils.getStatusBarHeight(activity) && (flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0) {
            hiddenStatusBarHeight = 0;
            return true;
        } else if (hiddenStatusBarHeight == 0 && (flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) > 0) {
            hiddenStatusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
            return true;
        }
        return false;
    }

    private void adjustContentHeight() {
        // The first pass fixes the height used while the keyboard is closed, so the keyboard
        // should be hidden when attachTo is called.
        if (firstLayout) {
            visibleHeight = getVisibleFrameHeight();
            firstLayout = false;
        }
        currentContentHeight = getVisibleFrameHeight();
        if (currentContentHeight != lastLayoutHeight) {
            View rootView = contentView.getRootView();
            int rootViewHeight = rootView.getHeight();
            int heightDifference = rootViewHeight - currentContentHeight;
            // A gap of more than a quarter of the root height counts as an open keyboard. Example:
            // root 2340 and visible 1400 give a gap of 940, which exceeds 585, so the height
            // becomes 1400; a gap of 100 restores the first-pass height.
            if (heightDifference > (rootViewHeight / 4)) {
                // 输入法打开状态
                contentLayoutParams.height = rootViewHeight - heightDifference;
            } else {
                // 输入法关闭状态
                contentLayoutParams.height = visibleHeight;
            }
            contentView.requestLayout();
            // Stores the height just set, so later passes that report the same visible height do
            // not request another layout.
            lastLayoutHeight = contentLayoutParams.height;
        }
    }

    public static void attachTo(Activity activity) {
        new FullScreenContentAdjuster(activity);
    }
}
