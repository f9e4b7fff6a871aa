/*
 * Holds one comic in a user's collection: the comic's identity and cover images, reading progress,
 * newest chapter, pin and update flags, and tracking info. It extends DBFlow's BaseModel and is
 * Serializable, and its trace field carries a fastjson name. Two entries are equal when user_id
 * and comic_id both match, and hashCode uses the same pair. The cover AB info is built lazily from
 * the three image fields and then cached. The TraceEventSource methods report the comic id, name
 * and that cover URL, and return empty strings or null for the book, section, order and chapter
 * values.
 */
package com.welbeno.welsara.icartoon.model.db.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.abtest.TraceEventSource;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean;
import com.welsara.business.analytics.api.bean.BhvData;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.Objects;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * 漫画收藏bean
 */
public class ComicCollection extends BaseModel implements Serializable, TraceEventSource {

    public static final String NAME = "ComicCollection";
    /**
     * Fixed so that instances serialized earlier still deserialize; changing it breaks that.
     */
    private static final long serialVersionUID = -4524108756628096475L;
    public long lid;
    public String user_id;//用户id
    public String comic_id;
    public int readPage;

    public String comic_name;//漫画名称
    public String vertical_img_url;//竖版图片url
    public String horizontal_img_url;//横版图片url
    public String comic_cover;
    public long update_time;//更新时间
    public long collection_time;//收藏时间
    public String read_chapter_name;//阅读章节名称
    public String read_chapter_id;//阅读章节id
    public int hasVideo;
    public String last_chapter_name;//最新章节名称
    public String last_chapter_id;//最新章节id
    public boolean is_top;//是否置顶
    public long top_time;//置顶时间
    public boolean isUpdate;//是否更新
    public int collect_type;//收藏类型
    public String reason;
    public int show_more;
    public boolean offline;
    public long collect_num;//多少个人收藏了
    /**
     * fastjson reads and writes this field under the key mXnTraceInfoBean.
     */
    @JSONField(name = "mXnTraceInfoBean")
    public XnAndroidTraceInfoBean.XnTraceInfoBean mXnTraceInfoBean;

    /**
     * position and sectionOrder are reached only through their getters and setters; the trace
     * methods below return null for the order ids instead of using these.
     */
    private int position;
    private int sectionOrder;
    /**
     * Cache filled by the first getComicCoverABInfoBean call; later changes to comic_cover or to
     * the image URLs do not rebuild it.
     */
    private ComicCoverABInfoBean mComicCoverABInfoBean;


    public ComicCollection() {
        super();
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    /**
     * Public, and also reachable through isLast and setLast; it stays false until it is set.
     */
    public boolean isLast = false;

    /**
     * False for a null or empty comic_id.
     */
    public boolean validComicInfo() {
        return !TextUtils.isEmpty(comic_id);
    }

    /**
     * Only collect_type 1 counts as a recommendation, and refreshCollectType sets it to 0, which
     * makes this false.
     */
    public boolean isRecommendCollection() {
        if (collect_type == 1) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Only hasVideo 1 gives true; 0 or any other value gives false.
     */
    public boolean isVideoComic() {
        if (hasVideo == 1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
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

    public String getLast_chapter_id() {
        return last_chapter_id;
    }

    public void setLast_chapter_id(String last_chapter_id) {
        this.last_chapter_id = last_chapter_id;
    }

    /**
     * True when either the newest chapter id or its name is null or empty. For example, id "123"
     * with an empty name still gives true.
     */
    public boolean isSubscribe() {
        if (TextUtils.isEmpty(last_chapter_id) || TextUtils.isEmpty(last_chapter_name)) {
            return true;
        } else {
            return false;
        }
    }

    public long getCollection_time() {
        return collection_time;
    }

    public void setCollection_time(long collection_time) {
        this.collection_time = collection_time;
    }

    public int getReadPage() {
        return readPage;
    }

    public void setReadPage(int readPage) {
        this.readPage = readPage;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSectionOrder() {
        return sectionOrder;
    }

    public void setSectionOrder(int sectionOrder) {
        this.sectionOrder = sectionOrder;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void refreshCollectType() {
        collect_type = 0;
    }

    /**
     * Passes comic_cover, horizontal_img_url and vertical_img_url in that order, on the first call
     * only.
     */
    public ComicCoverABInfoBean getComicCoverABInfoBean() {
        if (mComicCoverABInfoBean == null) {
            mComicCoverABInfoBean = ComicCoverABInfoBean.create(comic_cover, horizontal_img_url, vertical_img_url);
        }
        return mComicCoverABInfoBean;
    }

    @Override
    public BhvData getRecommendBhvData() {
        return getBhv_data();
    }

    @Override
    public String getRecommendComicId() {
        return comic_id;
    }

    /**
     * Compares exact classes, so an instance of a subclass never equals a ComicCollection.
     * Objects.equals treats two nulls as equal, so two entries with null user_id and the same
     * comic_id are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ComicCollection instance = (ComicCollection) o;
        return Objects.equals(user_id, instance.user_id)
                && Objects.equals(comic_id, instance.comic_id);
    }

    /**
     * Hashes the same two fields that equals compares, so equal entries land in the same bucket of
     * a hash-based set or map.
     */
    @Override
    public int hashCode() {
        return Objects.hash(user_id, comic_id);
    }

    /**
     * Passes the trace bean, which may still be null, to XnAndroidTraceInfoBean to get the
     * behavior data; getRecommendBhvData returns the same result.
     */
    public BhvData getBhv_data() {
        return XnAndroidTraceInfoBean.getBhv_data(mXnTraceInfoBean);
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

    /**
     * Goes through the lazy cover cache, so the first call also builds it.
     */
    @Override
    public String getTraceEventComicCoverUrl() {
        return getComicCoverABInfoBean().getResolvedUrl();
    }

    /**
     * Book, book list and section are reported as empty strings, while the order ids and chapter
     * values below are null.
     */
    @Override
    public String getTraceEventBookName() {
        return "";
    }

    @Override
    public String getTraceEventBookList() {
        return "";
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
    public Integer getTraceEventItemOrderId() {
        return null;
    }

    @Override
    public String getTraceEventChapterId() {
        return null;
    }

    @Override
    public String getTraceEventChapterName() {
        return null;
    }
}
