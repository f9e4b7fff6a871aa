/*
 * Serializable list of comment report reasons, each pairing a numeric reason id with its content
 * text; @Keep stops code shrinking from removing or renaming these fields.
 */
package com.welbeno.welsara.comment.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class CommentReportReason implements Serializable {
    private static final long serialVersionUID = -7307537179637997013L;

    public ArrayList<CommentReportReasonItem> report_comment_reason_arr;

    @Keep
    public static class CommentReportReasonItem implements Serializable {

        private static final long serialVersionUID = -1104835234476439547L;

        public int report_comment_reason_id;
        public String content;
    }
}
