/*
 * Carries the rewards of a recharge VIP gift bag in public snake_case fields: VIP time, gold,
 * three ticket counts and display texts. @Keep stops code shrinkers from removing or renaming
 * these fields.
 */
package com.welbeno.welsara.mine.vip.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class RechargeVipGiftBean implements Serializable {

    private static final long serialVersionUID = -7943851106171406533L;

    public int gift_bag_type;
    public int total_can_get_num;
    public long give_vip_time;
    public int give_gold;
    public int give_common_reading_ticket_number;
    public int give_recommend_ticket_number;
    public int give_monthly_ticket_number;
    public String middle_desc;
    public String bottom_desc;
    public String get_desc;
    public String icon_url;
}
