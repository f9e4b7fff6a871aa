/*
 * Loads one feed ad for a given SdkTypeBean and reports exposure, click and error events through
 * AdvReporter. It dispatches on the bean's sdkType to the GDT, Toutiao, Mimo, Huawei or in-house
 * server loader. loadAd must run first because it stores the context weakly, and the GDT, Toutiao
 * and Mimo loaders read that context; if it is gone they return silently. Results reach the
 * FeedAdCallback as onAdLoaded or onAdFailed, and the GDT and Toutiao loaders also keep the first
 * ad in bean.adInfo. Unknown types and Mimo failures copy the splash config from AdSdkManager into
 * the bean and reload through Toutiao. An empty custom response reloads with the splash bean
 * itself.
 */
package com.welbeno.welsara.icartoon.adsdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

import androidx.annotation.Nullable;

import app.api.ApiUrls;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canokhttp.CanOkHttp;
import com.canyinghao.canokhttp.callback.JsonCallBack;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.adsdk.business.bean.IImage;
import com.welbeno.welsara.icartoon.adsdk.business.bean.INativeAd;
import com.welbeno.welsara.icartoon.adsdk.huawei.HuaweiNativeAdManager;
import com.welbeno.welsara.icartoon.adsdk.toutiao.TTAdManagerHolder;
import com.welbeno.welsara.icartoon.adsdk.xiaomi.XiaomiFeedAdListener;
import com.welbeno.welsara.icartoon.helper.AdvReporter;
import com.welbeno.welsara.icartoon.http.BaseResult;
import com.welbeno.welsara.icartoon.model.OpenAdvBean;
import com.welbeno.welsara.icartoon.model.SdkTypeBean;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Description: 信息流模板广告帮助类
 */
public class FeedAdvHelper {

    /**
     * Also used as the HTTP request tag, so destroy can cancel pending custom-ad calls by it.
     */
    private static final String TAG = "FeedAdvHelper";
    /**
     * Weak, so this helper never keeps the context from being collected; set by loadAd and cleared
     * by destroy.
     */
    private WeakReference<Context> contextRef;

    /**
     * Created on the first Mimo template load and reused for later ones.
     */
    private TemplateAd templateAd;
    /**
     * Mimo self-render loader, created lazily and reused; its load callback also uses it to
     * register the container for click and show events.
     */
    private NativeAd nativeAd;

    /**
     * Created on the first Huawei load, with this helper passed in, and reused after that.
     */
    private HuaweiNativeAdManager huaweiHelper;

    /**
     * Keeps the existing reference when the same context is passed again, so repeated loadAd calls
     * from one screen allocate nothing new.
     */
    private void setContext(Context context) {
        if (contextRef == null) {
            contextRef = new WeakReference<>(context);
        } else {
            if (contextRef.get() != context) {
                contextRef.clear();
                contextRef = new WeakReference<>(context);
            }
        }

    }

    /**
     * Returns null before the first loadAd, after destroy, or once the context has been collected;
     * callers treat null as a reason to stop.
     */
    private Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }


    /**
     * Android 10 上的华为广告改用广点通广告位
     */
    private static SdkTypeBean applyHuaweiPlaceId(SdkTypeBean openAdvBean) {
        // This applies only on API level 29 and only to Huawei beans. The bean is changed in place
        // to sdkType 1, so loadAd's switch then routes it to loadGdtAd with the fixed place id
        // below.
        if (Build.VERSION.SDK_INT == 29 && openAdvBean != null && openAdvBean.isAdsHuawei()) {
            openAdvBean.sdkType = 1;
            openAdvBean.advertiseSdkPlaceId = "YOUR_GDT_PLACE_ID";
        }
        // Returns the same instance; loadAd ignores the return value and relies on the in-place
        // change.
        return openAdvBean;
    }


    /*自有广告*/
    private void loadCustomAd(FeedAdCallback callback, SdkTypeBean bean) {
        // Fetches an in-house ad from the server, parsed into BaseResult<INativeAd>; the TAG tag
        // lets destroy cancel this request while it is pending.
        CanOkHttp.getInstance().url(ApiUrls.buildSecureUrl("adapi/ad/v1/custom_ad")).setCacheType(0).get().setTag(TAG).setCallBack(new JsonCallBack<BaseResult<INativeAd>>() {
            @Override
            public void onFailure(int errCode, int realCode, String error) {
                // Network failures are reported and passed on with the fixed code -1111, the same
                // code GDT uses when no AdError is given; no fallback load is tried here.
                AdvReporter.getInstance().reportAdvError(bean, error);
                if (null != callback) {
                    callback.onAdFailed(-1111, error, bean);
                }
            }

            @Override
            public void onSuccess(BaseResult<INativeAd> resultData) {
                // A null body, null data or an empty image list all count as no ad. The error is
                // reported and a fresh load starts with the splash config, which dispatches on its
                // own sdkType.
                if (resultData == null || resultData.getData() == null
                        || !CollectionUtils.isListNotEmpty(resultData.getData().getImages())) {
                    AdvReporter.getInstance().reportAdvError(bean, "数据返回null");
                    OpenAdvBean defaultBean = AdSdkManager.getInstance().getSplashAdv();
                    // If the context has been collected this yields null, and loadAd returns
                    // without loading.
                    loadAd(contextRef.get(), callback, defaultBean);
                } else {
                    // Nothing is reported as a view when there is no callback to show the ad.
                    if (callback != null) {
                        // Image mode 0 keeps one image chosen at random; with 3 images, for
                        // example, nextInt(3) yields 0, 1 or 2 and only that image stays. The
                        // chosen image's id becomes the bean's place id, so view reports name it.
                        if (resultData.getData().getImage_mode() == 0) {// 自有广告 轮播
                            int size = resultData.getData().getImages().size();
                            if (size > 1) {
                                int position = new Random().nextInt(size);
                                IImage image = resultData.getData().getImages().get(position);
                                ArrayList<IImage> images = new ArrayList<>(1);
                                images.add(image);
                                resultData.getData().setImages(images);
                                bean.advertiseSdkPlaceId = image.getId();
                            } else {
                                // With exactly one image the list is kept as is; a null entry
                                // leaves the place id unchanged.
                                if (null != resultData.getData().getImages().get(0)) {
                                    bean.advertiseSdkPlaceId = resultData.getData().getImages().get(0).getId();
                                }
                            }
                        }
                        // The SDK paths report a view on exposure, but the custom ad is counted as
                        // viewed as soon as it loads.
                        AdvReporter.getInstance().reportAdvView(bean);
                        // The single INativeAd is wrapped in a one-element list to match the
                        // List-based onAdLoaded contract shared with the SDK loaders.
                        callback.onAdLoaded(Arrays.asList(resultData.getData()), bean);
                    }
                }
            }
        });
    }

    /*广点通广告*/
    private void loadGdtAd(int loadCount, final FeedAdCallback callback, final SdkTypeBean bean) {
        // Returns without any callback when the bean is null or the context is gone.
        if (isUnavailable(bean)) {
            return;
        }
        // Full width with automatic height lets the SDK size the express view itself.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        LogUtils.log("feedAd gdt ad...");
        NativeExpressAD nativeExpressAD = new NativeExpressAD(getContext(), adSize, bean.advertiseSdkPlaceId,
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onADLoaded(List<NativeExpressADView> adList) {
                        LogUtils.log("feedAd gdt  onADLoaded:");
                        // The first view is tagged with the bean so onADClosed can recover which
                        // config it belonged to; the bean also keeps that view as adInfo.
                        if (CollectionUtils.isListNotEmpty(adList) && adList.get(0) != null) {
                            adList.get(0).setTag(bean);
                            bean.adInfo = adList.get(0);
                            LogUtils.log("feedAd gdt  onADLoaded:广告对象数据返回：");
                        }
                        if (callback != null) {
                            // The callback gets the whole list, even when it is empty or null.
                            callback.onAdLoaded(adList, bean);
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView adView) {
                        // Render results are only logged; neither render success nor render
                        // failure reaches the callback.
                        LogUtils.log("feedAd gdt onRenderFail");
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView adView) {
                        LogUtils.log("feedAd gdt onRenderSuccess：");
                    }

                    @Override
                    public void onADExposure(NativeExpressADView adView) {
                        // GDT views and clicks are counted from the SDK's exposure and click
                        // events, not at load time.
                        if (bean != null) {
                            AdvReporter.getInstance().reportAdvView(bean);
                            LogUtils.log("feedAd gdt onADExposure：");
                        }
                    }

                    @Override
                    public void onADClicked(NativeExpressADView adView) {
                        if (bean != null) {
                            AdvReporter.getInstance().reportAdvClick(bean);
                            LogUtils.log("feedAd gdt onADClicked");
                        }
                    }

                    @Override
                    public void onADClosed(NativeExpressADView adView) {
                        LogUtils.log("feedAd gdt onADClosed");
                        // NativeAdRenderer is told about the close first. Then the callback gets
                        // the closed view through onAdBound, preferring the bean tagged on the
                        // view at load. The view is destroyed last, so the callback must not keep
                        // using it afterwards.
                        NativeAdRenderer.onAdClosed(getContext());
                        if (null != adView) {
                            if (callback != null) {
                                // 优先使用广告 view 上 tag 保存的 bean
                                if (adView.getTag() instanceof SdkTypeBean) {
                                    callback.onAdBound((SdkTypeBean) adView.getTag(), adView);
                                } else {
                                    callback.onAdBound(bean, adView);
                                }
                            }
                            adView.destroy();
                        }
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView adView) {
                        LogUtils.log("feedAd gdt onADLeftApplication");
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // A missing AdError becomes code -1111 with a fixed message. The failure
                        // reaches the callback before it is reported, and no fallback load is
                        // attempted.
                        LogUtils.log("feedAd gdt onNoAD:" + (adError != null ? (adError.getErrorCode() + adError.getErrorMsg()) : ""));
                        if (callback != null) {
                            callback.onAdFailed(adError != null ? adError.getErrorCode() : -1111, (adError != null ? adError.getErrorMsg() : "无错误信息"), bean);
                        }

                        AdvReporter.getInstance().reportAdvError(bean, adError != null ? adError.getErrorMsg() : "无错误信息");

                    }
                });

        // Videos auto-play muted under policy 0, detail pages are muted and a cover image is
        // requested; the duration cap below is 30.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)// WIFI 环境下可以自动播放视频
                .setAutoPlayMuted(true) // 自动播放时，为静音
                .setDetailPageMuted(true)
                .setNeedCoverImage(true)
                .build());
        nativeExpressAD.setMaxVideoDuration(30);
        // Requests loadCount ads; loadAd always passes 1 here.
        nativeExpressAD.loadAD(loadCount);
    }

    /*头条广告*/
    private void loadToutiaoAd(int loadCount, final FeedAdCallback callback, final SdkTypeBean bean) {
        // The context is checked before isUnavailable too; both checks return without calling the
        // callback.
        if (getContext() == null) {
            return;
        }
        if (isUnavailable(bean)) {
            return;
        }
        // A new TTAdNative is created for each request from the shared manager.
        TTAdNative mTTAdNative = TTAdManagerHolder.getAdManager().createAdNative(getContext());
        // Orientation only matters in the self-render branch, where it decides the order of the
        // image size arguments.
        int orientation = getContext().getResources().getConfiguration().orientation;
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        // Template rendering returns ready express views; otherwise raw TTFeedAd objects come back
        // for the app to draw.
        if (bean.isFeedAdvTemplateRender()) {//模板渲染
            // Express width is the screen height in pixels divided by density, for example 2340 /
            // 3.0 = 780, with height 0; the image size passes height before width.
            AdSlot feedAdSlot = new AdSlot.Builder()
                    .setCodeId(bean.advertiseSdkPlaceId)
                    .setSupportDeepLink(true)
                    .setAdCount(loadCount)
                    .setExpressViewAcceptedSize(ScreenNotchHelper.getInstance().getScreenHeight() / getContext().getResources().getDisplayMetrics().density, 0)//期望模板广告view的size
                    .setImageAcceptedSize(ScreenNotchHelper.getInstance().getScreenHeight(), ScreenNotchHelper.getInstance().getScreenWidth())
                    .build();
            mTTAdNative.loadNativeExpressAd(feedAdSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    LogUtils.log("feedAd toutiao ExpressView load error:" + code + ", " + message);
                    // Template errors are reported before reaching the callback; self-render
                    // errors below are only logged and passed on.
                    AdvReporter.getInstance().reportAdvError(bean, message);
                    if (callback != null) {
                        callback.onAdFailed(code, message, bean);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                    LogUtils.log("feedAd toutiao ExpressView load suc:");
                    // Only the first ad is tagged and stored as adInfo, and only if it has an
                    // express view; the callback still gets the full list.
                    if (CollectionUtils.isListNotEmpty(ads) && ads.get(0) != null) {
                        if (ads.get(0).getExpressAdView() != null) {
                            ads.get(0).getExpressAdView().setTag(bean);
                            bean.adInfo = ads.get(0);
                        }
                    }
                    if (callback != null) {
                        callback.onAdLoaded(ads, bean);
                    }
                }
            });
        } else {//自渲染 回调返回TTFeedAd对象
            // In portrait the image size is passed as screen height then width, in landscape as
            // width then height.
            AdSlot feedAdSlot = new AdSlot.Builder()
                    .setCodeId(bean.advertiseSdkPlaceId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(isPortrait ? ScreenNotchHelper.getInstance().getScreenHeight() : ScreenNotchHelper.getInstance().getScreenWidth(),
                            isPortrait ? ScreenNotchHelper.getInstance().getScreenWidth() : ScreenNotchHelper.getInstance().getScreenHeight())
                    .setAdCount(loadCount)
                    .build();
            mTTAdNative.loadFeedAd(feedAdSlot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    LogUtils.log("feedAd toutiao ExpressView onError suc:" + message + "::" + code);
                    if (callback != null) {
                        callback.onAdFailed(code, message, bean);
                    }
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> adList) {
                    LogUtils.log("feedAd toutiao ExpressView onFeedAdLoad suc:");
                    // The first TTFeedAd is kept as adInfo; unlike the template branch nothing is
                    // tagged, since no view exists yet.
                    if (CollectionUtils.isListNotEmpty(adList) && adList.get(0) != null) {
                        bean.adInfo = adList.get(0);
                    }
                    if (callback != null) {
                        callback.onAdLoaded(adList, bean);
                    }
                }
            });
        }
    }

    /*小米广告*/
    private void loadMimoAd(final FeedAdCallback callback, final SdkTypeBean bean) {
        // Returns without any callback when the bean is null or the context is gone.
        if (isUnavailable(bean)) {
            return;
        }
        //复用广告对象
        if (callback != null && callback.getViewGroup() != null) {
            // The reuse check compares identity, not equals. If the container is already tagged
            // with this same bean object, the ad already shown in it is reused: the container is
            // made visible and no load happens.
            if (callback.getViewGroup().getTag(R.id.sdk_place_id) == bean) {
                LogUtils.log("feedAd mimo  广告复用");
                if (callback.getViewGroup().getVisibility() != View.VISIBLE) {
                    callback.getViewGroup().setVisibility(View.VISIBLE);
                }
                return;
            } else if (callback.getViewGroup().getChildCount() > 0) {
                callback.getViewGroup().removeAllViews();
            }
        }
        // On the self-render path, NativeAdRenderer draws the NativeAdData into the container,
        // then the container is registered for click and show events.
        if (!bean.isFeedAdvTemplateRender()) {//如果没有配置模板渲染
            nativeAd = nativeAd == null ? new NativeAd() : nativeAd;
            nativeAd.load(bean.advertiseSdkPlaceId, new NativeAd.NativeAdLoadListener() {
                @Override
                public void onAdLoadSuccess(NativeAdData nativeAdData) {
                    LogUtils.log("feedAd mimo onAdLoadSuccess");
                    if (nativeAdData == null) {
                        LogUtils.log("feedAd mimo onAdLoadSuccess nativeAdData is null");
                        return;
                    }
                    // Returns if destroy has nulled nativeAd or the container is gone. The
                    // container is tagged with the bean only after a successful load, so a later
                    // call can detect reuse.
                    if (nativeAd == null || callback == null || callback.getViewGroup() == null) {
                        return;
                    }
                    callback.getViewGroup().setTag(R.id.sdk_place_id, bean);
                    // 渲染自渲染广告
                    NativeAdRenderer.renderMimoAd(nativeAdData, getContext(), callback.getViewGroup(), bean, callback);
                    // 绑定
                    nativeAd.registerAdView(callback.getViewGroup(), new NativeAd.NativeAdInteractionListener() {
                        @Override
                        public void onAdClick() {
                            AdvReporter.getInstance().reportAdvClick(bean);
                            LogUtils.log("feedAd mimo 广告 被点击");
                        }

                        @Override
                        public void onAdShow() {
                            AdvReporter.getInstance().reportAdvView(bean);
                            LogUtils.log("feedAd mimo 广告 展示:");
                        }
                    });
                }

                @Override
                public void onAdLoadFailed(int errorCode, String errorMsg) {
                    LogUtils.log("feedAd mimo onAdLoadFailed " + errorCode + ",," + errorMsg);
                    AdvReporter.getInstance().reportAdvError(bean, errorMsg);
                    // Mimo failures never reach onAdFailed; the bean is rewritten with the splash
                    // config and reloaded through Toutiao.
                    retryWithDefault(bean, callback);
                }
            });
        } else {
            if (templateAd == null) {
                templateAd = new TemplateAd();
            }
            templateAd.load(bean.advertiseSdkPlaceId, new TemplateAd.TemplateAdLoadListener() {
                @Override
                public void onAdLoadFailed(int errorCode, String errorMsg) {
                    LogUtils.log("feedAd mimo onAdLoadFailed：" + errorCode + ",," + errorMsg);
                    AdvReporter.getInstance().reportAdvError(bean, errorMsg);
                    retryWithDefault(bean, callback);
                }

                @Override
                public void onAdLoaded() {
                    // Clears the bean's in-progress flag on load; retryWithDefault clears it on
                    // failure.
                    if (bean != null) {
                        LogUtils.log("feedAd mimo  ");
                        bean.setRequestAdving(false);
                    }
                    if (templateAd == null || callback == null || callback.getViewGroup() == null) {
                        return;
                    }
                    callback.getViewGroup().setTag(R.id.sdk_place_id, bean);
                    // XiaomiFeedAdListener receives the bean and callback to handle the events of
                    // the shown template ad.
                    templateAd.show(callback.getViewGroup(), new XiaomiFeedAdListener(bean, callback));
                }
            });
        }
    }

    /**
     * 加载失败时，改用默认广告配置通过头条重新加载
     */
    public void retryWithDefault(SdkTypeBean bean, FeedAdCallback callback) {
        // Copies type, play type, ad count and place id from the splash config into the bean in
        // place. It then loads through Toutiao with sdkAdvNum as the count, even when the copied
        // sdkType is not Toutiao.
        SdkTypeBean defaultBean = AdSdkManager.getInstance().getSplashAdv();
        if (bean != null) {
            bean.setRequestAdving(false);
            bean.sdkType = defaultBean.sdkType;
            bean.sdkPlayType = defaultBean.sdkPlayType;
            bean.sdkAdvNum = defaultBean.sdkAdvNum;
            bean.advertiseSdkPlaceId = defaultBean.advertiseSdkPlaceId;
            loadToutiaoAd(bean.sdkAdvNum, callback, bean);
        }
    }

    /*加载广告*/
    public void loadAd(Context context, @Nullable FeedAdCallback callback, SdkTypeBean bean) {
        // A null context or bean returns without a callback.
        if (context == null || bean == null) {
            return;
        }
        // Stored before dispatch because the GDT, Toutiao and Mimo loaders read the context from
        // here rather than from the argument.
        setContext(context);

        //Android 10 上华为广告改用广点通
        applyHuaweiPlaceId(bean);

        //类型判断
        switch (bean.sdkType) {
            //广点通
            case 1:
                // GDT and Toutiao are asked for a single ad here.
                loadGdtAd(1, callback, bean);
                break;
            // 头条
            case 2:
                loadToutiaoAd(1, callback, bean);
                break;
            // 小米
            case 8:
                loadMimoAd(callback, bean);
                break;
            // 华为
            case 9:
                // The Huawei manager gets this helper, and the context is passed to it directly
                // rather than read from contextRef.
                if (huaweiHelper == null) {
                    huaweiHelper = new HuaweiNativeAdManager(this);
                }
                huaweiHelper.loadAd(context, callback, bean);
                break;
            // 自有
            case 6:
                loadCustomAd(callback, bean);
                break;
            default:
                // Any other sdkType takes the splash config's type, place id, play type and umeng
                // type, but not sdkAdvNum. It loads one ad through Toutiao whatever type was
                // copied.
                SdkTypeBean defaultBean = AdSdkManager.getInstance().getSplashAdv();
                bean.sdkType = defaultBean.sdkType;
                bean.advertiseSdkPlaceId = defaultBean.advertiseSdkPlaceId;
                bean.sdkPlayType = defaultBean.sdkPlayType;
                bean.umengAdvType = defaultBean.umengAdvType;
                loadToutiaoAd(1, callback, bean);
                break;
        }
    }

    /**
     * Cancels pending custom-ad requests and clears the context, so later GDT, Toutiao and Mimo
     * loads stop at their context check. It also releases both Mimo loaders.
     */
    public void destroy() {
        CanCallManager.cancelCallByTag(TAG);
        if (contextRef != null) {
            contextRef.clear();
        }
        TemplateAd localTemplate = templateAd;
        if (localTemplate != null) {
            localTemplate.destroy();
            templateAd = null;
        }
        NativeAd localNative = nativeAd;
        if (localNative != null) {
            localNative.destroy();
            // Setting this to null makes a pending Mimo self-render callback return early.
            // templateAd is likewise reset, so a pending template callback also returns early.
            nativeAd = null;
        }
    }

    /**
     * A collected or cleared context counts as unavailable, just like a missing bean.
     */
    private boolean isUnavailable(SdkTypeBean bean) {
        return bean == null || getContext() == null;
    }
}
