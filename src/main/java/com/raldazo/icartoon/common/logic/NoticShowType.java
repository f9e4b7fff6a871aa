/*
 * Int codes for notice display slots, with -1 meaning none; SOURCE retention keeps the annotation
 * itself out of compiled classes.
 */
package com.raldazo.icartoon.common.logic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NoticShowType {
    int none = -1;
    int home_notice = 1;  //首页通知
    int home_vip = 2;  //首页VIP
    int home_dialog = 3;     //首页弹窗
    int home_float_window = 4;     //首页浮窗
    int home_recommend_msg = 5;     //首页推荐消息
    int mine_banner = 6;
    int new_user_activity = 7;
}
