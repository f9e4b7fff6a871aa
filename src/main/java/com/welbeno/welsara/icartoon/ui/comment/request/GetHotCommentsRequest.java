/*
 * Holds the parameters for paging through hot comments on one piece of content: the target ids,
 * the user relation and a content type. Defaults are content type 3, page 1 and 20 items per page.
 */
package com.welbeno.welsara.icartoon.ui.comment.request;

public class GetHotCommentsRequest extends BaseRequest {
    /**
     * Lower-case relateId here, unlike the RelateId field in the other request classes.
     */
    private String relateId;
    private long   ssid;
    private int    ssidType;
    private int    userRelationId;
    private int    contentType = 3;

    private int page = 1;
    private int pageSize = 20;

    public int getContentType() {
        return contentType;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getRelateId() {
        return relateId;
    }

    public long getSsid() {
        return ssid;
    }

    public int getSsidType() {
        return ssidType;
    }

    public int getUserRelationId() {
        return userRelationId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRelateId(String relateId) {
        this.relateId = relateId;
    }

    public void setSsid(long ssid) {
        this.ssid = ssid;
    }

    public void setSsidType(int ssidType) {
        this.ssidType = ssidType;
    }

    public void setUserRelationId(int userRelationId) {
        this.userRelationId = userRelationId;
    }
}
