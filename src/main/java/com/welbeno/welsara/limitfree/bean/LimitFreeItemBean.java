/*
 * Holds one limited-free comic list entry and exposes it to tracing and recommendation code
 * through the TraceEventSource getters. The getters answer only the comic id, comic name, trace
 * info, behaviour data and cover URL; every other trace getter returns null. Trace info, behaviour
 * data and cover URL come from the ComicCoverABTest superclass, not from fields declared here.
 * Equality and hashing use the comic's own fields, so two separately loaded copies of the same
 * entry compare equal.
 */
package com.welbeno.welsara.limitfree.bean;

import androidx.annotation.Keep;

import com.welbeno.welsara.abtest.TraceEventSource;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;
import com.welsara.business.analytics.api.bean.BhvData;

import java.util.Objects;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

@Keep
public class LimitFreeItemBean extends ComicCoverABTest implements TraceEventSource {
    /**
     * A fixed serial version keeps serialized instances readable as long as the field layout is
     * kept.
     */
    private static final long serialVersionUID = 855790739445948299L;

    public String comic_id;             // 漫画ID
    public String comic_name;           // 漫画名称
    public String comic_feature;        // 漫画简述
    public long popularity;             // 人气值
    public String type_list;            // 标签名
    public boolean is_collect;          // 是否收藏
    public long shoucang;

    public LimitFreeItemBean() {
    }

    @Override
    public String getTraceEventComicId() {
        return comic_id;
    }

    @Override
    public String getTraceEventBookName() {
        return null;
    }

    @Override
    public String getTraceEventComicName() {
        return comic_name;
    }

    @Override
    public String getTraceEventBookList() {
        return null;
    }

    @Override
    public Integer getTraceEventSectionOrderId() {
        return null;
    }

    @Override
    public Integer getTraceEventItemOrderId() {
        return null;
    }

    @Override
    public String getTraceEventSectionId() {
        return null;
    }

    @Override
    public String getTraceEventChapterId() {
        return null;
    }

    @Override
    public String getTraceEventChapterName() {
        return null;
    }

    @Override
    public XnAndroidTraceInfoBean.XnTraceInfoBean getTraceEventTraceInfoBean() {
        return mXnTraceInfoBean;
    }

    @Override
    public BhvData getRecommendBhvData(){
        return getBhv_data();
    }

    @Override
    public String getRecommendComicId(){
        return comic_id;
    }

    @Override
    public String getTraceEventComicCoverUrl() {
        return getLastUseComicCoverUrl();
    }

    /**
     * is_collect and the superclass state are left out, so two entries that differ only in
     * favourite state or cover choice are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LimitFreeItemBean bean = (LimitFreeItemBean) o;
        return popularity == bean.popularity && shoucang == bean.shoucang && Objects.equals(comic_id, bean.comic_id) && Objects.equals(comic_name, bean.comic_name) && Objects.equals(comic_feature, bean.comic_feature) && Objects.equals(type_list, bean.type_list);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal entries always give equal hash
        // codes.
        return Objects.hash(comic_id, comic_name, popularity, comic_feature, type_list, shoucang);
    }
}
