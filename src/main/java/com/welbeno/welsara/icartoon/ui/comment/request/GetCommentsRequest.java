/*
 * Holds the parameters for paging through comments on one piece of content. These cover the target
 * ids, an optional parent fatherId, comment type, user relation, sort order and a water flag.
 * Paging starts at page 1 with 20 items per page unless the setters change it.
 */
package com.welbeno.welsara.icartoon.ui.comment.request;

public class GetCommentsRequest extends BaseRequest {
    private String RelateId;
    private long   ssid;
    private int    ssidType;

    private int    page     = 1;
    private int    pageSize = 20;
    private int    userRelationId;
    private int    commentType;
    private long fatherId;

    /**
     * Remains 0 until setSortType is called; the setter then keeps only 0 or 1.
     */
    private int sortType;//评论排序

    /**
     * Defaults to -1 rather than 0, so an unset value differs from an explicit 0.
     */
    private int isWater = -1;

    public int getCommentType() {
        return commentType;
    }

    public long getFatherId() {
        return fatherId;
    }

    public int getIsWater() {
        return isWater;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getRelateId() {
        return RelateId;
    }

    public int getSortType() {
        return sortType;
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

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setFatherId(long fatherId) {
        this.fatherId = fatherId;
    }

    public void setIsWater(int isWater) {
        this.isWater = isWater;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRelateId(String relateId) {
        RelateId = relateId;
    }

    public void setSortType(int sortType) {
        // Any other value falls back to 1; for example, 5 or -1 becomes 1.
        if(sortType == 0 || sortType == 1){
            this.sortType = sortType;
        } else {
            this.sortType = 1;
        }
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
