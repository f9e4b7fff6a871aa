package com.welbeno.welsara.icartoon.adsdk.xiaomi;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.welbeno.welsara.icartoon.adsdk.AdController;
import com.welbeno.welsara.icartoon.adsdk.AdHost;
import com.welbeno.welsara.icartoon.model.SdkTypeBean;

/**
 * The Xiaomi (Mimo) rewarded video: loads the video of the slot's place id and shows it; the
 * reward is given when the video is watched to the end.
 */
public class XiaomiRewardAd implements AdHost {
    private AdController controller;
    private RewardVideoAd rewardVideoAd;

    @Override
    public void bindAd(AdController adController, SdkTypeBean adBean) {
        if (adBean == null || TextUtils.isEmpty(adBean.advertiseSdkPlaceId) || !adController.isActivityAlive()) {
            return;
        }
        this.controller = adController;
        controller.showLoading();
        rewardVideoAd = new RewardVideoAd();
        rewardVideoAd.loadAd(adBean.advertiseSdkPlaceId, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdLoadSuccess() {
                controller.dismissLoadingSafely();
                showAd();
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                controller.dismissLoadingSafely();
                controller.reportFailure("错误码：" + errorCode + " " + errorMsg);
                controller.requestAd();
            }
        });
    }

    private void showAd() {
        if (rewardVideoAd == null || !controller.isActivityAlive()) {
            return;
        }
        rewardVideoAd.showAd(controller.getActivity(), new RewardVideoAd.RewardVideoInteractionListener() {
            @Override
            public void onAdPresent() {
                controller.reportAdExposure();
            }

            @Override
            public void onAdClick() {
                controller.reportAdClick();
            }

            @Override
            public void onAdDismissed() {
                controller.release();
            }

            @Override
            public void onAdFailed(String message) {
                controller.reportFailure("onVideoError " + message);
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onPicAdEnd() {
            }

            @Override
            public void onReward() {
                // Completion is recorded on the reward; closing only releases the controller.
                controller.markAdFinished();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }
    }
}
