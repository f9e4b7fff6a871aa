/*
 * Holds one day of the update page: its label and the rows listed under it, where each row is an
 * updated comic or an ad. Each comic row is also a TraceEventSource, so trace reports read the
 * comic's id, name, cover and updated chapter straight from its fields. The cover, trace info and
 * behaviour data are inherited from ComicCoverABTest rather than declared here.
 */
package com.welbeno.welsara.icartoon.ui.update.bean;

import com.welbeno.welsara.abtest.TraceEventSource;
import com.welbeno.welsara.icartoon.model.OpenAdvBean;
import com.welsara.business.analytics.api.bean.BhvData;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;

import java.io.Serializable;
import java.util.List;


/**
 * The comics updated on one day: the day's label ("今天" for today) and its comics.
 */
public class UpdateComicDayBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String comicUpdateDate_new;
    public List<InfoBean> infoBeanList;

    /**
     * One updated comic (its cover fields are those of ComicCoverABTest), or an ad row (isAdv
     * with openAdvBean).
     */
    public static class InfoBean extends ComicCoverABTest implements TraceEventSource {
        private static final long serialVersionUID = 1L;

        public String comic_id;
        public String comic_name;
        public String author_name;
        public String comic_chapter_id;
        public String comic_chapter_name;
        public long shoucang;
        public String chapter_feature;
        public String comic_feature;
        public List<String> comic_type;
        /**
         * Place in the list from 1; ads have none.
         */
        public int position;
        public boolean isAdv;
        public OpenAdvBean openAdvBean;

        /**
         * Attaches the ad this row shows, replacing any earlier one; it does not set isAdv.
         */
        public void setSdkTypeBean(OpenAdvBean openAdvBean) {
            this.openAdvBean = openAdvBean;
        }

        // region trace event values: the comic and its updated chapter, in list order

        @Override
        public XnAndroidTraceInfoBean.XnTraceInfoBean getTraceEventTraceInfoBean() {
            // Returns the inherited trace info field as it stands; nothing is built here.
            return mXnTraceInfoBean;
        }

        @Override
        public Integer getTraceEventItemOrderId() {
            // The int is boxed, so a row whose position was never set, such as an ad row, reports
            // 0 rather than null.
            return position;
        }

        @Override
        public Integer getTraceEventSectionOrderId() {
            // Section order, book list, book name and section id all return null: a row of this
            // list fills only the item order and the comic and chapter values.
            return null;
        }

        @Override
        public String getTraceEventBookList() {
            return null;
        }

        @Override
        public String getTraceEventComicName() {
            return comic_name;
        }

        @Override
        public String getTraceEventComicCoverUrl() {
            return comic_cover;
        }

        @Override
        public String getTraceEventChapterId() {
            return comic_chapter_id;
        }

        @Override
        public String getTraceEventComicId() {
            return comic_id;
        }

        @Override
        public String getTraceEventChapterName() {
            return comic_chapter_name;
        }

        @Override
        public String getTraceEventBookName() {
            return null;
        }

        @Override
        public String getTraceEventSectionId() {
            return null;
        }

        @Override
        public String getRecommendComicId() {
            // The recommend id is the same comic_id that the trace comic id returns.
            return comic_id;
        }

        @Override
        public BhvData getRecommendBhvData() {
            // The behaviour data comes from the inherited getBhv_data.
            return getBhv_data();
        }

        // endregion
    }
}
