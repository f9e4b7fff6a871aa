/*
 * Source-retained int tags, numbered 1 to 3, for free, discount and update-card comic entries.
 */
package com.welbeno.welsara.mine.vip.adapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ComicViewType {
    int free = 1;
    int discount = 2;
    int update_card = 3;
}
