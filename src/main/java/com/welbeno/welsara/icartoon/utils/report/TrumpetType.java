/*
 * String constants naming how a comment is published; SOURCE retention keeps them compile-time
 * only.
 */
package com.welbeno.welsara.icartoon.utils.report;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 评论发表方式
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TrumpetType {
    String COMMENT = "comment";
    String TRUMPET = "trumpet";
    String OFFICIAL_TRUMPET = "official_trumpet";
}
