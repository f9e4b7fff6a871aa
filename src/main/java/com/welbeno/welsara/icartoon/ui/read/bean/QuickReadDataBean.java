/*
 * Carries a quick-read response: a list of QuickReadBean items with the volume ID and name, plus
 * trace fields inherited from XnAndroidTraceInfoBean.
 */
package com.welbeno.welsara.icartoon.ui.read.bean;

import androidx.annotation.Keep;

import java.util.List;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

@Keep
public class QuickReadDataBean extends XnAndroidTraceInfoBean {
    private static final long serialVersionUID = -5567364344408302297L;

    /**
     * 漫画列表信息
     */
    public List<QuickReadBean> comic_info;

    /**
     * 卷ID
     */
    public String section_id;

    /**
     * 卷名
     */
    public String section_name;

}
