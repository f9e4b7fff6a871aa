/*
 * Holds an auto-renew offer as parsed by fastjson: current and original price, the member's VIP
 * info and the exclusive gift list, each bound to its snake_case key through @JSONField.
 */
package com.welbeno.welsara.mine.vip.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class AutoRenewBean {
    @JSONField(name = "price")
    public int price;
    @JSONField(name = "original_price")
    public int originalPrice;
    @JSONField(name = "user_info")
    public VipUserInfo userInfo;
    @JSONField(name = "vip_exclusive_gift_bag_arr")
    public List<RechargeVipGiftBean> vipGiftList;
}
