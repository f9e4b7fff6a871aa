/*
 * Base feed ad callback that holds the target container weakly. It turns a generic load event into
 * a bound event that carries that container's tag as data.
 */
package com.welbeno.welsara.icartoon.adsdk;

import android.view.ViewGroup;

import com.welbeno.welsara.icartoon.model.SdkTypeBean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Description: 信息流广告回调
 */
public abstract class FeedAdCallback extends AdCallback {
    private WeakReference<ViewGroup> viewGroupRef;

    public FeedAdCallback(ViewGroup viewGroup) {
        if (viewGroup != null) {
            viewGroupRef = new WeakReference<>(viewGroup);
        }
    }

    public ViewGroup getViewGroup() {
        return viewGroupRef != null ? viewGroupRef.get() : null;
    }

    /**
     * If the container was never given or has been collected, onAdBound receives null data instead
     * of a tag.
     */
    @Override
    public void onAdLoad(SdkTypeBean bean) {
        ViewGroup viewGroup = getViewGroup();
        onAdBound(bean, viewGroup != null ? viewGroup.getTag() : null);
    }

    /**
     * 广告准备就绪
     */
    public abstract void onAdLoaded(List object, SdkTypeBean sdkTypeBean);

    /**
     * 广告请求失败回调
     */
    public abstract void onAdFailed(int errorCode, String errorMessage, SdkTypeBean sdkTypeBean);

    public abstract void onAdBound(SdkTypeBean bean, Object data);

}
