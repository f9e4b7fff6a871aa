/*
 * Holds the hottest comment image URLs for a feed item. FeedStreamItemBean.getCommentImg reads the
 * first URL, and CommentItem shows it in place of the built cover.
 */
package com.welbeno.welsara.icartoon.ui.feedstream.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * <p>Package: com.welbeno.welsara.icartoon.ui.feedstream.bean
 * <p>ClassName: FeedStreamCommentBean
 */
@Keep
public class FeedStreamCommentBean implements Serializable {

    private static final long serialVersionUID = 7239829840539126141L;

    @JSONField(name = "hottest_img")
    public List<String> hottestImg;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FeedStreamCommentBean that = (FeedStreamCommentBean) o;
        return Objects.equals(hottestImg, that.hottestImg);
    }

    @Override
    public int hashCode() {
        return Objects.hash(hottestImg);
    }
}
