package com.welbeno.welsara.icartoon.utils.report;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 广告位
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MemberBannerPosition {
    /**
     * 滚动
     */
    String SCROLL_BANNER = "scroll_banner";
    /**
     * banner
     */
    String BANNER = "banner";
    /**
     * 浮窗
     */
    String FLOATING_WINDOW = "floating_window";
    /**
     * 弹窗
     */
    String POPUP_WINDOW = "popup_window";

    /**
     * 会员-会员充值
     */
    String MEMBER_RECHARGE = "会员-会员充值";

    /**
     * 会员-会员运营位
     */
    String MEMBER_OPERATION = "会员-会员运营位";

    /**
     * 会员-底部运营栏
     */
    String MEMBER_BOTTOM_BAR = "会员-底部运营栏 ";

    /**
     * 会员-右下角浮窗
     */
    String MEMBER_BOTTOM_RIGHT_FLOAT = "会员-右下角浮窗";

    /**
     * 会员专属大礼包-底部运营栏
     */
    String MEMBER_EXCLUSIVE_GIFT_BOTTOM_BAR = "会员专属大礼包-底部运营栏";

    /**
     * 会员免费漫画页-底部运营栏
     */
    String MEMBER_FREE_COMIC_BOTTOM_BAR = "会员免费漫画页-底部运营栏";

    /**
     * 会员折扣漫画页-底部运营栏
     */
    String MEMBER_DISCOUNT_COMIC_BOTTOM_BAR = "会员折扣漫画页-底部运营栏";

    /**
     * main-推荐-banner下方
     */
    String MAIN_RECOMMEND_BANNER_BELOW = "main-推荐-banner下方";

}
