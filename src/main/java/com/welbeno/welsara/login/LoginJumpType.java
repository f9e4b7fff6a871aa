/*
 * Int constants naming the step that follows a login. With SOURCE retention the annotation only
 * marks fields and parameters for compile-time checks and is not kept in compiled classes.
 */
package com.welbeno.welsara.login;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LoginJumpType {
    /**
     * 不跳转 直接关闭登陆界面
     */
    int JUMP_NONE = 0;
    /**
     * 未绑定账号时跳去绑定账号界面
     */
    int JUMP_BIND_ACCOUNT = 1;

    /**
     * In the SMS login screen this makes requestUserInfo receive a true flag and adds the hashcode
     * to the ACTION_LOGIN event.
     */
    int JUMP_RETURN_RESULT = 2;
    /**
     * vip充值
     */
    int JUMP_VIP_RECHARGE = 3;
    /**
     * 添加hashcode
     */
    int JUMP_RETURN_HASHCODE = 4;

    int JUMP_MODE_5 = 5;

    int JUMP_MODE_6 = 6;

    int JUMP_MODE_7 = 7;

    int JUMP_MODE_8 = 8;

    int JUMP_MODE_9 = 9;
    /**
     * 登录后通知书灵
     */
    int JUMP_BOOK_SPIRIT = 10;

    int JUMP_MODE_11 = 11;

    int JUMP_MODE_12 = 12;

    int JUMP_MODE_13 = 13;

    int JUMP_MODE_14 = 14;

}
