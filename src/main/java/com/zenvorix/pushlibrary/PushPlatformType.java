/*
 * String names for the push vendors. @StringDef lets lint restrict annotated String parameters,
 * such as initPlatform's, to these values, and SOURCE retention keeps the annotation out of
 * compiled classes.
 */
package com.zenvorix.pushlibrary;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 推送平台
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef({PushPlatformType.NONE,
        PushPlatformType.AUTO,
        PushPlatformType.XIAOMI,
        PushPlatformType.JIGUANG,
        PushPlatformType.HUAWEI,
        PushPlatformType.OPPO,
        PushPlatformType.VIVO
})
public @interface PushPlatformType {
    String NONE = "NONE";
    String AUTO = "AUTO";
    String XIAOMI = "XIAOMI";
    String JIGUANG = "JIGUANG";
    String HUAWEI = "HUAWEI";
    String OPPO = "OPPO";
    String VIVO = "VIVO";
}
