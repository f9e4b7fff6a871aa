/*
 * Serializable holder for one comment to publish: its target ids, comment type, text, attached
 * SMMedia list and uid.
 */
package com.welbeno.welsara.comment.bean;

import com.welbeno.welsara.photo.SMMedia;

import java.io.Serializable;
import java.util.List;

public class CommentPublishBean implements Serializable {
    private static final long serialVersionUID = -7473161499392085859L;
    public long ssid;
    public long comicChapterId;
    public int commentType;
    public String content;
    public List<SMMedia> images;
    public String uid;
}
