// Stand-in for the Pangle (bytedance) ad SDK entry point: no SDK is present, init reports failure.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, final InitCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.fail(TTAdNative.NO_AD, TTAdNative.NO_AD_MSG);
                }
            });
        }
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
