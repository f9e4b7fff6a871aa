/*
 * One entry in the comic purchase history, with diamond and chapter counts, which also serves as a
 * trace event source. Its value equality covers the purchase fields plus the inherited cover. The
 * TraceEventSource methods report only comic id, name, cover, trace info and recommendation data,
 * and return null for the book, section, chapter and order fields.
 */
package com.welbeno.welsara.icartoon.model;

import com.welbeno.welsara.abtest.TraceEventSource;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;
import com.welsara.business.analytics.api.bean.BhvData;

import java.io.Serializable;
import java.util.Objects;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

public class BuyComicHistoryBean extends ComicCoverABTest implements Serializable, TraceEventSource {

    private static final long serialVersionUID = 3074646147865518576L;
    public long uid;
    public String comic_id;
    public long maxtime;// 购书时间
    public String comic_name;
    public String latest_chapter;// 更新至
    public long golds;// （钻石）
    public long coins;// 扣除赠送的钻石
    public int chapters_count;
    public int diamond_buy_count; // 购买的章节数量
    public int free_buy_count; // 免费阅读章节数量
    public int not_free_buy_count;// 收费阅读章节数量
    public int has_video; // 是否是视频漫

    /**
     * Only the value 1 marks a video comic; any other value, including the default 0, gives false.
     */
    public boolean isVideoComic() {
        return (has_video == 1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BuyComicHistoryBean bean = (BuyComicHistoryBean) o;
        return
                uid == bean.uid &&
                        maxtime == bean.maxtime &&
                        chapters_count == bean.chapters_count &&
                        golds == bean.golds &&
                        coins == bean.coins &&
                        diamond_buy_count == bean.diamond_buy_count &&
                        free_buy_count == bean.free_buy_count &&
                        not_free_buy_count == bean.not_free_buy_count &&
                        Objects.equals(comic_id, bean.comic_id) &&
                        Objects.equals(comic_cover, bean.comic_cover) &&
                        Objects.equals(comic_name, bean.comic_name) &&
                        Objects.equals(latest_chapter, bean.latest_chapter);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uid, comic_id, comic_cover, maxtime, chapters_count, comic_name, latest_chapter, golds, coins, diamond_buy_count,
                free_buy_count, not_free_buy_count);
    }

    @Override
    public String getTraceEventBookName() {
        return null;
    }

    @Override
    public String getTraceEventBookList() {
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
    public String getTraceEventChapterId() {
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
    public String getTraceEventComicCoverUrl() {
        // Delegates to the inherited getLastUseComicCoverUrl instead of reading comic_cover
        // directly.
        return getLastUseComicCoverUrl();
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
    public XnAndroidTraceInfoBean.XnTraceInfoBean getTraceEventTraceInfoBean() {
        // The trace info and, below, the recommendation data both come from inherited state.
        return mXnTraceInfoBean;
    }

    @Override
    public BhvData getRecommendBhvData() {
        return getBhv_data();
    }

    @Override
    public String getRecommendComicId() {
        return comic_id;
    }
}
