/*
 * Identifies the content whose comment count is requested by RelateId, ssid and ssidType, and
 * inherits the app and user fields.
 */
package com.welbeno.welsara.icartoon.ui.comment.request;

/**
 *获取评论数请求类
 */
public class GetCommentCountRequest extends BaseRequest {

    private String RelateId;
    private long   ssid;
    private int    ssidType;

    public String getRelateId() {
        return RelateId;
    }

    public long getSsid() {
        return ssid;
    }

    public int getSsidType() {
        return ssidType;
    }

    public void setRelateId(String relateId) {
        RelateId = relateId;
    }

    public void setSsid(long ssid) {
        this.ssid = ssid;
    }

    public void setSsidType(int ssidType) {
        this.ssidType = ssidType;
    }
}
