/*
 * Adapts a RewardVideoAD to AdController: bindAd shows the loading dialog and starts the load, and
 * the SDK listener callbacks become controller calls. A loaded ad is shown at once, and caching or
 * showing hides the dialog. A reward or a completed video marks the ad rewarded, and closing calls
 * release so the controller reports the result.
 */
package com.welbeno.welsara.icartoon.adsdk.gdt;

import android.text.TextUtils;

import com.welbeno.welsara.icartoon.adsdk.AdController;
import com.welbeno.welsara.icartoon.adsdk.AdHost;
import com.welbeno.welsara.icartoon.model.SdkTypeBean;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.cytatro.utils.LogUtils;

import java.util.Map;

public class GdtRewardVideoHandler implements RewardVideoADListener, AdHost {

    private AdController adController;
    private RewardVideoAD rewardVideoAd;

    @Override
    public void bindAd(AdController controller, SdkTypeBean sdkTypeBean) {
        // Without a placement id or a live activity nothing is registered, so no callback can
        // reach a null controller.
        if (sdkTypeBean == null || controller == null || TextUtils.isEmpty(sdkTypeBean.advertiseSdkPlaceId)
                || !controller.isActivityAlive()) {
            return;
        }

        adController = controller;
        adController.showLoading();

        rewardVideoAd = new RewardVideoAD(adController.getActivity(), sdkTypeBean.advertiseSdkPlaceId, this);
        rewardVideoAd.loadAD();
    }

    @Override
    public void onDestroy() {
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }

    @Override
    public void onADLoad() {
        LogUtils.log("rewardVideo");
        // The ad is shown once and the reference is cleared, so onDestroy or a repeated load event
        // cannot show it again.
        if (rewardVideoAd != null) {
            rewardVideoAd.showAD(adController.getActivity());
            rewardVideoAd = null;
        } else {
            adController.reportFailure(rewardVideoAd == null ? "no adv" : "hasShown");
        }
    }

    @Override
    public void onVideoCached() {
        LogUtils.log("rewardVideo");
        adController.dismissLoadingSafely();
    }

    @Override
    public void onADShow() {
        LogUtils.log("rewardVideo");
        adController.dismissLoadingSafely();
        adController.reportAdExposure();
    }

    @Override
    public void onADExpose() {
        LogUtils.log("rewardVideo");
    }

    /**
     * Reward and completion both set the rewarded flag, so either one makes the close report
     * success.
     */
    @Override
    public void onReward(Map<String, Object> map) {
        LogUtils.log("rewardVideo");
        adController.markAdRewarded();
    }

    @Override
    public void onADClick() {
        adController.reportAdClick();
    }

    @Override
    public void onVideoComplete() {
        adController.markAdRewarded();
    }

    @Override
    public void onADClose() {
        adController.release();
    }

    /**
     * Hides the dialog first so a failed load does not leave it on screen.
     */
    @Override
    public void onError(AdError error) {
        LogUtils.log("rewardVideo:" + (error != null ? error.getErrorCode() + error.getErrorMsg() : "无"));
        adController.dismissLoadingSafely();
        adController.reportFailure((error != null ? error.getErrorMsg() : "onVideoError"));
    }
}
