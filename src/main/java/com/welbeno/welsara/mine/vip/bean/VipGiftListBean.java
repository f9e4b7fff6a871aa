/*
 * Wraps the VIP exclusive gift bag list; @Keep stops shrinkers renaming the field.
 */
package com.welbeno.welsara.mine.vip.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class VipGiftListBean {
    public List<VipGiftListItemBean> user_vip_exclusive_gift_bag_arr;
}
