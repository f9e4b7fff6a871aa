package com.welbeno.welsara.icartoon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.welbeno.welsara.App;

import java.io.File;

/**
 * App helpers under this name; most of them live in ComicUtils, and the system ones in
 * com.cytatro.utils.AppUtils.
 */
public class AppUtils extends ComicUtils {

    public static void applyFont(Context context, TextView textView) {
        applyCustomFont(context, textView);
    }

    public static Context getContext(Activity activity) {
        return activity;
    }

    public static String getPictureDir() {
        return getSavePicDir();
    }

    /**
     * Copies the picture to the path and adds it to the gallery.
     */
    public static boolean copyImageFile(Context context, File source, String path) {
        return copyFileAndScan(context, source, path);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getSignInfo(Context context) {
        return com.cytatro.utils.AppUtils.getSignatureMd5(context);
    }

    public static void openMarket(Context context, String market) {
        com.cytatro.utils.AppUtils.goToMarket(context, market);
    }

    public static void openNotificationSetting(Activity activity, int requestCode) {
        com.cytatro.utils.AppUtils.openNotificationSettings(activity, requestCode);
    }

    /**
     * Starts the app again from its launcher screen, clearing the screens open now.
     */
    public static void restartApp() {
        Context context = App.getInstance();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
