/*
 * Identifies one comment by id for a detail lookup, and inherits the app and user fields.
 * opreateTime has no accessor, so it stays 0.
 */
package com.welbeno.welsara.icartoon.ui.comment.request;

/**
 * 获取评论详情请求类
 */
public class GetCommentDetailRequest extends BaseRequest {

    private long   commentId;//评论id
    private long   opreateTime;//操作时间

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }
}
