/*
 * Startup data for the app: server time, VIP and coupon state, the share-to-read activity, ticket
 * info, the discount card and remaining reading-page ad views. Most fields are public and set
 * directly, while the private ones go through accessors.
 */
package com.welbeno.welsara.icartoon.model;

import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;

import java.io.Serializable;
import java.util.List;

public class AppInitDataBean implements Serializable  {

    private static final long serialVersionUID = -693888276775140176L;

    /**
     * 服务器时间time
     * */
    public long server_time;

    /**
     * 是否为支付后有效的VIP用户
     */
    public boolean is_recharged_effective_vip;

    /**
     * 可用的VIP代金券数量
     * */
    public int advance_coupon_count;

    /**
     * 是否可以领取VIP代金券
     */
    public boolean can_get_vip_voucher;

    /**
     * 是否可以首充
     */
    public boolean can_first_charge;

    /**
     * 可用VIP代金券列表
     */
    public List<CashCouponBean> user_vip_voucher_arr;

    /**
     * 分享免费读活动
     */
    public ShareFreeUnlockComic share_free_unlock_comic;

    /** 漫票信息 */
    private ComicTicketsBean comic_tickets;

    /**
     * 钻石折扣卡
     */
    public DiscountCardBean diamond_discount_card;
    public DiscountCardBean getDiamond_discount_card() {
        return diamond_discount_card;
    }

    /** 阅读页剩余看广告次数 */
    private int reading_page_see_ad_remain_number;
    /**
     * True only for a positive remaining count; the default 0 or a negative value gives false.
     */
    public boolean isHasReadingAdNumber() {
        return reading_page_see_ad_remain_number > 0;
    }
    /**
     * False when the activity object is absent.
     */
    public boolean hadShareFreeReadReward() {
        return share_free_unlock_comic != null && share_free_unlock_comic.first_shared;
    }

    public void setHadShareFreeReadReward(boolean shared) {
       // Without an activity object the call does nothing, so hadShareFreeReadReward keeps
       // returning false.
       if (share_free_unlock_comic != null){
           share_free_unlock_comic.first_shared = shared;
       }
    }

    public ComicTicketsBean getComic_tickets() {
        return comic_tickets;
    }

    public void setComic_tickets(ComicTicketsBean comic_tickets) {
        this.comic_tickets = comic_tickets;
    }

    public void setReading_page_see_ad_remain_number(int reading_page_see_ad_remain_number) {
        this.reading_page_see_ad_remain_number = reading_page_see_ad_remain_number;
    }
}
