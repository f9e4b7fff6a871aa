/*
 * Only wraps the static nested CommentReply, a public-field holder that can be created without an
 * outer instance.
 */
package com.welbeno.welsara.comment.bean;

/**
 * 评论回复详情，举报时作为点击对象
 */
public class CommentReplyDetails {

    /**
     * 一条二级回复
     */
    public static class CommentReply {
        public String commentId;
        public String name;
        /**
         * 被回复人的名字，为空表示直接回复评论
         */
        public String replyName;
        public String content;
        public String head;
        public int floor;
        public long time;
    }
}
