/*
 * Wrapper whose chapter list is bound to the JSON key comic_chapter through JSONField, with a
 * plain getter and setter.
 */
package com.welbeno.welsara.icartoon.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class DataComicChapter implements Serializable {

    private static final long serialVersionUID = 7690782772944697915L;
    @JSONField(name = "comic_chapter")
    private List<ChapterListItemBean> comicChapterList;

    public List<ChapterListItemBean> getComicChapterList() {
        // Null until set, since the field has no initializer.
        return comicChapterList;
    }

    public void setComicChapterList(List<ChapterListItemBean> comicChapterList) {
        this.comicChapterList = comicChapterList;
    }
}
