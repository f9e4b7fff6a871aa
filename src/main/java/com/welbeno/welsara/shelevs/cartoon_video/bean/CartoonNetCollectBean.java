/*
 * Describes one collected cartoon as received from the network. It holds the cartoon's chapter
 * progress, times, an offline flag and its cover data. Cover A/B info is built lazily from
 * comic_cover and anim_cover_image, then cached. Behaviour data is derived from the trace info
 * bean. isUpdate combines the view and collection times with the update time.
 */
package com.welbeno.welsara.shelevs.cartoon_video.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.cartoon_video.bean.HomeAnimCoverImage;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean;
import com.welsara.business.analytics.api.bean.BhvData;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

@Keep
public class CartoonNetCollectBean extends XnAndroidTraceInfoBean {
    private static final long serialVersionUID = 8415228007540561879L;
    public String comic_cover;
    public String anim_id;
    public String anim_name;
    public String update_rule;
    public String update_progress_type;
    public String update_progress_type_text;
    public int chapters_count;
    public int last_chapter_id;
    public String last_chapter_title;
    public int current_chapter_id;
    public String current_chapter_title;
    public long collection_time;
    public long view_time;
    public long anim_update_time;
    public boolean offline;

    public HomeAnimCoverImage anim_cover_image;
    private ComicCoverABInfoBean mComicCoverABInfoBean;

    /**
     * The cover info is built once and cached, so later changes to comic_cover or anim_cover_image
     * are not seen. anim_cover_image must be non-null on the first call, or this throws. cover_3_4
     * is passed for both of the last two arguments.
     */
    public ComicCoverABInfoBean getComicCoverABInfoBean() {
        if (mComicCoverABInfoBean == null) {
            mComicCoverABInfoBean = ComicCoverABInfoBean.create(comic_cover,
                    anim_cover_image.cover_3_4,anim_cover_image.cover_3_4);
        }
        return mComicCoverABInfoBean;
    }

    /**
     * Set and read only through the accessors below. Nothing in this class uses it.
     */
    private int position;

    @Override
    public BhvData getBhv_data() {
        // Behaviour data is taken from this bean's own trace info through the static helper, not
        // from any stored field.
        return XnAndroidTraceInfoBean.getBhv_data(mXnTraceInfoBean);
    }

    /**
     * The JSONField name pins the fastjson key to "mXnTraceInfoBean", whatever name the library
     * would otherwise derive.
     */
    @JSONField(name = "mXnTraceInfoBean")
    public XnTraceInfoBean mXnTraceInfoBean;//埋点对象

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    //更新标签逻辑  查看时间和收藏时间都小于动漫最新章节更新时间时 显示更新标签
    public boolean isUpdate() {
        // Both comparisons are strict. With an update time of 120, view 100 and collection 90 give
        // true. View 130 gives false, and view 120 also gives false.
        return view_time < anim_update_time && collection_time < anim_update_time;
    }
}
