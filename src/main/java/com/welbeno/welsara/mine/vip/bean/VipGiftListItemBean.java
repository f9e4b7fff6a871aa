/*
 * Describes one VIP exclusive gift bag: its ids, display texts, a cannot-get flag and the start
 * and end times of its claim window.
 */
package com.welbeno.welsara.mine.vip.bean;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class VipGiftListItemBean {

    public int user_vip_exclusive_gift_bag_id;
    public int total_can_get_num;
    public String middle_desc;
    public String bottom_desc;
    public String icon_url;
    public boolean current_cannot_get;

    public long order_id;

    public long create_time;

    public long can_get_start_time;
    public long can_get_end_time;


    /**
     * Hashes only the bag id, order_id and create_time, so items that differ only in other fields
     * hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(user_vip_exclusive_gift_bag_id,order_id,create_time);
    }
}
