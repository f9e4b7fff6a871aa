/*
 * Loads a Huawei rewarded video for a placement and shows it as soon as it has loaded. Load, show,
 * reward and close events are passed to the AdController given to bindAd. bindAd must run first,
 * because it stores the controller that every listener later uses, shows a loading indicator and
 * starts the load. A load failure reports the error and asks the controller to request another ad.
 * onDestroy detaches the listener and releases the ad.
 */
package com.welbeno.welsara.icartoon.adsdk.huawei;

import android.text.TextUtils;

import com.welbeno.welsara.icartoon.adsdk.AdController;
import com.welbeno.welsara.icartoon.adsdk.AdHost;
import com.welbeno.welsara.icartoon.model.SdkTypeBean;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;

/**
 *  @desc 华为激励广告
 */

public class HuaweiRewardAdProvider implements AdHost {

    /**
     * Set only in bindAd; the listeners use it without null checks.
     */
    private AdController callback;
    private RewardAd rewardAd;

    /**
     * 显示广告
     */
    private void showRewardAd() {
        // If the ad is missing or not yet loaded, showing is skipped without any report.
        if (rewardAd != null && rewardAd.isLoaded()) {
            rewardAd.show(callback.getActivity(), new RewardAdStatusListener() {
                @Override
                public void onRewardAdClosed() {
                    callback.release();
                }

                @Override
                public void onRewardAdFailedToShow(int i) {
                    callback.dismissLoadingSafely();
                    callback.reportFailure("onVideoError");
                }

                @Override
                public void onRewarded(Reward reward) {
                    // The reward marks the ad finished; closing the ad separately releases the
                    // controller.
                    callback.markAdFinished();
                }

                @Override
                public void onRewardAdOpened() {
                    callback.reportAdExposure();
                }
            });
        }
    }

    /**
     * 加载广告
     */
    @Override
    public void bindAd(AdController adProvider, SdkTypeBean adBean) {
        // Returns before storing the controller when the bean or placement id is missing or the
        // activity is gone, so no loading indicator appears.
        if (adBean == null || TextUtils.isEmpty(adBean.advertiseSdkPlaceId) || !adProvider.isActivityAlive()) {
            return;
        }
        this.callback = adProvider;
        callback.showLoading();
        // Each call creates a new RewardAd tied to the controller's activity.
        rewardAd = new RewardAd(adProvider.getActivity(), adBean.advertiseSdkPlaceId);
        rewardAd.loadAd(new AdParam.Builder().build(), new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                super.onRewardedLoaded();
                // The loading indicator is dismissed before the ad is shown.
                callback.dismissLoadingSafely();
                // 展示激励广告。
                showRewardAd();
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                super.onRewardAdFailedToLoad(errorCode);
                callback.reportFailure("错误码：" + errorCode);
                // After reporting the failure, the controller is asked for another ad.
                callback.requestAd();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (rewardAd != null) {
            // The listener is cleared before destroy, and the field is nulled so a later
            // showRewardAd does nothing.
            rewardAd.setRewardAdListener(null);
            rewardAd.destroy();
            rewardAd = null;
        }
    }

}
