/*
 * Describes one reading-history entry for a cartoon. It holds the chapter ids as strings, the play
 * position, times and cover data. The timeHeaderType field is mutable and starts at -1 until a
 * caller sets it. Cover A/B info is built lazily and cached, and behaviour data comes from the
 * trace info bean. isUpdate depends only on the view and update times.
 */
package com.welbeno.welsara.shelevs.cartoon_video.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.cartoon_video.bean.HomeAnimCoverImage;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean;
import com.welsara.business.analytics.api.bean.BhvData;

import java.util.List;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

@Keep
public class CartoonNetHistoryBean extends XnAndroidTraceInfoBean {
    private static final long serialVersionUID = -6824599665532283986L;

    public String anim_id;
    public String anim_name;
    public String current_chapter_id;
    public String current_chapter_title;
    public String current_chapter_name;
    public String update_rule;//更新规则
    public String update_progress_type;
    public String update_progress_type_text;
    public String comic_cover;//封面
    public int chapters_count;//总话数
    public String last_chapter_id;//最新一话的章节id
    public String last_chapter_name;
    public String last_chapter_title;
    public long view_time;//最后阅读时间
    public long anim_update_time;//动漫更新时间
    public List<String> current_chapter_covers_list;//封面列表
    public int play_position;//播放进度
    public HomeAnimCoverImage anim_cover_image;

    /**
     * This public field can be written directly or through setTimeHeaderType, and keeps -1 until
     * one of them runs.
     */
    public int timeHeaderType = -1;

    private ComicCoverABInfoBean mComicCoverABInfoBean;

    /**
     * The cover info is cached after the first call. anim_cover_image must be non-null at that
     * point, or this throws. cover_3_4 fills both of the last two arguments.
     */
    public ComicCoverABInfoBean getComicCoverABInfoBean() {
        if (mComicCoverABInfoBean == null) {
            mComicCoverABInfoBean = ComicCoverABInfoBean.create(comic_cover,
                    anim_cover_image.cover_3_4,anim_cover_image.cover_3_4);
        }
        return mComicCoverABInfoBean;
    }

    @Override
    public BhvData getBhv_data() {
        return XnAndroidTraceInfoBean.getBhv_data(mXnTraceInfoBean);
    }

    @JSONField(name = "mXnTraceInfoBean")
    public XnTraceInfoBean mXnTraceInfoBean;

    public int getTimeHeaderType() {
        return timeHeaderType;
    }

    public void setTimeHeaderType(int timeHeaderType) {
        this.timeHeaderType = timeHeaderType;
    }

    public String getCurrentChapterId() {
        return current_chapter_id;
    }

    public String getPlayPosition() {
        // Turns the int position into its decimal text, so 0 becomes "0" and 1500 becomes "1500";
        // the result is never null.
        return String.valueOf(play_position);
    }

    //更新标签逻辑  查看时间小于动漫最新章节更新时间 显示更新标签
    public boolean isUpdate() {
        // Unlike the collect bean, there is no collection time here. With an update time of 200, a
        // view time of 150 gives true, while 200 or later gives false.
        return view_time < anim_update_time;
    }
}
