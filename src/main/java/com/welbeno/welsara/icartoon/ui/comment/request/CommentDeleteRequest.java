/*
 * Holds the identifiers for deleting a comment on top of the base app and user fields. ssid and
 * ssidType identify the commented content, fatherId the parent comment and RelateId a related
 * string id. All fields default to 0 or null until set.
 */
package com.welbeno.welsara.icartoon.ui.comment.request;

public class CommentDeleteRequest extends BaseRequest {
    /**
     * An int here, while GetCommentDetailRequest uses a long comment id.
     */
    private int  commentId;
    private int  ssid;
    private int  ssidType;
    private int  fatherId;
    private String RelateId;

    public int getCommentId() {
        return commentId;
    }

    public int getFatherId() {
        return fatherId;
    }

    public String getRelateId() {
        return RelateId;
    }

    public int getSsid() {
        return ssid;
    }

    public int getSsidType() {
        return ssidType;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setFatherId(int fatherId) {
        this.fatherId = fatherId;
    }

    public void setRelateId(String relateId) {
        RelateId = relateId;
    }

    public void setSsid(int ssid) {
        this.ssid = ssid;
    }

    public void setSsidType(int ssidType) {
        this.ssidType = ssidType;
    }
}
