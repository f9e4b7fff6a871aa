package com.welbeno.welsara.icartoon.adsdk.xiaomi;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.welbeno.welsara.icartoon.adsdk.FeedAdCallback;
import com.welbeno.welsara.icartoon.helper.AdvReporter;
import com.welbeno.welsara.icartoon.model.SdkTypeBean;

/**
 * Hears a shown Xiaomi (Mimo) template feed ad: reports its exposure and clicks, and tells the
 * feed when it is closed or cannot be rendered.
 */
public class XiaomiFeedAdListener implements TemplateAd.TemplateAdInteractionListener {
    private final SdkTypeBean bean;
    private final FeedAdCallback callback;

    public XiaomiFeedAdListener(SdkTypeBean bean, FeedAdCallback callback) {
        this.bean = bean;
        this.callback = callback;
    }

    @Override
    public void onAdShow() {
        AdvReporter.getInstance().reportAdvView(bean);
        callback.onAdShow(bean);
    }

    @Override
    public void onAdClick() {
        AdvReporter.getInstance().reportAdvClick(bean);
        callback.onAdClick(bean);
    }

    @Override
    public void onAdDismissed() {
        callback.onAdLoad(bean);
    }

    @Override
    public void onAdRenderFailed(int code, String msg) {
        AdvReporter.getInstance().reportAdvError(bean, msg);
        callback.onAdFailed(code, msg, bean);
    }
}
