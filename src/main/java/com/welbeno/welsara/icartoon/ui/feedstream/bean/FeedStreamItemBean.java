/*
 * One comic entry in the feed, read from JSON, which also answers the TraceEventSource queries
 * used for exposure and trace reporting. Null-safe accessors turn missing chapter or comment data
 * into fallback strings. A lazily created HomePageConfig supplies the section id, section name and
 * book list id. The adapter writes position on each bind and the trace getters read it back, so
 * trace values follow the latest bind.
 */
package com.welbeno.welsara.icartoon.ui.feedstream.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.abtest.TraceEventSource;
import com.welbeno.welsara.icartoon.ui.update.bean.ComicChapterImageBean;
import com.welbeno.welsara.main.bean.HomePageConfig;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;
import com.welsara.business.analytics.api.bean.BhvData;

import java.io.Serializable;
import java.util.List;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * <p>Package: com.welbeno.welsara.icartoon.ui.feedstream.bean
 * <p>ClassName: FeedStreamItemBean
 */
@Keep
public class FeedStreamItemBean extends ComicCoverABTest implements Serializable, TraceEventSource {
    private static final long serialVersionUID = -3136177399402168644L;

    @JSONField(name = "comic_id")
    public String comicId;

    @JSONField(name = "comic_name")
    public String comicName;

    @JSONField(name = "display_scale")
    public float displayScale;

    @JSONField(name = "display_type")
    public int displayType;

    @JSONField(name = "comic_rank")
    public String comicRank;

    @JSONField(name = "comic_type")
    public List<String> comicTypeList;


    @JSONField(name = "comic_chapter")
    public FeedStreamChapterBean comicChapter;

    @JSONField(name = "comic_category")
    public String comicCategory;

    @JSONField(name = "shoucang")
    public long shoucang;

    @JSONField(name = "comic_desc")
    public String comicDes;

    @JSONField(name = "comic_comment")
    public FeedStreamCommentBean comicComment;

    /** 显示类型 章节|漫画 */
    @JSONField(name = "show_type")
    public int showType;

    /**
     * 1-based display order written by FeedStreamAdapter.onBindItem, which skips a
     * LastDataHeaderItem when it counts.
     */
    public int position;

    @JSONField(name = "show_chapter_ids")
    public List<ComicChapterImageBean> comicChapterImageBeanList;

    /**
     * Private and reached only through getPageConfig, which keeps its show type in step with
     * showType.
     */
    private HomePageConfig pageConfig;

    public String getChapterId() {
        // Returns "0" when there is no chapter object; a chapter whose chapterId is null still
        // yields null.
        return comicChapter != null ? comicChapter.chapterId : "0";
    }

    public String getChapterName() {
        return comicChapter != null && !TextUtils.isEmpty(comicChapter.chapterName) ? comicChapter.chapterName : "";
    }

    public String getCommentImg() {
        // Yields the first hottest comment image, or an empty string when the comment or its list
        // is null or the list is empty.
        return comicComment != null && comicComment.hottestImg != null && !comicComment.hottestImg.isEmpty() ? comicComment.hottestImg.get(0) : "";
    }

    public HomePageConfig getPageConfig() {
        // The config is created on first use, then overwritten with this item's showType on every
        // call. A show type set on a stored config therefore never outlasts the next
        // getPageConfig.
        if (pageConfig == null) {
            pageConfig = new HomePageConfig();
        }
        pageConfig.setShowType(showType);
        return pageConfig;
    }

    public void setPageConfig(HomePageConfig pageConfig) {
        // A config equal to the current one is skipped, and a null argument leaves the current
        // config in place. Otherwise the result of pageConfig.copy() is stored.
        if (this.pageConfig != null && this.pageConfig.equals(pageConfig)) {
            return;
        }
        if (pageConfig != null) {
            this.pageConfig = pageConfig.copy();
        }
    }

    /**
     * Returns whether current item is chapter show type.
     *
     * @return true for chapter type, false instead.
     */
    public boolean isChapterShowType() {
        // This goes through getPageConfig, so the answer follows this bean's showType field.
        return getPageConfig().isChapterShowType();
    }

    @Override
    public BhvData getRecommendBhvData() {
        return getBhv_data();
    }

    @Override
    public String getRecommendComicId() {
        return comicId;
    }

    @Override
    public String getTraceEventBookList() {
        return getPageConfig().getBookListId();
    }

    @Override
    public String getTraceEventBookName() {
        return getPageConfig().getSectionName();
    }

    @Override
    public String getTraceEventComicId() {
        return comicId;
    }

    @Override
    public String getTraceEventComicName() {
        return comicName;
    }

    @Override
    public String getTraceEventComicCoverUrl() {
        return getLastUseComicCoverUrl();
    }

    @Override
    public String getTraceEventChapterId() {
        return getChapterId();
    }

    @Override
    public String getTraceEventChapterName() {
        return getChapterName();
    }

    @Override
    public Integer getTraceEventItemOrderId() {
        // Returns whatever position onBindItem last wrote, boxed to Integer.
        return position;
    }

    @Override
    public String getTraceEventSectionId() {
        return getPageConfig().getSectionId();
    }

    @Override
    public Integer getTraceEventSectionOrderId() {
        // No section order is reported for feed items.
        return null;
    }

    @Override
    public XnAndroidTraceInfoBean.XnTraceInfoBean getTraceEventTraceInfoBean() {
        return mXnTraceInfoBean;
    }
}
