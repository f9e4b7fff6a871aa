/*
 * Item type ids one to five; source retention keeps the annotation to compile-time checks.
 */
package com.welbeno.welsara.mine.vip.adapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ItemType {
    int ITEM_TYPE_1 = 1;
    int ITEM_TYPE_2 = 2;
    int ITEM_TYPE_3 = 3;
    int ITEM_TYPE_4 = 4;
    int ITEM_TYPE_5 = 5;
}
