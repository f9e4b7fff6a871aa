/*
 * Represents one purchasable VIP plan and derives display values from it. Gift figures use a
 * fallback: a direct give_* field wins when set, otherwise the first matching entry in
 * vip_exclusive_gift_bag_arr supplies the value (type 1 reading tickets, type 2 VIP time, type 3
 * gold). getTotalTime feeds getPricePerMonth, which also uses getDiscountPrice to apply a cash
 * coupon. The head* and voucher fields are public and written directly, e.g. headEndTime by
 * DataRechargeVip.handleVipCombo, and the packaging item is swapped for a placeholder whenever it
 * is read as null.
 */
package com.welbeno.welsara.mine.vip.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.mine.cashcoupon.bean.CashCouponBean;
import com.welbeno.pay.bean.RechargeGoodsType;
import com.cytatro.utils.CollectionUtils;
import com.cytatro.utils.DecimalUtils;

import java.io.Serializable;
import java.util.List;

public class RechargeVIPBean implements Serializable {
    private static final long serialVersionUID = -7831778696247161233L;
    public String headTitle;
    public long headStartTime;
    public long headEndTime;
    public int headVipType;
    private boolean isSelect;
    private String content;
    private int create_time;
    private int vip_level;
    private String middle_tips;
    private String middle_tips2;
    private int order_sn;
    private int product_id;
    private int status;
    private long time;
    private String title;
    @RechargeGoodsType
    private int vip_type;
    private int update_time;
    private String upper_left_tips;
    private int vip_combo_id;
    private List<RechargeVipGiftBean> vip_exclusive_gift_bag_arr; // vip专属赠品
    private PackagingCommodityItem vip_packaging_diamond_combo; // vip推荐位当中钻石的销售信息
    private String time_str;
    private int price;
    private int days;
    private double average;
    private String extra;
    private int activity_id;// 活动id
    private int reward_rule_id;// 规则id
    private int give_common_reading_ticket_number;// 充vip赠送的阅读券
    private int give_recommend_ticket_number;// 充vip赠送的推荐票
    private int give_monthly_ticket_number;// 充vip赠送的月票
    private int give_gold;// 赠送漫钻
    private long give_vip_time;// 赠送的会员时长
    /**
     * The JSON key auto_renew maps onto this camelCase field; isAutoRenew treats only the value 1
     * as auto-renew, so any other value, not just 0, counts as a normal purchase.
     */
    @JSONField(name = "auto_renew")
    private int autoRenew; // 0:普通充值,1:连续包月充值
    private int original_price; //原价
    /**
     * These two codes select the gold and diamond groups in DataRechargeVip and are what
     * isGoldVipType compares against.
     */
    public static final int VIP_TYPE_GOLD = 1;
    public static final int VIP_TYPE_DIAMOND = 2;
    private String symbol;// 货币单位

    public boolean upper_left_tips_use_vip_voucher;
    public int price_after_use_cash_coupon;
    public long user_vip_voucher_id;

    /**
     * A positive give_gold is returned directly; otherwise the first gift entry with gift_bag_type
     * 3 supplies its give_gold, or 0 if there is none. Example: give_gold 0 with gifts of type 1
     * and type 3 (gold 50) gives 50; a zero or negative give_gold falls through to the list.
     */
    public int getGiveGoldNum() {
        if (getGive_gold() > 0) {
            return getGive_gold();
        }
        if (CollectionUtils.isListNotEmpty(vip_exclusive_gift_bag_arr)) {
            for (RechargeVipGiftBean vipGiftBagItem : vip_exclusive_gift_bag_arr) {
                if (vipGiftBagItem.gift_bag_type == 3) {
                    return vipGiftBagItem.give_gold;
                }
            }
        }
        return 0;
    }

    /**
     * Same fallback for reading tickets using gift_bag_type 1: with
     * give_common_reading_ticket_number 0 and a type 1 gift of 5, the result is 5, and only the
     * first type 1 entry counts even if several exist.
     */
    public int getGiveReadTicketNum() {
        if (getGive_common_reading_ticket_number() > 0) {
            return getGive_common_reading_ticket_number();
        }
        if (CollectionUtils.isListNotEmpty(vip_exclusive_gift_bag_arr)) {
            for (RechargeVipGiftBean vipGiftBagItem : vip_exclusive_gift_bag_arr) {
                if (vipGiftBagItem.gift_bag_type == 1) {
                    return vipGiftBagItem.give_common_reading_ticket_number;
                }
            }
        }
        return 0;
    }

    /**
     * Lazily replaces a null item with PackagingCommodityItem.emptyItem() and stores it, so this
     * method never returns null and later calls return the same instance.
     */
    public PackagingCommodityItem getPackagingCommodityItem() {
        if (vip_packaging_diamond_combo == null) {
            vip_packaging_diamond_combo = PackagingCommodityItem.emptyItem();
        }
        return vip_packaging_diamond_combo;
    }

    /**
     * The month count is getTotalTime() divided by 2,592,000, the seconds in 30 days, truncated.
     * Example: 7,776,000 gives 3 months, and a discounted price of 1000 becomes 333 by integer
     * division before being passed to DecimalUtils.formatLongScaled with scale 2. Under 30 days
     * the count is 0 and the whole discounted price is formatted, which also avoids dividing by
     * zero.
     */
    public String getPricePerMonth(CashCouponBean cashCouponBean) {
        int giveVipMonth = (int) (getTotalTime() / (60 * 60 * 24 * 30L));
        int discountPrice = getDiscountPrice(cashCouponBean);
        if (giveVipMonth == 0) {
            return DecimalUtils.formatLongScaled(discountPrice, 2);
        } else {
            return DecimalUtils.formatLongScaled(discountPrice / giveVipMonth, 2);
        }
    }

    /**
     * A nonzero give_vip_time is added to time even if negative, unlike the gold and ticket
     * lookups, which need a positive value. Otherwise the first gift with gift_bag_type 2 adds its
     * give_vip_time, and without one time alone is returned. Example: time 2,592,000 plus a type 2
     * gift of 604,800 gives 3,196,800.
     */
    public long getTotalTime() {
        if (getGive_vip_time() != 0) {
            return getTime() + getGive_vip_time();
        }
        if (CollectionUtils.isListNotEmpty(vip_exclusive_gift_bag_arr)) {
            for (RechargeVipGiftBean vipGiftBagItem : vip_exclusive_gift_bag_arr) {
                if (vipGiftBagItem.gift_bag_type == 2) {
                    return getTime() + vipGiftBagItem.give_vip_time;
                }
            }
        }
        return getTime();
    }

    public int getActivity_id() {
        return activity_id;
    }

    public int getAutoRenew() {
        return autoRenew;
    }

    public double getAverage() {
        return average;
    }

    public String getContent() {
        return content;
    }

    public int getCreate_time() {
        return create_time;
    }

    public int getDays() {
        return days;
    }

    /**
     * Subtracts the coupon's sub_price and clamps at 0: price 1500 with a 2000 coupon gives 0,
     * with a 500 coupon 1000; a null coupon returns the price unchanged.
     */
    public int getDiscountPrice(CashCouponBean cashCouponBean) {
        if (cashCouponBean == null) {
            return getPrice();
        }
        return Math.max(getPrice() - cashCouponBean.sub_price, 0);
    }

    public String getExtra() {
        return extra;
    }

    public int getGive_common_reading_ticket_number() {
        return give_common_reading_ticket_number;
    }

    public int getGive_gold() {
        return give_gold;
    }

    public int getGive_monthly_ticket_number() {
        return give_monthly_ticket_number;
    }

    public int getGive_recommend_ticket_number() {
        return give_recommend_ticket_number;
    }

    public long getGive_vip_time() {
        return give_vip_time;
    }

    public String getMiddle_tips() {
        return middle_tips;
    }

    public String getMiddle_tips2() {
        return middle_tips2;
    }

    public int getOrder_sn() {
        return order_sn;
    }

    public int getOriginal_price() {
        return original_price;
    }

    public int getPrice() {
        return price;
    }

    public int getProduct_id() {
        return product_id;
    }

    public int getReward_rule_id() {
        return reward_rule_id;
    }

    public int getStatus() {
        return status;
    }

    public String getSymbol() {
        return symbol;
    }

    public long getTime() {
        return time;
    }

    public String getTime_str() {
        return time_str;
    }

    public String getTitle() {
        return title;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public String getUpper_left_tips() {
        return upper_left_tips;
    }

    public int getVip_combo_id() {
        return vip_combo_id;
    }

    public List<RechargeVipGiftBean> getVip_exclusive_gift_bag_arr() {
        return vip_exclusive_gift_bag_arr;
    }

    public int getVip_level() {
        return vip_level;
    }

    /**
     * Delegates to getPackagingCommodityItem, so reading through the bean-style getter also yields
     * the placeholder rather than null.
     */
    public PackagingCommodityItem getVip_packaging_diamond_combo() {
        return getPackagingCommodityItem();
    }

    public int getVip_type() {
        return vip_type;
    }

    public boolean isAutoRenew() {
        return getAutoRenew() == 1;
    }

    public boolean isGoldVipType() {
        return vip_type == VIP_TYPE_GOLD;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public void setAutoRenew(int autoRenew) {
        this.autoRenew = autoRenew;
    }

    public void setAverage(double average) {
        this.average = average;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGive_common_reading_ticket_number(int give_common_reading_ticket_number) {
        this.give_common_reading_ticket_number = give_common_reading_ticket_number;
    }

    public void setGive_gold(int give_gold) {
        this.give_gold = give_gold;
    }

    public void setGive_monthly_ticket_number(int give_monthly_ticket_number) {
        this.give_monthly_ticket_number = give_monthly_ticket_number;
    }

    public void setGive_recommend_ticket_number(int give_recommend_ticket_number) {
        this.give_recommend_ticket_number = give_recommend_ticket_number;
    }

    public void setGive_vip_time(long give_vip_time) {
        this.give_vip_time = give_vip_time;
    }

    public void setMiddle_tips(String middle_tips) {
        this.middle_tips = middle_tips;
    }

    public void setMiddle_tips2(String middle_tips2) {
        this.middle_tips2 = middle_tips2;
    }

    public void setOrder_sn(int order_sn) {
        this.order_sn = order_sn;
    }

    public void setOriginal_price(int original_price) {
        this.original_price = original_price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setReward_rule_id(int reward_rule_id) {
        this.reward_rule_id = reward_rule_id;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTime_str(String time_str) {
        this.time_str = time_str;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public void setUpper_left_tips(String upper_left_tips) {
        this.upper_left_tips = upper_left_tips;
    }

    public void setVip_combo_id(int vip_combo_id) {
        this.vip_combo_id = vip_combo_id;
    }

    public void setVip_exclusive_gift_bag_arr(List<RechargeVipGiftBean> vip_exclusive_gift_bag_arr) {
        this.vip_exclusive_gift_bag_arr = vip_exclusive_gift_bag_arr;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    /**
     * Null may be stored here; the next read turns it into a fresh placeholder.
     */
    public void setVip_packaging_diamond_combo(PackagingCommodityItem vip_packaging_diamond_combo) {
        this.vip_packaging_diamond_combo = vip_packaging_diamond_combo;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }

    /**
     * Includes the head fields and the scalar fields up to give_common_reading_ticket_number.
     * middle_tips2, the gift list, the packaging item, the other give_* values, autoRenew,
     * original_price, symbol and the voucher fields do not appear in the output.
     */
    @Override
    public String toString() {
        return "RechargeVIPBean{" +
                "headTitle='" + headTitle + '\'' +
                ", headStartTime=" + headStartTime +
                ", headEndTime=" + headEndTime +
                ", headVipType=" + headVipType +
                ", isSelect=" + isSelect +
                ", content='" + content + '\'' +
                ", create_time=" + create_time +
                ", vip_level=" + vip_level +
                ", middle_tips='" + middle_tips + '\'' +
                ", order_sn=" + order_sn +
                ", product_id=" + product_id +
                ", status=" + status +
                ", time=" + time +
                ", title='" + title + '\'' +
                ", vip_type=" + vip_type +
                ", update_time=" + update_time +
                ", upper_left_tips='" + upper_left_tips + '\'' +
                ", vip_combo_id=" + vip_combo_id +
                ", time_str='" + time_str + '\'' +
                ", price=" + price +
                ", days=" + days +
                ", average=" + average +
                ", extra='" + extra + '\'' +
                ", activity_id=" + activity_id +
                ", reward_rule_id=" + reward_rule_id +
                ", give_common_reading_ticket_number=" + give_common_reading_ticket_number +
                '}';
    }
}
