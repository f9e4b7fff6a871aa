/*
 * An invite-record response parsed by fastjson, made of an optional tips text and the invite items
 * the record dialog lists.
 */
package com.welbeno.welsara.mine.updatecard.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class UpdateCardInviteResultBean {
    @JSONField(name = "tips")
    public String tips;

    @JSONField(name = "chasing_invite_record_arr")
    public List<UpdateCardInviteItemBean> updateCardInviteItemBeanList;
}
