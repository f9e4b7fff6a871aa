/*
 * Holds one reading-history entry for a comic: who read it, which chapter and page were reached,
 * when, and update and cover information. It extends DBFlow's BaseModel so it can be saved, and it
 * is Serializable. Two entries are the same when user_id and comic_id match, whatever their read
 * progress. As a TraceEventSource it reports the comic id, the name, a cover URL and the stored
 * trace info, and it returns null for section, order, chapter and book-list fields. The cover URL
 * comes from a helper object that is built lazily from three image URLs and then cached.
 */
package com.welbeno.welsara.icartoon.model.db.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.abtest.TraceEventSource;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean;
import com.welsara.business.analytics.api.bean.BhvData;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.Objects;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * 漫画的历史记录表
 */

public class ComicHistory extends BaseModel implements Serializable, TraceEventSource {


    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds for as long as it
     * is left unchanged.
     */
    private static final long serialVersionUID = 8931630963223979001L;
    /**
     * 表名称
     */
    public static final String NAME = "ComicHistory";
    public int timeHeaderType = -1;
    public boolean isShowFooter = false;
    /**
     * Keeps the JSON key as "mXnTraceInfoBean" when the object goes through fastjson.
     */
    @JSONField(name = "mXnTraceInfoBean")
    public XnAndroidTraceInfoBean.XnTraceInfoBean mXnTraceInfoBean;
    public String user_id;
    public String comic_id;
    public String comic_name;
    public String comic_cover;
    public long read_time;//读取的时间
    public long update_time;
    public String last_chapter_name;
    public String last_chapter_id;
    public String read_chapter_name;
    public String read_chapter_id;
    public int readPage;
    public boolean isUpdate;
    public String reason;
    public int show_more;
    public boolean offline;
    public String vertical_img_url;//竖图
    public String horizontal_img_url;//横图
    public int hasVideo;//是否是视频漫画 1是 0否

    /**
     * Built on the first call to getComicCoverABInfoBean and then reused, so later changes to
     * comic_cover, horizontal_img_url or vertical_img_url do not reach it.
     */
    private ComicCoverABInfoBean mComicCoverABInfoBean;//对象缓存

    /**
     * Only user_id and comic_id take part: two entries for the same comic and user are equal even
     * when their read page or chapter differ. The getClass check keeps subclasses from ever being
     * equal to this class, and Objects.equals counts two null ids as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ComicHistory history = (ComicHistory) o;
        return Objects.equals(user_id, history.user_id) &&
                Objects.equals(comic_id, history.comic_id);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal entries fall into the same
        // hash bucket.
        return Objects.hash(user_id, comic_id);
    }

    @Override
    public String getTraceEventSectionId() {
        // This entry reports no section or order position to the trace event, so these getters and
        // the chapter and book getters below return null.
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
    public String getTraceEventComicId() {
        return getComic_id();
    }

    @Override
    public String getTraceEventComicName() {
        return getComic_name();
    }

    /**
     * 获取AB对象信息，首次调用时创建
     */
    public ComicCoverABInfoBean getComicCoverABInfoBean() {
        if(mComicCoverABInfoBean == null){
            // The three URL fields are read only on this first call.
            mComicCoverABInfoBean = ComicCoverABInfoBean.create(comic_cover,horizontal_img_url,vertical_img_url);
        }
        return mComicCoverABInfoBean;
    }

    @Override
    public String getTraceEventComicCoverUrl() {
        // Calls through getComicCoverABInfoBean, so the cover object is created here if nothing
        // has asked for it yet.
        return getComicCoverABInfoBean().getResolvedUrl();
    }

    @Override
    public String getTraceEventChapterName() {
        return null;
    }

    @Override
    public String getTraceEventChapterId() {
        return null;
    }

    @Override
    public String getTraceEventBookList() {
        return null;
    }

    @Override
    public String getTraceEventBookName() {
        return null;
    }

    @Override
    public XnAndroidTraceInfoBean.XnTraceInfoBean getTraceEventTraceInfoBean() {
        // Hands out the same trace info that getBhv_data passes to
        // XnAndroidTraceInfoBean.getBhv_data; it is null until something assigns it.
        return mXnTraceInfoBean;
    }

    @Override
    public String getRecommendComicId() {
        return getComic_id();
    }

    public boolean isVideoComic(){
        // Only the exact value 1 counts as a video comic; 0 and any other value give false.
        return hasVideo == 1;
    }


    public String getComic_id() {
        return comic_id;
    }

    public void setComic_id(String comic_id) {
        this.comic_id = comic_id;
    }

    public String getComic_name() {
        return comic_name;
    }

    public void setComic_name(String comic_name) {
        this.comic_name = comic_name;
    }

    public String getLast_chapter_id() {
        return last_chapter_id;
    }

    public void setLast_chapter_id(String last_chapter_id) {
        this.last_chapter_id = last_chapter_id;
    }

    public int getReadPage() {
        return readPage;
    }

    public void setReadPage(int readPage) {
        this.readPage = readPage;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public long getRead_time() {
        return read_time;
    }

    public void setRead_time(long read_time) {
        this.read_time = read_time;
    }

    public String getRead_chapter_name() {
        return read_chapter_name;
    }

    public void setRead_chapter_name(String read_chapter_name) {
        this.read_chapter_name = read_chapter_name;
    }

    public String getRead_chapter_id() {
        return read_chapter_id;
    }

    public void setRead_chapter_id(String read_chapter_id) {
        this.read_chapter_id = read_chapter_id;
    }

    public String getLast_chapter_name() {
        return last_chapter_name;
    }

    public void setLast_chapter_name(String last_chapter_name) {
        this.last_chapter_name = last_chapter_name;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public BhvData getBhv_data(){
        return XnAndroidTraceInfoBean.getBhv_data(mXnTraceInfoBean);
    }

    /**
     * Gives the same result as getBhv_data, for callers that use the recommend side of
     * TraceEventSource.
     */
    @Override
    public BhvData getRecommendBhvData() {
        return getBhv_data();
    }
}
