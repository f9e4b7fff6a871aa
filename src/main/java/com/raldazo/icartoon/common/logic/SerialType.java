/*
 * Int codes where 0 means none; SOURCE retention discards the annotation itself after compilation.
 */
package com.raldazo.icartoon.common.logic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SerialType {
    int none = 0;
    int group_activity = 1;         //社群活动
    int echangeCode = 2;             //兑换码
}
