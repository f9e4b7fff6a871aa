/*
 * Order status codes from all (0) through cancelled (4), held as constant fields of an annotation
 * type.
 */
package com.welbeno.welsara.shop.adapter;

public @interface ShopOrderStatus {
    int STATUS_ALL = 0;
    int STATUS_TO_SHIP = 1;
    int STATUS_TO_RECEIVE = 2;
    int STATUS_DOWNLOADED = 3;
    int STATUS_CANCELLED = 4;
}
