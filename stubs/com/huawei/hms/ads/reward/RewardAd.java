// Stand-in for the Huawei rewarded ad: loadAd answers onRewardAdFailedToLoad on the main thread.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdParam;

public class RewardAd {
    public RewardAd(Context context, String adId) {
    }

    public void loadAd(AdParam param, final RewardAdLoadListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardAdFailedToLoad(AdParam.ERROR_CODE_NO_AD);
            }
        });
    }

    /**
     * Always false, and show below does nothing, unlike the Huawei SDK, which reports a loaded ad
     * and shows it.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
    }

    public void setRewardAdListener(RewardAdListener listener) {
    }

    public void destroy() {
    }
}
