/*
 * Classifies chapter topic ids as valid or invalid. Overloads unwrap a list item, a read-info
 * record or a layer bean down to an id string and delegate to the String checks. For strings,
 * invalid means null, empty, "0" or "-1", and valid is its exact negation. The object overloads
 * return false from both checks when the object itself is null, so a null wrapper counts as
 * neither valid nor invalid.
 */
package com.welbeno.welsara.icartoon.model;

import com.welbeno.welsara.floatlayer.model.bean.LayerComicBean;
import com.welbeno.welsara.icartoon.utils.report.bean.ChapterReadInfo;

public class ChapterContentTypeChecker {

    public static boolean isChapterTopicIdInvalid(ChapterListItemBean chapter) {
        if (chapter != null) {
            return isChapterTopicIdInvalid(chapter.chapter_topic_id);
        }
        return false;
    }

    public static boolean isChapterTopicIdValid(ChapterListItemBean chapter) {
        if (chapter != null) {
            return isChapterTopicIdValid(chapter.chapter_topic_id);
        }
        return false;
    }

    public static boolean isChapterTopicIdInvalid(ChapterReadInfo info) {
        if (info != null) {
            // Feeds the read info's chapter id through the same string test used for topic ids.
            return isChapterTopicIdInvalid(info.getChapterId());
        }
        return false;
    }

    public static boolean isChapterTopicIdValid(LayerComicBean bean) {
        if (bean != null) {
            // Delegates to whichever overload matches the type of comicChapterBean.
            return isChapterTopicIdValid(bean.comicChapterBean);
        }
        return false;
    }

    /**
     * 判断是否是无效章节topicId
     */
    public static boolean isChapterTopicIdInvalid(String chapterTopicId) {
        // Comparison is exact: "12" is valid; "0", "-1", "" and null are invalid; " 0" with a
        // leading space counts as valid.
        return chapterTopicId == null || "".equals(chapterTopicId) || "0".equals(chapterTopicId) || "-1".equals(chapterTopicId);
    }

    public static boolean isChapterTopicIdValid(ChapterReadInfo info) {
        if (info != null) {
            return isChapterTopicIdValid(info.getChapterId());
        }
        return false;
    }

    public static boolean isChapterTopicIdValid(String chapterTopicId) {
        return !isChapterTopicIdInvalid(chapterTopicId);
    }
}
