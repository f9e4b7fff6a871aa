/*
 * Holds one home channel's id, name, sortability and alias. The id and name are read from JSON
 * through fastjson's channel_id and channel_name keys, and the beans live in ChannelCache's
 * serialized lists.
 */
package com.welbeno.welsara.homechannel.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HomeChannelBean implements Serializable {

    private static final long serialVersionUID = 1714166819825932641L;
    public static final String RECOMMEND_NAME = "推荐";
    public static final String CARTOON_NAME = "动态漫";
    public static final String WALLPAPER_NAME = "壁纸";
    public static final String UPDATE_NAME = "更新";
    /**
     * INDEX_UPDATE and INDEX_RECOMMEND match the positions of the update and recommend entries in
     * ChannelCache's default list; INDEX_UNIQUE equals the id that ChannelCache searches for.
     */
    public static final int INDEX_RECOMMEND = 1;
    public static final int INDEX_UNIQUE = 12;
    public static final int INDEX_UPDATE = 0;
    /**
     * 频道id
     */
    @JSONField(name = "channel_id")
    public int channelId;
    /**
     * 频道名
     */
    @JSONField(name = "channel_name")
    public String channelName;
    /**
     *是否可排序
     */
    public boolean isCanSort;
    /**
     * 频道别名
     */
    public String channel_unique_name = "";

    public HomeChannelBean() {
        // Beans built without arguments, as in JSON parsing, are sortable unless the data sets the
        // flag.
        isCanSort = true;
    }

    public HomeChannelBean(int channelId, String channelName) {
        this(channelId, channelName, true);
    }

    public HomeChannelBean(int channelId, String channelName, boolean isCanSort) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.isCanSort = isCanSort;
    }

}
