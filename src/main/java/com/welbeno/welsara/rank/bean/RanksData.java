/*
 * Serializable holder for one page of a leaderboard: its id and title, the comic list and several
 * timing and rule values. RankDataHelper stores it in a disk cache per rank type and, on load from
 * the network, copies the title into each comic's section_name.
 */
package com.welbeno.welsara.rank.bean;

import com.welbeno.welsara.icartoon.model.ComicInfoBean;

import java.io.Serializable;
import java.util.List;

import welsara.trace_event.bean.XnAndroidTraceInfoBean;

/**
 * @Desc 排行榜数据
 */

public class RanksData extends XnAndroidTraceInfoBean implements Serializable {

    /**
     * Kept fixed so instances already written to the cache by Java serialization can still be read
     * back; changing it makes those stored copies fail to deserialize.
     */
    private static final long serialVersionUID = 2989977762507423932L;
    /**
     * 过期时间
     */
    private long expireTime;
    private String leaderboard_id;
    private String leaderboard_title;
    /**
     * 漫画列表
     */
    private List<ComicInfoBean> lists;
    private long rankdate;
    private String refresh_rule;
    private String token;

    public long getExpireTime() {
        return expireTime;
    }

    public String getLeaderboard_id() {
        return leaderboard_id;
    }

    public String getLeaderboard_title() {
        return leaderboard_title;
    }

    /**
     * May be null; callers check before iterating.
     */
    public List<ComicInfoBean> getLists() {
        return lists;
    }

    public long getRankdate() {
        return rankdate;
    }

    public String getRefresh_rule() {
        return refresh_rule;
    }

    public String getToken() {
        return token;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setLeaderboard_id(String leaderboard_id) {
        this.leaderboard_id = leaderboard_id;
    }

    public void setLeaderboard_title(String leaderboard_title) {
        this.leaderboard_title = leaderboard_title;
    }

    public void setLists(List<ComicInfoBean> lists) {
        this.lists = lists;
    }

    public void setRankdate(long rankdate) {
        this.rankdate = rankdate;
    }

    public void setRefresh_rule(String refresh_rule) {
        this.refresh_rule = refresh_rule;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
