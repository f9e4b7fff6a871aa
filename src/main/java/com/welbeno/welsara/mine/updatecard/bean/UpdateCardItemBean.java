/*
 * One exchangeable card option parsed by fastjson; the record dialog checks cost against the
 * available people count and passes cardId to its listener.
 */
package com.welbeno.welsara.mine.updatecard.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class UpdateCardItemBean {

    @JSONField(name = "chasing_combo_id")
    public int cardId; // 连载卡ID


    @JSONField(name = "left_top_text")
    public String costText; // 显示的价格

    @JSONField(name = "price")
    public int cost;

    @JSONField(name = "middle_text")
    public String cardName;

    @JSONField(name = "right_bottom_text")
    public String cardDes;
}
