/*
 * Source-retained IntDef listing the allowed list source values, checked by lint only: -1 for
 * unknown, then 1 to 7. There is no 0, so an int left at its default is not one of the listed
 * values.
 */
package com.welbeno.welsara.icartoon.common.logic;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({ListSourceType.SOURCE_UNKNOWN, ListSourceType.SOURCE_FIRST, ListSourceType.SOURCE_SECOND, ListSourceType.SOURCE_THIRD, ListSourceType.SOURCE_FOURTH, ListSourceType.SOURCE_FIFTH, ListSourceType.SOURCE_SIXTH, ListSourceType.SOURCE_SEVENTH})
@Retention(RetentionPolicy.SOURCE)
public @interface ListSourceType {
    int SOURCE_UNKNOWN = -1;
    int SOURCE_FIRST = 1;
    int SOURCE_SECOND = 2;
    int SOURCE_THIRD = 3;
    int SOURCE_FOURTH = 4;
    int SOURCE_FIFTH = 5;
    int SOURCE_SIXTH = 6;
    int SOURCE_SEVENTH = 7;
}
