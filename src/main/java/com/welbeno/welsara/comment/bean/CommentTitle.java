/*
 * Field holder for a comment-list header: follow and comment totals, paging values, comic and
 * column names.
 */
package com.welbeno.welsara.comment.bean;

import androidx.annotation.Keep;

@Keep
public class CommentTitle {
    public long follow_num;
    public int index;
    public int pagesize;
    public String column_name;
    public String comic_name;
    public int comment_total_num;
    public int cur_page;
}
