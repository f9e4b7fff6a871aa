// Stand-in for the Xiaomi (mimo) rewarded video ad: load answers onAdLoadFailed on the main thread.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class RewardVideoAd {
    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    /** What a shown video reports; nothing is ever shown by this stand-in. */
    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String message);

        void onVideoStart();

        void onVideoPause();

        void onVideoComplete();

        void onPicAdEnd();

        void onReward();
    }

    public void loadAd(String posId, final RewardVideoLoadListener listener) {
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
     * The real SDK plays the loaded video here, while this stub only posts onAdFailed to the main
     * thread.
     */
    public void showAd(Activity activity, final RewardVideoInteractionListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad loaded (ad SDK not present)");
            }
        });
    }

    public void destroy() {
    }
}
