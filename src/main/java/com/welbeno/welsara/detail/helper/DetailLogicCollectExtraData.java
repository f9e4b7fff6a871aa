package com.welbeno.welsara.detail.helper;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * Carries a trace id, name and tag as extra data on the base trace info bean. create fills in the
 * id and name and leaves the tag null, and each setter returns the instance so calls can be
 * chained.
 */
public class DetailLogicCollectExtraData extends XnAndroidTraceInfoBean {

    /**
     * Kept fixed so serialized instances stay readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -2788935284134511445L;

    private String traceTag;
    private String traceId;
    private String traceName;


    public static DetailLogicCollectExtraData create(String traceId, String traceName) {
        DetailLogicCollectExtraData detailLogicCollectExtraData = new DetailLogicCollectExtraData();
        detailLogicCollectExtraData.traceId = traceId;
        detailLogicCollectExtraData.traceName = traceName;
        return detailLogicCollectExtraData;
    }

    public String getTraceTag() {
        return traceTag;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getTraceName() {
        return traceName;
    }

    public DetailLogicCollectExtraData setTraceTag(String traceTag) {
        this.traceTag = traceTag;
        return this;
    }

    public DetailLogicCollectExtraData setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public DetailLogicCollectExtraData setTraceName(String traceName) {
        this.traceName = traceName;
        return this;
    }
}
