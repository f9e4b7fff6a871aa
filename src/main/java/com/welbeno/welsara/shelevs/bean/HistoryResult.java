/*
 * Carries the user's reading history from the server as a list of NetHistoryBean entries.
 * addComicTraceInfo collects each entry's trace info into a map keyed by comic id; the map is
 * created on first use and returned by getAllComicTraceInfo. NetHistoryBean is one read comic with
 * its last-read chapter and page, newest chapter, update status, and offline and video flags.
 */
package com.welbeno.welsara.shelevs.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

@Keep
public class HistoryResult implements Serializable {

    private static final long serialVersionUID = 722550128081678163L;

    public List<NetHistoryBean> user_read;

    private Map<String, XnAndroidTraceInfoBean.XnTraceInfoBean> allComicTraceInfo;

    /**
     * Ignores null entries, entries with a null or empty comic_id, and entries without trace info.
     */
    public void addComicTraceInfo(NetHistoryBean netHistoryBean) {
        if (netHistoryBean == null) {
            return;
        }
        if (TextUtils.isEmpty(netHistoryBean.comic_id)) {
            return;
        }
        XnAndroidTraceInfoBean.XnTraceInfoBean mXnTraceInfoBean = netHistoryBean.mXnTraceInfoBean;
        if (mXnTraceInfoBean == null) {
            return;
        }
        addComicTraceInfo(netHistoryBean.comic_id, mXnTraceInfoBean);
    }

    private void addComicTraceInfo(String comicId, XnAndroidTraceInfoBean.XnTraceInfoBean traceInfoBean) {
        // The map stays null until an entry is accepted. A second entry with the same comic id
        // overwrites the first.
        if (allComicTraceInfo == null) {
            allComicTraceInfo = new HashMap<>();
        }
        allComicTraceInfo.put(comicId, traceInfoBean);
    }

    public Map<String, XnAndroidTraceInfoBean.XnTraceInfoBean> getAllComicTraceInfo() {
        // Returns the map field itself, so callers see later additions and their own changes are
        // live.
        return allComicTraceInfo;
    }
    @Keep
    public static class NetHistoryBean extends XnAndroidTraceInfoBean {

        private static final long serialVersionUID = -7670184827509114115L;

        public String comic_id;

        public String comic_name;

        public String comic_newid;

        public String comic_cover;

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

        public long update_time;

        public boolean disable;

        // 是否下线漫画
        public boolean offline;

        public int show_type;

        // 已弃用，详见新字段show_type
        public String reason;

        public int show_more;

        // 0、无视频，1、有视频，2、非会员有视频
        public int has_video;

        // 紧急公告
        public int copyright_type;
    }
}
