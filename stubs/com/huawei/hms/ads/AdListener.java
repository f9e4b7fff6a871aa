// Stand-in for the Huawei ad listener base class.
package com.huawei.hms.ads;

public class AdListener {
    public void onAdFailed(int errorCode) {
    }

    public void onAdClicked() {
    }

    public void onAdLoaded() {
    }
}
