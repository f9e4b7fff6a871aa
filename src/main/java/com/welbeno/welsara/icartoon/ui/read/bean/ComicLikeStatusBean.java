/*
 * Holds a single flag telling whether the current user has liked a comic.
 */
package com.welbeno.welsara.icartoon.ui.read.bean;

import androidx.annotation.Keep;

@Keep
public class ComicLikeStatusBean {

    public boolean is_like;// 是否已点赞，false:未点赞，true:已点赞
}
