/*
 * Chapter details for one feed item, filled from JSON keys such as chapter_id and
 * chapter_shown_image. ThreePictureItem shows up to three of its images, and LargePictureItem and
 * RightPictureItem load its chapter_cover.
 */
package com.welbeno.welsara.icartoon.ui.feedstream.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * <p>Package: com.welbeno.welsara.icartoon.ui.feedstream.bean
 * <p>ClassName: FeedStreamChapterBean
 */
@Keep
public class FeedStreamChapterBean implements Serializable {
    private static final long serialVersionUID = 1014980473316070049L;

    @JSONField(name = "chapter_id")
    public String chapterId;

    @JSONField(name = "chapter_name")
    public String chapterName;
    /**
     * This field has no JSONField name, so it maps to a key spelled exactly chapter_cover.
     */
    public String chapter_cover;

    @JSONField(name = "chapter_shown_image")
    public List<String> chapterShownImage;

    @JSONField(name = "chapter_synopsis")
    public String chapterSynopsis;


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FeedStreamChapterBean that = (FeedStreamChapterBean) o;
        return Objects.equals(chapterId, that.chapterId)
                && Objects.equals(chapterName, that.chapterName)
                && Objects.equals(chapterShownImage, that.chapterShownImage);
    }

    @Override
    public int hashCode() {
        // The hash uses the same three fields as equals, so equal chapters always hash alike.
        return Objects.hash(chapterId, chapterName, chapterShownImage);
    }
}
