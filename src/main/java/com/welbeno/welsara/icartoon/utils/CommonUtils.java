package com.welbeno.welsara.icartoon.utils;

import android.app.Activity;
import android.view.View;

/**
 * Comic helpers under this name; the work is done by ComicUtils.
 */
public class CommonUtils {

    public static String formatCount(int count) {
        return ComicUtils.formatCountInt(count);
    }

    public static void startComicDetail(View clicked, Activity activity, String comicId, String title, boolean gotoRead) {
        ComicUtils.startComicDetailWithGoto(clicked, activity, comicId, title, gotoRead);
    }
}
