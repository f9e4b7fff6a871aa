/*
 * Source-only IntDef that restricts annotated ints to the twelve egg reward type constants below.
 * The values are not contiguous: they cover 3 to 5 and 7 to 15, and no constant is 6. The
 * annotation is dropped after compilation and only drives lint checks.
 */
package com.welbeno.welsara.eggs;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 彩蛋奖励类型
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({EggRewardType.EGG_TYPE_A, EggRewardType.EGG_TYPE_B,EggRewardType.EGG_TYPE_G, EggRewardType.EGG_TYPE_X, EggRewardType.EGG_TYPE_Y, EggRewardType.EGG_TYPE_Z, EggRewardType.EGG_TYPE_C, EggRewardType.EGG_TYPE_E, EggRewardType.EGG_TYPE_D, EggRewardType.EGG_TYPE_F,EggRewardType.EGG_TYPE_H,EggRewardType.EGG_TYPE_I})
public @interface EggRewardType {
    int EGG_TYPE_A = 7;
    int EGG_TYPE_B = 4;

    int EGG_TYPE_G = 5;

    int EGG_TYPE_X = 3;
    int EGG_TYPE_Y = 8;
    int EGG_TYPE_Z = 9;
    int EGG_TYPE_C = 10;
    int EGG_TYPE_E = 11;
    int EGG_TYPE_D = 12;
    int EGG_TYPE_F = 13;
    int EGG_TYPE_H = 14;
    int EGG_TYPE_I = 15;
}
