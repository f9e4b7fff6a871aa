/*
 * Requests object storage authorization for one ssid; the operation is fixed to PutObject because
 * there is no setter for it.
 */
package com.welbeno.welsara.icartoon.ui.comment.request;

public class OssAuthRequest extends BaseRequest {
    private long ssid;
    private String operate = "PutObject";

    public String getOperate() {
        return operate;
    }

    public long getSsid() {
        return ssid;
    }

    public void setSsid(long ssid) {
        this.ssid = ssid;
    }
}
