/*
 * Callback contract: receives one CommentTitle through showTitle for display.
 */
package com.welbeno.welsara.comment;

import com.welbeno.welsara.comment.bean.CommentTitle;

public interface CommentTitleCallback {
    void showTitle(CommentTitle title);
}
