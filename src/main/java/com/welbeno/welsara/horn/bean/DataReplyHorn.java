/*
 * Serializable holder for one UserComment, the current_comment field, read and replaced by plain
 * accessors.
 */
package com.welbeno.welsara.horn.bean;

import java.io.Serializable;

public class DataReplyHorn implements Serializable {
    private static final long serialVersionUID = 4163462099126025356L;
    private UserComment current_comment;

    public UserComment getCurrent_comment() {
        return current_comment;
    }

    public void setCurrent_comment(UserComment current_comment) {
        this.current_comment = current_comment;
    }
}
