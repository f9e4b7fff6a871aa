/*
 * Holds public fields only, with no methods; contentSpan is a mutable SpannableStringBuilder
 * beside the plain content string, and time and author_role_id are longs.
 */
package com.welbeno.welsara.comment.bean;

import android.text.SpannableStringBuilder;

/**
 * 评论详情页顶部：评论者信息和评论内容
 */
public class CommentDetailsHeader {
    public int score;
    public long time;
    public String content;
    public SpannableStringBuilder contentSpan;
    public String pendant;
    public boolean IsVip;
    public String Uname;
    public String Level;
    public String ApplyInfo;
    public String RoleId;
    public String IdName;
    public String IdUrl;
    public String Uid;
    public boolean focus;
    public String display_name;
    public long author_role_id;
}
