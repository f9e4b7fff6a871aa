// Stand-in for the Xiaomi (mimo) self-rendered ad: load answers onAdLoadFailed on the main thread.
package com.miui.zeus.mimo.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class NativeAd {
    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData data);

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface NativeAdInteractionListener {
        void onAdClick();

        void onAdShow();
    }

    public void load(String posId, final NativeAdLoadListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadFailed(-1, "no ad (ad SDK not present)");
            }
        });
    }

    /**
     * Empty here, so the listener never gets onAdShow or onAdClick, which the real SDK reports.
     */
    public void registerAdView(ViewGroup container, NativeAdInteractionListener listener) {
    }

    public void destroy() {
    }
}
