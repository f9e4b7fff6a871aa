/*
 * Groups three integer status codes, numbered 1 to 3, in an annotation type.
 */
package com.welbeno.welsara.cartoon_video.bean;

public @interface ComicCartoonInfoStatus {

    /**
     * 正常状态
     */
    int STATUS_NORMAL = 1;

    /**
     * 空数据状态
     */
    int STATUS_EMPTY = 2;

    /**
     * 下架
     */
    int STATUS_UN_SHELVE = 3;
}
