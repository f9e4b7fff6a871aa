/*
 * Reward type codes kept as string constants in an annotation with SOURCE retention.
 */
package com.welbeno.welsara.icartoon.utils.report.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @desc 打赏类型
 */
@Retention(value = RetentionPolicy.SOURCE)
public @interface RewardType {
    String award = "1";
    String gift = "2";
    String month = "3";
    String recommend = "4";
}
