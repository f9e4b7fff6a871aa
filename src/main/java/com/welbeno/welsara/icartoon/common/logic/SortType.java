/*
 * Source-retained IntDef for sort modes, checked by lint only: 0 is the default, and 1 and 2 are
 * the alternatives.
 */
package com.welbeno.welsara.icartoon.common.logic;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({SortType.SORT_DEFAULT, SortType.SORT_FIRST, SortType.SORT_SECOND})
@Retention(RetentionPolicy.SOURCE)
public @interface SortType {
    int SORT_DEFAULT = 0;
    int SORT_FIRST = 1;
    int SORT_SECOND = 2;
}
