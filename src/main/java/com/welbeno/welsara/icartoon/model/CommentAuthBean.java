/*
 * Plain serializable holder for authcode, an expires value and isflushsensitive, with no logic.
 */
package com.welbeno.welsara.icartoon.model;

import java.io.Serializable;

/**
 * Description:评论相关，权限对象
 */

public class CommentAuthBean implements Serializable {
    public String authcode;
    public long expires;
    public int isflushsensitive;
}
