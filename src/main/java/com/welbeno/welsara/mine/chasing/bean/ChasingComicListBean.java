/*
 * Wraps the list of chasing comic entries that fastjson reads from the JSON key
 * sort_comic_rsp_arr.
 */
package com.welbeno.welsara.mine.chasing.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class ChasingComicListBean {
    @JSONField(name = "sort_comic_rsp_arr")
    public List<ChasingComicBean> chasingComicBeans;
}
