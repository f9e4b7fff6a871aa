/*
 * Declares a source-only string annotation that limits annotated String values to the seven push
 * platform names listed, so lint flags any other string passed where it is applied.
 */
package com.zenvorix.pushlibrary;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 平台类型
 */
@Retention(RetentionPolicy.SOURCE)


@StringDef(value = {
        PlatformType.AUTO,
        PlatformType.JIGUANG,
        PlatformType.XIAOMI,
        PlatformType.HUAWEI,
        PlatformType.VIVO,
        PlatformType.OPPO,
        PlatformType.NONE
})
public @interface PlatformType {

    // Each constant's value is spelled exactly like its name, so a stored string matches its
    // constant by plain equality.
    String AUTO = "AUTO";
    /**
     * 极光
     */
    String JIGUANG = "JIGUANG";
    /**
     * 小米
     */
    String XIAOMI = "XIAOMI";
    /**
     * 华为
     */
    String HUAWEI = "HUAWEI";
    /**
     * VIVO
     */
    String VIVO = "VIVO";
    /**
     * OPPO
     */
    String OPPO = "OPPO";
    String NONE = "NONE";
}
