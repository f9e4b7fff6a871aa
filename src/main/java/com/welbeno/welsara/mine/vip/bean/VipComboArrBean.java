package com.welbeno.welsara.mine.vip.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一种会员类型（黄金/白金）的套餐组：类型、会员到期时间和套餐列表
 */
public class VipComboArrBean implements Serializable {
    public int vip_type;
    public long end_time;
    public List<RechargeVIPBean> vip_combo_arr;

    public int getVip_type() {
        return vip_type;
    }

    public long getEnd_time() {
        return end_time;
    }

    public List<RechargeVIPBean> getVip_combo_arr() {
        return vip_combo_arr;
    }
}
