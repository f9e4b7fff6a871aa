/*
 * Carries a server response of collected comics, with offline ones in a separate list, plus
 * behaviour data. Callers pass each NetCollectBean to addComicTraceInfo, which files its trace
 * info by comic id in a lazily created map that getAllComicTraceInfo returns. NetCollectBean is
 * one collected comic with its chapter progress, update status, pin state and timestamps. It
 * reports behaviour data from its own trace bean and builds its cover A/B info on first request.
 */
package com.welbeno.welsara.shelevs.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.welbeno.welsara.utils.comic_cover.ComicCoverABInfoBean;
import com.welsara.business.analytics.api.bean.BhvData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

@Keep
public class CollectResult extends XnAndroidTraceInfoBean implements Serializable {

    private static final long serialVersionUID = 722550128081678163L;

    public List<NetCollectBean> user_collect;

    public List<NetCollectBean> offline_arr;

    public BhvData bhv_data;

    private Map<String, XnTraceInfoBean> allComicTraceInfo;

    /**
     * Skips a null bean, a bean with a null or empty comic_id, and a bean with no trace info, so
     * nothing is stored for any of those.
     */
    public void addComicTraceInfo(NetCollectBean netCollectBean) {
        if (netCollectBean == null) {
            return;
        }
        if (TextUtils.isEmpty(netCollectBean.comic_id)) {
            return;
        }
        XnTraceInfoBean mXnTraceInfoBean = netCollectBean.mXnTraceInfoBean;
        if (mXnTraceInfoBean == null) {
            return;
        }
        addComicTraceInfo(netCollectBean.comic_id, mXnTraceInfoBean);
    }

    private void addComicTraceInfo(String comicId, XnTraceInfoBean traceInfoBean) {
        // The map is created on the first accepted entry, so getAllComicTraceInfo returns null
        // until then. A repeated comic id replaces the earlier trace info.
        if (allComicTraceInfo == null) {
            allComicTraceInfo = new HashMap<>();
        }
        allComicTraceInfo.put(comicId, traceInfoBean);
    }

    public Map<String, XnTraceInfoBean> getAllComicTraceInfo() {
        // Returns the map field itself, so changes made through the returned map affect this
        // result.
        return allComicTraceInfo;
    }

    @Keep
    public static class NetCollectBean extends XnAndroidTraceInfoBean {

        private static final long serialVersionUID = 5103269037240294918L;

        public String comic_id;

        public String comic_name;

        public String comic_cover;

        public String horizontal_img_url;

        public String vertical_img_url;

        public String chapter_id;

        public String chapter_name;

        public String chapter_newid;

        public int chapter_page;

        public String last_chapter_id;

        public String last_chapter_name;

        public String last_chapter_newid;

        // status为1表示正常，status为2表示更新
        public int status;

        public long read_time;

        public long collect_time;

        public long collect_num;

        public long update_time;

        public boolean disable;

        // 是否下线漫画
        public boolean offline;

        public int show_type;

        // 已弃用，详见新字段show_type
        public String reason;

        public int show_more;

        public String comic_newid;

        // 紧急公告
        public int copyright_type;

        // 是否有视频0、无视频，1、有视频，2、非会员有视频
        public int has_video;

        // 是否置顶  true为置顶 false为未置顶
        public boolean is_top;
        // 置顶时间  ==0为未置顶
        public long top_time;

        // 收藏id
        public long lid;

        private ComicCoverABInfoBean mComicCoverABInfoBean;

        /**
         * Fixes the JSON key to mXnTraceInfoBean, so fastjson reads and writes the field under
         * that exact name.
         */
        @JSONField(name = "mXnTraceInfoBean")
        public XnTraceInfoBean mXnTraceInfoBean;

        @Override
        public BhvData getBhv_data() {
            // Passes this comic's own trace bean to the inherited overload.
            return getBhv_data(mXnTraceInfoBean);
        }

        public ComicCoverABInfoBean getComicCoverABInfoBean() {
            // Built from the three cover URLs on the first call and cached. Changing comic_cover
            // or the image URLs afterwards does not rebuild it.
            if (mComicCoverABInfoBean == null) {
                mComicCoverABInfoBean = ComicCoverABInfoBean.create(comic_cover, horizontal_img_url, vertical_img_url);
            }
            return mComicCoverABInfoBean;
        }
    }
}
