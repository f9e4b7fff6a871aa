// Stand-in for the X5 (TBS) core loader: no X5 core exists, so initialization reports that the
// X5 view is not ready and the system WebView is used.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean x5Ready);
    }

    public static void initTbsSettings(Map<String, Object> settings) {
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }

    public static void canGetAndroidId(boolean can) {
    }

    public static void canGetDeviceId(boolean can) {
    }

    /** Clears the system WebView's stored web data, and its cookies when asked. */
    public static void clearAllWebViewCache(Context context, boolean clearCookies) {
        android.webkit.WebStorage.getInstance().deleteAllData();
        if (clearCookies) {
            android.webkit.CookieManager.getInstance().removeAllCookies(null);
        }
    }
}
