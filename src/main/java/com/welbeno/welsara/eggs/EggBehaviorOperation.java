package com.welbeno.welsara.eggs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 彩蛋行为操作
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EggBehaviorOperation {
    /**
     * The codes are not contiguous. They start at 3, and 6 is not defined here.
     */
    int share = 3;//分享
    int read_time = 4;//阅读时间
    int collect_comic = 5;//收藏漫画
    int barrage = 7;//弹幕
    int comment = 8; //发表评论
    int reply = 9;//回复评论
    int diamond_consume = 10;//耗钻
    int buy_vip = 11;//购买VIP
    int buy_diamond = 12;//购买钻石
    int click_keyboard_search = 13;//键盘搜索
    int reward_author = 14;//打赏作者
    int send_gift = 15;//赠送礼物
}
