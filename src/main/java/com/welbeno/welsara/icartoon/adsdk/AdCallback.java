/*
 * Base listener for ad events. Subclasses must implement onAdLoad, while onAdClick and onAdShow
 * default to doing nothing.
 */
package com.welbeno.welsara.icartoon.adsdk;

import com.welbeno.welsara.icartoon.model.SdkTypeBean;

public abstract class AdCallback {

    public abstract void onAdLoad(SdkTypeBean adItem);

    public void onAdClick(Object adItem) {}

    public void onAdShow(Object adItem) {}
}
