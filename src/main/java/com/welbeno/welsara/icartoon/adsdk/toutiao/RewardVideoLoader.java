/*
 * Loads and shows one rewarded video through the ad SDK on behalf of an AdController. bindAd
 * builds an ad request for the bean's placement and starts loading. onRewardVideoAdLoad stores the
 * ad in rewardVideoAd and attaches the playback listener, and the later cached callback shows that
 * stored ad on the controller's activity, then clears the field. Playback events are forwarded to
 * the controller as exposure, reward, finish, failure and release calls, and onDestroy detaches
 * the listeners from an ad that is still held.
 */
package com.welbeno.welsara.icartoon.adsdk.toutiao;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.welbeno.welsara.App;
import com.welbeno.welsara.icartoon.adsdk.AdHost;
import com.welbeno.welsara.icartoon.adsdk.AdController;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.model.SdkTypeBean;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.cytatro.utils.LogUtils;

public class RewardVideoLoader implements AdHost {
    public static final int REWARD_AD_CODE = 40026;
    /**
     * Set when the ad has loaded and cleared once it is cached and either shown or rejected; the
     * listener setup and onDestroy act on it only while it is non-null.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Assigned in bindAd before any request is sent, so every SDK callback below uses the
     * controller from the latest bindAd call that passed its checks.
     */
    private AdController callback;

    private void setRewardListener() {
        if (rewardVideoAd == null) {
            return;
        }
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                LogUtils.log("rewardVideo");
                // Each playback event maps to one controller call: show reports exposure, close
                // releases, completion marks the reward, verification marks the ad finished, and
                // errors or skips report a failure.
                callback.reportAdExposure();
            }

            @Override
            public void onAdVideoBarClick() {
                LogUtils.log("rewardVideo");
            }

            @Override
            public void onAdClose() {
                LogUtils.log("rewardVideo");
                callback.release();
            }

            //视频播放完成回调
            @Override
            public void onVideoComplete() {
                LogUtils.log("rewardVideo");
                callback.markAdRewarded();
            }

            @Override
            public void onVideoError() {
                LogUtils.log("rewardVideo");
                callback.dismissLoadingSafely();
                callback.reportFailure("onVideoError");//回调无法播放视频
            }

            //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励梳理，rewardName：奖励名称
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                LogUtils.log("rewardVideo verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
                callback.markAdFinished();
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

            }

            @Override
            public void onSkippedVideo() {
                callback.reportFailure("onSkippedVideo");
            }
        });
    }

    @Override
    public void bindAd(AdController adController, final SdkTypeBean sdkBean) {
        // A missing bean, an empty placement id or a dead activity makes the call do nothing: no
        // loading indicator and no failure report.
        if (sdkBean != null && !TextUtils.isEmpty(sdkBean.advertiseSdkPlaceId) && adController.isActivityAlive()) {
            this.callback = adController;
            adController.showLoading();
            try {
                // Portrait unless an activity exists and its orientation is something other than
                // portrait, so a null activity counts as portrait.
                final boolean isPortrait = (this.callback.getActivity() != null && this.callback.getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
                        ? false : true;
                String userId = ChannelUtils.getDeviceId();
                TTAdManager ttAdManager = TTAdManagerHolder.getAdManager();
                TTAdNative ttAdNative = ttAdManager.createAdNative(App.getInstance().getApplicationContext());
                AdSlot adSlot;
                // Template-rendered beans also send an express view size; both branches ask for
                // one ad with the screen size as the image size.
                if (sdkBean.isFeedAdvTemplateRender()) {
                    adSlot = new AdSlot.Builder()
                            .setCodeId(sdkBean.advertiseSdkPlaceId)
                            .setSupportDeepLink(true)
                            .setExpressViewAcceptedSize(500, 500)//期望模板广告view的size
                            .setAdCount(1)
                            .setImageAcceptedSize(ScreenNotchHelper.getInstance().getScreenWidth(), ScreenNotchHelper.getInstance().getScreenHeight())
                            .setUserID(userId)//用户id
                            .setOrientation(isPortrait ? 1 : 2)//表示期望的视频播放方向：1纵向，2横向
                            .build();
                } else {
                    adSlot = new AdSlot.Builder()
                            .setCodeId(sdkBean.advertiseSdkPlaceId)
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setImageAcceptedSize(ScreenNotchHelper.getInstance().getScreenWidth(), ScreenNotchHelper.getInstance().getScreenHeight())
                            .setUserID(userId)//用户id
                            .setOrientation(isPortrait ? 1 : 2)//表示期望的视频播放方向：1纵向，2横向
                            .build();
                }
                // When the holder has not yet run init, the loading indicator is hidden but the
                // load request is still sent.
                if (!TTAdManagerHolder.isInitialized()) {
                    callback.dismissLoadingSafely();
                }
                ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        LogUtils.log("rewardVideo:" + code + "," + message);
                        callback.reportFailure(message);
                        callback.dismissLoadingSafely();
                        ToastHelper.getInstance().showToast(message);
                    }

                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ad) {
                        LogUtils.log("rewardVideo");
                        callback.dismissLoadingSafely();
                        // The ad shown is the one stored by onRewardVideoAdLoad, not the ad
                        // argument; the failure text is "no adv" when none was stored and
                        // "activity is null" when the activity is gone.
                        if (!callback.isActivityAlive() || rewardVideoAd == null) {
                            callback.reportFailure(rewardVideoAd == null ? "no adv" : "activity is null");
                        } else {
                            rewardVideoAd.showRewardVideoAd(callback.getActivity());
                        }
                        // Cleared in every case, so a later onDestroy no longer detaches listeners
                        // from this ad.
                        RewardVideoLoader.this.rewardVideoAd = null;
                    }


                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                        LogUtils.log("rewardVideo");
                        RewardVideoLoader.this.rewardVideoAd = rewardVideoAd;
                        // The listener is attached here, before the cached callback can show the
                        // ad.
                        setRewardListener();
                    }

                    @Override
                    public void onRewardVideoCached() {
                    }

                });
            } catch (Throwable e) {
                // An exception while building or sending the request hides the loading
                // indicator and is reported to the controller as a failure.
                e.printStackTrace();
                callback.dismissLoadingSafely();
                callback.reportFailure(e.toString());
            }
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.log("rewardVideoToutiao onDestroy");
        // Detaches the download and interaction listeners from an ad still held and drops the
        // reference; nothing happens once the ad was cleared after caching.
        if (rewardVideoAd != null) {
            rewardVideoAd.setDownloadListener(null);
            rewardVideoAd.setRewardAdInteractionListener(null);
            rewardVideoAd = null;
            LogUtils.log("rewardVideoToutiao onDestroy mTTRewardVideoAd");
        }
    }
}
