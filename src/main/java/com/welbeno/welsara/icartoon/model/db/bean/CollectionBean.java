/*
 * Holds one comic's shelf entry, with read chapter and page, newest chapter, top flag and time,
 * clock fields and collection source, as a DBFlow model that is also Serializable. It implements
 * TraceEventSource by feeding the comic id, name, resolved cover URL and trace info bean into the
 * event methods and returning null or empty strings for the rest. The cover URL comes from a
 * ComicCoverABInfoBean built on first request from comic_cover and the two image URLs, then
 * reused. collect_type tells the user's own collections (0) from recommended ones (1), and
 * refreshCollectType puts it back to 0.
 */
package com.welbeno.welsara.icartoon.model.db.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.abtest.TraceEventSource;
import com.welbeno.welsara.icartoon.model.BookListBean;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean;
import com.welsara.business.analytics.api.bean.BhvData;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

public class CollectionBean extends BaseModel implements Serializable, TraceEventSource {
    public static final String NAME = "CollectionBean";

    /**
     * Values for collect_type: 0 for the user's own entry, 1 for a recommended one.
     */
    public static final int COLLECTIONBEAN_RECORD = 0;
    public static final int COLLECTIONBEAN_COLLECT = 1;

    public long id;
    public String comic_name;
    public String comic_id;
    public String newest_chapter_name;
    public String newest_chapter_id;
    public long newest_create_date;

    public String comic_cover;

    public String read_chapter_id;

    public String read_chapter_name;

    public int type;

    public int status;

    public long collection_time;//表示收藏的时间 不能为时间的Date形式 只能为时间戳Long

    public int readPage;

    public boolean isBook = false;

    public BookListBean bookBean;

    public boolean isLast = false;

    public long lid;

    public long clockTime;
    public int clockDays;

    public boolean isUpdate;

    public boolean is_top;

    public long top_time;

    public String horizontal_img_url;
    public String vertical_img_url;

    public long collect_num;// 收藏人数

    public int collect_type;// 收藏方式 0：自己收藏 1：推荐收藏，默认为0 读取时候，必须重置0

    /**
     * Cached after the first getComicCoverABInfoBean call, so later edits to comic_cover or the
     * image URLs do not rebuild it.
     */
    private ComicCoverABInfoBean mComicCoverABInfoBean;

    public ComicCoverABInfoBean getComicCoverABInfoBean() {
        if (mComicCoverABInfoBean == null) {
            mComicCoverABInfoBean = ComicCoverABInfoBean.create(comic_cover, horizontal_img_url,vertical_img_url);
        }
        return mComicCoverABInfoBean;
    }

    /** 时间分类Title的类型 */
    public int timeHeaderType = -1;
    /** 是否显示Footer */
    public boolean isShowFooter = false;

    /**
     * Derives the behaviour data from mXnTraceInfoBean through XnAndroidTraceInfoBean each time it
     * is called; nothing is cached here.
     */
    public BhvData getBhv_data() {
        return XnAndroidTraceInfoBean.getBhv_data(mXnTraceInfoBean);
    }

    /**
     * Pins the fastjson key to the field's own name when the object is serialized or parsed.
     */
    @JSONField(name = "mXnTraceInfoBean")
    public XnAndroidTraceInfoBean.XnTraceInfoBean mXnTraceInfoBean;

    public BookListBean getBookBean() {
        return bookBean;
    }

    @Override
    public String getRecommendComicId() {
        return comic_id;
    }

    @Override
    public BhvData getRecommendBhvData() {
        return getBhv_data();
    }

    public int getClockDays() {
        return clockDays;
    }

    public long getClockTime() {
        return clockTime;
    }

    public long getCollection_time() {
        return collection_time;
    }

    public String getComic_id() {
        return comic_id;
    }

    public String getComic_name() {
        return comic_name;
    }

    public long getId() {
        return id;
    }

    public String getNewest_chapter_id() {
        return newest_chapter_id;
    }

    public String getNewest_chapter_name() {
        return newest_chapter_name;
    }

    public long getNewest_create_date() {
        return newest_create_date;
    }

    public int getReadPage() {
        return readPage;
    }

    public String getRead_chapter_id() {
        return read_chapter_id;
    }

    public String getRead_chapter_name() {
        return read_chapter_name;
    }

    public int getStatus() {
        return status;
    }

    public void setBookBean(BookListBean bookBean) {
        this.bookBean = bookBean;
    }

    public void setClockDays(int clockDays) {
        this.clockDays = clockDays;
    }

    public void setClockTime(long clockTime) {
        this.clockTime = clockTime;
    }

    public void setCollection_time(long collection_time) {
        this.collection_time = collection_time;
    }

    public void setComic_id(String comic_id) {
        this.comic_id = comic_id;
    }

    public void setComic_name(String comic_name) {
        this.comic_name = comic_name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNewest_chapter_id(String newest_chapter_id) {
        this.newest_chapter_id = newest_chapter_id;
    }

    public void setNewest_chapter_name(String newest_chapter_name) {
        this.newest_chapter_name = newest_chapter_name;
    }

    public void setNewest_create_date(long newest_create_date) {
        this.newest_create_date = newest_create_date;
    }

    public void setReadPage(int readPage) {
        this.readPage = readPage;
    }

    public void setRead_chapter_id(String read_chapter_id) {
        this.read_chapter_id = read_chapter_id;
    }

    public void setRead_chapter_name(String read_chapter_name) {
        this.read_chapter_name = read_chapter_name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isBook() {
        return isBook;
    }

    public void setBook(boolean book) {
        isBook = book;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    /**
     * True only when collect_type is exactly 1; 0 and any other value count as not recommended.
     */
    public boolean isRecommendCollection() {
        return collect_type == COLLECTIONBEAN_COLLECT;
    }

    /**
     * Sets collect_type back to 0, the reset the field's own comment requires on read.
     */
    public void refreshCollectType() {
        this.collect_type = COLLECTIONBEAN_RECORD;
    }

    /**
     * No item order is known for this entry, so null is returned; the other unknown trace fields
     * below use null or an empty string.
     */
    @Override
    public Integer getTraceEventItemOrderId() {
        return null;
    }

    @Override
    public String getTraceEventSectionId() {
        return "";
    }

    @Override
    public Integer getTraceEventSectionOrderId() {
        return null;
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
        // Goes through the lazily built cover bean, so the first call here also creates and caches
        // it.
        return getComicCoverABInfoBean().getResolvedUrl();
    }

    @Override
    public String getTraceEventChapterId() {
        return "";
    }

    @Override
    public String getTraceEventChapterName() {
        return "";
    }

    @Override
    public String getTraceEventBookList() {
        return "";
    }

    @Override
    public String getTraceEventBookName() {
        return "";
    }

    @Override
    public XnAndroidTraceInfoBean.XnTraceInfoBean getTraceEventTraceInfoBean() {
        // Returns the same object that getBhv_data and getRecommendBhvData read from, which may be
        // unset.
        return mXnTraceInfoBean;
    }
}
