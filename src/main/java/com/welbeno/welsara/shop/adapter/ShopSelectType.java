/*
 * Single and multiple selection modes as int constants; the retention keeps the annotation in
 * source only.
 */
package com.welbeno.welsara.shop.adapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShopSelectType {
    int SELECT_SINGLE = 0;
    int SELECT_MULTI = 1;
}
