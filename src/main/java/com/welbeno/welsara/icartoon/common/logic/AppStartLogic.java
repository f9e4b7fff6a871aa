package com.welbeno.welsara.icartoon.common.logic;

import android.app.Activity;
import android.content.Intent;

import com.welbeno.welsara.MainActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;

/**
 * How the app enters its main screen after the splash.
 */
public class AppStartLogic {

    public static void startMain(Activity activity) {
        if (activity == null) {
            return;
        }
        ComicUtils.startActivityWithFade(null, activity, new Intent(activity, MainActivity.class));
    }
}
