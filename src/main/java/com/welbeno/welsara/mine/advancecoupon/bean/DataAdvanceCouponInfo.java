/*
 * Coupon summary payload: unused and used counts, the coupon stacks, and star- and gold-based
 * convert price lists with their lucky-count lists of lists. @JSONField maps each snake_case key
 * to a camelCase field.
 */
package com.welbeno.welsara.mine.advancecoupon.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

@Keep
public class DataAdvanceCouponInfo implements Serializable {

    private static final long serialVersionUID = -7300001230866249707L;

    @JSONField(name = "unused_count")
    public int totalAvailableCount;
    @JSONField(name = "used_count")
    public int totalUsedCount;

    @JSONField(name = "advance_coupons")
    public List<AdvanceCouponRecordItemBean> advanceCouponBeanList;

    @JSONField(name = "star_convert_price")
    public List<Integer> starConvertPrice;
    @JSONField(name = "star_convert_lucky_count")
    public List<List<Integer>> starConvertLuckyCount;
    @JSONField(name = "gold_convert_price")
    public List<Integer> goldConvertPrice;
    @JSONField(name = "gold_convert_lucky_count")
    public List<List<Integer>> goldConvertLuckyCount;
}
