/*
 * Holds free-reading activity limits and the server time used to test whether the moment falls
 * inside the activity window.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

/**
 * 免费阅读规则实体类
 */
public class FreeReadRuleBean implements Serializable {
    //免费阅读活动区间内分享次数限制
    public int share_limit;
    //免费阅读基础分享次数
    public int share_turn;
    //免费阅读基础广告次数
    public int advertise_turn;
    //免费阅读活动总开关、true开启、false关闭
    public boolean isfreetime;
    //免费阅读活动区间开始时间
    public long freetime_start;
    //免费阅读活动区间结束时间
    public long freetime_end;
    //分享后获取的次数
    public int freetime_turn;
    //分享链接
    public String share_addr;

    //活动内阅读广告基础次数
    public int advertise_limit;

    /**
     * 接口返回的服务端时间
     */
    public long server_time;

    /**
     * 是否处于活动区间内
     */
    public boolean isFreeTiming(){
        // Inclusive at both ends and uses only server-sent times. With start 100 and end 200,
        // server time 200 gives true and 201 gives false. The isfreetime switch is not consulted.
        return server_time>=freetime_start && server_time<=freetime_end;
    }
}
