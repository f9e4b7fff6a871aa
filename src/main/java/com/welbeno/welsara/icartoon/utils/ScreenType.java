/*
 * Source-retained annotation grouping four int screen-type constants, 0 through 3; absent at run
 * time.
 */
package com.welbeno.welsara.icartoon.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 屏幕类型
 */

@Retention(RetentionPolicy.SOURCE)
public @interface ScreenType {
    int TYPE_0 = 0;

    int TYPE_1 = 1;

    int TYPE_2 = 2;

    int TYPE_3 = 3;
}
