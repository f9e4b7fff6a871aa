// Stand-in for the Huawei Ads kit entry point: initializes nothing.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    public static void init(Context context) {
    }
}
