/*
 * A source-retained annotation whose int constants number the ad SDK platforms, from NONE at 0
 * through the MIMO SDK at 8, used to tell platforms apart.
 */
package com.raldazo.icartoon.adsdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *   sdk平台标识
 */

@Retention(RetentionPolicy.SOURCE)
public @interface AdvSdkTypes{
    int NONE = 0;
    int ADV_SDK_GDT = 1;
    int ADV_SDK_TT = 2;
    int ADV_SDK_BAIDU = 3;
    int ADV_SDK_ADMOBILE = 4;
    int ADV_SDK_JIAADS = 5;
    int ADV_SDK_CUSTOM = 6;
    int ADV_SDK_BXM = 7;
    int ADV_SDK_MIMO = 8;
}
