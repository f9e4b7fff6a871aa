/*
 * String constants telling whether an action targets a post or a reply.
 */
package com.welbeno.welsara.icartoon.utils.report;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 帖子——回复类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PostReplyType {
    String REPLY = "reply";
    String POST = "post";
}
