/*
 * Holds the chasing records that fastjson reads from chasing_info_arr, together with the count of
 * valid chasing cards.
 */
package com.welbeno.welsara.mine.chasing.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class ChasingDetails {

    @JSONField(name = "chasing_info_arr")
    public List<ChasingBean> chasingBeans;

    public int valid_chasing_card_num;
}
