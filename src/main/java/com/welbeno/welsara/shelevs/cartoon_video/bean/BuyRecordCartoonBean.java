/*
 * Holds one cartoon's unlock record: its unlock count, total chapters, current and latest chapter,
 * update rule and progress, cover, and update and view times. The class also acts as an analytics
 * trace source. It exposes its comic id, name and cover URL, plus its inherited trace info and
 * behaviour data. Every book, chapter and section getter returns null. equals and hashCode cover
 * the same sixteen declared fields.
 */
package com.welbeno.welsara.shelevs.cartoon_video.bean;

import androidx.annotation.Keep;

import com.welbeno.welsara.abtest.TraceEventSource;
import com.welbeno.welsara.cartoon_video.bean.HomeAnimCoverImage;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABTest;
import com.welsara.business.analytics.api.bean.BhvData;

import java.io.Serializable;
import java.util.Objects;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

@Keep
public class BuyRecordCartoonBean extends ComicCoverABTest implements Serializable, TraceEventSource {
    private static final long serialVersionUID = 6609788552627879987L;
    /**
     * anim_id is returned both as the trace comic id and as the recommend comic id.
     */
    public String anim_id;

    public String anim_name;

    public int already_unlock_count;//已解锁的数量

    public String update_rule;//更新规则

    public int chapters_count;//所有的章节数

    public int current_chapter_id;

    public String current_chapter_title;

    public String current_chapter_name;

    public int last_chapter_id;

    public String last_chapter_title;

    public String last_chapter_name;

    /*更新进度类型*/
    public String update_progress_type;

    public String update_progress_type_text;

    public HomeAnimCoverImage anim_cover_image;

    public long anim_update_time;

    public long view_time;

    /**
     * A subclass instance is never equal to this class, because of the exact getClass check.
     * Inherited state, such as the trace info bean, is not compared. anim_cover_image is compared
     * through its own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BuyRecordCartoonBean that = (BuyRecordCartoonBean) o;
        return already_unlock_count == that.already_unlock_count &&
                chapters_count == that.chapters_count &&
                current_chapter_id == that.current_chapter_id &&
                last_chapter_id == that.last_chapter_id &&
                anim_update_time == that.anim_update_time &&
                view_time == that.view_time &&
                Objects.equals(anim_id, that.anim_id) &&
                Objects.equals(anim_name, that.anim_name) &&
                Objects.equals(update_rule, that.update_rule) &&
                Objects.equals(current_chapter_title, that.current_chapter_title) &&
                Objects.equals(current_chapter_name, that.current_chapter_name) &&
                Objects.equals(last_chapter_title, that.last_chapter_title) &&
                Objects.equals(last_chapter_name, that.last_chapter_name) &&
                Objects.equals(update_progress_type, that.update_progress_type) &&
                Objects.equals(update_progress_type_text, that.update_progress_type_text) &&
                Objects.equals(anim_cover_image, that.anim_cover_image);
    }

    @Override
    public int hashCode() {
        // This hashes exactly the fields equals compares, so equal beans hash alike. A field added
        // to one method must also be added to the other.
        return Objects.hash(anim_id, anim_name, already_unlock_count, update_rule,
                chapters_count, current_chapter_id, current_chapter_title, current_chapter_name,
                last_chapter_id, last_chapter_title, last_chapter_name, update_progress_type,
                update_progress_type_text, anim_cover_image, anim_update_time, view_time);
    }

    @Override
    public String getTraceEventComicId() {
        return anim_id;
    }

    @Override
    public String getTraceEventComicName() {
        return anim_name;
    }

    @Override
    public String getTraceEventComicCoverUrl() {
        // The cover URL comes from the inherited getLastUseComicCoverUrl, not from
        // anim_cover_image directly.
        return getLastUseComicCoverUrl();
    }

    @Override
    public String getTraceEventBookName() {
        // This and the other book, chapter and section getters below return null, so trace events
        // built from this bean carry only comic-level data.
        return null;
    }

    @Override
    public String getTraceEventBookList() {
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
    public XnAndroidTraceInfoBean.XnTraceInfoBean getTraceEventTraceInfoBean() {
        // Returns the inherited trace info field, which this class never sets itself.
        return mXnTraceInfoBean;
    }

    @Override
    public BhvData getRecommendBhvData() {
        return getBhv_data();
    }

    @Override
    public String getRecommendComicId() {
        return anim_id;
    }
}
