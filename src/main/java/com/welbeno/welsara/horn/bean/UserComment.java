/*
 * Serializable record of one reply: its id, post time, content, reply and vote counters, and a
 * nested CommenterBean describing who posted it. DataReplyHorn carries one of these as its current
 * comment. Every field is a plain value read and written through accessors. The setters store the
 * given reference as is, so a CommenterBean passed to setCommenter is shared with the caller.
 */
package com.welbeno.welsara.horn.bean;

import java.io.Serializable;

/**
 * 回复
 */
public class UserComment implements Serializable {
    private static final long serialVersionUID = -4422289399307115837L;
    private long comment_id;// 评论id
    /**
     * Kept as an int rather than a boolean, so the meaning of each value is left to callers.
     */
    private int stick;// 是否置顶
    private long post_time;// 评论时间
    /**
     * Stored and returned unchanged. Nothing in this class reads or checks it.
     */
    private int comment_level;
    private String content;// 评论内容
    /**
     * Stored and returned unchanged. Nothing in this class uses it in any calculation.
     */
    private long anchor_point;
    private CommenterBean commenter;// 评论人信息
    private int like_count;// 点赞数量
    private int dislike_count;// 点踩数量
    private int reply_count;// 回复数量
    /**
     * Stored and returned unchanged. The meaning of each value is left to callers.
     */
    private int taste_status;

    public long getAnchor_point() {
        return anchor_point;
    }

    public long getComment_id() {
        return comment_id;
    }

    public int getComment_level() {
        return comment_level;
    }

    public CommenterBean getCommenter() {
        return commenter;
    }

    public String getContent() {
        return content;
    }

    public int getDislike_count() {
        return dislike_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public long getPost_time() {
        return post_time;
    }

    public int getReply_count() {
        return reply_count;
    }

    public int getStick() {
        return stick;
    }

    public int getTaste_status() {
        return taste_status;
    }

    public void setAnchor_point(long anchor_point) {
        this.anchor_point = anchor_point;
    }

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public void setComment_level(int comment_level) {
        this.comment_level = comment_level;
    }

    /**
     * Stores the same object the caller passes, so later changes the caller makes to it are seen
     * through getCommenter.
     */
    public void setCommenter(CommenterBean commenter) {
        this.commenter = commenter;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDislike_count(int dislike_count) {
        this.dislike_count = dislike_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setPost_time(long post_time) {
        this.post_time = post_time;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public void setStick(int stick) {
        this.stick = stick;
    }

    public void setTaste_status(int taste_status) {
        this.taste_status = taste_status;
    }

    /**
     * Static nested class, so it can be created and serialized without an enclosing UserComment.
     * It has its own serialVersionUID and holds the poster's name, sex, focus, pendant data and
     * author or official flags.
     */
    public static class CommenterBean implements Serializable {
        private static final long serialVersionUID = 7150103133520410853L;
        private long uid;
        private String name;
        private int sex;
        private boolean is_author;// 是否是作者
        private boolean is_official;
        private int focus;
        private String pendant;
        private String pendant_name;

        public int getFocus() {
            return focus;
        }

        public String getName() {
            return name;
        }

        public String getPendant() {
            return pendant;
        }

        public String getPendant_name() {
            return pendant_name;
        }

        public int getSex() {
            return sex;
        }

        /**
         * The boolean getters use the "is" prefix on fields that already begin with is_, which
         * gives names like isIs_author.
         */
        public boolean isIs_author() {
            return is_author;
        }

        public boolean isIs_official() {
            return is_official;
        }

        public void setFocus(int focus) {
            this.focus = focus;
        }

        public void setIs_author(boolean is_author) {
            this.is_author = is_author;
        }

        public void setIs_official(boolean is_official) {
            this.is_official = is_official;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPendant(String pendant) {
            this.pendant = pendant;
        }

        public void setPendant_name(String pendant_name) {
            this.pendant_name = pendant_name;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }
    }
}
