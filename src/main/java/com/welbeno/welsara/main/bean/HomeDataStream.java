/*
 * Holds the list of home-page sections, each a HomeDataComicInfo, together with the trace info
 * inherited from XnAndroidTraceInfoBean.
 */
package com.welbeno.welsara.main.bean;

import java.io.Serializable;
import java.util.List;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * 首页栏目数据
 */
public class HomeDataStream extends XnAndroidTraceInfoBean implements Serializable {
    private static final long serialVersionUID = 1115825802299522548L;
    private List<HomeDataComicInfo> sections;

    public List<HomeDataComicInfo> getSections() {
        return sections;
    }

    public void setSections(List<HomeDataComicInfo> components) {
        this.sections = components;
    }

}
