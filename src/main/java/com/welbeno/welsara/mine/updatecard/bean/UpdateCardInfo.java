/*
 * Carries card-exchange status that fastjson parses from JSON, with each field bound to the key in
 * its JSONField annotation rather than to its Java name.
 */
package com.welbeno.welsara.mine.updatecard.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class UpdateCardInfo {
    @JSONField(name = "can_get")
    public boolean can_get; // 是否可领取连载卡

    @JSONField(name = "invited_people_num")
    public int invited_people_num; // 已经邀请人数

    @JSONField(name="count_get_card_num")
    public int count_get_card_num; //已兑换连载卡数量

    /**
     * Bound to the remain_can_exchange_chasing_card_num key; the record dialog treats it as
     * exchanges left.
     */
    @JSONField(name = "remain_can_exchange_chasing_card_num")
    public int count_least_card_num; //可兑换数量

    @JSONField(name = "available_people_num")
    public int available_people_num; //可用的人数

    /**
     * The record dialog reads entries 0 and 1, so it needs at least two.
     */
    @JSONField(name = "chasing_combo_arr")
    public List<UpdateCardItemBean> updateCardItemBeanList;//连载卡列表

}
