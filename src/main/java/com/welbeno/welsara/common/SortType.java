/*
 * String sort keys for newest, hottest and recommended ordering, kept at source level only.
 */
package com.welbeno.welsara.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SortType {
    String NEW = "new";
    String HOT = "hot";
    String RECOMMEND = "recommend";
}
