/*
 * Static checks that decide whether energy-coin features are on, each comparing an integer flag
 * with 1, plus a helper that turns a chapter price into an energy-coin price. The per-comic and
 * per-chapter switches read the bean passed in. The diamond-exchange and video-reward switches
 * read the shared config fetched through ServiceLocator on every call, so they follow the latest
 * config. A null bean or config counts as switched off.
 */
package com.welbeno.welsara.comicchase.bean;

import com.welbeno.welsara.icartoon.common.logic.NoticeWelfareLogic;
import com.welbeno.welsara.icartoon.model.ChapterListItemBean;
import com.welbeno.welsara.icartoon.model.ComicBean;
import com.welbeno.welsara.icartoon.model.ConfigBean;
import com.cytatro.utils.ServiceLocator;

public class ComicEnergyCoinLogic {

    // 是否开启一钻石兑换能量币功能
    public static final int ENABLE_DIAMOND_EXCHANGE_ENERGY = 1;

    // 是否开启视频奖励能量币功能
    public static final int ENABLE_VIDEO_REWARD_ENERGY = 1;

    // 是否开启能量币解锁功能
    public static final int ENABLE_COMIC_ENERGY_COIN = 1;

    /**
     * 漫画的能量币购买的开关
     */
    public static boolean enableComicEnergyCoin(ComicBean comicBean) {
        if (comicBean == null) {
            return false;
        }
        return ENABLE_COMIC_ENERGY_COIN == comicBean.is_support_enercoin_unlock;
    }

    /**
     * 一钻石兑换能量币的开关
     */
    public static boolean enableDiamondExchangeEnergyCoin() {
        ConfigBean configBean = ServiceLocator.get(NoticeWelfareLogic.class).getConfig();
        if (configBean == null) {
            return false;
        }
        return ENABLE_DIAMOND_EXCHANGE_ENERGY == configBean.diamond_to_enercoin_change_switch;
    }

    /**
     * 视频奖励能量币的开关
     */
    public static boolean enableVideoRewardEnergyCoin() {
        ConfigBean configBean = ServiceLocator.get(NoticeWelfareLogic.class).getConfig();
        if (configBean == null) {
            return false;
        }
        return ENABLE_VIDEO_REWARD_ENERGY == configBean.enercoin_see_ad_switch;
    }

    public static boolean enableComicEnergyCoin(ChapterListItemBean chapterListItemBean) {
        if (chapterListItemBean == null) {
            return false;
        }
        return ENABLE_COMIC_ENERGY_COIN == chapterListItemBean.is_support_enercoin_unlock;
    }

    /**
     * 能量币的兑换比率
     */
    public static final int ONE_DIAMOND_EXCHANGE_ENERGY_COIN = 100;

    public static int chapterEnergyCoinPrice(ChapterListItemBean chapterListItemBean) {
        if (chapterListItemBean == null) {
            return 0;
        }
        // Converts at the fixed rate: a chapter priced 3 costs 3 × 100 = 300 energy coins, and a
        // null chapter yields 0. The product uses int arithmetic, so prices above
        // Integer.MAX_VALUE / 100 wrap around.
        return chapterListItemBean.price * ONE_DIAMOND_EXCHANGE_ENERGY_COIN;
    }
}
