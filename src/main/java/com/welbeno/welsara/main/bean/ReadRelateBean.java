/*
 * Records one home page reading entry for a comic, with its section, channel and read count, and
 * builds a string key from channel, section order and comic id.
 */
package com.welbeno.welsara.main.bean;

import java.io.Serializable;
import java.util.List;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * 首页阅读记录相关信息
 */
public class ReadRelateBean extends XnAndroidTraceInfoBean implements Serializable {
    private static final long serialVersionUID = -101231613682202272L;
    public String sectionId;
    public String comicId;
    public int indexOfAdapter;
    public String comicName;
    public String parentSectionId;
    public int readCount;
    public boolean isStreanComic;
    public int sectionOrder;
    public String parent_section_name;//版块标题
    public int recommend_level;//算法
    public int channelId;//频道ID
    public String channelName;//频道名称
    private List<String> cids;


    public ReadRelateBean(String comicId, String comicName, int readCount) {
        this.comicId = comicId;
        this.comicName = comicName;
        this.readCount = readCount;
    }

    public String getReadInfoKey() {
        // Uses the current channelId and sectionOrder fields. The constructor leaves both at 0, so
        // a key built before they are set has the form "0-0-" followed by the comic id.
        return getReadInfoKey(channelId, sectionOrder, comicId);
    }

    public static String getReadInfoKey(int channelId, int sectionOrder, String comicId) {
        // Example: channel 3, order 2 and comic "abc" give "3-2-abc"; a null comicId is formatted
        // as "null".
        return String.format("%s-%s-%s", channelId, sectionOrder, comicId);
    }

    public List<String> getCids() {
        return cids;
    }

    public void setCids(List<String> cids) {
        this.cids = cids;
    }
}
