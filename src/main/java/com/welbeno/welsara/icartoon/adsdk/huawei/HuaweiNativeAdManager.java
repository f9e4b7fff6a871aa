/*
 * Loads Huawei native feed ads for a placement, builds a display view for a loaded ad from its
 * creative type, and destroys ads when they are no longer needed. loadAd sets up two listeners.
 * The first stores the delivered ad on the placement bean and passes it to the callback. The
 * second reports failures, clicks and impressions through AdvReporter. On a failure the callback
 * is told first, and then the helper given at construction is asked to retry with a default, so
 * both act on the same failure. createView and destroyAd are static and need no instance.
 */
package com.welbeno.welsara.icartoon.adsdk.huawei;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welbeno.welsara.icartoon.adsdk.FeedAdCallback;
import com.welbeno.welsara.icartoon.adsdk.FeedAdvHelper;
import com.welbeno.welsara.icartoon.helper.AdvReporter;
import com.welbeno.welsara.icartoon.model.SdkTypeBean;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;

import java.util.Arrays;

/**
 *  @desc 华为信息流广告
 */

public class HuaweiNativeAdManager {

    /**
     * Fallback used after a failed load; it may be null, and then a failure only reaches the
     * callback.
     */
    private FeedAdvHelper failureHandler;

    public HuaweiNativeAdManager(FeedAdvHelper failureHandler) {
        this.failureHandler = failureHandler;
    }

    /**
     * 创建广告view
     *
     * @param nativeAd       数据
     * @param adViewParent   父view
     */
    public static View createView(NativeAd nativeAd, ViewGroup adViewParent) {
        // Each creative type maps to one NativeViewFactory layout; for example, type 7 or 107
        // gives the small-image view. Any type not listed returns null, so callers must handle a
        // null view.
        int style = nativeAd.getCreativeType();
        switch (style) {
            case 2:
            case 102:
                return NativeViewFactory.createImageOnlyView(nativeAd, adViewParent);
            case 3:
            case 6:
                return NativeViewFactory.createMediumView(nativeAd, adViewParent);
            case 103:
            case 106:
                return NativeViewFactory.createAppDownloadView(nativeAd, adViewParent);
            case 7:
            case 107:
                return NativeViewFactory.createSmallView(nativeAd, adViewParent);
            case 8:
            case 108:
                return NativeViewFactory.createThreeImagesView(nativeAd, adViewParent);
            default:
                break;
        }
        return null;
    }

    /**
     * 信息流广告
     */
    public void loadAd(final Context context, final FeedAdCallback callback, SdkTypeBean bean) {
        if (bean == null || context == null) {
            return;
        }
        // The loader is tied to the placement id carried by the bean.
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(context,
                bean.advertiseSdkPlaceId);


        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                if (nativeAd != null) {
                    // Stores the ad on the bean so it travels with the bean to the callback.
                    bean.adInfo = nativeAd;
                }
                if (callback != null) {
                    // Only the bean assignment is guarded, so a null ad still reaches the callback
                    // as a one-element list holding null.
                    callback.onAdLoaded(Arrays.asList(nativeAd), bean);
                }
            }
        }).setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                String msg = String.format("错误码：%s", errorCode);
                // The error code is formatted once into a message that both the report and the
                // callback use.
                AdvReporter.getInstance().reportAdvError(bean, msg);
                if (callback != null) {
                    callback.onAdFailed(errorCode, msg, bean);
                }
                if (failureHandler != null) {
                    // The retry runs after the callback has already received onAdFailed.
                    failureHandler.retryWithDefault(bean, callback);
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (bean != null) {
                    AdvReporter.getInstance().reportAdvClick(bean);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (bean != null) {
                    // This ad-level load event is counted as an impression, separate from
                    // onNativeAdLoaded, which delivers the ad.
                    AdvReporter.getInstance().reportAdvView(bean);
                }
            }
        });

        // 视频播放配置
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setStartMuted(true).build();
        //广告配置
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(2)//广告选择图标的位置
                .setVideoConfiguration(videoConfiguration)//视频播放配置
                .setRequestMultiImages(true)//请求多图
                .build();
        // 加载原生广告。
        NativeAdLoader loader = builder.setNativeAdOptions(adConfiguration).build();
        // Loading is asynchronous; results arrive only through the listeners set above.
        loader.loadAd(new AdParam.Builder().build());
    }

    /**
     * 销毁广告
     */
    public static void destroyAd(NativeAd nativeAd) {
        // Tolerates null, so an ad that never loaded can be passed.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
