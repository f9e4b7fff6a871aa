/*
 * One invite record parsed by fastjson, holding the invitee's id and name and a create_time that
 * the adapter formats as a date.
 */
package com.welbeno.welsara.mine.updatecard.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class UpdateCardInviteItemBean {
    @JSONField(name = "invitee_uid")
    public String invitee_uid; // 被邀请用户ID

    @JSONField(name = "invitee_name")
    public String invitee_name; // 被邀请用户名称

    @JSONField(name = "create_time")
    public long create_time; // 创建时间

}
