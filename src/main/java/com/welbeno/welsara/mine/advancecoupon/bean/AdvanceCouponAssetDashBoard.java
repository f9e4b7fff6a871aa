/*
 * Serializable summary of coupon, star and diamond totals plus separate price blocks for the
 * single and multi draw; @Keep stops code shrinking from removing or renaming these classes and
 * fields.
 */
package com.welbeno.welsara.mine.advancecoupon.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 储值券信息
 */
@Keep
public class AdvanceCouponAssetDashBoard implements Serializable {

    private static final long serialVersionUID = 1775622323516477126L;

    // 储值券总数
    public int advance_coupon_count;
    // 漫星总数
    public int star;
    // 漫币总数
    public int diamond_count;

    public String up_desc;

    // 抽奖信息
    public AdvanceCouponDrawPrice single_draw_price;
    /**
     * Same structure as single_draw_price, holding the values for the multi draw.
     */
    public AdvanceCouponDrawPrice multi_draw_price;

    @Keep
    public static class AdvanceCouponDrawPrice implements Serializable {

        private static final long serialVersionUID = 8897110180426927723L;

        // 抽奖券抽奖原价
        public int original_price;
        // 抽奖券抽奖实际价格
        public int practical_price;
        // 免费抽奖次数
        public int free_times;
        // 抽奖返利漫币数
        public int award_diamond;

        // 幸运值
        public int lucky;
        public int half_times;
        // 距离下次免费次数剩余的时间差
        public long free_time_cd;
    }
}
