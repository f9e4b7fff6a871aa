/*
 * Helpers for the spell list: one maps a spell's type code to its icon, and the others set each
 * spell's enabled flag against a coupon area group. markEnableAndSort marks type-2 spells enabled
 * unconditionally and the rest by whether the group's comic ids contain the spell's comic id; it
 * can also force the bought flag and reorder the list so enabled spells come first.
 */
package com.welbeno.welsara.mine.lingfu;

import androidx.annotation.NonNull;

import com.welbeno.welsara.R;
import com.welbeno.welsara.mine.advancecoupon.bean.AdvanceCouponAreaGroupBean;
import com.welbeno.welsara.mine.lingfu.bean.LingFuInfo;
import com.cytatro.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 灵符工具类
 */
public class LingFuUtils {
    /**
     * 灵符对应图标获取
     */
    public static int getSpellTypeIcon(LingFuInfo info) {
        // Type codes 3, 1, 2 and 4 map to their icons; any other code, including 0, gets the
        // empty-spell icon.
        if (3 == info.getSpell_type()) {
            //转运灵符
            return R.mipmap.icon_zhuan_yun_ling_fu;
        } else if (1 == info.getSpell_type()) {
            //重抽
            return R.mipmap.icon_chong_chou_ling_fu;
        } else if (2 == info.getSpell_type()) {
            //必中
            return R.mipmap.icon_bi_zhong_ling_fu;
        } else if (4 == info.getSpell_type()) {
            //许愿
            return R.mipmap.icon_xin_yuan_ling_fu;
        } else {
            return R.mipmap.icon_empty_ling_fu;
        }
    }

    /**
     * 是否可用
     */
    public static void markEnable(List<LingFuInfo> list, AdvanceCouponAreaGroupBean groupBean) {
        // Leaves alreadyBuy unset and order unchanged, so only the enabled flags change.
        markEnableAndSort(list, groupBean, null, false);
    }

    /**
     * 标记是否可用，sort 为 true 时可用的排在前面
     *
     * @param list 灵符列表
     */
    public static void markEnableAndSort(List<LingFuInfo> list, @NonNull AdvanceCouponAreaGroupBean couponAreaGroupBean, Boolean alreadyBuy, boolean sort) {
        // The two partition lists exist only when sort is true; otherwise they stay null and are
        // never touched.
        List<LingFuInfo> enableList = null;
        List<LingFuInfo> unenableList = null;
        if (sort) {
            enableList = new ArrayList<>();
            unenableList = new ArrayList<>();
        }
        // Read once before the loop, so each spell is checked against the same comic-id list.
        List<Integer> allLaWenComicIdList = couponAreaGroupBean.getAllComicIdContainsByGroup();
        if (CollectionUtils.isNotEmpty(list)) {
            for (LingFuInfo info : list) {
                //直接设置已购买
                if ((alreadyBuy != null) && alreadyBuy) {
                    info.setAlready_buy(1);
                }
                // Type 2 is enabled without looking at its comic id.
                if (2 == info.getSpell_type()) {
                    //必中灵符
                    info.setEnable(true);
                } else {
                    // Every other type is enabled only when the group's comic-id list contains
                    // this spell's comic id.
                    info.setEnable(allLaWenComicIdList.contains(info.getComic_id()));
                }
                if (sort) {
                    if (info.isEnable()) {
                        enableList.add(info);
                    } else {
                        unenableList.add(info);
                    }
                }
            }
        }
        // The list is rebuilt in place with enabled items first, each group keeping its original
        // order: [A off, B on, C off, D on] becomes [B, D, A, C].
        if (sort) {
            list.clear();
            if (CollectionUtils.isNotEmpty(enableList)) {
                list.addAll(enableList);
            }
            if (CollectionUtils.isNotEmpty(unenableList)) {
                list.addAll(unenableList);
            }
        }
    }
}
