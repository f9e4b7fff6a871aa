package com.welbeno.welsara.icartoon.helper;

import android.app.Activity;

import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.model.OpenAdvBean;
import com.welbeno.welsara.icartoon.ui.OpenAdvPageActivity;

/**
 * The in-app splash advert (OpenAdvPageActivity) that AdvertiseManager shows over the top page.
 */
public class SplashAdvHelper {

    /**
     * A task for the main thread that opens the advert page for the bean over the activity,
     * unless the activity is gone by then or a splash advert is already on screen.
     */
    public static Runnable createShowTask(final Activity activity, final OpenAdvBean openAdvBean) {
        return new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing() || isShowing()) {
                    return;
                }
                OpenAdvPageActivity.start(activity, openAdvBean);
            }
        };
    }

    /**
     * Whether the advert page is the activity on top.
     */
    public static boolean isShowing() {
        return App.getInstance().getActivityCallbacks().getTopActivity() instanceof OpenAdvPageActivity;
    }
}
