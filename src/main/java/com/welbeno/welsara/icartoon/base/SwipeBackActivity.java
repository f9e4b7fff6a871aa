/*
 * Activity base that picks a theme before creation, can make the status and navigation bars
 * translucent, and sets up a SwipeBackLayout that is attached to the window in onPostCreate.
 * Subclasses steer it through the translucentStatusBar and backPressEnabled fields and the
 * isTransparentStatusBar, isSwipeGestureEnabled and isNeedScrollFinishPage hooks. The swipe layout
 * exists from onCreate until onDestroy clears it.
 */
package com.welbeno.welsara.icartoon.base;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.swipe.SwipeBackLayout;

/**
 * 侧滑返回Activity
 */
public abstract class SwipeBackActivity extends BaseActivity {

    /**
     * 是否使用透明状态栏
     */
    protected boolean translucentStatusBar = false;

    /**
     * 是否执行默认的返回操作
     */
    protected boolean backPressEnabled = true;

    /**
     * The swipe layout.
     */
    protected SwipeBackLayout swipeBackLayout;

    /**
     * 取消内容区域对系统窗口的适配
     */
    @TargetApi(19)
    protected void fitContentToSystemWindows() {
        ViewGroup mContentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        mContentView.setFitsSystemWindows(false);
        mContentView.setClipToPadding(true);
    }

    protected void applyAppTheme() {

        // Three outcomes: status bar shown and full screen → AppTheme_Main_Back; shown but not
        // full screen → AppTheme_Back; status bar hidden → AppTheme_Read. It runs before
        // super.onCreate so the theme is in place for window creation.
        if (shouldShowStatusBar()) {
            if (isFullScreen()) {
                setTheme(R.style.AppTheme_Main_Back);
            } else {
                setTheme(R.style.AppTheme_Back);
            }
        } else {
            setTheme(R.style.AppTheme_Read);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        applyAppTheme();
        super.onCreate(savedInstanceState);
        // Subclasses set the flag before onCreate runs (for example in a field initializer) or
        // override isTransparentStatusBar.
        if (isTransparentStatusBar()) {
            setTranslucentStatusBar();
        }
        // Created here but attached to the activity only in onPostCreate, after subclass onCreate
        // code has run.
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.setNeedScrollFinishPage(isNeedScrollFinishPage());
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeStateListener() {
            @Override
            public void onStateChanged(int state) {
            }

            @Override
            public void onScroll(int state, float percent) {
            }

            @Override
            public void onScrollOverThreshold() {
            }
        });
        swipeBackLayout.setEdgeTrackingEnabled(1);
        // Gestures follow isSwipeGestureEnabled, which is true unless a subclass overrides it.
        swipeBackLayout.setEnableGesture(isSwipeGestureEnabled());
    }

    protected void applyStatusBarPadding() {

        // Requires the content frame to already hold a child; that first child gets a top padding
        // equal to the status bar height so it starts below the translucent bar.
        ViewGroup contentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);

        contentView.getChildAt(0).setPadding(
                0, getStatusBarHeight(), 0, 0);

    }

    /**
     * Whether the page draws under a transparent status bar.
     */
    public boolean isTransparentStatusBar() {
        return translucentStatusBar;
    }

    protected boolean isSwipeGestureEnabled() {
        return true;
    }

    public void setSwipeEdge(int edgeFlag) {
        if (swipeBackLayout != null)
            swipeBackLayout.setEdgeTrackingEnabled(edgeFlag);

    }

    @TargetApi(19)
    protected void setTranslucentStatusBar() {
        Window window = getWindow();
        //添加全透明状态栏
        WindowManager.LayoutParams winParams = window.getAttributes();

        // The flags are OR-ed in so existing window flags are kept; both the status bar and the
        // navigation bar become translucent.
        winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        window.setAttributes(winParams);

        // Content stops fitting system windows first, and then the padding is added by hand to
        // make room for the bar.
        fitContentToSystemWindows();

        applyStatusBarPadding();

    }

    @Override
    public void onBackPressed() {
        // With backPressEnabled false, back finishes through ComicUtils.finishSlideRight instead
        // of the default handling.
        if (backPressEnabled) {
            super.onBackPressed();
        } else {
            ComicUtils.finishSlideRight(mActivity);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (swipeBackLayout != null) {
            swipeBackLayout.removeAllViews();
            swipeBackLayout = null;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Any failure while attaching is printed and swallowed, so creation continues.
        try {
            swipeBackLayout.attachToActivity(this);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
    }

    public void scrollToFinish() {
        // Valid only between onCreate and onDestroy, while swipeBackLayout is non-null.
        swipeBackLayout.scrollToFinishActivity();
    }

    protected boolean isNeedScrollFinishPage() {
        return false;
    }
}
