package com.welbeno.welsara.abtest;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * Adds the trace bean, order ids and book, comic, chapter and section details that reporting reads
 * from an item, on top of the recommendation fields.
 */
public interface TraceEventSource extends RecommendTraceSource {
    XnAndroidTraceInfoBean.XnTraceInfoBean getTraceEventTraceInfoBean();

    Integer getTraceEventItemOrderId();

    /**
     * 上报使用的字段 勿用作其他业务
     */
    Integer getTraceEventSectionOrderId();

    /**
     * 上报使用的字段 勿用作其他业务
     */
    String getTraceEventBookList();

    // 上报使用的字段 勿用作其他业务
    String getTraceEventComicName();

    // 上报使用的字段 勿用作其他业务
    String getTraceEventComicCoverUrl();

    // 上报使用的字段 勿用作其他业务
    String getTraceEventChapterId();

    String getTraceEventComicId();

    String getTraceEventChapterName();

    // 上报使用的字段 勿用作其他业务
    String getTraceEventBookName();

    // 上报使用的字段 勿用作其他业务
    String getTraceEventSectionId();

}
