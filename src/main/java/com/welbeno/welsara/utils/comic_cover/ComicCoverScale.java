/*
 * Scale codes passed to buildImageUrl; in this package, only SCALE_FIT changes URL building, by
 * selecting the small image.
 */
package com.welbeno.welsara.utils.comic_cover;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 漫画封面图尺寸样式
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ComicCoverScale {
    int SCALE_NONE = 0;

    /**
     * 小图
     */
    int SCALE_FIT = 1;

    int SCALE_CENTER = 2;

    int SCALE_CROP = 3;

    int SCALE_STRETCH = 4;
}
