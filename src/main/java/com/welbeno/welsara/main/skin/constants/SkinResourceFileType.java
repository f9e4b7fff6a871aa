/*
 * Pairs the zip file suffix string with the integer code 1 for zip skin packages.
 */
package com.welbeno.welsara.main.skin.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SkinResourceFileType {
    /**
     * ZIP文件
     */
    String ZIP_SUFFIX = "zip";
    /**
     * zip压缩文件
     */
    int ZIP = 0x0001;
}
