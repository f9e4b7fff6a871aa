/*
 * A runtime-retained annotation whose nine constants number the pages TeenagerSettingActivity can
 * show. It marks int fields and parameters carrying a page code, such as the page_index extra. It
 * is not an IntDef, so it documents the values rather than restricting them.
 */
package com.welbeno.welsara.teenager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TeenagerPage {
    /**
     * 少年模式通知页
     */
    int PAGE_NOTICE = 1;
    /**
     * 设置密码页
     */
    int PAGE_SET_PASSWORD = 2;
    /**
     * 退出少年模式页 - 回到上层
     */
    int PAGE_EXIT_TEENAGER = 3;
    /**
     * 退出少年模式页 - 退到首页
     */
    int PAGE_EXIT_TEENAGER_HOME = 4;
    /**
     * 找回密码页
     */
    int PAGE_FIND_PASSWORD = 5;
    /**
     * 重新设置密码页
     */
    int PAGE_RESET_PASSWORD = 6;
    /**
     * 少年模式内容流页
     */
    int PAGE_STREAM_DATA = 7;
    /**
     * 解除夜间限制页
     */
    int PAGE_LIMIT_NIGHT = 8;
    /**
     * 解除使用时间限制页
     */
    int PAGE_LIMIT_TIME = 9;
}
