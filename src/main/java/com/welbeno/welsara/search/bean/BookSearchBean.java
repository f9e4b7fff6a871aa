/*
 * Parsed reply of the comic search request, read by SearchHelper.fetchSearchResults; page supplies
 * the total count and section id, and the keyword_data array fills oposInfoList.
 */
package com.welbeno.welsara.search.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.icartoon.model.BookPageBean;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;
import com.welbeno.welsara.xnop.XnOpBean.XnOpOposInfo;

import java.io.Serializable;
import java.util.List;

/**
 * description  : 搜索接口，/api/v1/comics/getsortlist
 */
public class BookSearchBean implements Serializable {

    /**
     * After parsing, SearchHelper overwrites this with a row count, so it no longer holds the
     * server status.
     */
    public int status;

    public String msg;
    public List<ComicInfoBean> data;
    public BookPageBean page;
    /**
     * 根据搜索条件推荐的漫画信息
     */
    public ResultSimilarRecommend recommend_data;

    /**
     * 搜索追更卡片
     */
    public SearchResultChasingCardBean search_send_chasing_card;

    /**
     * 搜索OPOS位置
     */
    @JSONField(name = "keyword_data")
    public List<XnOpOposInfo> oposInfoList;
}
