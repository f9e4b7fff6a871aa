/*
 * Style codes; STYLE_ONE selects horizontal covers, and any other value selects vertical ones.
 */
package com.welbeno.welsara.utils.comic_cover;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 漫画封面图样式
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ComicCoverStyle {
    int STYLE_ONE = 1;
    int STYLE_TWO = 2;
}
