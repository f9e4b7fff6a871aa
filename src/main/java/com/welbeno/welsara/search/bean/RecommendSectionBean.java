/*
 * One recommendation block in the search reply: SearchHelper uses the reason as the section
 * header, copies section_id onto each comic, and lists only the first three comics unless the
 * reason equals 热门搜索.
 */
package com.welbeno.welsara.search.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.icartoon.model.ComicInfoBean;

import java.util.ArrayList;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

public class RecommendSectionBean extends XnAndroidTraceInfoBean {

    private static final long serialVersionUID = -2493383793797693575L;

    public String section_id;

    /**
     * 推荐原因
     */
    @JSONField(name = "reason")
    public String recommendReason;

    /**
     * 推荐原因角标
     */
    @JSONField(name = "reason_mark")
    public String recommendReasonMark;

    /**
     * 其中的漫画
     */
    @JSONField(name = "comics")
    public ArrayList<ComicInfoBean> comicInfoBeanList;

}
