/*
 * Reads and edits a status string in which each character position stands for one way of reading a
 * chapter and '0' marks it usable. The is-methods test a fixed index. The setUn-methods return a
 * copy with that index set to '1' and leave the input unchanged.
 */
package com.welbeno.welsara.purchase.bean;

import android.text.TextUtils;

/**
 * 用户在漫画章节的充值状态统一处理,定义规则 0:可以使用 1:无法使用
 */
public class CommonChapterRechargeStatusManager {

    //可用
    public static final char enable_tag = '0';
    //不可用
    public static final char unable_tag = '1';


    /**
     * Returns false for null, empty or too-short content and for any character other than '0'. For
     * example, at index 3, "0001" gives false and "0000" gives true.
     */
    public static boolean checkChapterChargeStatusConfig(String content, @RechargeStatusIndex int indexTag) {
        return !TextUtils.isEmpty(content) && content.length() > indexTag && enable_tag == content.charAt(indexTag);
    }

    /**
     * Strings are immutable, so callers must use the returned value. An empty or too-short source
     * comes back as is.
     */
    public static String unableIndexContent(String source, @RechargeStatusIndex int index) {
        if (!TextUtils.isEmpty(source) && source.length() > index) {
            StringBuilder builder = new StringBuilder(source);
            builder.setCharAt(index, unable_tag);
            return builder.toString();
        }
        return source;
    }

    public static boolean isSixDiscountCard(String content) {
        return checkChapterChargeStatusConfig(content, RechargeStatusIndex.index_six_discount_card);

    }

    public static boolean isEightDiscountCard(String content) {
        return checkChapterChargeStatusConfig(content, RechargeStatusIndex.index_eight_discount_card);
    }

    public static boolean isFreeByAdv(String content) {
        return checkChapterChargeStatusConfig(content, RechargeStatusIndex.index_ad_free);
    }

    public static String setUnFreeByAdv(String content) {
        return unableIndexContent(content, RechargeStatusIndex.index_ad_free);
    }

    public static boolean isFreeByReadTicket(String content) {
        return checkChapterChargeStatusConfig(content, RechargeStatusIndex.index_read_ticket);
    }


    public static String setUnFreeByReadTicket(String content) {
        return unableIndexContent(content, RechargeStatusIndex.index_read_ticket);
    }

    public static boolean isVipFree(String content) {
        return checkChapterChargeStatusConfig(content, RechargeStatusIndex.index_vip);
    }

    /**
     * Character positions within the status string. Each index must be below the string's length
     * to be read; for example, index 17 needs at least 18 characters.
     */
    public @interface RechargeStatusIndex {
        //广告免费
        int index_ad_free = 3;
        //阅读券免费
        int index_read_ticket = 10;
        //vip免费
        int index_vip = 7;
        //8折卡
        int index_eight_discount_card = 16;
        //6折卡
        int index_six_discount_card = 17;
    }
}
