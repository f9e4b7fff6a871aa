/*
 * Drives one rewarded-video ad request at a time for an activity that it holds through a weak
 * reference. startAd or requestAd picks an ad bean, and loadSdk destroys the previous adapter,
 * then picks or reuses the AdHost implementation for the bean's sdkType and calls bindAd. The
 * adapter calls back into this controller to show or hide the loading dialog, report exposure,
 * clicks and failures, and mark the ad finished or rewarded. When the adapter calls release, the
 * listener is told of success if either flag was set. loadSdk and the dialog methods do nothing
 * unless a live activity is bound.
 */
package com.welbeno.welsara.icartoon.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;

import annotations.NonNullParam;

import com.welbeno.welsara.dialog.LoadingTipsDialog;
import com.welbeno.welsara.icartoon.adsdk.gdt.GdtRewardVideoHandler;
import com.welbeno.welsara.icartoon.adsdk.huawei.HuaweiRewardAdProvider;
import com.welbeno.welsara.icartoon.adsdk.toutiao.RewardVideoLoader;
import com.welbeno.welsara.icartoon.adsdk.xiaomi.XiaomiRewardAd;
import com.welbeno.welsara.icartoon.helper.AdvReporter;
import com.welbeno.welsara.icartoon.helper.AdvertiseManager;
import com.welbeno.welsara.icartoon.model.OpenAdvBean;
import com.welbeno.welsara.icartoon.model.SdkTypeBean;
import com.cytatro.utils.ActivityUtils;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.MainHandler;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * <p>Description  : 广告控制器.</p>
 */
public class AdController {

    /**
     * Place code stored by startAd and passed back to the listener in reportAdResult.
     */
    private int placeId;
    /**
     * Set to -1 by the constructor until setRequestIndex or startAd sets it; it is only echoed
     * back to the listener.
     */
    private int requestIndex;
    private WeakReference<Activity> activityRef;
    private AdHost sdkAdapter;
    private SdkTypeBean sdkTypeBean;
    /**
     * Set by the adapter through markAdFinished or markAdRewarded and cleared at each loadSdk;
     * either flag makes reportAdResult report success.
     */
    private boolean adFinished;
    private boolean adRewarded;
    private String sourceTag;

    private AdResultListener callback;

    /**
     * Rotation counters for pickAdvBean, one for each kind of place; reset does not clear them, so
     * a reused controller keeps rotating.
     */
    private int normalIndex = 0;
    private int ownPlatformIndex = 0;
    /**
     * Created once and reused for every dismiss that arrives off the main thread.
     */
    private Runnable dismissTask;

    private LoadingTipsDialog loadingDialog;
    private String comicId;

    public AdController() {
        requestIndex = -1;
    }

    public static AdController create() {
        return new AdController();
    }

    /**
     * Clears any earlier reference first, then stores the activity that ActivityUtils resolves
     * from the context.
     */
    public AdController bindActivity(Context context) {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        activityRef = new WeakReference<>(ActivityUtils.getActivity(context));
        return this;
    }

    public boolean isActivityAlive() {
        return activityRef != null && activityRef.get() != null;
    }

    public void showLoading() {
        if (!isActivityAlive()) {
            return;
        }
        // The dialog is built lazily for the current activity; dismissLoading nulls it, so a later
        // call builds a fresh one.
        if (loadingDialog == null) {
            loadingDialog = new LoadingTipsDialog(getActivity(), false);
        }
        if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public void dismissLoadingSafely() {
        if (!isActivityAlive()) {
            return;
        }

        // Dialogs must be touched on the UI thread, so off-main calls are posted; the Runnable
        // checks the activity again because it may die before the post runs.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (dismissTask == null) {
                dismissTask = new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityAlive()) {
                            dismissLoading();
                        }
                    }
                };
            }

            getActivity().runOnUiThread(dismissTask);
        } else {
            dismissLoading();
        }
    }

    public Activity getActivity() {
        return isActivityAlive() ? activityRef.get() : null;
    }

    /**
     * Ignored without a live activity or with a null bean, which is how the null that pickAdvBean
     * returns when ads are disabled ends the request.
     */
    public void loadSdk(SdkTypeBean sdkTypeBean) {
        if (!isActivityAlive() || sdkTypeBean == null) {
            return;
        }
        adFinished = false;
        adRewarded = false;

        this.sdkTypeBean = sdkTypeBean;

        // The old adapter is always destroyed, even when the same type is kept; bindAd below then
        // starts it over with the new bean.
        if (sdkAdapter != null) {
            sdkAdapter.onDestroy();
        }
        switch (sdkTypeBean.sdkType) {
            case AdSdkTypeCodes.SDK_CODE_1:
                if (!(sdkAdapter instanceof GdtRewardVideoHandler)) {
                    sdkAdapter = new GdtRewardVideoHandler();
                }
                break;
            case AdSdkTypeCodes.SDK_CODE_2:
                if (!(sdkAdapter instanceof RewardVideoLoader)) {
                    sdkAdapter = new RewardVideoLoader();
                }
                break;
            case AdSdkTypeCodes.SDK_CODE_8:
                if (!(sdkAdapter instanceof XiaomiRewardAd)) {
                    sdkAdapter = new XiaomiRewardAd();
                }
                break;
            case 9: {
                if (!(sdkAdapter instanceof HuaweiRewardAdProvider)) {
                    sdkAdapter = new HuaweiRewardAdProvider();
                }
            }
            break;
            // An unlisted code such as 5 is rewritten in place on the caller's bean to the default
            // reward ad's type and placement id, and the ad is then served by RewardVideoLoader.
            default: {
                SdkTypeBean defAdv = AdSdkManager.getInstance().getRewardAdv();
                sdkTypeBean.sdkType = defAdv.sdkType;
                sdkTypeBean.advertiseSdkPlaceId = defAdv.advertiseSdkPlaceId;
                if (!(sdkAdapter instanceof RewardVideoLoader)) {
                    sdkAdapter = new RewardVideoLoader();
                }
            }
            break;
        }
        sdkAdapter.bindAd(this, sdkTypeBean);
    }

    /**
     * loadSdk shows a dialog and creates SDK objects, so calls from other threads are moved to the
     * main looper; both paths stamp comicId on the default reward bean first.
     */
    public void requestAd() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    SdkTypeBean rewardAdv = AdSdkManager.getInstance().getRewardAdv();
                    rewardAdv.umengComicId = comicId;
                    loadSdk(rewardAdv);
                }
            });
        } else {
            SdkTypeBean rewardAdv = AdSdkManager.getInstance().getRewardAdv();
            rewardAdv.umengComicId = comicId;
            loadSdk(rewardAdv);
        }
    }

    /**
     * Returns false without a live activity; otherwise returns true only in the portrait
     * configuration.
     */
    public boolean isPortrait() {
        if (!isActivityAlive()) {
            return false;
        }
        Activity activity = activityRef.get();
        return activity == null || activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public void reportAdClick() {
        if (sdkTypeBean != null) {
            AdvReporter.getInstance().reportAdvClick(sdkTypeBean);
        }
    }

    public void reportAdExposure() {
        if (sdkTypeBean != null) {
            AdvReporter.getInstance().reportAdvView(sdkTypeBean);
        }
    }

    /**
     * Called by the adapter when the ad closes: delivers the result, then destroys the adapter but
     * keeps the reference, unlike reset.
     */
    public void release() {
        reportAdResult();
        if (sdkAdapter != null) {
            sdkAdapter.onDestroy();
        }
    }

    /**
     * Drops the adapter, activity and listener so nothing more is delivered; placeId, sdkTypeBean
     * and the rotation counters are kept.
     */
    public void reset() {
        if (sdkAdapter != null) {
            sdkAdapter.onDestroy();
            sdkAdapter = null;
        }

        if (activityRef != null) {
            activityRef.clear();
        }

        adFinished = false;
        dismissTask = null;
        activityRef = null;
        callback = null;
    }

    private void reportAdResult() {
        // Success is the only outcome reported to the listener, and with neither flag set it is
        // not called at all, while the close report goes out whenever a bean was loaded.
        if (callback != null && (adFinished || adRewarded)) {
            callback.onResult(placeId, true, requestIndex, sourceTag);
        }

        if (sdkTypeBean != null) {
            AdvReporter.getInstance().reportVideoClose(sdkTypeBean);
        }
    }


    public void markAdFinished() {
        this.adFinished = true;
    }

    public void markAdRewarded() {
        this.adRewarded = true;
    }

    public void reportFailure(String desc) {
        if (sdkTypeBean != null) {
            AdvReporter.getInstance().reportAdvError(sdkTypeBean, desc);
        }
    }

    /**
     * Does nothing for a null context; otherwise stores the place, listener and index, binds the
     * activity, then loads whatever pickAdvBean chooses.
     */
    public void startAd(Context context, @AdPlaceCodes int placeId, int index, AdResultListener callback) {
        if (context == null) {
            return;
        }
        this.placeId = placeId;
        setCallback(callback);
        setRequestIndex(index);
        bindActivity(context);
        loadSdk(pickAdvBean());
    }

    private OpenAdvBean pickAdvBean() {
        if (AdvertiseManager.getInstance().isAdDisabled()) {
            return null;
        }
        List<OpenAdvBean> advList = fillDefaultAds(AdvertiseManager.getInstance().getAdvertiseListForPlace(placeId));
        OpenAdvBean chooseBean;
        // Each kind of place advances its own counter after every pick, so successive calls pass
        // 0, 1, 2 and so on to selectAdvBean; when nothing is picked, the default reward ad is
        // used.
        if (AdvertiseManager.getInstance().isNotPlaceOne(placeId)) {
            chooseBean = AdvertiseManager.selectAdvBean(advList, ownPlatformIndex);
            ownPlatformIndex++;
        } else {
            chooseBean = AdvertiseManager.selectAdvBean(advList, normalIndex);
            normalIndex++;
        }
        if (chooseBean == null) {
            chooseBean = AdSdkManager.getInstance().getRewardAdv();
        }
        if (chooseBean != null) {
            chooseBean.umengComicId = comicId;
        }
        return chooseBean;
    }


    @NonNullParam
    private List<OpenAdvBean> fillDefaultAds(List<OpenAdvBean> advBeanList) {
        // A null or empty list becomes a fixed-size one-element list holding a default bean, so
        // selection always has a candidate.
        if (CollectionUtils.isListEmpty(advBeanList)) {
            OpenAdvBean advBean = AdSdkManager.getInstance().createOpenAdvBean(36);
            advBeanList = Arrays.asList(advBean);
        }
        return advBeanList;
    }

    public AdController setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
        return this;
    }

    public AdController setCallback(AdResultListener callback) {
        this.callback = callback;
        return this;
    }

    public AdController setRequestIndex(int requestIndex) {
        this.requestIndex = requestIndex;
        return this;
    }

    public AdController setComicId(String comicId) {
        this.comicId = comicId;
        return this;
    }

    /**
     * Reuses the stored index and listener; the int argument becomes the place id.
     */
    public void startAdAtIndex(Context context, @AdPlaceCodes int index) {
        startAd(context, index, requestIndex, callback);
    }
}
