/*
 * Holds the hot-search reply: recommend feeds buildHotSearchItems, which splits it into comic
 * cards and a flexbox row, and suggestion is the single comic that fetchHotSuggestion passes on.
 * Trace fields come from the inherited XnAndroidTraceInfoBean.
 */
package com.welbeno.welsara.search.bean;

import com.welbeno.welsara.icartoon.model.ComicInfoBean;

import java.io.Serializable;
import java.util.List;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

public class DataHotSearch extends XnAndroidTraceInfoBean implements Serializable {

    /**
     * 推荐标题搜索漫画组
     */
    private List<ComicInfoBean> recommend;
    /**
     * 推荐标题搜索漫画
     */
    private ComicInfoBean suggestion;

    public List<ComicInfoBean> getRecommend() {
        return recommend;
    }

    public ComicInfoBean getSuggestion() {
        return suggestion;
    }

    public void setRecommend(List<ComicInfoBean> recommend) {
        this.recommend = recommend;
    }

    public void setSuggestion(ComicInfoBean suggestion) {
        this.suggestion = suggestion;
    }

}
