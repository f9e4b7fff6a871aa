/*
 * Wraps one page of fan entries, read from the JSON key lists.
 */
package com.welbeno.welsara.fansrank.model.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class FansRankListBean {
    @JSONField(name = "lists")
    public List<FansRankBean> fansRankBeanList;
}
