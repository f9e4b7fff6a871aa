/*
 * Models one skin theme as returned by the server and mapped by fastjson, with the JSON keys id,
 * md5 and url bound to the three public fields through JSONField. The constants 100 and 101 mark
 * local default themes, and isRemoteSkinTheme treats only ids above both as remote. isEmpty and
 * isSkinEnable are exact opposites built on that one test. empty() gives a placeholder that
 * carries the local default id. The remaining fields are plain server data with getters, setters
 * and a toString that lists them all.
 */
package com.welbeno.welsara.main.skin.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 皮肤主题
 */
public class RemoteSkinThemeBean {
    /**
     * The JSON key is id, not skin_theme_id; the field is public, so it can be read or set without
     * the accessors.
     */
    @JSONField(name = "id")
    public long skin_theme_id;// 皮肤主题ID
    private int type;// 类型
    private String cover_url;// 封面地址
    private String title;// 标题
    private String subtitle;// 副标题
    /**
     * These times and timestamps are stored exactly as received; nothing in this class compares or
     * converts them.
     */
    private int activity_start_ts;// 活动开始时间
    private int activity_end_ts;// 活动结束时间
    private String activity_url;// 活动跳转地址
    private int sort_weight;// 排序权重
    private int app_min_version; // 最小客户端版本
    private int app_max_version;// 最大客户端版本
    private String created_time;// 创建时间
    private int online;// 上线状态
    private String platform;// 平台
    private String updated_time;// 更新时间
    private int valid_end_ts;// 失效时间
    private int valid_start_ts;// 生效开始时间
    /**
     * Bound to the JSON key md5; the stored value is the server's md5 string, not a numeric
     * version.
     */
    @JSONField(name = "md5")
    public String skin_theme_res_version;// 资源版本号, 由后台返回的 md5值
    /**
     * Bound to the JSON key url; isEmptyUrl tests it for null or empty.
     */
    @JSONField(name = "url")
    public String skin_theme_res_url;
    /**
     * Two local default ids; isRemoteSkinTheme compares against the larger one, so neither counts
     * as remote.
     */
    private static final int LOCAL_DEFAULT_SKIN_THEME_ID = 100;
    private static final int LOCAL_DEFAULT_SKIN_THEME_ID_IOS = 101;

    /**
     * The placeholder carries id 100, so isEmpty returns true and isSkinEnable returns false; its
     * url and md5 stay null.
     */
    public static RemoteSkinThemeBean empty() {
        RemoteSkinThemeBean bean = new RemoteSkinThemeBean();
        bean.skin_theme_id = LOCAL_DEFAULT_SKIN_THEME_ID;
        return bean;
    }

    /**
     * Strictly greater than max(100, 101) = 101, so ids from 102 up are remote, while 100, 101, 0
     * and negatives such as -100 are not.
     */
    public static boolean isRemoteSkinTheme(long skin_theme_id) {
        return skin_theme_id > Math.max(LOCAL_DEFAULT_SKIN_THEME_ID, LOCAL_DEFAULT_SKIN_THEME_ID_IOS);
    }

    public int getActivity_end_ts() {
        return activity_end_ts;
    }

    public int getActivity_start_ts() {
        return activity_start_ts;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public int getApp_max_version() {
        return app_max_version;
    }

    public int getApp_min_version() {
        return app_min_version;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getCreated_time() {
        return created_time;
    }

    public int getOnline() {
        return online;
    }

    public String getPlatform() {
        return platform;
    }

    public long getSkin_theme_id() {
        return skin_theme_id;
    }

    public String getSkin_theme_res_url() {
        return skin_theme_res_url;
    }

    public String getSkin_theme_res_version() {
        return skin_theme_res_version;
    }

    public void setActivity_end_ts(int activity_end_ts) {
        this.activity_end_ts = activity_end_ts;
    }

    public void setActivity_start_ts(int activity_start_ts) {
        this.activity_start_ts = activity_start_ts;
    }

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }

    public void setApp_max_version(int app_max_version) {
        this.app_max_version = app_max_version;
    }

    public void setApp_min_version(int app_min_version) {
        this.app_min_version = app_min_version;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSkin_theme_id(long skin_theme_id) {
        this.skin_theme_id = skin_theme_id;
    }

    public void setSkin_theme_res_url(String skin_theme_res_url) {
        this.skin_theme_res_url = skin_theme_res_url;
    }

    public void setSkin_theme_res_version(String skin_theme_res_version) {
        this.skin_theme_res_version = skin_theme_res_version;
    }

    public int getSort_weight() {
        return sort_weight;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public int getValid_end_ts() {
        return valid_end_ts;
    }

    public int getValid_start_ts() {
        return valid_start_ts;
    }

    public void setSort_weight(int sort_weight) {
        this.sort_weight = sort_weight;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    public void setValid_end_ts(int valid_end_ts) {
        this.valid_end_ts = valid_end_ts;
    }

    public void setValid_start_ts(int valid_start_ts) {
        this.valid_start_ts = valid_start_ts;
    }

    /**
     * Lists every field under its Java name, so the id shows as skin_theme_id rather than the JSON
     * key id.
     */
    @Override
    public String toString() {
        return "RemoteSkinThemeBean{" +
                "skin_theme_id=" + skin_theme_id +
                ", type=" + type +
                ", cover_url='" + cover_url + '\'' +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", activity_start_ts=" + activity_start_ts +
                ", activity_end_ts=" + activity_end_ts +
                ", activity_url='" + activity_url + '\'' +
                ", sort_weight=" + sort_weight +
                ", skin_theme_res_version='" + skin_theme_res_version + '\'' +
                ", skin_theme_res_url='" + skin_theme_res_url + '\'' +
                ", app_max_version=" + app_max_version +
                ", app_min_version=" + app_min_version +
                ", created_time='" + created_time + '\'' +
                ", online=" + online +
                ", platform='" + platform + '\'' +
                ", updated_time='" + updated_time + '\'' +
                ", valid_end_ts=" + valid_end_ts +
                ", valid_start_ts=" + valid_start_ts +
                '}';
    }

    /**
     * 是否不是远程皮肤主题
     */
    public boolean isEmpty() {
        // Opposite of isSkinEnable: true for the empty() placeholder, for an unset id of 0, and
        // for any id up to 101.
        return !isRemoteSkinTheme(skin_theme_id);
    }

    /**
     * 皮肤资源的远程路径是否为空
     */
    public boolean isEmptyUrl() {
        // TextUtils.isEmpty treats null and the empty string alike, so a theme parsed without a
        // url key counts as empty.
        return TextUtils.isEmpty(skin_theme_res_url);
    }

    /**
     * 皮肤是否可用
     */
    public boolean isSkinEnable() {
        // Depends only on the id, not on the url or md5; a remote id with an empty url still
        // returns true.
        return isRemoteSkinTheme(skin_theme_id);
    }
}
