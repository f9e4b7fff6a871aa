/*
 * Records a skin resource that was loaded and kept on local storage, stored as a DBFlow row, and
 * converts between this record and RemoteSkinThemeBean. The factories fill a new record from a
 * theme and its local root path, and trans2RemoteSkinThemeBean rebuilds a theme from the stored
 * fields.
 */
package com.welbeno.welsara.icartoon.model.db.bean;

import com.welbeno.welsara.main.skin.bean.RemoteSkinThemeBean;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 这是加载过的本地存在的皮肤资源;
 */
public class SkinResLoadBean extends BaseModel {
    public static final String NAME = "SkinResLoadBean";

    public long id;
    public String res_version_tag; // 当前版本的资源标识
    public String res_local_root_path; // 皮肤的根目录信息
    @Deprecated
    public int res_resource_type;
    public long last_used_time; // 该缓存上一次被使用的时间
    @Deprecated
    public int res_skin_type; // 皮肤类型
    public long skin_theme_id;
    public String skin_theme_res_url;
    public String skin_theme_res_version;

    // region 加载远程的

    public static SkinResLoadBean createRemoteResourceRes(RemoteSkinThemeBean skinThemeBean, String cacheZipRoot) {
        // id stays 0 so saving inserts a new row, and the two deprecated fields stay 0. The theme
        // version goes into both res_version_tag and skin_theme_res_version, and last_used_time is
        // the current time in epoch milliseconds.
        SkinResLoadBean resLoadBean = new SkinResLoadBean();
        resLoadBean.res_version_tag = skinThemeBean.skin_theme_res_version;
        resLoadBean.res_local_root_path = cacheZipRoot;
        resLoadBean.last_used_time = System.currentTimeMillis();
        resLoadBean.skin_theme_id = skinThemeBean.skin_theme_id;
        resLoadBean.skin_theme_res_url = skinThemeBean.skin_theme_res_url;
        resLoadBean.skin_theme_res_version = skinThemeBean.skin_theme_res_version;
        return resLoadBean;
    }

    public static SkinResLoadBean createLocalResourceRes() {
        // A local resource is built from an empty theme and an empty root path.
        return createRemoteResourceRes(RemoteSkinThemeBean.empty(), "");
    }

    // endregion

    public RemoteSkinThemeBean trans2RemoteSkinThemeBean() {
        RemoteSkinThemeBean skinThemeBean = RemoteSkinThemeBean.empty();
        skinThemeBean.skin_theme_id = this.skin_theme_id;
        skinThemeBean.skin_theme_res_url = this.skin_theme_res_url;
        skinThemeBean.skin_theme_res_version = this.skin_theme_res_version;
        return skinThemeBean;
    }
}
