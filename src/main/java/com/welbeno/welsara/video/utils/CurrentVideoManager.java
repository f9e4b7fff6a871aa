/*
 * Keeps one app-wide current video and its cover bean in static fields. Other screens call
 * hasCurrent to check for it, attachVideo to copy the stored video into their own player, and
 * openDetail or openComic to open a screen for the stored bean. setCurrent must run before
 * attachVideo, and reset and clear empty both fields.
 */
package com.welbeno.welsara.video.utils;

import android.app.Activity;

import com.welbeno.welsara.icartoon.common.logic.ComicNavigator;
import com.welbeno.welsara.newdetail.ComicDetailActivity;
import com.welbeno.welsara.utils.comic_cover.ComicCoverVideoInfoBean;
import com.welbeno.welsara.video.ui.IsamSwitchVideo;

public class CurrentVideoManager {
    private static IsamSwitchVideo currentVideo;
    private static ComicCoverVideoInfoBean currentBean;

    public static String getTitle() {
        if (currentBean == null) {
            return "";
        }
        // Returns the bean's secondary URL field, the same value openDetail passes as its third
        // argument; an empty string is returned when no bean is set.
        return currentBean.getSecondaryVideoUrl();
    }

    public static void openDetail(Activity context) {
        if (currentBean != null) {
            ComicDetailActivity.start(context, currentBean.getPrimaryVideoUrl(), currentBean.getSecondaryVideoUrl());
        }
    }

    public static void openComic(Activity context) {
        if (currentBean != null) {
            ComicNavigator.startReadById(context, currentBean.getPrimaryVideoUrl());
        }
    }

    public static void reset(boolean resetVideo) {
        currentVideo = null;
        currentBean = null;
    }


    public static void setCurrent(IsamSwitchVideo video, ComicCoverVideoInfoBean bean) {
        // Stores what video.cloneView() returns rather than the passed view itself.
        currentVideo = video.cloneView();
        currentBean = bean;
    }

    public static void attachVideo(IsamSwitchVideo video) {
        // If setCurrent never ran or reset has run since, currentVideo is null and that null is
        // what copyFrom receives.
        video.copyFrom(currentVideo);
    }

    public static boolean hasCurrent() {
        // True only when both fields are set; setCurrent sets both together and reset clears both
        // together.
        return currentVideo != null && currentBean != null;
    }

    public static ComicCoverVideoInfoBean getCurrentBean() {
        return currentBean;
    }

    public static IsamSwitchVideo getCurrentVideo() {
        return currentVideo;
    }

    public static void clear() {
        reset(false);
    }
}
