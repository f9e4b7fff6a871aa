/*
 * Logs each broadcast's action and, for close-system-dialogs broadcasts, the reason extra, naming
 * home key, recent apps, lock and assist separately. It only writes log lines and changes no
 * state.
 */
package com.welbeno.welsara.icartoon.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytatro.utils.LogUtils;

public class HomeWatcherReceiver extends BroadcastReceiver {
    /**
     * Extra key and reason values compared against the close-system-dialogs broadcast.
     */
    private static final String KEY_REASON = "reason";
    private static final String REASON_HOME_KEY = "homekey";
    private static final String REASON_RECENT_APPS = "recentapps";
    private static final String REASON_LOCK = "lock";
    private static final String REASON_ASSIST = "assist";

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.log("onReceive: action: " + action);
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(KEY_REASON);
            LogUtils.log("reason: " + reason);
            // Comparing from the constant side means a missing reason extra simply matches no
            // branch.
            if (REASON_HOME_KEY.equals(reason)) {
                LogUtils.log("homekey");
            } else if (REASON_RECENT_APPS.equals(reason)) {
                LogUtils.log("long press home key or activity switch");
            } else if (REASON_LOCK.equals(reason)) {
                LogUtils.log("lock");
            } else if (REASON_ASSIST.equals(reason)) {
                LogUtils.log("assist");
            }
        }
    }
}
