/*
 * Holds the customized views, title bar views and loading view for the login page in one lazily
 * created shared instance. Setters store the caller's objects as given, and release clears them
 * all and unhides the loading view; the login page calls release when it finishes or is destroyed.
 */
package com.mob.secverify.ui;

import android.view.View;

import java.util.List;

public class UiRegister {

    private static UiRegister instance;

    private List<View> viewList;
    private List<View> titleBarViewList;
    private View loadingView;
    private boolean isLoadingViewHidden;

    /**
     * Creates the instance on first use under a class lock.
     */
    public static UiRegister getInstance() {
        if (instance == null) {
            synchronized (UiRegister.class) {
                if (instance == null) {
                    instance = new UiRegister();
                }
            }
        }
        return instance;
    }

    public void release() {
        // isLoadingViewHidden is reset, so a hidden loading view does not stay hidden for later pages.
        isLoadingViewHidden = false;
        viewList = null;
        loadingView = null;
        titleBarViewList = null;
    }

    private UiRegister() {

    }

    /**
     * Stores the list reference itself, so later edits by the caller show through the getter; null
     * clears it.
     */
    public void addCustomizedUi(List<View> viewList) {
        this.viewList = viewList;
    }

    public void addTitleBarCustomizedUi(List<View> titleBarViews) {
        this.titleBarViewList = titleBarViews;
    }

    public void setCustomizeLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public void setLoadingViewHidden(boolean hide) {
        this.isLoadingViewHidden = hide;
    }

    public boolean isLoadingViewHidden() {
        return isLoadingViewHidden;
    }

    public List<View> getCustomizedViewList() {
        return viewList;
    }

    public List<View> getTitleBarCustomizedViewList() {
        return titleBarViewList;
    }

    public View getLoadingView() {
        return loadingView;
    }
}
