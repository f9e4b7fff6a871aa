// Stand-in for the OPPO (heytap) push manager: push is not supported, nothing registers.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    /** Response code reported to a register call: failed (only 0 is success). */
    public static final int CODE_NOT_SUPPORTED = -1;

    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, final ICallBackResultService callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRegister(CODE_NOT_SUPPORTED, "push not supported");
            }
        });
    }

    public static void requestNotificationPermission() {
    }

    public static void resumePush() {
    }

    public static void pausePush() {
    }
}
