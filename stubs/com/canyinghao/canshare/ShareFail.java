// Part of the CanShare stand-in: posts the failure of a share or sign-in on the main thread.
package com.canyinghao.canshare;

import android.os.Handler;
import android.os.Looper;

import com.canyinghao.canshare.listener.ShareListener;

public class ShareFail {
    public static void post(final ShareListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError();
            }
        });
    }
}
