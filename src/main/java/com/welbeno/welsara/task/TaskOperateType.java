/*
 * Declares the int codes that TaskUpBean.Opreate is compared against. The task adapters branch on
 * several of them to choose countdowns, reward-style descriptions and extra description text. With
 * SOURCE retention the annotation leaves nothing in class files, and each constant is a
 * compile-time value inlined where it is used.
 */
package com.welbeno.welsara.task;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 任务操作类型（TaskUpBean.Opreate）
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TaskOperateType {
    /**
     * Codes run 0 to 2 and then 4 to 43; no constant here has the value 3.
     */
    int OPERATE_0 = 0;
    int OPERATE_1 = 1;
    int OPERATE_2 = 2;
    int OPERATE_4 = 4;
    int OPERATE_5 = 5;
    int OPERATE_6 = 6;
    int OPERATE_7 = 7;
    int OPERATE_8 = 8;
    int OPERATE_9 = 9;
    int OPERATE_10 = 10;
    int OPERATE_11 = 11;
    int OPERATE_12 = 12;
    int OPERATE_13 = 13;
    int OPERATE_14 = 14;
    int OPERATE_15 = 15;
    int OPERATE_16 = 16;
    int OPERATE_17 = 17;
    int OPERATE_18 = 18;
    int OPERATE_19 = 19;
    int OPERATE_20 = 20;
    int OPERATE_21 = 21;
    int OPERATE_22 = 22;
    int OPERATE_23 = 23;
    int OPERATE_24 = 24;
    int OPERATE_25 = 25;
    int OPERATE_26 = 26;
    int OPERATE_27 = 27;
    int OPERATE_28 = 28;
    int OPERATE_29 = 29;
    int OPERATE_30 = 30;
    int OPERATE_31 = 31;
    int OPERATE_32 = 32;
    int OPERATE_33 = 33;
    int OPERATE_34 = 34;
    int OPERATE_35 = 35;
    int OPERATE_36 = 36;
    int OPERATE_37 = 37;
    int OPERATE_38 = 38;
    int OPERATE_39 = 39;
    int OPERATE_40 = 40;
    int OPERATE_41 = 41;
    int OPERATE_42 = 42;
    int OPERATE_43 = 43;
}
