/*
 * Price style ids one to three; the annotation exists only at compile time.
 */
package com.welbeno.welsara.mine.vip.adapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PriceStyleType {
    int PRICE_STYLE_1 = 1;
    int PRICE_STYLE_2 = 2;
    int PRICE_STYLE_3 = 3;
}
