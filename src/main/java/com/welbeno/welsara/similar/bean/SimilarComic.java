/*
 * Serializable model of one recommendation section and its comics. @Keep keeps the classes and
 * fields from being removed or renamed by code shrinking, so parsing by field name still works. A
 * section has an id, a display order that FindSimilarComicPresenter sets on the client, reason
 * text with a keyword to highlight, an opaque passthrough value and its comic list.
 * SimilarComicItemBean holds the fields of each comic. As a TraceEventSource it returns the comic
 * id, name, trace info and cover URL, and null for the chapter, section, order and book fields.
 */
package com.welbeno.welsara.similar.bean;

import androidx.annotation.Keep;

import com.welbeno.welsara.abtest.TraceEventSource;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;
import com.welsara.business.analytics.api.bean.BhvData;

import java.io.Serializable;
import java.util.List;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

@Keep
public class SimilarComic extends XnAndroidTraceInfoBean implements Serializable {

    private static final long serialVersionUID = -7453320705592382155L;

    public String section_id;
    /**
     * Overwritten by FindSimilarComicPresenter.filterSimilarComics with 1-based positions after
     * empty sections are dropped.
     */
    public int section_order;
    public String reason;
    /**
     * The part of reason that FindSimilarAdapter tints in the primary color.
     */
    public String reason_mark;
    public Object passthrough;
    /**
     * Sections whose list is null or empty are removed before they are displayed.
     */
    public List<SimilarComicItemBean> comics;

    @Keep
    public static class SimilarComicItemBean extends ComicCoverABTest implements Serializable, TraceEventSource {
        private static final long serialVersionUID = 4954613101169203398L;

        public String comic_id; //漫画ID
        public String comic_name;
        public String lastchapter_id;
        public String lastchapter_title;
        public String count_day;
        public String count_num;
        public String comic_urlid;
        public String comic_feature;
        public String comic_score;
        public String lastchapter_urlid;
        public String author_name;
        public String sort_typelist;

        @Override
        public BhvData getRecommendBhvData() {
            // Uses the behavior data inherited from the cover A/B base class, not a field declared
            // here.
            return getBhv_data();
        }

        @Override
        public String getRecommendComicId() {
            return comic_id;
        }

        @Override
        public XnAndroidTraceInfoBean.XnTraceInfoBean getTraceEventTraceInfoBean() {
            return mXnTraceInfoBean;
        }

        @Override
        public String getTraceEventComicId() {
            return comic_id;
        }

        @Override
        public String getTraceEventComicName() {
            return comic_name;
        }

        @Override
        public String getTraceEventComicCoverUrl() {
            // Takes the URL from the inherited getLastUseComicCoverUrl rather than from a field of
            // this bean.
            return getLastUseComicCoverUrl();
        }

        @Override
        public String getTraceEventChapterId() {
            // This and the following trace getters return null. The parent section's section_order
            // is not passed through to getTraceEventSectionOrderId.
            return null;
        }

        @Override
        public String getTraceEventChapterName() {
            return null;
        }

        @Override
        public String getTraceEventSectionId() {
            return null;
        }

        @Override
        public Integer getTraceEventSectionOrderId() {
            return null;
        }

        @Override
        public Integer getTraceEventItemOrderId() {
            return null;
        }

        @Override
        public String getTraceEventBookName() {
            return null;
        }

        @Override
        public String getTraceEventBookList() {
            return null;
        }
    }
}
