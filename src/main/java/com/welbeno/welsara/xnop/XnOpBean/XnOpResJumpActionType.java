/*
 * Declares the jump action codes that an operation info carries in opAcitonType. They are int
 * constants inside a runtime-retained annotation that marks the fields, getters and parameters
 * holding such a code. The constants are implicitly public static final. The annotation declares
 * no elements and places no check on the values it marks.
 */
package com.welbeno.welsara.xnop.XnOpBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface XnOpResJumpActionType {
    /**
     * The only negative code; it sits below jump_none at 0.
     */
    int jump_diy = -1;
    int jump_none = 0;
    int jump_web_h5 = 1;
    int jump_userhome = 2;
    int jump_sign = 3;
    int jump_task = 4;
    int jump_doTask = 5;
    int jump_rechargevip = 6;
    int jump_mine = 7;
    int jump_setup = 8;
    int jump_feedback = 9;
    int jump_search = 10;
    int jump_dir = 11;
    /**
     * XnOpResJumpActionTypeUtils treats this and jump_readfloat (19) as the comic types that
     * getCidContent reads.
     */
    int jump_comment = 12;
    int jump_communitycircle = 13;
    int jump_ranking = 14;
    int jump_wechat = 15;
    int jump_web_gambling = 16;
    int jump_web_rread_ticket = 17;
    int jump_payment = 18;
    int jump_readfloat = 19;
    int jump_messagecenter = 20;
    int jump_bookspirit = 21;
    int jump_myWallet = 22;
    int jump_updatecard = 23;
    int jump_cache = 24;
    int jump_history = 25;
    int jump_recommendToFriends = 26;
    int jump_welfare = 27;
    int jump_advancecouponarea = 28;
    int jump_starcoinrecharge = 29;
    int jump_recharge_diamonds = 30;
    int jump_novel_reading_ju_li = 31;
    int jump_booklist = 32;
    /**
     * Selects wallpaper payment parsing in XnOpResJumpActionTypeUtils.
     */
    int jump_paywallpaper = 33;
    /**
     * The next code, 35, is the only type getHomeCartoonVideoContent accepts.
     */
    int jump_chaowanmall = 34;
    /**
     * 漫画动漫
     */
    int jump_comic_cartoon = 35;
}
