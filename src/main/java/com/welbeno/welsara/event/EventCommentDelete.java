/*
 * Event describing a deleted comment by its id, optionally with a father id and a relate id.
 */
package com.welbeno.welsara.event;

import androidx.annotation.Keep;

/**
 * 评论删除
 */
@Keep
public class EventCommentDelete {
    public int fatherId;
    public int commentId;
    public String relateId;

    /**
     * Fields left unset keep their defaults: 0 for both int ids and null for relateId.
     */
    public EventCommentDelete() {
    }

    public EventCommentDelete(int commentId) {
        this.commentId = commentId;
    }

    public EventCommentDelete(int fatherId, int commentId) {
        this.fatherId = fatherId;
        this.commentId = commentId;
    }

    public EventCommentDelete(int fatherId, int commentId, String relateId) {
        this.fatherId = fatherId;
        this.commentId = commentId;
        this.relateId = relateId;
    }
}
