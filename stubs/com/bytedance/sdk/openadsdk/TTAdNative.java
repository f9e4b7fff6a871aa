// Stand-in for the Pangle ad loader: every load answers onError on the main thread (no ad).
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTAdNative {
    static final int NO_AD = 20001;
    static final String NO_AD_MSG = "no ad (ad SDK not present)";

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    private interface ErrorTarget {
        void onError(int code, String message);
    }

    /**
     * Every load method below posts onError(NO_AD, NO_AD_MSG) to the main thread and ignores the
     * slot and timeout, where Pangle requests an ad; success, timeout and cached callbacks never
     * fire.
     */
    private static void fail(final ErrorTarget target) {
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(NO_AD, NO_AD_MSG);
            }
        });
    }

    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        fail(listener == null ? null : listener::onError);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        fail(listener == null ? null : listener::onError);
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        fail(listener == null ? null : listener::onError);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        fail(listener == null ? null : listener::onError);
    }
}
