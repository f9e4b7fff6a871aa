/*
 * Integer spell-type constants for @IntDef, so lint flags other values. SOURCE retention keeps the
 * annotation for source checks only; at runtime the values are plain ints, and UNKNOWN 0 is the
 * default.
 */
package com.welbeno.welsara.mine.advancecoupon.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({MagicFigureType.UNKNOWN, MagicFigureType.RE_PUMPING, MagicFigureType.MUST_HIT, MagicFigureType.TRANSPORT_LUCK,
        MagicFigureType.WISH})
public @interface MagicFigureType {

    // 未知
    int UNKNOWN = 0;
    // 重抽
    int RE_PUMPING = 1;
    // 必中
    int MUST_HIT = 2;
    // 搬运幸运值
    int TRANSPORT_LUCK = 3;
    // 许愿
    int WISH = 4;
}
