/*
 * Holds two JSON maps from page name to page id behind a lazily created singleton: a network map
 * checked first and a default map used as fallback. The default map must be set with
 * setLocalDataJSONObject before add has any effect.
 */
package com.welsara.business;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面id配置管理类
 */
@Deprecated
public class PageIdConfig {

    private JSONObject mDefaultPageIdData;
    private JSONObject mNetworkPageIdData;

    public void add(String key, String pageId) {
        // Entries with an empty key or id are ignored, and an existing key is overwritten.
        if (mDefaultPageIdData != null && !TextUtils.isEmpty(pageId) && !TextUtils.isEmpty(key)) {
            try {
                mDefaultPageIdData.put(key, pageId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the given name unchanged when it is null or empty. A name missing from both maps
     * yields an empty string, since optString returns "" for absent keys.
     */
    public String getPageId(String pageName) {
        // 页面名为空
        if (TextUtils.isEmpty(pageName)) {
            return pageName;
        }
        String pageId = "";
        // 从网络配置中取出数据
        if (mNetworkPageIdData != null) {
            pageId = mNetworkPageIdData.optString(pageName);
        }
        // 网络取不到，从默认配置中取
        if (TextUtils.isEmpty(pageId) && mDefaultPageIdData != null) {
            pageId = mDefaultPageIdData.optString(pageName);
        }

        return pageId;
    }

    public void setLocalDataJSONObject(JSONObject defaultPageIdData) {
        mDefaultPageIdData = defaultPageIdData;
    }

    private static class SingletonHolder {
        private static PageIdConfig instance = new PageIdConfig();
    }

    private PageIdConfig() {
    }

    public static PageIdConfig get() {
        return SingletonHolder.instance;
    }
}
