/*
 * Holds the target of a praise action on one comment: the content it belongs to through ssid and
 * ssidType, the comment id and a status. Values are set through setters before the request is
 * sent.
 */
package com.welbeno.welsara.icartoon.ui.comment.request;

/**
 * 点赞请求类
 */
public class CommentPraiseRequest extends BaseRequest {
    private int   ssidType;
    private int   ssid;
    private int   commentId;
    /**
     * Starts at 0 unless setStatus is called; the meaning of each value is defined by the
     * receiving service.
     */
    private int status = 0;

    public int getCommentId() {
        return commentId;
    }

    public int getSsid() {
        return ssid;
    }

    public int getSsidType() {
        return ssidType;
    }

    public int getStatus() {
        return status;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setSsid(int ssid) {
        this.ssid = ssid;
    }

    public void setSsidType(int ssidType) {
        this.ssidType = ssidType;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
