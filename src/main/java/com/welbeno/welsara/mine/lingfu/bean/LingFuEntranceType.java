/*
 * Int constants naming two entrance kinds, numbered 1 and 2, for annotating int values.
 */
package com.welbeno.welsara.mine.lingfu.bean;

public @interface LingFuEntranceType {
    int TYPE_ADVANCE_COUPON_PAGE = 1;
    int TYPE_USER = 2;
}
