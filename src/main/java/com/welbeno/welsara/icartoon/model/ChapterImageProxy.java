/*
 * Stores one chapter's image URL lists for up to three definitions (0 low, 1 middle, 2 high) and
 * picks a list or a single URL with fallbacks. addImageInfo fills the slot that matches a
 * response's mPicDefinition, so each definition comes from a separate response. getSingleImg falls
 * back to middle, then high, then low when the requested list is empty. When nothing is found it
 * returns EMPTY_CHAPTER_IMG_PLACE_HOLDER. Equality and hashing use only chapterTopicId, so proxies
 * with different images but the same id are equal in sets and maps.
 */
package com.welbeno.welsara.icartoon.model;

import android.text.TextUtils;

import com.cytatro.utils.CollectionUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * 章节图片代理对象，按清晰度保存图片地址
 */
public class ChapterImageProxy implements Serializable {

    private static final long serialVersionUID = -5426126726189740769L;

    /**
     * A marker string, not a URL, returned by getSingleImg when no image exists at the position.
     */
    public static final String EMPTY_CHAPTER_IMG_PLACE_HOLDER = "empty_chapter_img_place_holder";
    /**
     * 章节topicId
     */
    private String chapterTopicId;
    /**
     * 低清图片地址
     */
    private List<String> low;
    /**
     * 中清图片地址
     */
    private List<String> middle;
    /**
     * 高清图片地址
     */
    private List<String> high;

    public boolean validChapterImageInfo() {
        // True if at least one of the three definitions holds a non-empty list.
        return CollectionUtils.isListNotEmpty(low) || CollectionUtils.isListNotEmpty(middle) || CollectionUtils.isListNotEmpty(high);
    }


    public void addImageInfo(ChapterListItemBean chapterListItemBean, ChapterImageResponse chapterImageResponse) {
        // An empty result leaves every slot unchanged, and a definition outside 0 to 2 is ignored.
        // The list is stored by reference, and this method does not set chapterTopicId.
        List<String> chapterImage = chapterImageResponse.getImage(chapterListItemBean.chapter_topic_id);
        if (CollectionUtils.isListNotEmpty(chapterImage)) {
            int definition = chapterImageResponse.mPicDefinition;
            if (definition == 0) {
                low = chapterImage;
            } else if (1 == definition) {
                middle = chapterImage;
            } else if (2 == definition) {
                high = chapterImage;
            }
        }
    }

    public String getSingleImg(int picPosition, int definition) {
        List<String> imgs = getDefinitionImg(definition);
        //该清晰度为空 , 会取包含章节的任意清晰度 , 仍取不到则返回占位标记
        String picUrl = CollectionUtils.safeGet(CollectionUtils.isListEmpty(imgs) ? getImgsIgnoreDefinition() : imgs, picPosition);
        // An empty or null URL also yields the placeholder. For example, asking for high with no
        // high list but a middle list returns middle's entry at picPosition.
        if (!TextUtils.isEmpty(picUrl)) {
            return picUrl;
        }
        return EMPTY_CHAPTER_IMG_PLACE_HOLDER;
    }

    public String getSingleImgIgnoreDefinition(int position) {
        // Same middle, high, low priority, but it returns "" rather than the placeholder when all
        // three are empty.
        if (CollectionUtils.isListNotEmpty(middle)) {
            return CollectionUtils.safeGet(middle, position);
        } else if (CollectionUtils.isListNotEmpty(high)) {
            return CollectionUtils.safeGet(high, position);
        } else if (CollectionUtils.isListNotEmpty(low)) {
            return CollectionUtils.safeGet(low, position);
        }
        return "";
    }

    public List<String> getImgsIgnoreDefinition() {
        if (CollectionUtils.isListNotEmpty(middle)) {
            return middle;
        } else if (CollectionUtils.isListNotEmpty(high)) {
            return high;
        } else if (CollectionUtils.isListNotEmpty(low)) {
            return low;
        }
        // Immutable empty list when no definition has images.
        return Collections.emptyList();
    }

    public List<String> getDefinitionImg(int definition) {
        // For 0 to 2 this can return null if that slot was never filled; any other value gives an
        // immutable empty list.
        if (definition == 0) {
            return low;
        } else if (1 == definition) {
            return middle;
        } else if (2 == definition) {
            return high;
        }
        return Collections.emptyList();
    }

    public String getChapterTopicId() {
        return chapterTopicId;
    }

    public void setChapterTopicId(String chapterTopicId) {
        this.chapterTopicId = chapterTopicId;
    }

    public List<String> getLow() {
        return low;
    }

    public void setLow(List<String> low) {
        this.low = low;
    }

    public List<String> getMiddle() {
        return middle;
    }

    public void setMiddle(List<String> middle) {
        this.middle = middle;
    }

    public List<String> getHigh() {
        return high;
    }

    public void setHigh(List<String> high) {
        this.high = high;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChapterImageProxy that = (ChapterImageProxy) o;
        return Objects.equals(chapterTopicId, that.chapterTopicId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(chapterTopicId);
    }
}
