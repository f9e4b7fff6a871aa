/*
 * Serializable model of one comic inside a personal book list, holding its catalogue fields, list
 * order and the reader's recent progress, and exposing them to recommendation and trace-event
 * reporting through the TraceEventSource methods. Only the comic id, name, cover URL and trace
 * info are returned for tracing, and the other trace getters return null. The cover URL, behaviour
 * data and trace info come from members not declared here, so they are supplied by the
 * ComicCoverABTest superclass. Both id getters turn the long comic_id into a decimal string, so an
 * unset id reports as "0", never null.
 */
package com.welbeno.welsara.shelevs.bean;

import com.welbeno.welsara.abtest.TraceEventSource;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;
import com.welsara.business.analytics.api.bean.BhvData;

import java.io.Serializable;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

public class PersonalBookComicBean extends ComicCoverABTest implements Serializable, TraceEventSource {

    /**
     * Fixed serial version so serialized copies stay readable while fields change compatibly;
     * altering it makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -8283046629416514586L;

    private String addtime;
    private long book_id;
    /** 漫画作者 */
    private String cartoon_author_list_name;
    private long collect_num;// 收藏数量
    private String comic_feature;// 漫画特色
    private long comic_id;// 漫画id
    private String comic_name;// 漫画名字
    private String content;// 漫画介绍
    private long id;
    private String last_chapter_name;// 最新章节名
    private boolean disable;
    private int ordernum;
    /**
     * Null until set, so callers of getRecent_read must check it before reading chapter fields.
     */
    private RecentReadBean recent_read;// 最近阅读信息
    private String type_list;// 漫画类型
    /**
     * Kept apart from ordernum; this class never derives one from the other.
     */
    private int position;

    public String getAddtime() {
        return addtime;
    }

    public long getBook_id() {
        return book_id;
    }

    public String getCartoon_author_list_name() {
        return cartoon_author_list_name;
    }

    public long getCollect_num() {
        return collect_num;
    }

    public String getComic_feature() {
        return comic_feature;
    }

    public long getComic_id() {
        return comic_id;
    }

    public String getComic_name() {
        return comic_name;
    }

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public String getLast_chapter_name() {
        return last_chapter_name;
    }

    public int getOrdernum() {
        return ordernum;
    }

    public int getPosition() {
        return position;
    }

    public RecentReadBean getRecent_read() {
        return recent_read;
    }

    @Override
    public BhvData getRecommendBhvData() {
        // Behaviour data for recommendation reporting comes straight from the inherited
        // getBhv_data, so this object holds no copy of its own.
        return getBhv_data();
    }

    @Override
    public String getRecommendComicId() {
        // String.valueOf on the long id: 123456 becomes "123456" and an unset id becomes "0".
        return String.valueOf(comic_id);
    }

    @Override
    public String getTraceEventBookList() {
        // Returns null, as do the book name, chapter, item order, section and section order
        // getters below; a comic in this list supplies none of those values to the trace event.
        return null;
    }

    @Override
    public String getTraceEventBookName() {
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

    @Override
    public String getTraceEventComicCoverUrl() {
        // Reports whatever cover URL the inherited getLastUseComicCoverUrl returns, not a field
        // stored in this class.
        return getLastUseComicCoverUrl();
    }

    @Override
    public String getTraceEventComicId() {
        // Same conversion as getRecommendComicId, so recommendation and trace events carry
        // identical id strings.
        return String.valueOf(comic_id);
    }

    @Override
    public String getTraceEventComicName() {
        return comic_name;
    }

    @Override
    public Integer getTraceEventItemOrderId() {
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
    public XnAndroidTraceInfoBean.XnTraceInfoBean getTraceEventTraceInfoBean() {
        // Returns the inherited mXnTraceInfoBean field directly, with no copy.
        return mXnTraceInfoBean;
    }

    public String getType_list() {
        return type_list;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    public void setCartoon_author_list_name(String cartoon_author_list_name) {
        this.cartoon_author_list_name = cartoon_author_list_name;
    }

    public void setCollect_num(long collect_num) {
        this.collect_num = collect_num;
    }

    public void setComic_feature(String comic_feature) {
        this.comic_feature = comic_feature;
    }

    public void setComic_id(long comic_id) {
        this.comic_id = comic_id;
    }

    public void setComic_name(String comic_name) {
        this.comic_name = comic_name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLast_chapter_name(String last_chapter_name) {
        this.last_chapter_name = last_chapter_name;
    }

    public void setOrdernum(int ordernum) {
        this.ordernum = ordernum;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRecent_read(RecentReadBean recent_read) {
        this.recent_read = recent_read;
    }

    public void setType_list(String type_list) {
        this.type_list = type_list;
    }

    /**
     * Nested record of where the reader stopped: chapter name, page within that chapter, and
     * chapter id as an int, unlike the long comic id; it carries its own serial version.
     */
    public static class RecentReadBean implements Serializable {

        private static final long serialVersionUID = -6525570328875002853L;
        private String chapter_name;//章节名
        private int chapter_page;//章节中页面
        private int chapter_topic_id;//章节Id

        public String getChapter_name() {
            return chapter_name;
        }

        public int getChapter_page() {
            return chapter_page;
        }

        public int getChapter_topic_id() {
            return chapter_topic_id;
        }

        public void setChapter_name(String chapter_name) {
            this.chapter_name = chapter_name;
        }

        public void setChapter_page(int chapter_page) {
            this.chapter_page = chapter_page;
        }

        public void setChapter_topic_id(int chapter_topic_id) {
            this.chapter_topic_id = chapter_topic_id;
        }
    }
}
