// Stand-in for a Huawei native ad; never handed out, since no ad loads.
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.VideoOperator;

import java.util.List;

public abstract class NativeAd {
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract int getCreativeType();

    public abstract String getTitle();

    public abstract String getAdSource();

    public abstract String getCallToAction();

    public abstract List<Image> getImages();

    public abstract MediaContent getMediaContent();

    public abstract VideoOperator getVideoOperator();

    public abstract void destroy();
}
