/*
 * Source-only annotation holding integer ad SDK type codes; AdController.loadSdk switches on codes
 * 1, 2 and 8 from it.
 */
package com.welbeno.welsara.icartoon.adsdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdSdkTypeCodes {
    int SDK_CODE_1 = 1;
    int SDK_CODE_2 = 2;
    int SDK_CODE_3 = 3;
    int SDK_CODE_4 = 4;
    int SDK_CODE_5 = 5;
    int SDK_CODE_6 = 6;
    int SDK_CODE_7 = 7;
    int SDK_CODE_8 = 8;
}
