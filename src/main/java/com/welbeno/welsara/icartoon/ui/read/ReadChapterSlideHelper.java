/*
 * Lazily inflates the chapter slide view from a ViewStub and holds the slide listener and callback
 * for that view to read back. setActivity and setViewStub must be called before any inflating
 * call, because inflation uses both. After inflation, the view is found by id in the activity and
 * given this helper as its back-reference.
 */
package com.welbeno.welsara.icartoon.ui.read;

import android.app.Activity;
import android.view.ViewStub;

import com.welbeno.welsara.R;

import chapterslide.ChapterSlideCallback;
import chapterslide.ChapterSlideListener;

public class ReadChapterSlideHelper {
    private ChapterSlideListener slideListener;
    private ChapterSlideCallback slideCallback;
    private Activity activity;
    private ViewStub viewStub;

    private ReadChapterSlideView slideView;

    private void inflateSlideView() {
        // Inflating replaces the stub and detaches it from its parent, so a null parent means the
        // view already exists and a second inflate is skipped.
        if (viewStub.getParent() == null) {//已经加载
            return;
        }
        viewStub.inflate();
        slideView = activity.findViewById(R.id.readChapterSlideView);
        slideView.setReadChapterSlideViewHelper(this);
    }

    /**
     * 查找根据需求决定是否加载
     */
    public ReadChapterSlideView findSlideView(boolean isLoad) {
        // With isLoad false this returns the cached view, which stays null until some call has
        // inflated it.
        if (isLoad) {
            inflateSlideView();
        }
        return slideView;
    }

    /**
     * Clears only the listener and callback; the activity, stub and inflated view are kept.
     */
    public void reset() {
        slideListener = null;
        slideCallback = null;
    }

    public static ReadChapterSlideHelper create() {
        return new ReadChapterSlideHelper();
    }


    public ChapterSlideCallback getSlideCallback() {
        return slideCallback;
    }

    public ChapterSlideListener getSlideListener() {
        return slideListener;
    }

    /**
     * Unlike the other getters, this one inflates the view on first use.
     */
    public ReadChapterSlideView getSlideView() {
        return findSlideView(true);
    }

    public ViewStub getViewStub() {
        return viewStub;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSlideCallback(ChapterSlideCallback slideCallback) {
        this.slideCallback = slideCallback;
    }

    public void setSlideListener(ChapterSlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public void setViewStub(ViewStub viewStub) {
        this.viewStub = viewStub;
    }
}
